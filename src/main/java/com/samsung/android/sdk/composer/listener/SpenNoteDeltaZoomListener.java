/*
 * Base class with empty callbacks for changes to movement lock, zoom lock and zoomability, and for
 * a blocked zoom.
 */
package com.samsung.android.sdk.composer.listener;

public class SpenNoteDeltaZoomListener {
    public void onMovementLockedChanged(boolean isMovementLocked) {
    }

    @Deprecated
    public void onZoomLockedChanged(boolean isZoomLocked) {
    }

    public void onZoomableChanged(boolean isZoomable) {
    }

    public void onZoomBlocked() {
    }
}
