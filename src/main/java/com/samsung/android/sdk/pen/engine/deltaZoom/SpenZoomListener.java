package com.samsung.android.sdk.pen.engine.deltaZoom;

/** Reports the zoom of a pen view: its ratio, focus and the focus on the content. */
public interface SpenZoomListener {
    void onZoom(float zoomRatio, float focusX, float focusY, float mapFocusX, float mapFocusY);
}
