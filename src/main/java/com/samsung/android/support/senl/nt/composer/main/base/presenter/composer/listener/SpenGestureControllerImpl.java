/*
 * Implements the gesture controller listener with both callbacks empty, so lock changes and
 * blocked zooms cause no composer reaction.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import com.samsung.android.sdk.pen.engine.SpenIGestureController;

public class SpenGestureControllerImpl implements SpenIGestureController.Listener {
    @Override
    public void onOneFingerScrollAndScaleLockedChanged(boolean isLocked) {

    }

    @Override
    public void onZoomBlockedByOneFingerScrollAndScaleLock() {

    }
}
