/*
 * Keeps one ARGB_8888 bitmap of the screen's size and hands it to the engine through the message
 * queue handle that Native_init returns for this object. When the engine calls onRequestRender,
 * the view is invalidated, and onDraw copies the bitmap to the canvas at the origin. Pausing only
 * stops the invalidations; resume asks for a frame at once. close, also run on detach, finalizes
 * the queue and drops the bitmap and the view, so later requests and draws do nothing.
 */
package com.samsung.android.sdk.pen.engine.drawLoop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Shows the engine's frames through the view's own drawing: the engine renders into a bitmap of
 * the screen's size and asks for a frame (onRequestRender), and the view draws that bitmap.
 */
public class SpenDrawLoopHWUI implements SpenDrawLoopInterface {
    private View mView;
    private Bitmap mBitmap;
    private long mMsgQueueHandle;
    private boolean mIsPaused;

    public SpenDrawLoopHWUI(View view) {
        mView = view;
        mMsgQueueHandle = Native_init(this);
    }

    @Override
    public long getMsgQueueHandle() {
        return mMsgQueueHandle;
    }

    @Override
    public int getRendererType() {
        return RENDERER_HWUI;
    }

    @Override
    public void setScreenSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        // The bitmap is replaced only when the size changes: a second call with 1080 by 1920 keeps
        // the same bitmap and does not hand it to the engine again.
        if (mBitmap == null || mBitmap.getWidth() != width || mBitmap.getHeight() != height) {
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            if (mMsgQueueHandle != 0) {
                Native_setBitmap(mMsgQueueHandle, mBitmap);
            }
        }
    }

    /** Called by the engine when a new frame is in the bitmap. */
    private void onRequestRender() {
        if (mView != null && !mIsPaused) {
            // postInvalidate works from any thread; while paused, no redraw is requested.
            mView.postInvalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
    }

    @Override
    public void onLayout(boolean changed) {
        if (changed) {
            onRequestRender();
        }
    }

    @Override
    public void onResume() {
        mIsPaused = false;
        onRequestRender();
    }

    @Override
    public void onPause() {
        mIsPaused = true;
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
        mBitmap = null;
        mView = null;
    }

    private static native long Native_init(SpenDrawLoopHWUI drawLoop);

    private static native void Native_setBitmap(long handle, Bitmap bitmap);

    private static native void Native_finalize(long handle);
}
