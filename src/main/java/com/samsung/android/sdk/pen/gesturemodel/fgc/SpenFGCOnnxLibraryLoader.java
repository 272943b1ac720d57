/*
 * Loads the ONNX runtime shared library from one of two places. It looks first in the native
 * library directory of an OCR provider package, which must be a system app, and then falls back to
 * a fixed system lib64 directory. A static unmodifiable map ties each LibType to the file names to
 * load, and ONNX maps to a single file. Each source loads its files in list order and stops at the
 * first one that is missing.
 */
package com.samsung.android.sdk.pen.gesturemodel.fgc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class SpenFGCOnnxLibraryLoader {

    private static final String TAG = "SpenFGCExternalSOLoader";

    private static final String LOCAL_SYSTEM_LIB_PATH = File.separator + "system"
            + File.separator + "lib64";

    private static final String SO_FILE_NAME = "libSDKonnxruntime.spenocr.samsung.so";

    private static final String SOCR_PROVIDER_PACKAGE_NAME = "com.samsung.android.sdk.ocr";

    /**
     * Read-only after static initialisation. libMap.get returns null for a type without an entry,
     * and loadLibraries treats that null as a failure.
     */
    private static final Map<LibType, List<String>> libMap;

    static {
        libMap = Collections.unmodifiableMap(
                Stream.of(new AbstractMap.SimpleEntry<>(LibType.ONNX,
                                Collections.singletonList(SO_FILE_NAME)))
                        .collect(Collectors.toMap(AbstractMap.SimpleEntry::getKey, AbstractMap.SimpleEntry::getValue))
        );
    }

    public enum LibType {
        ONNX,
    }

    @SuppressLint("UnsafeDynamicallyLoadedCode")
    private static boolean loadLibraries(String libPath, List<String> names) {
        if (names == null) return false;

        try {
            for (String fileName : names) {
                String filePath = libPath + File.separator + fileName;
                Log.d(TAG, "[JavaFGC] loadLibraries : " + filePath);

                File file = new File(filePath);
                // Checking existence first means a missing file gives a logged false instead of an
                // UnsatisfiedLinkError. Files loaded earlier in the list stay loaded.
                if (file.exists())
                    System.load(filePath);
                else {
                    Log.i(TAG, "[JavaFGC] loadLibraries : " + fileName + " does not exist");
                    return false;
                }
            }
        } catch (UnsatisfiedLinkError ule) {
            // Only UnsatisfiedLinkError is caught here, so any other throwable from System.load
            // propagates to the caller.
            Log.e(TAG, "[JavaFGC] loadLibraries : Cannot load remote libs : "
                    + ule.getLocalizedMessage());
            return false;
        }
        return true;
    }

    private static boolean loadRemoteLibrary(Context context, LibType type) {
        android.content.pm.PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo packageInfo = pm.getApplicationInfo(SOCR_PROVIDER_PACKAGE_NAME, 0);

            // A package that is installed under this name but not flagged as a system app is
            // rejected, so its libraries are never loaded.
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                Log.e(TAG, "[JavaFGC] loadRemoteLibrary : " + SOCR_PROVIDER_PACKAGE_NAME
                        + " is not a system package");
                return false;
            }

            Log.d(TAG, "[JavaFGC] loadRemoteLibrary : " + packageInfo.nativeLibraryDir);
            return loadLibraries(packageInfo.nativeLibraryDir, libMap.get(type));

        } catch (PackageManager.NameNotFoundException nnfe) {
            Log.e(TAG, "[JavaFGC] loadRemoteLibrary : Cannot find remote lib : "
                    + nnfe.getLocalizedMessage());
        }
        return false;
    }

    /**
     * Returns true when either source loads every listed file. The result is false only when both
     * the provider directory and the local path fail.
     */
    public static boolean requestLoadLibrary(Context context, LibType libType) {
        // check remote library from the OCR provider package
        boolean result = loadRemoteLibrary(context, libType);
        // check remote library from local system
        if (!result) {
            // Check if the necessary SO files exist.
            result = loadLibraries(LOCAL_SYSTEM_LIB_PATH, libMap.get(libType));
        }
        if (result) {
            Log.d(TAG, "[JavaFGC] Successfully loaded onnx library");
        }
        return result;
    }
}
