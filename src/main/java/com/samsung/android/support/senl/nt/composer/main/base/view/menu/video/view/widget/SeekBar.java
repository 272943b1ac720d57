/*
 * Works as a video seek bar made of a horizontally scrolling list of preview items, where the
 * scroll offset maps to a playback fraction in both directions. During playback a Timer ticks
 * every second, and while the contract reports playing, each tick posts a one-second linear scroll
 * animation on the main thread toward where playback will be a second later. The task stops itself
 * once the contract reports not playing. User drags and flings are reported through the contract
 * as handle-state changes and progress fractions, while scrolls caused by the running animation
 * are ignored. The contract must be set before loadPreviews, startUpdateTask or
 * updateSeekBarProgress run, since they call it directly.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.video.view.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.DisplayUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.video.adapter.SeekBarAdapter;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.video.common.VideoLogger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.video.presenter.ThumbnailHelper;

import java.util.Timer;
import java.util.TimerTask;

public class SeekBar extends HorizontalScrollView {
    private static final String TAG = VideoLogger.createTag(SeekBar.class.getSimpleName());
    /**
     * Timer period in milliseconds, also used as the length of each progress animation and as the
     * look-ahead added to the current position.
     */
    private static final int UPDATE_PERIOD = 1000;

    private Contract mContract;

    /**
     * Progress steps are posted here so the scrolling runs on the main thread even when requested
     * from the Timer thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Timer mUpdateTimer;
    private ValueAnimator mProgressAnimator;
    /**
     * Last posted progress step; it is removed before a new one is posted, so only the newest
     * pending step runs.
     */
    private Runnable mProgressRunnable;

    private RecyclerView mSeekBarContents;
    private SeekBarAdapter mAdapter;

    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     */
    private boolean mCurrentlyTouching = false;
    /**
     * Set by fling and cleared in onScrollChanged once the scroll nearly stops or reaches an end.
     */
    private boolean mCurrentlyFling = false;

    // Needed to check if its a scroll or a touch.
    private boolean mIsScrollChanged = false;

    public SeekBar(Context context) {
        super(context);
        init(context);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Full scroll range used for progress fractions; it is 0 before the list is found or measured.
     */
    private int getContentsWidth() {
        if (mSeekBarContents == null) {
            return 0;
        }

        return mSeekBarContents.getMeasuredWidth();
    }

    /**
     * Runs for events seen by either onInterceptTouchEvent or onTouchEvent; it only sets flags and
     * notifies the contract, and leaves the scrolling to the superclass.
     */
    private void handleTouchEvent(@NonNull MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LoggerBase.d(TAG, "handleTouchEvent# ACTION_DOWN");
                mCurrentlyTouching = true;
                mIsScrollChanged = false;
                if (mContract != null) {
                    mContract.onSeekBarHandleStateChanged(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                LoggerBase.d(TAG, "handleTouchEvent# ACTION_UP or ACTION_CANCEL");
                mCurrentlyTouching = false;
                // A release with no scroll since the touch down counts as a tap and reports the
                // handle released; after a scroll, no release is reported from here.
                if (!mIsScrollChanged && mContract != null) {
                    mContract.onSeekBarHandleStateChanged(false);
                }
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context) {
        LoggerBase.d(TAG, "init# ");

        LayoutInflater.from(context).inflate(R.layout.video_viewer_seek_bar, this, true);

        mSeekBarContents = findViewById(R.id.seek_bar_contents);
        // Lays the items out in one horizontal row, which is what gives the contents their
        // scrollable width.
        mSeekBarContents.setLayoutManager(new LinearLayoutManager(mSeekBarContents.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void fling(int velocityX) {
        super.fling(velocityX);
        // Set after the fling starts, so isHandled stays true until onScrollChanged sees the
        // scroll settle.
        mCurrentlyFling = true;
    }

    /**
     * Scrolls linearly from the current offset to progressPercent of the contents width over the
     * given duration. For example, width 3000 and 0.25 give a target of 750. needRewind jumps to 0
     * first.
     */
    private void progressSeekBar(float progressPercent, long duration, boolean needRewind) {
        if (mProgressRunnable != null) {
            mHandler.removeCallbacks(mProgressRunnable);
        }

        mProgressRunnable = new Runnable() {
            @Override
            public void run() {
                // Jump back to the start before animating.
                if (needRewind) {
                    scrollTo(0, getScrollY());
                }

                // Built inside the runnable, so scrollX and width are read on the main thread when
                // the step runs, not when it was requested.
                mProgressAnimator = ValueAnimator.ofInt(getScrollX(), (int) (getContentsWidth() * progressPercent)).setDuration(duration);
                mProgressAnimator.setInterpolator(new LinearInterpolator());
                mProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        smoothScrollTo((Integer) animation.getAnimatedValue(), getScrollY());
                    }
                });
                mProgressAnimator.start();
            }
        };

        mHandler.post(mProgressRunnable);
    }

    /**
     * Pads both ends by half the window width minus the stroke size, so at scrollX 0 the contents
     * begin just left of the middle of a full-width bar. For example, window 1080 and stroke 4
     * give padding 536.
     */
    private void updateSeekBarPadding() {
        int hiddenKeyLineWidth = getResources().getDimensionPixelOffset(R.dimen.video_viewer_seek_bar_contents_stroke_size);
        int startPadding = DisplayUtils.getWindowWidth(getContext()) / 2 - hiddenKeyLineWidth;
        setPaddingRelative(startPadding, getPaddingTop(), startPadding, getPaddingBottom());
    }

    /**
     * Replaces any previous adapter; attaching it relies on the list found during init.
     */
    public void initAdapter(ThumbnailHelper thumbnailHelper) {
        mAdapter = new SeekBarAdapter(thumbnailHelper);
        if (mSeekBarContents != null) {
            mSeekBarContents.setAdapter(mAdapter);
        }
    }

    /**
     * True while a finger is down or a fling has not yet settled.
     */
    public boolean isHandled() {
        return mCurrentlyTouching || mCurrentlyFling;
    }

    public void loadPreviews() {
        if (mAdapter != null) {
            // Loads previews spanning the contract's duration, so the contract must already be
            // set.
            mAdapter.loadPreviews(getContext(), mContract.getDuration());
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Prevent that this code is triggered when the seekbar is programmatically progressed.
        if (mProgressAnimator != null && mProgressAnimator.isRunning()) {
            return;
        }

        LoggerBase.d(TAG, "onScrollChanged#  scrollX : " + l + " scrollY : " + t + " oldScrollX : " + oldl + " oldScrollY : " + oldt);

        float margin = getResources().getDimension(R.dimen.video_viewer_seek_bar_contents_stroke_size);
        // Divides scrollX by the contents width less the stroke margin on each side. For example,
        // scrollX 500, width 1008 and margin 4 give 500 / 1000 = 0.5. The result is not clamped.
        float progress = (float) l / (getContentsWidth() - (margin * 2));

        if (mContract != null) {
            mContract.onSeekBarProgressed(progress);
        }

        // A fling counts as ended when a step moves under 2 px, when scrollX reaches the measured
        // width, or at the start.
        if (Math.abs(l - oldl) < 2 || l >= getMeasuredWidth() || l == 0) {
            mCurrentlyFling = false;
        }

        mIsScrollChanged = true;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent ev) {
        handleTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        handleTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Padding depends on window width, so it is recalculated whenever the bounds change.
        if (changed) {
            LoggerBase.d(TAG, "onLayout# ");
            updateSeekBarPadding();
        }
    }

    public void setContract(Contract contract) {
        mContract = contract;
    }

    /**
     * Jumps to the fraction through a zero-duration animation, still posted to the main thread.
     */
    public void setProgress(float progress) {
        progressSeekBar(progress, 0, false);
    }

    /**
     * Each call creates a new Timer whose first tick runs immediately and then every UPDATE_PERIOD
     * ms on the Timer's own thread.
     */
    public void startUpdateTask() {
        mUpdateTimer = new Timer();
        mUpdateTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (mContract.isPlaying()) {
                    updateSeekBarProgress();
                } else {
                    stopUpdateTask();
                }
            }
        }, 0, UPDATE_PERIOD);
    }

    /**
     * Animator cleanup is posted to the main thread, while the Timer is cancelled on the calling
     * thread, which may be the Timer's own tick. An IllegalStateException from cancel is logged
     * instead of thrown.
     */
    public void stopUpdateTask() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mProgressAnimator != null && mProgressAnimator.isRunning()) {
                    // Listeners are removed before cancelling, so the stopped animation sends no
                    // further smoothScrollTo calls.
                    mProgressAnimator.removeAllUpdateListeners();
                    mProgressAnimator.pause();
                    mProgressAnimator.cancel();
                }
            }
        });

        if (mUpdateTimer == null) {
            return;
        }

        try {
            mUpdateTimer.cancel();
        } catch (IllegalStateException e) {
            LoggerBase.e(TAG, "cancelTimer# IllegalStateException: " + e.getMessage());
        }
    }

    public void updateSeekBarProgress() {
        float totalDuration = mContract.getDuration();
        float currentPosition = mContract.getCurrentPosition();
        // Targets where playback will be one period later, so each one-second animation ends about
        // where the next tick begins. For example, position 4000 of 10000 gives (4000 + 1000) /
        // 10000 = 0.5. At position 0 the bar rewinds to the start first.
        float progress = (currentPosition + UPDATE_PERIOD) / totalDuration;
        progressSeekBar(progress, UPDATE_PERIOD, currentPosition == 0);
    }

    /**
     * Implemented by the host to supply playback times, in the same unit as UPDATE_PERIOD, and to
     * receive user seeks as fractions of the contents width.
     */
    public interface Contract {
        long getCurrentPosition();

        long getDuration();

        boolean isPlaying();

        /**
         * Receives true on touch down and false on a release that did not scroll.
         */
        void onSeekBarHandleStateChanged(boolean state);

        void onSeekBarProgressed(float progress);
    }
}
