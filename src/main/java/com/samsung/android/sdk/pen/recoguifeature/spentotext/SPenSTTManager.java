/*
 * Connects a native handwriting-to-text engine to a text field. setNativeHandle stores the handle
 * and registers this manager with the native side, after which the setters forward to native
 * calls. The private on* methods relay events to the two listeners. onResult delivers recognized
 * text as one KeyEvent carrying the whole string, wrapped between two onSoftInputAffected calls. A
 * language change must be accepted by SPenRecognitionWorker before the engine hears of it. close
 * finalizes the native side once and drops every reference, so later calls do nothing.
 */
package com.samsung.android.sdk.pen.recoguifeature.spentotext;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;

import com.samsung.android.sdk.pen.recoguifeature.SPenRecognitionWorker;

/**
 * "S Pen to text": handwriting over a text field is recognized and typed into it. Wraps the native
 * handle that the composer hands out; every native call is skipped while the handle is 0. The
 * engine reports through the private on* methods.
 */
public class SPenSTTManager {
    private static final String TAG = "SPenSTTManager";

    private Context mContext;
    private long mNativeHandle;
    private SPenSTTListener mListener;
    private SPenSTTTextListener mTextListener;

    /**
     * The context is stored before the handle check, so updateRecognitionLanguage has it even when
     * the handle is 0. A nonzero handle also registers this manager with the native side.
     */
    public void setNativeHandle(Context context, long handle) {
        mContext = context;
        mNativeHandle = handle;
        if (handle != 0) {
            Native_init(handle, this);
        }
    }

    public void setListener(SPenSTTListener listener) {
        mListener = listener;
    }

    public void setTextListener(SPenSTTTextListener listener) {
        mTextListener = listener;
    }

    public void setEnabled(boolean enable) {
        if (mNativeHandle != 0) {
            Native_setEnabled(mNativeHandle, enable);
        }
    }

    public void setTargetMode(int targetMode) {
        if (mNativeHandle != 0) {
            Native_setTargetMode(mNativeHandle, targetMode);
        }
    }

    public void setTextColor(int color, int index) {
        if (mNativeHandle != 0) {
            Native_setTextColor(mNativeHandle, color, index);
        }
    }

    public void requestSPenToTextAction(int actionType) {
        if (mNativeHandle != 0) {
            Native_requestAction(mNativeHandle, actionType);
        }
    }

    /** @return whether the recognizer now uses the language */
    public boolean updateRecognitionLanguage(CharSequence languageName) {
        // Null and empty names are treated alike: both log and return false without touching the
        // worker or the engine.
        String language = languageName == null ? null : languageName.toString();
        // The worker must accept the language first. If setLanguage returns false, nothing is
        // reinitialized and the engine keeps its language.
        if (language == null || language.isEmpty() || !SPenRecognitionWorker.setLanguage(language)) {
            Log.i(TAG, "updateRecognitionLanguage not changed: " + language);
            return false;
        }
        // This runs even with no native handle, so the Java-side recognizer switches language
        // although no engine is attached.
        SPenRecognitionWorker.initializeSelf(mContext);
        if (mNativeHandle != 0) {
            Native_updateLanguage(mNativeHandle, language);
        }
        return true;
    }

    private void onPenDrawingStarted(float x, float y, int maxLengthOfResult) {
        if (mListener != null) {
            mListener.onPenDrawingStarted(x, y, maxLengthOfResult);
        }
    }

    private void onRecognitionStarted() {
        if (mListener != null) {
            mListener.onRecognitionStarted();
        }
    }

    private void onRecognitionFailed() {
        if (mListener != null) {
            mListener.onRecognitionFailed();
        }
    }

    /** Types the recognized text into the field, then tells the listener. */
    private void onResult(String text) {
        // A null text skips the key event, but the listener is still told onResultInserted.
        if (mTextListener != null && text != null) {
            // The true/false pair brackets the key event so the text listener can keep the soft
            // keyboard from reacting to it.
            mTextListener.onSoftInputAffected(true);
            long now = android.os.SystemClock.uptimeMillis();
            // KeyEvent(time, characters, deviceId, flags) builds an ACTION_MULTIPLE event that
            // holds the whole string, so the field gets the text in one event rather than key by
            // key.
            mTextListener.onKeyEvent(new KeyEvent(now, text, 0, 0));
            mTextListener.onSoftInputAffected(false);
        }
        if (mListener != null) {
            mListener.onResultInserted();
        }
    }

    public void close() {
        // Resetting the handle to 0 makes a second close skip Native_finalize and turns every
        // later setter into a no-op.
        if (mNativeHandle != 0) {
            Native_finalize(mNativeHandle);
            mNativeHandle = 0;
        }
        mListener = null;
        mTextListener = null;
        mContext = null;
    }

    /**
     * The native methods are static and take the handle explicitly. Native_init also receives this
     * manager so the native side can call back into it.
     */
    private static native void Native_init(long handle, SPenSTTManager manager);

    private static native void Native_finalize(long handle);

    private static native void Native_setEnabled(long handle, boolean enable);

    private static native void Native_setTargetMode(long handle, int targetMode);

    private static native void Native_setTextColor(long handle, int color, int index);

    private static native void Native_requestAction(long handle, int actionType);

    private static native void Native_updateLanguage(long handle, String language);
}
