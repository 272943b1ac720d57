package com.samsung.android.sdk.pen;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

/**
 * Entry to the pen engine: initialize loads the engine once per process with the cache size to
 * use, the other members ask it what the device offers.
 */
public class Spen {
    /** Feature type: the device has a pen digitizer. */
    public static final int DEVICE_PEN = 0;

    private static final int VERSION_CODE = 50000000;
    private static final String VERSION_NAME = "5.0.0";

    private static boolean sIsInitialized = false;

    /**
     * Loads the engine and gives it the application's files directory and the cache size in MB.
     * @throws SsdkUnsupportedException when the engine does not load on this device
     */
    public void initialize(Context context, int maxCacheSize) throws SsdkUnsupportedException {
        if (context == null) {
            throw new IllegalArgumentException("context is null.");
        }
        synchronized (Spen.class) {
            if (sIsInitialized) {
                return;
            }
            try {
                System.loadLibrary("SPenBase");
                System.loadLibrary("SPenEngine");
            } catch (UnsatisfiedLinkError e) {
                throw new SsdkUnsupportedException("The pen engine is not installed.",
                        SsdkUnsupportedException.LIBRARY_NOT_INSTALLED);
            }
            if (!Spen_initialize(context.getApplicationContext(), context.getFilesDir().getAbsolutePath(),
                    maxCacheSize, VERSION_CODE)) {
                SpenError.ThrowUncheckedException(SpenError.getError());
            }
            sIsInitialized = true;
        }
    }

    public void initialize(Context context) throws SsdkUnsupportedException {
        initialize(context, 100);
    }

    public int getVersionCode() {
        return VERSION_CODE;
    }

    public String getVersionName() {
        return VERSION_NAME;
    }

    /**
     * @param type a feature type such as DEVICE_PEN
     * @return whether the device offers the feature
     */
    public boolean isFeatureEnabled(int type) {
        return Spen_isFeatureEnabled(type);
    }

    /**
     * @return whether a handwriting recognition engine is installed.
     */
    public static boolean isTextRecognizerEnabled(Context context) {
        return Spen_isTextRecognizerEnabled(context);
    }

    /**
     * Shrinks the engine's file cache to the given percentage of its size.
     */
    public static void trimCache(Context context, int percent) {
        Spen_trimCache(context.getFilesDir().getAbsolutePath(), percent);
    }

    private static native boolean Spen_initialize(Context context, String filesDir, int maxCacheSize, int sdkVersion);

    private static native boolean Spen_isFeatureEnabled(int type);

    private static native boolean Spen_isTextRecognizerEnabled(Context context);

    private static native void Spen_trimCache(String filesDir, int percent);
}
