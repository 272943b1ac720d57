/*
 * Abstract SpenNoteDeltaZoomListener subclass; both of its overrides only delegate to the
 * superclass and add no behavior of their own.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import com.samsung.android.sdk.composer.listener.SpenNoteDeltaZoomListener;

public abstract class ZoomLockAdapter extends SpenNoteDeltaZoomListener {
    @Override
    public void onMovementLockedChanged(boolean locked) {
        super.onMovementLockedChanged(locked);
    }

    @Override
    public void onZoomableChanged(boolean zoomable) {
        super.onZoomableChanged(zoomable);
    }
}
