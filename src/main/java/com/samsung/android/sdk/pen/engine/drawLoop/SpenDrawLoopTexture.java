/*
 * Hands the engine a Surface built on the TextureView's SurfaceTexture and takes it back when the
 * texture is destroyed. Until the engine reports its first frame, a capture of the view is shown:
 * as the twin view's background when a twin is set, otherwise drawn by onDraw when the loop is
 * opaque. onFirstFrameDrawn then clears the capture. Pause, resume and size changes go to the
 * engine through the message queue handle; close finalizes it and drops the twin and the capture.
 */
package com.samsung.android.sdk.pen.engine.drawLoop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

/**
 * Shows the engine's frames on a TextureView: the engine draws into its surface. Until its first
 * frame comes, a capture of the view (setCaptureCurrentViewBmp) is shown on the twin view under
 * it, so that the view does not flash empty.
 */
public class SpenDrawLoopTexture implements SpenDrawLoopInterface, TextureView.SurfaceTextureListener {
    /**
     * Sent to the engine at creation and also read by onDraw: a transparent loop never draws the
     * capture itself.
     */
    private final boolean mIsTransparent;
    private long mMsgQueueHandle;
    private Surface mSurface;
    private View mTwinView;
    private Bitmap mCaptureBitmap;

    /**
     * @param isTransparent whether the surface keeps what is under it (the text view's background)
     */
    public SpenDrawLoopTexture(boolean isTransparent) {
        mIsTransparent = isTransparent;
        mMsgQueueHandle = Native_init(this, isTransparent);
    }

    @Override
    public long getMsgQueueHandle() {
        return mMsgQueueHandle;
    }

    @Override
    public int getRendererType() {
        return RENDERER_TEXTURE;
    }

    public void setTwinView(View twinView) {
        mTwinView = twinView;
    }

    public void setCaptureCurrentViewBmp(Bitmap bitmap) {
        mCaptureBitmap = bitmap;
        // The capture is stored even without a twin view, so setTwinView must come first for it to
        // become the twin's background. A null bitmap clears the stored capture but leaves any
        // background in place.
        if (mTwinView != null && bitmap != null) {
            mTwinView.setBackground(new android.graphics.drawable.BitmapDrawable(mTwinView.getResources(), bitmap));
        }
    }

    /** Called by the engine when its first frame is on the surface. */
    private void onFirstFrameDrawn() {
        if (mTwinView != null) {
            // The background is cleared through post on the twin view's thread. mTwinView is
            // checked again because close may clear it before the task runs.
            mTwinView.post(() -> {
                if (mTwinView != null) {
                    mTwinView.setBackground(null);
                }
                mCaptureBitmap = null;
            });
        } else {
            mCaptureBitmap = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mMsgQueueHandle != 0) {
            // The new surface goes to the engine with its size at once; later sizes go through
            // setScreenSize.
            Native_setSurface(mMsgQueueHandle, mSurface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        setScreenSize(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mMsgQueueHandle != 0) {
            Native_setSurface(mMsgQueueHandle, null, 0, 0);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture; the Surface wrapped
        // around it is released here.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void setScreenSize(int width, int height) {
        if (mMsgQueueHandle != 0 && mSurface != null) {
            Native_setSurface(mMsgQueueHandle, mSurface, width, height);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The capture is drawn on the view's own canvas only when the loop is opaque and no twin
        // view shows it.
        if (mCaptureBitmap != null && !mIsTransparent && mTwinView == null) {
            canvas.drawBitmap(mCaptureBitmap, 0, 0, null);
        }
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
        mTwinView = null;
        mCaptureBitmap = null;
    }

    private static native long Native_init(SpenDrawLoopTexture drawLoop, boolean isTransparent);

    private static native void Native_setSurface(long handle, Surface surface, int width, int height);

    private static native void Native_setPaused(long handle, boolean paused);

    private static native void Native_finalize(long handle);
}
