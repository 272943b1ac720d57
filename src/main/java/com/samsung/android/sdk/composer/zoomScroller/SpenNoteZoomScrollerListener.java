/*
 * Lock-state callbacks with empty defaults, so subclasses override only what they need.
 */
package com.samsung.android.sdk.composer.zoomScroller;

public abstract class SpenNoteZoomScrollerListener {
    public void onScrollLockChanged(boolean isScrollLocked) {
    }

    public void onZoomLockChanged(boolean isZoomLocked) {
    }
}
