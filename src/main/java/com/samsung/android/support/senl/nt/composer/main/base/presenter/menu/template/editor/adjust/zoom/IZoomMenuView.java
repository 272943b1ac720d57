/*
 * Callback through which the zoom presenter enables or disables zoom buttons.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.template.editor.adjust.zoom;

public interface IZoomMenuView {
    void update(boolean isEnableZoomIn, boolean isEnableZoomOut);
}
