/*
 * Gets its surface through the SurfaceHolder callbacks and forwards it to the engine by the
 * message queue handle. surfaceCreated only stores the surface; surfaceChanged stores it and sends
 * it with its size; surfaceDestroyed sends a null surface. setScreenSize does nothing before a
 * surface exists or after close. onDraw and onLayout are empty because the view's canvas is not
 * drawn; pause and resume are passed to the engine.
 */
package com.samsung.android.sdk.pen.engine.drawLoop;

import android.graphics.Canvas;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * Shows the engine's frames on a SurfaceView (the painting view): the engine draws into the
 * surface while it exists.
 */
public class SpenDrawLoopSurface implements SpenDrawLoopInterface, SurfaceHolder.Callback {
    private long mMsgQueueHandle;
    private Surface mSurface;

    public SpenDrawLoopSurface() {
        mMsgQueueHandle = Native_init(this);
    }

    @Override
    public long getMsgQueueHandle() {
        return mMsgQueueHandle;
    }

    @Override
    public int getRendererType() {
        return RENDERER_TEXTURE;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only stored here: the engine first gets the surface in surfaceChanged, which follows
        // creation and carries the size.
        mSurface = holder.getSurface();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mSurface = holder.getSurface();
        setScreenSize(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mMsgQueueHandle != 0) {
            // A null surface of 0 by 0 tells the engine the surface is gone, before the field is
            // cleared.
            Native_setSurface(mMsgQueueHandle, null, 0, 0);
        }
        mSurface = null;
    }

    @Override
    public void setScreenSize(int width, int height) {
        if (mMsgQueueHandle != 0 && mSurface != null) {
            Native_setSurface(mMsgQueueHandle, mSurface, width, height);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
    }

    @Override
    public void onLayout(boolean changed) {
    }

    @Override
    public void onResume() {
        if (mMsgQueueHandle != 0) {
            Native_setPaused(mMsgQueueHandle, false);
        }
    }

    @Override
    public void onPause() {
        if (mMsgQueueHandle != 0) {
            Native_setPaused(mMsgQueueHandle, true);
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        close();
    }

    @Override
    public void close() {
        if (mMsgQueueHandle != 0) {
            Native_finalize(mMsgQueueHandle);
            mMsgQueueHandle = 0;
        }
        mSurface = null;
    }

    private static native long Native_init(SpenDrawLoopSurface drawLoop);

    private static native void Native_setSurface(long handle, Surface surface, int width, int height);

    private static native void Native_setPaused(long handle, boolean paused);

    private static native void Native_finalize(long handle);
}
