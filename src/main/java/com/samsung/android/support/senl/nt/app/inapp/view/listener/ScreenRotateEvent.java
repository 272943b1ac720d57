/*
 * Turns raw sensor angles into a two-state portrait or landscape value and reports only the
 * transitions to a registered ScreenRotateListener. onOrientationChanged sorts each angle into a
 * band, then changeToLandscape or changeToPortrait compare it with the stored mOrientation, so
 * repeated readings in the same band fire nothing. onResume and onPause switch sensor delivery on
 * and off. setOrientationListener must be called before the first transition, because the change
 * methods call the listener directly.
 */
package com.samsung.android.support.senl.nt.app.inapp.view.listener;

import android.content.Context;
import android.content.res.Configuration;
import android.view.OrientationEventListener;
import android.view.Surface;

import com.samsung.android.support.senl.nt.base.common.inapp.common.InAppLogger;

/**
 * Listen device rotation to know current orientation.
 */
public class ScreenRotateEvent extends OrientationEventListener {

    private static final String TAG = "ScreenRotateListener";

    /**
     * Half-width in degrees of the portrait band around 0, so angles up to 45 or from 315 stay
     * portrait.
     */
    private static final int ORIENTATION_MARGIN = 45;

    private ScreenRotateListener mScreenRotateListener;

    /**
     * Starts as portrait, so a first reading in the portrait band reports nothing.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;

    public interface ScreenRotateListener {
        void onOrientationChanged(int configOrientation, int windowRotation);
    }

    public ScreenRotateEvent(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Negative angles, such as ORIENTATION_UNKNOWN when the device lies flat, keep the last
        // state.
        if (orientation < 0) {
            InAppLogger.d(TAG, "onOrientationChanged# no changed, orientation : " + orientation);
            return;
        }

        boolean landscape = false;
        int windowRotation = Surface.ROTATION_0;

        // Angles 46 to 135 give landscape with ROTATION_270, and 226 to 314 give landscape with
        // ROTATION_90; 136 to 225 falls through as portrait. For example, 100 gives ROTATION_270
        // and 180 gives portrait.
        if (orientation > ORIENTATION_MARGIN && orientation < 315) {
            if (orientation <= 135) {
                landscape = true;
                windowRotation = Surface.ROTATION_270;
            } else if (orientation > 225) {
                landscape = true;
                windowRotation = Surface.ROTATION_90;
            }
        }

        if (landscape) {
            changeToLandscape(windowRotation);
        } else {
            changeToPortrait();
        }
    }

    public void onResume() {
        enable();
    }

    public void onPause() {
        disable();
    }

    private void changeToLandscape(int windowRotation) {
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            InAppLogger.d(TAG, "changeToLandscape");
            mOrientation = Configuration.ORIENTATION_LANDSCAPE;
            mScreenRotateListener.onOrientationChanged(mOrientation, windowRotation);
        }
    }

    private void changeToPortrait() {
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            InAppLogger.d(TAG, "changeToPortrait");
            mOrientation = Configuration.ORIENTATION_PORTRAIT;
            mScreenRotateListener.onOrientationChanged(mOrientation, Surface.ROTATION_0);
        }
    }

    public void setOrientationListener(ScreenRotateListener screenRotateListener) {
        mScreenRotateListener = screenRotateListener;
    }
}
