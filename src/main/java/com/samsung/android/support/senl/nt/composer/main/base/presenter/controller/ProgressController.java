/*
 * Blocks input on the composer with a full-screen popup and shows a spinner while any of seven
 * kinds of work runs. There is one flag per TYPE_ constant in mTypeState. showProgress sets that
 * flag, locks the screen and shows the spinner either at once or when a CountDownTimer ends. A
 * final hideProgress clears the flag, but the lock and spinner stay while any other flag is still
 * set. A spinner shown for less than MIN_SHOWTIME is hidden later through HideHandler. init and
 * onDetachView bind and release the Activity, and ComposerProgressBar handles the task progress
 * dialog and its cancel keys.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SeslProgressBar;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.progress.ComposerProgressBar;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ProgressController implements Task.IProgressBarUpdater {
    private static final String TAG = Logger.createTag("ProgressController");
    public static final int TYPE_TASK = 0;
    public static final int TYPE_NOT_KEEP_WHEN_RECREATE = 1;
    public static final int TYPE_SAVE = 2;
    public static final int TYPE_NOTE_CHANGE = 3;
    public static final int TYPE_CONFLICT_NOTE_CHANGE = 4;
    public static final int TYPE_COMPOSER_INITIALIZE = 5;
    public static final int TYPE_COEDIT_UPDATING = 6;
    /**
     * Integer arithmetic gives 1000 * 3 / 10 = 300 ms, the shortest time a visible spinner stays
     * up before a final hide takes effect.
     */
    private static final long MIN_SHOWTIME = 1000 * 3 / 10;

    private Activity mActivity;
    private PopupWindow mLockWindow;
    private final ComposerProgressBar mComposerProgressBar = new ComposerProgressBar(new ProgressBarCancelListenerImpl());

    /**
     * Indexed by the TYPE_ constants 0 to 6, so its length must match their count; getState,
     * isNotFinished and onDetachView all walk the whole array.
     */
    private final boolean[] mTypeState = new boolean[]{false, false, false, false, false, false, false};
    private CountDownTimer mTimer;
    /**
     * Uptime at which the spinner was last made visible; hideProgress measures against it to
     * enforce MIN_SHOWTIME.
     */
    private long mPreviousTime = 0;
    /**
     * Posts delayed hides on the main looper with msg.what set to the progress type, so
     * showProgress can drop a pending hide of the same type through removeMessages.
     */
    private final Handler mHandler = new HideHandler(Looper.getMainLooper());
    /**
     * Start uptime and length of the running delay timer, which showProgress uses to work out how
     * long it has left.
     */
    private long mCurrentTimerStart = 0;
    private int mCurrentTimerDelay = 0;

    /**
     * Holds both spinner views; mView is the one that the next VISIBLE call shows.
     */
    public static class ProgressWrapper {
        SeslProgressBar mProgressCircle;
        LottieAnimationView mLottieAnimationView;
        View mView;

        public void setStarProgress(boolean isUseStar) {
            // If the star view was not found, mView becomes null here and setVisibility falls back
            // to the circle.
            mView = isUseStar ? mLottieAnimationView : mProgressCircle;
        }

        public void setVisibility(int visibility) {
            // Hiding acts on both views whichever one mView points to, and it stops the star
            // animation so it does not keep running while gone.
            if (visibility == View.GONE) {
                if (mProgressCircle != null) {
                    mProgressCircle.setVisibility(visibility);
                }

                if (mLottieAnimationView != null) {
                    mLottieAnimationView.cancelAnimation();
                    mLottieAnimationView.setVisibility(visibility);
                }
            } else {
                if (mView == null) {
                    mView = mProgressCircle;
                }

                if (mView != null) {
                    mView.setVisibility(visibility);
                }

                if (mView == mLottieAnimationView) {
                    mLottieAnimationView.playAnimation();
                }
            }
        }

        public int getVisibility() {
            return mView == null ? View.GONE : mView.getVisibility();
        }
    }

    public interface OnCancelListener {
        void onCancel(Task.ICancelCallback callback);
    }

    private final ProgressWrapper mProgressWrapper = new ProgressWrapper();

    private OnCancelListener mOnCancelListener;
    private View.OnAttachStateChangeListener mOnAttachStateChangeListener;

    /**
     * Only messages whose obj is a Long delay are acted on; by then the minimum show time has
     * normally passed, so the repeated final hide goes through.
     */
    public class HideHandler extends Handler {
        public HideHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (!(msg.obj instanceof Long)) {
                LoggerBase.e(TAG, "HideHandler#handleMessage# invalid - "
                        + msg.what + " delay: " + msg.obj);
                return;
            }

            LoggerBase.d(TAG, "HideHandler#handleMessage# "
                    + "type: " + msg.what
                    + " delay:" + msg.obj);
            hideProgress(msg.what, true);
        }
    }

    /**
     * Routes a cancel from the ComposerProgressBar dialog to mOnCancelListener; the dialog closes
     * only if the callback reports the work was cancelled.
     */
    public class ProgressBarCancelListenerImpl implements ComposerProgressBar.OnCancelListener {
        private ProgressBarCancelListenerImpl() {
        }

        @Override
        public void onCancel(final DialogInterface dialog) {
            if (mOnCancelListener == null) {
                return;
            }

            LoggerBase.d(TAG, "notifyCancel#");
            mOnCancelListener.onCancel(new Task.ICancelCallback() {
                @Override
                public void onCancel(boolean isCancelled) {
                    if (isCancelled) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Count interval and duration are both the delay, so only onFinish matters: it marks the show
     * time and makes the spinner visible.
     */
    private CountDownTimer createTimer(int delay) {
        return new CountDownTimer(delay, delay) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Nothing to do
            }

            @Override
            public void onFinish() {
                LoggerBase.d(TAG, "showProgress#Timer.onFinish# " + getState());
                mTimer = null;
                mPreviousTime = SystemClock.uptimeMillis();
                setProgressCircleVisibility(View.VISIBLE);
            }
        };
    }

    /**
     * Binds to a new Activity; a task still flagged from before is shown again at once.
     */
    public void init(Activity activity) {
        LoggerBase.d(TAG, "init# " + mTypeState[TYPE_TASK]);
        mActivity = activity;
        mComposerProgressBar.init(activity);
        if (mTypeState[TYPE_TASK]) {
            showProgress(0, TYPE_TASK);
        }
    }

    /**
     * Drops the cached circle so the next lock looks it up again in the new layout.
     */
    public void onInitLayoutFinished() {
        LoggerBase.d(TAG, "onInitLayoutFinished# " + mTypeState[TYPE_TASK]);
        mProgressWrapper.mProgressCircle = null;
        if (mTypeState[TYPE_TASK]) {
            showProgress(0, TYPE_TASK);
        }
    }

    public void showProgress(int delay, int progressType) {
        showProgress(delay, progressType, false);
    }

    /**
     * Order matters: the lock window goes up at once, and only the spinner waits for the delay.
     */
    public void showProgress(int delay, int progressType, boolean isShowCancel) {
        LoggerBase.i(TAG, "showProgress#"
                + " delay: " + delay
                + ". type : " + progressType
                + " / isShow: " + isLockedScreen() + ", " + isShowingProgressCircle());

        // Without this, an earlier hide still waiting on MIN_SHOWTIME could undo this new show of
        // the same type.
        mHandler.removeMessages(progressType);
        lockScreen(progressType, isShowCancel);
        if (delay > 0) {
            if (mTimer != null) {
                // Keeps the timer that fires sooner; for example a 500 ms timer started 200 ms ago
                // has 300 left, so a new 1000 ms delay returns here, while a 100 ms delay restarts
                // the timer.
                long remainTime = mCurrentTimerDelay - (SystemClock.uptimeMillis() - mCurrentTimerStart);
                if (remainTime < delay) {
                    LoggerBase.d(TAG, "showProgress# remainTime = " + remainTime + " new delay = " + delay);
                    return;
                }
                mTimer.cancel();
            }

            mTimer = createTimer(delay);
            mTimer.start();
            // The spinner stays hidden until the timer finishes.
            setProgressCircleVisibility(View.GONE);
            mCurrentTimerStart = SystemClock.uptimeMillis();
            mCurrentTimerDelay = delay;
        } else {
            // Stamp taken first so hideProgress measures from the moment of showing.
            mPreviousTime = SystemClock.uptimeMillis();
            setProgressCircleVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks the circle up only once per layout: the ViewStub is inflated the first time, and later
     * lookups find the inflated view by id.
     */
    private void setProgressView() {
        if (mProgressWrapper.mProgressCircle != null) {
            return;
        }

        ViewStub stub = mActivity.findViewById(R.id.comp_progress_circle);
        if (stub != null) {
            mProgressWrapper.mProgressCircle = (SeslProgressBar) stub.inflate();
        } else {
            mProgressWrapper.mProgressCircle = mActivity.findViewById(R.id.progress_bar);
        }

        mProgressWrapper.mProgressCircle.setBackgroundColor(Color.TRANSPARENT);

        mProgressWrapper.mLottieAnimationView = mActivity.findViewById(R.id.comp_progress_star);
        // Each lookup resets the spinner to the circle, so setProgressStar must be called again
        // after a layout change.
        mProgressWrapper.setStarProgress(false);
    }

    /**
     * The popup is built only once the circle is attached to a window; until then a one-shot
     * attach listener waits, and it re-shows a pending initialize or task progress.
     */
    private void initLockWindow() {
        if (mLockWindow != null) {
            return;
        }

        // A registered listener means the attach is still pending, so nothing is built yet.
        if (mOnAttachStateChangeListener != null) {
            LoggerBase.d(TAG, "initLockWindow# window is not attached");
            return;
        }

        if (mProgressWrapper.mProgressCircle.isAttachedToWindow()) {
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.comp_lock, null);
            // Consuming every touch is what blocks input to the views beneath the popup.
            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            mLockWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            mOnAttachStateChangeListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    LoggerBase.d(TAG, "onViewAttachedToWindow# ");
                    v.removeOnAttachStateChangeListener(this);
                    mOnAttachStateChangeListener = null;
                    if (mTypeState[TYPE_COMPOSER_INITIALIZE]) {
                        showProgress(0, TYPE_COMPOSER_INITIALIZE);
                    } else if (mTypeState[TYPE_TASK]) {
                        showProgress(0, TYPE_TASK);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    mOnAttachStateChangeListener = null;
                }
            };
            mProgressWrapper.mProgressCircle.addOnAttachStateChangeListener(mOnAttachStateChangeListener);
        }
    }

    /**
     * The flag is set before any check, so a type requested while the Activity is unusable is
     * still shown later by init or the attach listener.
     */
    private void lockScreen(int curProgressType, boolean isShowCancel) {
        LoggerBase.i(TAG, "lockScreen#"
                + " type:" + curProgressType + " / " + isLockedScreen());
        mTypeState[curProgressType] = true;

        if (CommonUtil.isNotAvailableActivity(mActivity)) {
            LoggerBase.e(TAG, "lockScreen# mActivity is not active.");
            return;
        }

        setProgressView();

        // When already locked the window is not updated, so a later isShowCancel value has no
        // effect until it is dismissed.
        if (isLockedScreen()) {
            LoggerBase.e(TAG, "lockScreen# return");
            return;
        }
        initLockWindow();
        if (mLockWindow == null) {
            return;
        }
        updateLockWindow(isShowCancel);
        mLockWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * The cancel button row is shown only on request, and its click goes through the same path as
     * the cancel key.
     */
    private void updateLockWindow(boolean isShowCancel) {
        View contentView = mLockWindow.getContentView();
        RelativeLayout actionLayout = contentView.findViewById(R.id.layout_action_cancel_progress);
        if (!isShowCancel) {
            actionLayout.setVisibility(View.GONE);
        } else {
            actionLayout.setVisibility(View.VISIBLE);
            TextView actionBtn = contentView.findViewById(R.id.action_button);
            actionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCancelProgress();
                }
            });
        }
    }

    /**
     * While locked, every key event is consumed so none reach the composer; only cancel keys act.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (!isLockedScreen()) {
            return false;
        }

        LoggerBase.i(TAG, "dispatchKeyEvent onKey# " + event);
        int keyCode = event.getKeyCode();
        if (mComposerProgressBar.isCancelKeyEvent(keyCode, event)) {
            onCancelProgress();
        }
        return true;
    }

    public void enableToHideNavigationBar(boolean isMultiSelectMode) {
        mComposerProgressBar.enableToHideNavigationBar(isMultiSelectMode);
    }

    /**
     * A non-final hide skips the flag and spinner handling and just dismisses the lock window.
     */
    public void hideProgress(int curProgressType, boolean isFinalHide) {
        LoggerBase.i(TAG, "hideProgress#"
                + " type:" + getState()
                + ", curProgressType: " + curProgressType
                + " / done: " + isFinalHide
                + " / isShow: " + isLockedScreen() + ", " + isShowingProgressCircle());

        if (curProgressType == TYPE_TASK) {
            // A non-final task hide re-sets the flag, so init or a re-attach brings the task
            // progress back.
            if (!isFinalHide) {
                mTypeState[TYPE_TASK] = true;
            }
            mComposerProgressBar.hide();
        }

        // Finishing a note change also ends any conflict note change waiting on it.
        if (curProgressType == TYPE_NOTE_CHANGE && isFinalHide && mTypeState[TYPE_CONFLICT_NOTE_CHANGE]) {
            mTypeState[TYPE_CONFLICT_NOTE_CHANGE] = false;
        }

        // Example: shown 100 ms ago, so a message is posted for 200 ms later and the method
        // returns with the flag and lock still in place.
        if (isFinalHide && isShowingProgressCircle()) {
            long prevDuration = SystemClock.uptimeMillis() - mPreviousTime;
            if (prevDuration < MIN_SHOWTIME) {
                long delay = Math.min(MIN_SHOWTIME - prevDuration, MIN_SHOWTIME);
                mHandler.sendMessageDelayed(mHandler.obtainMessage(curProgressType, Long.valueOf(delay)), delay);
                LoggerBase.d(TAG, "hideProgress# delay " + delay);
                return;
            }
        }

        // isNotFinished is true while any flag is still set, so another active type keeps the
        // spinner and lock.
        if (isFinalHide) {
            mTypeState[curProgressType] = false;
            if (isNotFinished()) {
                LoggerBase.d(TAG, "hideProgress# not finished yet");
                return;
            }

            // Cancelling a pending timer stops a delayed spinner from appearing after the work is
            // done.
            if (mTimer != null) {
                LoggerBase.d(TAG, "hideProgress# timer cancel");
                mTimer.cancel();
                mTimer = null;
            }
            setProgressCircleVisibility(View.GONE);
        }

        if (!CommonUtil.isNotAvailableActivity(mActivity) && isLockedScreen()) {
            mLockWindow.dismiss();
        } else {
            LoggerBase.e(TAG, "hideProgress# LockWindow dismiss was fail.");
        }

        LoggerBase.i(TAG, "hideProgress# Complete:"
                + " " + isLockedScreen() + ", " + isShowingProgressCircle());
    }

    /**
     * Builds a log string such as "0-true 1-false ..." for each type.
     */
    private String getState() {
        StringBuilder buff = new StringBuilder();

        for (int i = 0; i < mTypeState.length; i++) {
            buff.append(i);
            buff.append('-');
            buff.append(mTypeState[i]);
            buff.append(' ');
        }
        return buff.toString();
    }

    public void hideProgressToCancelOfChangingConflictNote() {
        hideProgress(TYPE_CONFLICT_NOTE_CHANGE, true);
    }

    public boolean isLockedScreen() {
        return mLockWindow != null && mLockWindow.isShowing();
    }

    /**
     * Despite its name, returns true when any type flag is still set.
     */
    public boolean isNotFinished() {
        boolean finished = false;
        for (boolean state : mTypeState) {
            finished = finished || state;
        }
        return finished;
    }

    public boolean isShowingProgressCircle() {
        return mProgressWrapper.getVisibility() == View.VISIBLE;
    }

    /**
     * True only while locked and this type is flagged.
     */
    public boolean isShowingProgressCircleByType(int type) {
        return isLockedScreen() && mTypeState[type];
    }

    public void onChangeLayoutBefore() {
        LoggerBase.i(TAG, "onChangeLayoutBefore#");
        hideProgress(TYPE_NOT_KEEP_WHEN_RECREATE, true);
    }

    /**
     * Loop starts at TYPE_NOT_KEEP_WHEN_RECREATE, so the task flag survives detaching and init
     * shows it again on the next Activity.
     */
    public void onDetachView() {
        LoggerBase.d(TAG, "onDetachView# " + mActivity);

        for (int i = TYPE_NOT_KEEP_WHEN_RECREATE; i < mTypeState.length; i++) {
            if (mTypeState[i]) {
                hideProgress(i, true);
            }
        }

        mActivity = null;
        if (mLockWindow != null) {
            mLockWindow.dismiss();
            mLockWindow = null;
        }
        mProgressWrapper.mProgressCircle = null;
        mOnAttachStateChangeListener = null;

        mComposerProgressBar.onDetachView();
    }

    /**
     * A conflict note change is cancelled here directly; any other type asks the listener, and the
     * lock closes only if it reports a cancel.
     */
    private void onCancelProgress() {
        if (mTypeState[TYPE_CONFLICT_NOTE_CHANGE]) {
            hideProgress(TYPE_CONFLICT_NOTE_CHANGE, true);

        } else {
            if (mOnCancelListener == null) {
                return;
            }

            LoggerBase.i(TAG, "dispatchKeyEvent onCancel#");
            mOnCancelListener.onCancel(new Task.ICancelCallback() {
                @Override
                public void onCancel(boolean isCancelled) {
                    if (isCancelled) {
                        mLockWindow.dismiss();
                    }
                }
            });
        }
    }

    public void resetOnCancelListener(OnCancelListener listener) {
        mOnCancelListener = listener;
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        mOnCancelListener = onCancelListener;
    }

    @Override
    public void setProgress(int progress) {
        mComposerProgressBar.setProgress(progress);
    }

    public boolean showProgressBarDialog() {
        return mComposerProgressBar.show();
    }

    /**
     * Does nothing until setProgressView has found the circle.
     */
    private void setProgressCircleVisibility(int visibility) {
        if (mProgressWrapper.mProgressCircle != null) {
            LoggerBase.i(TAG, "setProgressCircleVisibility# " + visibility);
            mProgressWrapper.setVisibility(visibility);
        }
    }

    /**
     * The choice takes effect on the next VISIBLE call.
     */
    public void setProgressStar(boolean isUseStar) {
        mProgressWrapper.setStarProgress(isUseStar);
    }
}
