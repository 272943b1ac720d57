/*
 * Integer codes for the gesture states kept by ActionStateModel.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor.adjust.state;

public interface IActionState {
    int NONE = 0;
    int ZOOM = 1;
    int PANNING = 2;
    int FLING = 3;
}
