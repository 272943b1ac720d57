/*
 * Checks whether a file-system path exists and logs the result with the path passed through the
 * logger's encoder.
 */
package com.samsung.android.support.senl.cm.base.common.util;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.io.File;

public class BaseFileUtils {

    private static final String TAG = "BaseFileUtils";

    public static boolean exists(String path) {
        // Returns false both when nothing is at the path and when the check throws. A null path,
        // for example, fails in the File constructor and the exception is caught.
        try {
            File f = new File(path);
            if (f.exists()) {
                LoggerBase.i(TAG, "exists : " + LoggerBase.getEncode(path));
                return true;
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "exists : " + e.getMessage());
        }
        return false;
    }
}
