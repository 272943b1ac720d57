/*
 * Shows one video of a note in a full-screen player, built from a note id and video Uri that come
 * from restored state or fragment arguments. The VideoViewer reports playback events through its
 * Contract callbacks, and the fragment answers by refreshing the play, audio and time controls and
 * moving the SeekBar. The SeekBar reports user seeks and handle grabs back here, and those pause
 * and resume the viewer. While the video plays, a one-second Timer refreshes the time text,
 * passing it to the main thread through a shared Handler. Toolbar, seek bar and root padding are
 * recomputed from status and navigation bar sizes, and tapping the video toggles immersive mode.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.video.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.base.common.util.SystemUi;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.video.common.VideoLogger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.video.presenter.ThumbnailHelper;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.video.view.widget.SeekBar;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class VideoViewerFragment extends Fragment implements VideoViewer.Contract, SeekBar.Contract {

    public static final String TAG = VideoLogger.createTag("VideoViewerFragment");

    /**
     * ONE_HOUR and ONE_MINUTE count seconds, while ONE_SECOND counts milliseconds;
     * getSecondsToTime relies on this mix.
     */
    private static final int ONE_HOUR = 3600;
    private static final int ONE_MINUTE = 60;
    private static final int ONE_SECOND = 1000;

    private static final int UPDATE_PERIOD = ONE_SECOND;

    /**
     * Bound to the main looper, so text built on the Timer thread and the finish request both run
     * on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private String mNoteUuid;
    private Uri mVideoUri;
    private Bitmap mPreviewBitmap;

    private VideoViewer mVideoViewer;
    private Toolbar mToolbar;
    private SeekBar mSeekBar;
    private TextView mPlayTime;
    private ImageView mPlayStatus;
    private ImageView mAudioStatus;

    private View mControllerContainer;

    // Playing state before the seek bar handle was grabbed; null while not seeking
    private Boolean mIsPrevMediaPlaying = null;

    private Timer mUpdatePlayTimeTimer;
    /**
     * Holds the last posted text update so that a newer update can remove it before it runs.
     */
    private Runnable mUpdatePlayTimeRunnable;

    private ThumbnailHelper mThumbnailHelper;

    private DisplayManager mDisplayManager;
    /**
     * Registered in onCreate and removed in onDestroy; a change such as rotation re-applies the
     * side padding of the root view.
     */
    private final DisplayManager.DisplayListener mDisplayListener = new DisplayManager.DisplayListener() {
        @Override
        public void onDisplayAdded(int displayId) {
            LoggerBase.d(TAG, "onDisplayAdded# displayId : " + displayId);
        }

        @Override
        public void onDisplayChanged(int displayId) {
            LoggerBase.d(TAG, "onDisplayChanged# displayId : " + displayId);
            updateLayoutPaddingNotToOverlapSystemUi();
        }

        @Override
        public void onDisplayRemoved(int displayId) {
            LoggerBase.d(TAG, "onDisplayRemoved# displayId : " + displayId);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerBase.d(TAG, "onCreate# ");
        Logger.startTime("onCreate", TAG, "start");

        // A fresh start has no saved state, so the fragment arguments supply the same two keys
        // that onSaveInstanceState writes; with neither bundle present, nothing else is set up,
        // not even the display listener.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
            if (savedInstanceState == null) {
                return;
            }
        }

        mNoteUuid = savedInstanceState.getString("arg_note_uuid");
        mVideoUri = savedInstanceState.getParcelable("arg_video_uri");

        mThumbnailHelper = new ThumbnailHelper();
        mThumbnailHelper.setVideoUri(mVideoUri);
        mPreviewBitmap = mThumbnailHelper.getPreviewThumbnail(getContext());

        mDisplayManager = (DisplayManager) getContext().getSystemService(Context.DISPLAY_SERVICE);
        if (mDisplayManager != null) {
            // A null handler delivers the display callbacks on the looper of the calling thread,
            // which here is the main thread.
            mDisplayManager.registerDisplayListener(mDisplayListener, null);
        }
        Logger.endTime("onCreate", TAG, "end");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LoggerBase.d(TAG, "onCreateView# ");
        View view = inflater.inflate(R.layout.video_viewer_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LoggerBase.d(TAG, "onViewCreated# ");
        Logger.startTime("onViewCreated", TAG, "start");

        // Order matters: the viewer must exist before the controllers reference it, and initLayout
        // must run last because updateLayout uses mControllerContainer.
        initVideoViewer(view);
        initControllerContainer(view);
        initLayout(view);
        Logger.endTime("onViewCreated", TAG, "end");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        LoggerBase.d(TAG, "onSaveInstanceState# ");

        outState.putString("arg_note_uuid", mNoteUuid);
        outState.putParcelable("arg_video_uri", mVideoUri);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        updateSeekBarPadding();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDisplayManager != null) {
            mDisplayManager.unregisterDisplayListener(mDisplayListener);
        }
    }

    @Override
    public void onInitialized() {
        LoggerBase.d(TAG, "onInitialized# ");
        updateAudioStatus();
        updatePlayStatus();
        updatePlayTime();
        // A fresh video starts with the seek bar at the left end, while onCompletion moves it to
        // the right end.
        mSeekBar.setProgress(0.f);
    }

    @Override
    public void onPrepared() {
        mSeekBar.loadPreviews();
    }

    @Override
    public void onStarted() {
        LoggerBase.d(TAG, "onStarted# ");
        updatePlayStatus();
        // The seek bar task and the play time timer run only while the video plays, and onPaused
        // stops them both.
        mSeekBar.startUpdateTask();
        startUpdatePlayTimeTimerTask();
    }

    @Override
    public void onPaused() {
        LoggerBase.d(TAG, "onPaused# ");
        updatePlayStatus();
        mSeekBar.stopUpdateTask();
        cancelUpdatePlayTimeTimerTask();
    }

    @Override
    public void onSeekCompleted() {
        LoggerBase.d(TAG, "onSeekCompleted# ");
        updatePlayTime();
        // Playback resumes either here or when the handle is released, whichever comes first with
        // the handle no longer held; clearing the saved state afterwards keeps start from running
        // twice.
        if (!mSeekBar.isHandled() && mIsPrevMediaPlaying != null) {
            if (mIsPrevMediaPlaying) {
                mVideoViewer.start();
            }
            mIsPrevMediaPlaying = null;
        }
    }

    @Override
    public void onAudioUpdated() {
        updateAudioStatus();
    }

    @Override
    public void onCallerChanged() {
        LoggerBase.d(TAG, "onCallerChanged# ");
        finishActivity();
    }

    @Override
    public void onCompletion() {
        LoggerBase.d(TAG, "onCompletion# ");
        updatePlayStatus();
        updatePlayTime();
        mSeekBar.setProgress(1.f);
    }

    @Override
    public void onSeekBarProgressed(float progress) {
        mVideoViewer.seekTo(progress);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finishActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public long getCurrentPosition() {
        // These getters serve the SeekBar contract and return 0 or false until the view has been
        // created.
        return (mVideoViewer == null) ? 0 : mVideoViewer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return (mVideoViewer == null) ? 0 : mVideoViewer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return (mVideoViewer == null) ? false : mVideoViewer.isPlaying();
    }

    private void updatePlayStatus() {
        if (mPlayStatus == null) {
            return;
        }

        boolean isPlaying = isPlaying();
        LoggerBase.d(TAG, "updatePlayStatus# isPlaying: " + isPlaying);
        mPlayStatus.setImageResource(isPlaying ? R.drawable.video_viewer_pause : R.drawable.video_viewer_play);
    }

    private void initControllerContainer(@NonNull View view) {
        mControllerContainer = view.findViewById(R.id.controller_container);
        // mControllerContainer must be assigned before these calls, because the toggle
        // initialisers look up their buttons through the field rather than through the parameter.
        initToolbar(mControllerContainer);
        initPlaybackToggle(mControllerContainer);
        initAudioToggle(mControllerContainer);
        initSeekBar(mControllerContainer);
    }

    private void initVideoViewer(@NonNull View view) {
        mVideoViewer = view.findViewById(R.id.video_viewer);
        mVideoViewer.setPreviewBitmap(mPreviewBitmap);
        mVideoViewer.setVideoUri(mVideoUri);
        mVideoViewer.setContract(this);
    }

    /**
     * Posting defers the finish past the current callback, and the activity is checked again when
     * the posted task runs, because it may be gone by then.
     */
    private void finishActivity() {
        LoggerBase.d(TAG, "finishActivity# ");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = VideoViewerFragment.this.getActivity();
                if (CommonUtil.isNotAvailableActivity(activity)) {
                    return;
                }
                activity.finish();
            }
        });
    }

    private void initToolbar(@NonNull View view) {

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return;
        }

        mToolbar = view.findViewById(R.id.toolbar);
        activity.setSupportActionBar(mToolbar);

        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(null);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        updateToolbarPadding();
    }

    private void updateToolbarPadding() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return;
        }

        int topPadding = 0;
        // In multi-window, freeform or DeX mode the window is treated as clear of the status bar,
        // so the toolbar gets no top inset.
        if (!isIgnoreSystemUi(activity)) {
            topPadding = WindowManagerCompat.getInstance().getStatusBarHeight(activity);
        }
        mToolbar.setPaddingRelative(0, topPadding, 0, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initSeekBar(@NonNull View view) {
        mSeekBar = view.findViewById(R.id.seek_bar);
        mSeekBar.setContract(this);
        mSeekBar.initAdapter(mThumbnailHelper);
        updateSeekBarPadding();
    }

    private void updateSeekBarPadding() {
        FragmentActivity activity = getActivity();
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return;
        }

        int navigationHeight = 0;
        // Only a bottom navigation bar takes bottom padding here, and the other three paddings
        // stay as they are; side navigation is handled by updateLayoutPaddingNotToOverlapSystemUi.
        if (!isIgnoreSystemUi(activity) && ResourceUtils.isNavigationLocatedBottom(getContext())) {
            navigationHeight = InputMethodCompat.getInstance().getNavigationBarHeightIgnoreHasSoftKey(activity);
        }
        mSeekBar.setPaddingRelative(mSeekBar.getPaddingStart(),
                mSeekBar.getPaddingTop(),
                mSeekBar.getPaddingEnd(),
                navigationHeight);
    }

    private void updatePlayTime() {
        // Removing the pending update keeps an older string from overwriting a newer one if both
        // are queued.
        if (mUpdatePlayTimeRunnable != null) {
            mHandler.removeCallbacks(mUpdatePlayTimeRunnable);
        }

        // This is also called from the Timer thread, and when the fragment is detached or not
        // resumed it stops before reading the viewer.
        if (!isAdded() || !isResumed()) {
            return;
        }

        String currentTime = getSecondsToTime(mVideoViewer.getCurrentPosition());
        String totalTime = getSecondsToTime(mVideoViewer.getDuration());
        // For example, a position of 5000 ms in a 130000 ms video gives "00:05/02:10".
        final String playTime = String.format(Locale.getDefault(), "%s/%s", currentTime, totalTime);
        LoggerBase.d(TAG, "updatePlayTime# playTime: " + playTime);

        mUpdatePlayTimeRunnable = new Runnable() {
            @Override
            public void run() {
                if (mPlayTime == null) {
                    return;
                }

                mPlayTime.setText(playTime);
            }
        };
        mHandler.post(mUpdatePlayTimeRunnable);
    }

    private void initLayout(@NonNull View view) {
        view.setSelected(false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerBase.d(TAG, "fragment view clicked# ");
                // Each tap flips the selected state, so taps alternate between immersive mode and
                // the visible controllers.
                v.setSelected(!v.isSelected());
                updateLayout();
            }
        });

        updateLayout();
        updateLayoutPaddingNotToOverlapSystemUi();
    }

    private void updateLayout() {
        View view = getView();
        if (view == null) {
            return;
        }

        // Selected state means immersive playback with the controllers hidden
        boolean isSelected = view.isSelected();
        SystemUi.setImmersiveModeEnable(getActivity(), isSelected);

        Context context = view.getContext();
        view.setBackgroundColor(context.getColor(isSelected ? R.color.video_viewer_fragment_bg_selected_color
                : R.color.video_viewer_fragment_bg_default_color));

        mControllerContainer.setVisibility(isSelected ? View.GONE : View.VISIBLE);
    }

    private void initPlaybackToggle(@NonNull View view) {
        mPlayStatus = view.findViewById(R.id.play_status);
        mPlayTime = view.findViewById(R.id.play_time);

        mControllerContainer.findViewById(R.id.playback_toggle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoViewer.togglePlayback();
            }
        });
    }

    private void initAudioToggle(@NonNull View view) {
        mAudioStatus = view.findViewById(R.id.audio_status);

        mControllerContainer.findViewById(R.id.audio_toggle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoViewer.toggleAudio();
            }
        });
    }

    private void updateAudioStatus() {
        if (mAudioStatus == null) {
            return;
        }

        mAudioStatus.setImageResource(mVideoViewer.isMute() ? R.drawable.ic_video_sound_off : R.drawable.ic_video_sound_on);
    }

    private void updateLayoutPaddingNotToOverlapSystemUi() {
        FragmentActivity activity = getActivity();
        View root = getView();
        if ((root == null) || CommonUtil.isNotAvailableActivity(activity)) {
            return;
        }

        int statusHeight = 0;
        int navigationHeight = 0;

        // Side insets apply only when the navigation bar is not at the bottom; otherwise both
        // heights stay 0 and the switch clears the side padding.
        if (!isIgnoreSystemUi(activity) && !ResourceUtils.isNavigationLocatedBottom(getContext())) {
            statusHeight = WindowManagerCompat.getInstance().getStatusBarHeight(activity);
            navigationHeight = InputMethodCompat.getInstance().getNavigationBarHeightIgnoreHasSoftKey(activity);
        }

        // In landscape the status bar and the side navigation bar sit on opposite edges
        int left = 0;
        int right = 0;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            // For ROTATION_90 with a 24 px status bar and a 48 px navigation bar, the padding
            // becomes left 24 and right 48; ROTATION_270 swaps the two.
            case Surface.ROTATION_90: {
                left = statusHeight;
                right = navigationHeight;
                break;
            }
            case Surface.ROTATION_270: {
                left = navigationHeight;
                right = statusHeight;
                break;
            }
            case Surface.ROTATION_180: {
                left = 0;
                right = 0;
                break;
            }
            // ROTATION_0 keeps both sides at 0.
            default:
                break;
        }
        // Top and bottom padding are kept, so this touches only the start and end edges.
        root.setPaddingRelative(left, root.getPaddingTop(), right, root.getPaddingBottom());
    }

    private boolean isIgnoreSystemUi(Activity currentActivity) {
        // An unavailable activity counts as not ignoring system UI, so callers fall back to their
        // default of zero insets through their own checks.
        if (CommonUtil.isNotAvailableActivity(currentActivity)) {
            return false;
        }

        if (WindowManagerCompat.getInstance().isMultiWindowMode(currentActivity)
                || WindowManagerCompat.getInstance().isFreeFormWindow(currentActivity)
                || DesktopModeCompat.getInstance().isDexMode(currentActivity)) {
            return true;
        }
        return false;
    }

    private void startUpdatePlayTimeTimerTask() {
        // Any earlier timer is cancelled first so that two timers never update the text at once.
        cancelUpdatePlayTimeTimerTask();
        final Timer timer = new Timer();
        mUpdatePlayTimeTimer = timer;
        // The first run has no delay, so the time text refreshes at once and then every second;
        // the task cancels its own timer once playback stops, which also catches completion.
        mUpdatePlayTimeTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updatePlayTime();
                if (!isPlaying()) {
                    timer.cancel();
                }
            }
        }, 0, UPDATE_PERIOD);
    }

    /**
     * This is reached from onPaused and before each new start. The field keeps the cancelled
     * Timer, so the same Timer can be cancelled more than once.
     */
    private void cancelUpdatePlayTimeTimerTask() {
        if (mUpdatePlayTimeTimer == null) {
            return;
        }
        try {
            mUpdatePlayTimeTimer.cancel();
        } catch (IllegalStateException e) {
            LoggerBase.e(TAG, "cancelTimer# " + "IllegalStateException: " + e.getMessage());
        }
    }

    // Formats milliseconds as total minutes and seconds
    @NonNull
    private String getSecondsToTime(long millis) {
        long value = millis / ONE_SECOND;
        long second = value % ONE_MINUTE;
        // Hours fold into minutes: 3725000 ms gives value 3725, minute 62 and second 5, shown as
        // "62:05", while 125000 ms gives "02:05".
        long minute = value / ONE_HOUR * ONE_MINUTE + value % ONE_HOUR / ONE_MINUTE;

        // Below one hour the minutes are zero-padded to two digits; above one hour they print at
        // full width.
        String format = (value > ONE_HOUR) ? "%d:%02d" : "%02d:%02d";
        return String.format(Locale.getDefault(), format, minute, second);
    }

    @Override
    public void onSeekBarHandleStateChanged(boolean isHandled) {
        LoggerBase.d(TAG, "onSeekBarHandled# isHandled: " + isHandled);
        // Only the first grab records the playing state, so a repeated grab while still seeking
        // cannot replace it with the paused state.
        if (isHandled) {
            if (mIsPrevMediaPlaying == null) {
                mIsPrevMediaPlaying = isPlaying();
                mVideoViewer.pause();
            }
        } else if (mIsPrevMediaPlaying != null) {
            if (mIsPrevMediaPlaying) {
                mVideoViewer.start();
            }
            mIsPrevMediaPlaying = null;
        }
    }
}
