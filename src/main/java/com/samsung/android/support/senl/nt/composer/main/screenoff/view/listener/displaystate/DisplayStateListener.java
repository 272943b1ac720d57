/*
 * Watches the system display service and reports state changes of the display whose real pixel
 * size matches the main screen. registerListener stores the callback and attaches an anonymous
 * DisplayManager listener, whose onDisplayChanged drops unknown ids, unchanged states and other
 * displays before it updates mDisplayState and forwards it. unregisterListener detaches that
 * listener and nulls the manager, so any callback that arrives late returns at once.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.listener.displaystate;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.util.DisplayMetrics;
import android.view.Display;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.DisplayUtils;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

public class DisplayStateListener {
    private static final String TAG = SOLogger.createTag("DisplayStateListener");

    /**
     * Listener - notified of display state changes
     */
    private IDisplayStateListener mIDisplayStateListener;

    /**
     * DisplayManager - manage display state
     */
    private DisplayManager mDisplayManager;

    /**
     * Receives display change callbacks
     */
    private DisplayManager.DisplayListener mDisplayListener;

    /**
     * Current Display State
     */
    private int mDisplayState;

    /**
     * A display counts as the main one only when both its real width and height equal the main
     * screen size; for example, 1080x2340 against 1080x2340 matches, while a panel of any other
     * size does not.
     */
    private boolean isMainDisplay(Display display) {
        Rect screenSize = DisplayUtils.getMainScreenSize();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getRealMetrics(displayMetrics);
        return screenSize.width() == displayMetrics.widthPixels && screenSize.height() == displayMetrics.heightPixels;
    }

    public void registerListener(Context context, IDisplayStateListener DisplayStateListener) {
        LoggerBase.d(TAG, "registerListener#");

        mIDisplayStateListener = DisplayStateListener;
        mDisplayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        mDisplayListener = new DisplayManager.DisplayListener() {
            @Override
            public void onDisplayAdded(int displayId) {

            }

            @Override
            public void onDisplayRemoved(int displayId) {

            }

            @Override
            public void onDisplayChanged(int displayId) {
                // unregisterListener sets this to null, so a callback that is still in flight
                // after unregistering stops here.
                if (mDisplayManager == null) {
                    return;
                }

                final Display display = mDisplayManager.getDisplay(displayId);
                if (display == null) {
                    return;
                }
                LoggerBase.d(TAG, "onDisplayChanged# displayId/state " + displayId + "/" + display.getState());

                int state = display.getState();
                // mDisplayState starts at 0 and holds the last state sent, so repeated callbacks
                // with the same state are dropped; this check runs before the size test, so it
                // also skips other displays that report the stored state.
                if (state == mDisplayState) {
                    return;
                }

                if (isMainDisplay(display)) {
                    LoggerBase.d(TAG, "onDisplayChanged# before/after : " + mDisplayState + "/" + state);
                    mDisplayState = state;
                    mIDisplayStateListener.onDisplayStateChanged(mDisplayState);
                }
            }
        };
        // With a null handler, callbacks arrive on the looper of the thread that registers.
        mDisplayManager.registerDisplayListener(mDisplayListener, null);
    }

    public void unregisterListener() {
        LoggerBase.d(TAG, "unregisterListener#");

        if (mDisplayManager != null) {
            mDisplayManager.unregisterDisplayListener(mDisplayListener);
        }
        mDisplayManager = null;
        mDisplayListener = null;
    }
}
