package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.view.MotionEvent;

/**
 * The sound of writing: the engine's pen sound plays, for the current pen style and size (or the
 * eraser's size), while a tool moves on the view. It plays only between register and unregister
 * (the device's pen sound setting).
 */
public class SpenPenSound {
    private long mNativeHandle;
    private boolean mIsRegistered;

    public SpenPenSound(Context context) {
        mNativeHandle = Native_init();
    }

    public void registerPenSoundSolution() {
        mIsRegistered = true;
    }

    public void unregisterPenSoundSolution() {
        mIsRegistered = false;
    }

    public void setPenStyle(String style, float size) {
        if (mNativeHandle != 0) {
            Native_setPenStyle(mNativeHandle, style, size);
        }
    }

    public void setRemoverSize(float size) {
        if (mNativeHandle != 0) {
            Native_setRemoverSize(mNativeHandle, size);
        }
    }

    public void onTouch(MotionEvent event, int toolTypeAction) {
        if (mIsRegistered && mNativeHandle != 0) {
            Native_onTouch(mNativeHandle, event.getActionMasked(), event.getX(), event.getY(), event.getPressure(),
                    toolTypeAction);
        }
    }

    public void close() {
        mIsRegistered = false;
        if (mNativeHandle != 0) {
            Native_finalize(mNativeHandle);
            mNativeHandle = 0;
        }
    }

    private static native long Native_init();

    private static native void Native_setPenStyle(long handle, String style, float size);

    private static native void Native_setRemoverSize(long handle, float size);

    private static native void Native_onTouch(long handle, int action, float x, float y, float pressure, int toolTypeAction);

    private static native void Native_finalize(long handle);
}
