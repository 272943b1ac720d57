package com.samsung.android.sdk.pen.engine.fbrDrawPad;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

/**
 * The front buffer rendering pad: a surface layered over a writing view, on which the engine draws
 * the stroke being written at once, ahead of the view's own frame. DefaultMode covers the writing
 * view; EwpMode serves the easy writing pad.
 */
public class SpenFbrDrawPad extends SurfaceView {
    public static final int DefaultMode = 0;
    public static final int EwpMode = 1;

    private long mHandle;

    public SpenFbrDrawPad(Context context, boolean isChromeOS, int mode) {
        this(context, null, isChromeOS, mode);
    }

    /**
     * @param targetView the view whose strokes the pad draws, or null for the view it is added over
     */
    public SpenFbrDrawPad(Context context, View targetView, boolean isChromeOS, int mode) {
        super(context);
        mHandle = Native_init(this, targetView, getHolder(), isChromeOS, mode);
    }

    public long getHandle() {
        return mHandle;
    }

    public void close() {
        if (mHandle != 0) {
            Native_finalize(mHandle);
            mHandle = 0;
        }
    }

    private static native long Native_init(SpenFbrDrawPad pad, View targetView, android.view.SurfaceHolder holder, boolean isChromeOS,
            int mode);

    private static native void Native_finalize(long handle);
}
