/*
 * Gives out SpenRecognizer objects that wrap native recognizers, made by the engine opened over
 * the app's native library directory. A zero mNativeHandle means the engine failed to open or the
 * manager is closed: lists then come back null, creation throws, and destroy and close do nothing
 * in native code.
 */
package com.samsung.android.sdk.pen.recogengine;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The recognizers that the engine has (plugins, by class name): lists them and makes and destroys
 * recognizers of them.
 */
public class SpenRecognizerManager {
    private long mNativeHandle;

    public SpenRecognizerManager(Context context) {
        mNativeHandle = Native_init(context.getApplicationInfo().nativeLibraryDir);
    }

    /** The class names of the recognizer plugins, or null when the engine has none. */
    public List<String> getInfoList() {
        String[] names = mNativeHandle != 0 ? Native_getPluginNames(mNativeHandle) : null;
        // The copy is a modifiable ArrayList, unlike the fixed-size list Arrays.asList gives, so
        // callers may add or remove names.
        return names != null ? new ArrayList<>(Arrays.asList(names)) : null;
    }

    public SpenRecognizer createRecognizer(String pluginName) {
        long handle = mNativeHandle != 0 ? Native_createRecognizer(mNativeHandle, pluginName) : 0;
        // A closed manager and an unknown plugin name both end here.
        if (handle == 0) {
            throw new IllegalStateException("SpenRecognizerManager : no recognizer " + pluginName);
        }
        return new SpenRecognizer(handle);
    }

    public void destroyRecognizer(SpenRecognizer recognizer) {
        // release zeroes the recognizer's handle and clears its strokes first, so a second destroy
        // gets 0 and skips the native call.
        long handle = recognizer.release();
        if (handle != 0 && mNativeHandle != 0) {
            Native_destroyRecognizer(mNativeHandle, handle);
        }
    }

    public void close() {
        if (mNativeHandle != 0) {
            Native_finalize(mNativeHandle);
            // Recognizers made earlier are not destroyed here; destroying them afterwards only
            // clears their Java side.
            mNativeHandle = 0;
        }
    }

    private static native long Native_init(String libraryDir);

    private static native String[] Native_getPluginNames(long handle);

    private static native long Native_createRecognizer(long handle, String pluginName);

    private static native void Native_destroyRecognizer(long handle, long recognizer);

    private static native void Native_finalize(long handle);
}
