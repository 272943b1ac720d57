/*
 * Prepares the native gesture model by first having the ONNX loader load its runtime library and
 * then loading the model library itself. Because of the short-circuit `&&`, the model library is
 * only loaded when the runtime loaded successfully. The combined outcome is logged and returned to
 * the caller.
 */
package com.samsung.android.sdk.pen.gesturemodel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.samsung.android.sdk.pen.gesturemodel.fgc.SpenFGCOnnxLibraryLoader;

public class SpenGestureModelLoader {
    private static final String GESTURE_MODEL_NAME = "SPenGestureModel";
    private static final String LOG_TAG = "SpenFGCSupportChecker";

    @SuppressLint("UnsafeDynamicallyLoadedCode")
    private static boolean loadLibrary() {
        try {
            System.loadLibrary(GESTURE_MODEL_NAME);
            return true;
        } catch (Exception | java.lang.Error e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean prepareGestureModel(Context context) {
        // If requestLoadLibrary returns false, loadLibrary is never called, so a missing runtime
        // means no attempt to load the model.
        boolean isFGCSupported = SpenFGCOnnxLibraryLoader.requestLoadLibrary(
                context, SpenFGCOnnxLibraryLoader.LibType.ONNX) &&
                loadLibrary();

        if(isFGCSupported) {
            Log.i(LOG_TAG, "GestureModel.so is loaded");
        } else {
            Log.i(LOG_TAG, "GestureModel.so is not loaded");
        }

        return isFGCSupported;
    }

}
