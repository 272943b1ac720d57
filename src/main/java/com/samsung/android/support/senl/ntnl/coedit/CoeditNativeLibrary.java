/*
 * Loads the coedit native library and gives it three values: the app's version code, the appId and
 * the app files directory path. sInitialized makes every later initialize call return at once. Any
 * failure is rethrown as NtnlException before the flag is set, so a failed call can be tried
 * again.
 */
package com.samsung.android.support.senl.ntnl.coedit;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.samsung.android.support.senl.ntnl.common.exception.NtnlException;

import java.io.File;

public class CoeditNativeLibrary {
    private static boolean sInitialized;

    public static void initialize(Context context, String appId) {
        if (sInitialized) {
            return;
        }
        loadLibrary();
        initializeParameters(context, appId);
        sInitialized = true;
    }

    private static void loadLibrary() {
        try {
            // Catching Throwable also turns an UnsatisfiedLinkError into NtnlException.
            System.loadLibrary("SamsungNotesCoedit");
        } catch (Throwable e) {
            throw new NtnlException(e.getMessage());
        }
    }

    private static void initializeParameters(Context context, String appId) {
        File rootDir = context.getFilesDir();
        // The files directory is created if it is missing. A null directory, or one that neither
        // exists nor can be made, stops setup.
        if (rootDir == null || !rootDir.exists() && !rootDir.mkdir()) {
            throw new NtnlException("Cannot get the file path");
        }
        String clientVersion;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            clientVersion = String.valueOf(packageInfo.versionCode);
        } catch (Exception e) {
            throw new NtnlException("Failed to get version info. " + e.getMessage());
        }
        Coedit_initParameters(clientVersion, appId, rootDir.getAbsolutePath());
    }

    private static native void Coedit_initParameters(String clientVersion, String appId, String rootDir);
}
