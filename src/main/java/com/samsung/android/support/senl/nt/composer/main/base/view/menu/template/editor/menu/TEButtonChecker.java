/*
 * Lets a caller act only when at least the platform's jump-tap timeout has passed since the last
 * accepted action, so rapid repeated taps cannot trigger the same command twice.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.editor.menu;

import android.os.SystemClock;
import android.view.ViewConfiguration;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;

public class TEButtonChecker {
    private static final String TAG = CTLogger.createTag("TEButtonChecker");

    private static final long CLICK_DELAY = ViewConfiguration.getJumpTapTimeout();
    /**
     * Shared by every caller in the process, so any accepted tap, on any button, starts the wait
     * for all of them.
     */
    private static long mButtonClickedTime = 0;

    public static boolean isExecutable() {
        // Locking on the class makes the check and the timestamp update one step, so two callers
        // cannot both pass within one window.
        synchronized (TEButtonChecker.class) {
            if ((SystemClock.uptimeMillis() - mButtonClickedTime) >= CLICK_DELAY) {
                mButtonClickedTime = SystemClock.uptimeMillis();
                return true;
            }

            LoggerBase.d(TAG, "isExecutable(), cannot proceed");
        }

        return false;
    }
}
