/*
 * Keeps a developer-mode flag that exists only on eng builds and survives restarts through a
 * marker file in a files directory. initFilesDirForDeveloperMode must run first: until it sets the
 * directory, checkOnDeveloperMode and the toggle do nothing, so the flag stays false. A burst of
 * rapid calls to checkOnDeveloperMode flips the flag, and the marker file is created or deleted to
 * match.
 */
package com.samsung.android.support.senl.nt.base.framework.support;

import android.os.Build;
import android.os.SystemClock;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

import java.io.File;
import java.io.IOException;

public class DeveloperMode {
    private static final String TAG = "DeveloperMode";
    public static final boolean IS_ENG_BUILD = "eng".equals(Build.TYPE);

    private static String mFilesDir = null;

    private static final long MIN_DEBUG_CLICKTIME = 300;
    private static final long MIN_DEBUG_CLICKCOUNT = 5;
    private static long mPreviousTime = 0L;
    private static int mDebugClickCount = 0;

    private static final String DEBUG_FILE = "debug.dat";

    private static boolean mOnDeveloperMode = false;

    /**
     * Works from the current flag. Turning off clears the flag and then deletes the file. Turning
     * on happens only when no file exists, and an IOException leaves the flag off.
     */
    private static void setOnDeveloperMode(boolean bOnDeveloperMode) {
        if (IS_ENG_BUILD && mFilesDir != null) {
            File file = new File(mFilesDir, DEBUG_FILE);
            if (mOnDeveloperMode) {
                mOnDeveloperMode = false;
                LoggerBase.d(TAG, "setOnDeveloperMode Off ");
                if (file.exists()) {
                    if (!file.delete()) {
                        LoggerBase.i(TAG, "setOnDeveloperMode file delete fail");
                    }
                }
            } else {
                if (!file.exists()) {
                    try {
                        if (!file.createNewFile()) {
                            LoggerBase.i(TAG, "setOnDeveloperMode createNewFile fail");
                        }
                        mOnDeveloperMode = true;
                        LoggerBase.d(TAG, "setOnDeveloperMode On ");
                    } catch (IOException e) {
                        ExceptionLogger.log(e, new StringBuilder("setOnDeveloperMode, e : "), TAG);
                    }
                }
            }
        }
    }

    public static void checkOnDeveloperMode() {

        if (IS_ENG_BUILD && mFilesDir != null) {
            long curTime = SystemClock.uptimeMillis();
            // Calls less than 300 ms apart raise the count, and any slower gap resets it. Example:
            // six calls 100 ms apart give counts 0, 1, 2, 3, 4 and 5, so the sixth call toggles
            // the mode and resets the count to 0.
            long GAP = curTime - mPreviousTime;
            mPreviousTime = curTime;
            if (GAP < MIN_DEBUG_CLICKTIME) {
                mDebugClickCount++;
                if (mDebugClickCount < MIN_DEBUG_CLICKCOUNT) {
                    return;
                }

                setOnDeveloperMode(!mOnDeveloperMode);
            }

            mDebugClickCount = 0;
        }
    }


    public static void initFilesDirForDeveloperMode(String mFilesDir) {
        if (IS_ENG_BUILD) {
            DeveloperMode.mFilesDir = mFilesDir;
            File file = new File(DeveloperMode.mFilesDir, DEBUG_FILE);
            // An existing marker file restores the flag from an earlier session.
            if (file.exists()) {
                mOnDeveloperMode = true;
                LoggerBase.d(TAG, "setOnDeveloperMode On ");
            }
        }
    }

    public static boolean isOnDeveloperMode() {
        return mOnDeveloperMode;
    }
}
