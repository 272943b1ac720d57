/*
 * Wraps a VideoViewer with an overlay controller that shows or hides on touch, and a play/pause
 * button whose icon follows the viewer's state through the contract callbacks this layout
 * registers for. Initialization inflates the layout before looking up the child views, because
 * each lookup relies on ids from that layout. setVideoUri stores the URI and has a ThumbnailHelper
 * build a preview bitmap for it. It passes that bitmap to the viewer before the URI. The stored
 * URI is used again when the play button must reload an uncontrollable viewer instead of toggling
 * playback.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.video.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.video.common.VideoLogger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.video.presenter.ThumbnailHelper;

public class VideoViewerLayout extends FrameLayout implements VideoViewer.Contract {
    public static final String TAG = VideoLogger.createTag(VideoViewerLayout.class.getSimpleName());

    /**
     * Kept so the play button can reload the same video; it is null until setVideoUri runs.
     */
    private Uri mVideoUri;
    /**
     * Overlay that fades in and out; GONE means hidden, and that is the state the touch listener
     * tests.
     */
    private View mController;
    private VideoViewer mVideoViewer;
    private ThumbnailHelper mThumbnailHelper;
    private ImageView mPlayStatus;

    public VideoViewerLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public VideoViewerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoViewerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public VideoViewerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Fades to transparent, and only then sets alpha 0 and GONE in the end action, so a touch
     * during the fade still sees VISIBLE and calls dismiss again.
     */
    private void dismissController() {
        if (mController == null) {
            return;
        }

        mController.animate().withEndAction(new Runnable() {
            @Override
            public void run() {
                mController.setAlpha(0f);
                mController.setVisibility(GONE);
            }
        }).alpha(0f).start();
    }

    /**
     * The start action resets alpha to 0 and makes the view VISIBLE before fading to 1, so the
     * overlay always fades in from fully transparent.
     */
    private void showController() {
        if (mController == null) {
            return;
        }

        mController.animate().withStartAction(new Runnable() {
            @Override
            public void run() {
                mController.setAlpha(0f);
                mController.setVisibility(VISIBLE);
            }
        }).alpha(1f).start();
    }

    private void init(Context context) {
        mThumbnailHelper = new ThumbnailHelper();

        LayoutInflater.from(context).inflate(R.layout.video_viewer_layout, this, true);
        // Toggles the overlay for each event the listener sees, and returns false so the event is
        // not consumed here.
        setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mController == null) {
                    return false;
                }

                if (mController.getVisibility() == GONE) {
                    showController();
                } else {
                    dismissController();
                }

                return false;
            }
        });

        mVideoViewer = findViewById(R.id.video_viewer);
        // Registers this layout to receive the playback callbacks below, most of which refresh the
        // play button icon.
        mVideoViewer.setContract(this);

        mController = findViewById(R.id.video_controller);
        mPlayStatus = findViewById(R.id.play_status);
        mPlayStatus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerBase.d(TAG, "PlayStatus clicked# isUncontrollableViewer: " + mVideoViewer.isUncontrollableViewer());

                // An uncontrollable viewer is reloaded from the stored URI instead of toggled.
                if (mVideoViewer.isUncontrollableViewer()) {
                    mVideoViewer.reloadVideo(mVideoUri);
                } else {
                    mVideoViewer.togglePlayback();
                }
            }
        });
    }

    @Override
    public void onAudioUpdated() {
        LoggerBase.d(TAG, "onAudioUpdated# " + hashCode());
    }

    @Override
    public void onCallerChanged() {
        LoggerBase.d(TAG, "onCallerChanged# " + hashCode());
        updatePlayStatus();
    }

    @Override
    public void onCompletion() {
        LoggerBase.d(TAG, "onCompletion# " + hashCode());
        updatePlayStatus();
    }

    @Override
    public void onInitialized() {
        LoggerBase.d(TAG, "onInitialized# " + hashCode());
        updatePlayStatus();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Brings the overlay back whenever the layout's bounds change, even if a touch had
        // dismissed it.
        if (changed) {
            showController();
        }
    }

    @Override
    public void onPaused() {
        LoggerBase.d(TAG, "onPaused# " + hashCode());
        updatePlayStatus();
    }

    @Override
    public void onPrepared() {
        LoggerBase.d(TAG, "onPrepared# " + hashCode());
    }

    @Override
    public void onSeekCompleted() {
        LoggerBase.d(TAG, "onSeekCompleted# " + hashCode());
    }

    @Override
    public void onStarted() {
        LoggerBase.d(TAG, "onStarted# " + hashCode());
        updatePlayStatus();
    }

    /**
     * Reads the viewer's playing state each time: while playing it shows the pause icon, otherwise
     * the play icon, so the button offers the opposite action.
     */
    private void updatePlayStatus() {
        if (mPlayStatus == null) {
            return;
        }

        boolean isPlaying = mVideoViewer.isPlaying();

        LoggerBase.d(TAG, "updatePlayStatus# isPlaying: " + isPlaying);
        mPlayStatus.setImageResource(isPlaying ? R.drawable.video_viewer_pause : R.drawable.video_viewer_play);
    }

    public void setVideoUri(Uri videoUri) {
        mVideoUri = videoUri;
        mThumbnailHelper.setVideoUri(videoUri);

        // The helper must hold the new URI before the preview is requested, so that the bitmap
        // matches this video.
        Bitmap previewBitmap = mThumbnailHelper.getPreviewThumbnail(getContext());
        mVideoViewer.setPreviewBitmap(previewBitmap);
        mVideoViewer.setVideoUri(mVideoUri);
    }
}
