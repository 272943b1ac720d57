/*
 * Default scale and range limits, plus multiplicative zoom step factors.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor.adjust.zoom;

public interface IZoomConstants {
    float DEFAULT_SCALE = 1.0f;
    float DEFAULT_MAX_SCALE = 3.0f;
    float ZOOM_IN_DELTA = 1.3f;
    float ZOOM_OUT_DELTA = 0.7f;
}
