package com.samsung.android.sdk.pen.recogengine;

import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenRecognizerResultContainerInterface;

import java.util.ArrayList;

/**
 * A handwriting recognizer of the engine (a plugin made by SpenRecognizerManager): the strokes
 * added are recognized in the language and for the purpose (type) set, at the screen's dpi.
 */
public class SpenRecognizer {
    public enum RecognizerType {
        TEXT, TEXT_EXTRACTOR, SHAPE, MATH, BEAUTIFIER
    }

    private long mNativeHandle;
    private final ArrayList<SpenObjectStroke> mStrokes = new ArrayList<>();

    SpenRecognizer(long nativeHandle) {
        mNativeHandle = nativeHandle;
    }

    /** The engine's plugin object; null once destroyed. */
    public Object getPluginObject() {
        return mNativeHandle != 0 ? this : null;
    }

    public void setLanguage(String language) {
        if (mNativeHandle != 0) {
            Native_setLanguage(mNativeHandle, language);
        }
    }

    public void setRecognizerType(RecognizerType type) {
        if (mNativeHandle != 0) {
            Native_setRecognizerType(mNativeHandle, type.ordinal());
        }
    }

    public void setDisplayMetrics(float xdpi, float ydpi) {
        if (mNativeHandle != 0) {
            Native_setDisplayMetrics(mNativeHandle, xdpi, ydpi);
        }
    }

    /** The version of the language database in use, as a hash. */
    public String getRecognizerDBVersionByHash() {
        return mNativeHandle != 0 ? Native_getDBVersionByHash(mNativeHandle) : null;
    }

    public void addStroke(SpenObjectStroke stroke) {
        mStrokes.add(stroke);
    }

    public void clearStrokes() {
        mStrokes.clear();
    }

    /**
     * Recognizes the strokes added.
     * @param sleepTime how long (ms) the engine rests between its steps, to keep the device responsive
     * @return the results, or null when nothing was recognized
     */
    public SpenRecognizerResultContainerInterface recognize(int sleepTime) {
        if (mNativeHandle == 0 || mStrokes.isEmpty()) {
            return null;
        }
        return Native_recognize(mNativeHandle, mStrokes.toArray(new SpenObjectStroke[0]), sleepTime);
    }

    public void cancel() {
        if (mNativeHandle != 0) {
            Native_cancel(mNativeHandle);
        }
    }

    long release() {
        long handle = mNativeHandle;
        mNativeHandle = 0;
        mStrokes.clear();
        return handle;
    }

    private static native void Native_setLanguage(long handle, String language);

    private static native void Native_setRecognizerType(long handle, int type);

    private static native void Native_setDisplayMetrics(long handle, float xdpi, float ydpi);

    private static native String Native_getDBVersionByHash(long handle);

    private static native SpenRecognizerResultContainerInterface Native_recognize(long handle, SpenObjectStroke[] strokes, int sleepTime);

    private static native void Native_cancel(long handle);
}
