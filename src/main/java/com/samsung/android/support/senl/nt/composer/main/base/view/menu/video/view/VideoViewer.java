/*
 * A FrameLayout that shows a video on a TextureView above a preview image, with playback handled
 * by the shared VideoController singleton. Each viewer identifies itself to the controller by its
 * hashCode(). Only the viewer whose hash matches the controller's current caller may control
 * playback or pass callbacks on to its Contract, so several viewers can share one player. The flow
 * is: setVideoUri or reloadVideo calls prepare with this viewer as listener, onPrepared shows the
 * texture and starts from mPausedPosition, and onVideoSizeChanged resizes the container. Detaching
 * from the window releases the controller for this hash.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.video.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.video.common.VideoLogger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.video.presenter.VideoController;

public class VideoViewer extends FrameLayout implements TextureView.SurfaceTextureListener, VideoController.Contract {
    private static final String TAG = VideoLogger.createTag("VideoViewer");
    private View mContainer;
    private TextureView mTextureView;
    private ImageView mPreview;

    private Contract mContract;
    /**
     * Playback position saved when this viewer pauses or loses the controller. onPrepared passes
     * it to start, so a re-prepared video resumes there; it is 0 until one of those events sets
     * it.
     */
    private int mPausedPosition;

    public VideoViewer(@NonNull Context context) {
        super(context);
        init(context);
    }

    public VideoViewer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoViewer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public VideoViewer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The layout is attached to this view, so the lookups below search its children. The texture
     * stays GONE until onPrepared, so only the preview image shows before then.
     */
    private void init(Context context) {
        LoggerBase.d(TAG, "init# ");
        LayoutInflater.from(context).inflate(R.layout.video_viewer, this, true);

        mContainer = findViewById(R.id.video_container);
        mTextureView = findViewById(R.id.video_view);
        mPreview = findViewById(R.id.video_preview);

        mTextureView.setSurfaceTextureListener(this);
        mTextureView.setVisibility(GONE);
    }

    private void updateLayout(final int videoWidth, final int videoHeight) {
        // A zero dimension would divide by zero below, so the resize is skipped until the
        // controller reports a real size.
        if (videoWidth != 0 && videoHeight != 0) {
            // Posted so the measured size of this view is known when the sizes are computed.
            post(new Runnable() {
                @Override
                public void run() {
                    final int width = getMeasuredWidth();
                    ViewGroup.LayoutParams param = mContainer.getLayoutParams();
                    // Fits the video's aspect ratio inside this view using integer maths. For a
                    // 1920x1080 video in a 1080x600 view, width = 600*1920/1080 = 1066, which
                    // fits, so height = 1066*1080/1920 = 599. In an 800x600 view the width is
                    // capped to 800 and height = 800*1080/1920 = 450.
                    param.width = getMeasuredHeight() * videoWidth / videoHeight;
                    if (width < param.width) {
                        param.width = width;
                    }
                    param.height = param.width * videoHeight / videoWidth;
                    mContainer.setLayoutParams(param);
                }
            });
        }
    }

    public long getCurrentPosition() {
        return isUncontrollableViewer() ? 0 : VideoController.getInstance().getCurrentPosition();
    }

    public long getDuration() {
        return isUncontrollableViewer() ? 0 : VideoController.getInstance().getDuration();
    }

    public boolean isMute() {
        return isUncontrollableViewer() || VideoController.getInstance().isMute();
    }

    public boolean isPlaying() {
        return !isUncontrollableViewer() && VideoController.getInstance().isPlaying();
    }

    /**
     * True when another viewer's hash is the controller's current caller. The getters then report
     * 0 position, 0 duration, muted and not playing, and the control methods return without
     * acting.
     */
    public boolean isUncontrollableViewer() {
        return hashCode() != VideoController.getInstance().getCurrentCaller();
    }

    @Override
    public void onAudioUpdated() {
        if (mContract != null && !isUncontrollableViewer()) {
            mContract.onAudioUpdated();
        }
    }

    @Override
    public void onCallerChanged() {
        // Unlike the other callbacks, this acts only after this viewer has lost control. It stores
        // the controller's current position before telling the Contract.
        if (mContract != null && isUncontrollableViewer()) {
            mPausedPosition = VideoController.getInstance().getCurrentPosition();
            mContract.onCallerChanged();
        }
    }

    @Override
    public void onCompletion() {
        if (mContract != null && !isUncontrollableViewer()) {
            mContract.onCompletion();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passes this viewer's hash so the controller knows which caller is releasing.
        VideoController.getInstance().release(hashCode());
    }

    @Override
    public void onInitialized() {
        LoggerBase.d(TAG, "onInitialized# " + hashCode());
        if (mContract != null && !isUncontrollableViewer()) {
            mContract.onInitialized();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputes only when the bounds changed, using the video size the controller currently
        // holds.
        if (changed) {
            updateLayout(VideoController.getInstance().getWidth(), VideoController.getInstance().getHeight());
        }
    }

    @Override
    public void onPaused() {
        if (mContract != null && !isUncontrollableViewer()) {
            mPausedPosition = VideoController.getInstance().getCurrentPosition();
            mContract.onPaused();
        }
    }

    @Override
    public void onPrepared() {
        LoggerBase.d(TAG, "onPrepared# " + hashCode());
        // Not gated on being the current caller, unlike the other relayed callbacks.
        if (mContract != null) {
            mContract.onPrepared();
        }

        // Reveals the texture over the preview and starts from the saved position.
        mTextureView.setVisibility(VISIBLE);
        VideoController.getInstance().start(mPausedPosition);
    }

    @Override
    public void onSeekCompleted() {
        if (mContract != null && !isUncontrollableViewer()) {
            mContract.onSeekCompleted();
        }
    }

    @Override
    public void onStarted() {
        if (mContract != null && !isUncontrollableViewer()) {
            mContract.onStarted();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        LoggerBase.d(TAG, "onSurfaceTextureAvailable# " + hashCode());
        // Hands the new texture's surface to the controller as soon as the texture exists.
        VideoController.getInstance().setSurface(new Surface(surface));
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        // Returning true lets TextureView release the SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        updateLayout(width, height);
    }

    public void pause() {
        if (isUncontrollableViewer()) {
            return;
        }
        VideoController.getInstance().pause();
    }

    public void reloadVideo(Uri uri) {
        // Does nothing until the texture is available. It sets the surface first, then prepares
        // with this viewer as caller, which covers a texture that became available before this
        // call.
        if (mTextureView != null && mTextureView.isAvailable()) {
            LoggerBase.d(TAG, "reloadVideo# ");
            VideoController.getInstance().setSurface(new Surface(mTextureView.getSurfaceTexture()));
            VideoController.getInstance().prepare(getContext(), hashCode(), this, uri);
        }
    }

    public void seekTo(float progress) {
        if (isUncontrollableViewer()) {
            return;
        }
        // The progress value is passed unchanged; the controller decides how to interpret it.
        VideoController.getInstance().seekTo(progress);
    }

    public void setContract(Contract contract) {
        mContract = contract;
    }

    public void setPreviewBitmap(Bitmap previewBitmap) {
        mPreview.setImageBitmap(previewBitmap);
    }

    public void setVideoUri(Uri uri) {
        LoggerBase.d(TAG, "setVideoUri# ");
        // Sets no surface itself; onSurfaceTextureAvailable or reloadVideo supplies it.
        VideoController.getInstance().prepare(getContext(), hashCode(), this, uri);
    }

    public void start() {
        if (isUncontrollableViewer()) {
            return;
        }
        VideoController.getInstance().start();
    }

    public void toggleAudio() {
        if (isUncontrollableViewer()) {
            return;
        }
        VideoController.getInstance().toggleAudio();
    }

    public void togglePlayback() {
        if (isUncontrollableViewer()) {
            return;
        }
        VideoController.getInstance().togglePlayback();
    }

    /**
     * Receives controller events relayed by VideoViewer. onPrepared always arrives,
     * onCallerChanged arrives only when the viewer has lost control, and the rest arrive only
     * while it is the current caller.
     */
    public interface Contract {
        void onAudioUpdated();

        void onCallerChanged();

        void onCompletion();

        void onInitialized();

        void onPaused();

        void onPrepared();

        void onSeekCompleted();

        void onStarted();
    }
}
