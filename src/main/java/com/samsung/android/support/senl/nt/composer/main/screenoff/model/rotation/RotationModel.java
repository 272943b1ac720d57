/*
 * Detects 180 degree screen turns from window insets and reports them through IRotationModel. init
 * installs an insets listener on the decor view only when the device has software navigation,
 * supports rotation and does not support navigation rotation. Otherwise mRotation stays -1 and the
 * callback never fires. Each insets pass derives a rotation and compares it with the one
 * remembered from the previous pass. getRotation returns the last known value.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.rotation;

import android.view.View;
import android.view.WindowInsets;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.WindowInsetsCompat;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.ConfigurationModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

public class RotationModel {
    private static final int ROTATION_UNDEFINED = -1;
    private static final String TAG = SOLogger.createTag("RotationModel");
    private IRotationModel mOrientationListener;
    /**
     * Stays -1 until an insets pass yields a known rotation, so getRotation returns -1 before that
     * or when no listener was installed.
     */
    private int mRotation = ROTATION_UNDEFINED;
    private View mDecorView;

    public void init(IRotationModel rotationModel, View decorView) {
        LoggerBase.d(TAG, "init");
        mOrientationListener = rotationModel;
        mDecorView = decorView;

        // All three conditions must hold; otherwise the decor view keeps its default inset
        // handling and rotation is never tracked.
        if (ConfigurationModel.hasSWNavigation()
                && ConfigurationModel.isSupportRotation()
                && !ConfigurationModel.isSupportNavigationRotation()) {
            mDecorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    // ROTATION_UNDEFINED is passed as the fallback, so an unrecognised inset
                    // layout comes back as -1. The check below then skips it and leaves mRotation
                    // unchanged.
                    int currentRotation = WindowInsetsCompat.getInstance().findRotationByWindowInsets(insets,
                            ConfigurationModel.hasGestureNavigation(), ROTATION_UNDEFINED);
                    if (currentRotation != ROTATION_UNDEFINED) {
                        // For example, 1 then 3 gives |1-3| = 2 and fires the callback, while 0
                        // then 1 gives 1 and only updates the value. The first known rotation
                        // never fires, because the previous value is still -1.
                        int previousRotation = mRotation;
                        mRotation = currentRotation;
                        LoggerBase.d(TAG, "onApplyWindowInsets# before/after rotation " + previousRotation + "/" + mRotation);
                        // a difference of two quarter turns means the screen was turned by 180 degrees
                        if (previousRotation != ROTATION_UNDEFINED && Math.abs(previousRotation - mRotation) == 2) {
                            LoggerBase.d(TAG, "onApplyWindowInsets# onHalfWheelRotationChanged by detecting 180 degree rotation");
                            mOrientationListener.onHalfWheelRotationChanged();
                        }
                    }
                    // Passing the insets to the view's own onApplyWindowInsets keeps the default
                    // inset handling that installing this listener would otherwise replace.
                    return mDecorView.onApplyWindowInsets(insets);
                }
            });
        }
    }

    public int getRotation() {
        ComposerLogger.logInt(new StringBuilder("getRotation# "), mRotation, TAG);
        return mRotation;
    }
}
