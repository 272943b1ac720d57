/*
 * Tracks, shows and hides the soft keyboard for one attached activity and composer view, and tells
 * registered listeners when it appears or disappears. Showing can be vetoed by any number of
 * string-keyed blocks, and hiding by a single flag. Delayed show and hide requests are posted on
 * the composer view, and each checks whether the other is pending before it runs. SipDetector
 * watches global layouts and infers keyboard visibility from how far the visible frame falls short
 * of the window height. onAttachView must run before the other calls, because it sets the activity
 * and view that the detector, the posted runnables and the one-argument overloads use.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.controller;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SoftInputManager {
    private static final String TAG = Logger.createTag("SoftInputManager");

    private static final String DEFAULT_BLOCK_TO_SHOW_KEY = "BlockToShow";

    /**
     * Milliseconds, since it is passed to View.postDelayed, between retries in forceToShow.
     */
    private static final long FORCE_TO_SHOW_INPUT_RETRY_INTERVAL = 100;

    public static final int DEFAULT_DELAY = 200;

    /**
     * Non-null only while a delayed force-show is posted on mCompView and has neither run nor been
     * cancelled; the delayed hide runnable reads it to decide whether to stand down.
     */
    private Runnable mForceToShowRunnable;

    /**
     * Same contract as mForceToShowRunnable, for delayHide; a successful show request or a pending
     * force-show reads it.
     */
    private Runnable mDelayHideRunnable;
    private int mForceToShowInputTryCount = 0;
    /**
     * Holds no duplicates, because addOnSipListener checks contains first; releaseSipDetector
     * empties it on detach.
     */
    private List<OnSipListener> mOnSipListenerList = new ArrayList<>(3);

    private Activity mActivity;
    private View mCompView;

    /**
     * Showing is vetoed while this set holds any key; a set is used, so a key added twice is
     * released by a single unblock.
     */
    private Set<String> mBlockShowKeySet = new HashSet<>();
    private boolean mBlockHideFlag;
    /**
     * Sticky visibility sample taken in onPause; it stays true until clearLastState or
     * onDetachView resets it.
     */
    private boolean mLastState;
    private boolean mClearSkip;

    private SipDetector mSipDetector;

    public void blockToHide(boolean block) {
        ComposerLogger.logBoolean("blockToHide# ", block, TAG);
        mBlockHideFlag = block;
    }

    /**
     * Each caller uses its own key, so one caller's unblock does not lift another caller's block;
     * onAttachView drops every key.
     */
    public void blockToShow(String key, boolean block, String reason) {
        SepVersionLogger.logString(new StringBuilder("blockToShow# ").append(key).append(": ").append(block)
                .append(" cause: "), reason, TAG);
        if (block) {
            mBlockShowKeySet.add(key);
        } else {
            mBlockShowKeySet.remove(key);
        }
    }

    /**
     * Returns without hiding when hiding is blocked; a null view falls back to the window's
     * focused view.
     */
    public void hide(Activity activity, View view) {
        LoggerBase.d(TAG, "hide# " + mBlockHideFlag + " " + activity + " / " + view);
        if (activity == null || mBlockHideFlag) {
            return;
        }
        if (view == null) {
            view = activity.getWindow().getCurrentFocus();
            if (view == null) {
                LoggerBase.w(TAG, "hide# view is null");
                return;
            }
        }
        // Cancels a pending delayed force-show so it cannot reopen the keyboard right after this
        // hide.
        removeCallbackForceToShow();
        InputMethodCompat.getInstance().hideSoftInput(activity, view);
    }

    public void minimizeSoftInput(View view) {
        SepVersionLogger.logBoolean(new StringBuilder("minimizeSoftInput# "), mBlockHideFlag, TAG);
        if (mBlockHideFlag) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        // USA models minimize the keyboard through InputMethodCompat, while others fully hide it
        // using the attached activity.
        if (SystemPropertiesCompat.getInstance().isUSAModel()) {
            InputMethodCompat.getInstance().minimizeSoftInput(mActivity, view, true);
        } else {
            hide(view);
        }
    }

    /**
     * Samples only while the stored state is false, so a shown result is kept across later pauses
     * until something clears it.
     */
    public void onPause() {
        if (!mLastState) {
            boolean currentState = mSipDetector != null && mSipDetector.getCurrentShownSIP();
            mLastState = isInputMethodShown() || currentState;
        }
        SepVersionLogger.logBoolean(new StringBuilder("onPause. "), mLastState, TAG);
    }

    /**
     * Returns 1 when the show call reports success, 0 when blocked or not successful, and -1 when
     * the activity is null or destroyed or no target view can be found.
     */
    public int show(Activity activity, View view) {
        LoggerBase.d(TAG, "show# " + activity + " / " + view);

        if (isBlockingToShow()) {
            LoggerBase.d(TAG, "show# sip is blocked");
            printBlockToShowList();
            return 0;
        }

        if (activity == null || activity.isDestroyed()) {
            return -1;
        }

        if (view == null) {
            view = activity.getWindow().getCurrentFocus();
            if (view == null) {
                LoggerBase.w(TAG, "show# view is null");
                return -1;
            }
        }

        // Cancels a pending delayed hide, which would otherwise close the keyboard shortly after
        // this show.
        removeCallbackDelayHide();

        boolean result;
        // When the mobile keyboard is enabled, the plain two-argument show is used and the model
        // and desktop-mode checks are skipped.
        if (InputMethodCompat.getInstance().isEnabledMobileKeyboard(activity)) {
            result = InputMethodCompat.getInstance().showSoftInput(activity, view);
        } else {
            // On China models this broadcast is sent only when the input method already reports
            // itself shown, before the show call.
            if (SystemPropertiesCompat.getInstance().isChinaModel()) {
                if (InputMethodCompat.getInstance().isInputMethodShown(activity, false)) {
                    Intent intent = new Intent();
                    intent.setAction("imeAction:ShowVirtualKeyboard");
                    activity.sendBroadcast(intent);
                    LoggerBase.d(TAG, "sendBroadcast - " + intent.getAction());
                }
            }

            // The third argument is true when the activity is on a DeX dual-mode screen or in DeX
            // standalone mode.
            result = InputMethodCompat.getInstance().showSoftInput(activity, view,
                    DesktopModeCompat.getInstance().isDexDualModeOnScreen(activity)
                            || DesktopModeCompat.getInstance().isDexStandAloneMode(activity));
        }
        if (result) {
            // Only this method fires the listener; forceToShow and the delayed paths do not.
            if (mOnCalledShowMethodListener != null) {
                mOnCalledShowMethodListener.onCalledShow();
            }
            return 1;
        }
        return 0;
    }

    public void hide(View view) {
        hide(mActivity, view);
    }

    public int show(View view) {
        return show(mActivity, view);
    }

    /**
     * With the check on, nothing happens while the mobile keyboard is enabled; the call then acts
     * on the attached composer view.
     */
    public void hide(boolean checkEnabledKeyboard) {
        if (!checkEnabledKeyboard || !InputMethodCompat.getInstance()
                .isEnabledMobileKeyboard(mActivity)) {
            hide(mCompView);
        }
    }

    public void show(boolean checkEnabledKeyboard) {
        if (!checkEnabledKeyboard || !InputMethodCompat.getInstance()
                .isEnabledMobileKeyboard(mActivity)) {
            show(mCompView);
        }
    }

    public void blockToShow(boolean block, String reason) {
        LoggerBase.d(TAG,
                "blockToShow# " + block + " cause: " + reason);
        if (block) {
            mBlockShowKeySet.add(DEFAULT_BLOCK_TO_SHOW_KEY);
        } else {
            mBlockShowKeySet.remove(DEFAULT_BLOCK_TO_SHOW_KEY);
        }
    }

    /**
     * Calls onShow once when the computed gap rises above HIDE_HEIGHT_BASE pixels from at or below
     * it, and calls onHide when the gap is at or below it and differs from the last layout.
     */
    public class SipDetector implements ViewTreeObserver.OnGlobalLayoutListener {
        private final String TAG = Logger.createTag("SipDetector");
        private final static int HIDE_HEIGHT_BASE = 10;

        private int beforeHeight;
        private boolean mIsShownSIP = false;
        private int idStatusBarHeight;

        /**
         * Reads mActivity, so it may only be built after an activity is attached, as
         * initSipDetector does from onAttachView.
         */
        public SipDetector() {
            idStatusBarHeight = mActivity.getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
        }

        @Override
        public void onGlobalLayout() {
            // With no listeners this returns before beforeHeight is updated, so the first layout
            // after a listener is added is compared with the last recorded height.
            if (mOnSipListenerList.isEmpty()) {
                return;
            }

            if(mActivity == null || mActivity.getWindow() == null) {
                return;
            }

            Point windowSize = new Point();
            mActivity.getWindowManager().getDefaultDisplay().getSize(windowSize);

            Rect displayFrame = new Rect();
            mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(displayFrame);

            // Window height minus visible frame height approximates the keyboard height; for
            // example, a 2000 px window with a 1100 px frame gives 900.
            int viewDisplayHeight = windowSize.y - displayFrame.height();

            // Before API 24, or when not in multi-window mode, the status bar height is also
            // subtracted; continuing the example with a 60 px bar gives 840, which counts as
            // shown.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !mActivity.isInMultiWindowMode()) {
                if (idStatusBarHeight > 0) {
                    try {
                        int statusBarHeight = mActivity.getResources()
                                .getDimensionPixelSize(idStatusBarHeight);
                        if (statusBarHeight > 0) {
                            viewDisplayHeight -= statusBarHeight;
                        }
                    } catch (Resources.NotFoundException e) {
                        // we don't care about this exception because we just try to get status bar height.
                    }
                }
            }

            if (viewDisplayHeight <= HIDE_HEIGHT_BASE) {
                // Any change while staying at or below the base, such as 5 to 0, fires onHide
                // again.
                if (beforeHeight != viewDisplayHeight) {
                    ComposerLogger.logInt(new StringBuilder("window: ").append(windowSize.y).append(" view: ")
                            .append(displayFrame.height()).append(" before: "), beforeHeight, TAG);
                    notify(false);
                }
            } else if (viewDisplayHeight > HIDE_HEIGHT_BASE) {
                // From 0 to 840 this fires onShow; from 840 to 600 it fires nothing, because the
                // previous height is already above the base.
                if (beforeHeight <= HIDE_HEIGHT_BASE) {
                    ComposerLogger.logInt(new StringBuilder("window: ").append(windowSize.y).append(" view: ")
                            .append(displayFrame.height()).append(" before: "), beforeHeight, TAG);
                    notify(true);
                }
            }

            beforeHeight = viewDisplayHeight;
        }

        private void notify(boolean isShown) {
            mIsShownSIP = isShown;
            // Iterates a copy, so a listener may add or remove listeners from inside its callback
            // without a ConcurrentModificationException.
            for (OnSipListener onSoftInputShownListener : new ArrayList<>(mOnSipListenerList)) {
                if (isShown) {
                    onSoftInputShownListener.onShow();
                } else {
                    onSoftInputShownListener.onHide();
                }
            }
        }

        public boolean getCurrentShownSIP() {
            return mIsShownSIP;
        }

    }

    /**
     * The detector is created once and reused across attaches, so beforeHeight carries over from
     * the previous view.
     */
    private void initSipDetector(View view) {
        if (mSipDetector == null) {
            mSipDetector = new SipDetector();
        }
        // add sip listener
        if (view != null) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(mSipDetector);
        }
    }

    private boolean isBlockingToShow() {
        return !mBlockShowKeySet.isEmpty();
    }

    private void printBlockToShowList() {
        StringBuilder builder = new StringBuilder();
        for (String key : mBlockShowKeySet) {
            builder.append(key);
            builder.append('\n');
        }
        LoggerBase.i(TAG, "show# block list: " + builder.toString());
    }

    /**
     * Clears every listener, so callers must register again after the next onAttachView.
     */
    private void releaseSipDetector(View view) {
        mOnSipListenerList.clear();
        if (view != null) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(mSipDetector);
        }
    }

    private void removeCallbackDelayHide() {
        if (mCompView != null && mDelayHideRunnable != null) {
            LoggerBase.i(TAG, "removeCallbackDelayHide#");
            mCompView.removeCallbacks(mDelayHideRunnable);
            mDelayHideRunnable = null;
        }
    }

    public interface OnCalledShowMethodListener {
        void onCalledShow();
    }
    private OnCalledShowMethodListener mOnCalledShowMethodListener;

    public interface OnSipListener {
        /**
         * will be called when software input panel shows
         */
        void onShow();

        /**
         * will be called when software input panel hides
         */
        void onHide();
    }

    /**
     * The listener must be non-null, because its hashCode is logged first.
     */
    public void addOnSipListener(OnSipListener listener) {
        LoggerBase.d(TAG, "addOnSipListener# " + listener.hashCode());
        if (!mOnSipListenerList.contains(listener)) {
            mOnSipListenerList.add(listener);
        }
    }

    public void clearLastState() {
        LoggerBase.d(TAG, "clearLastState#");
        mLastState = false;
    }

    /**
     * Replaces any pending delayed force-show; returns without posting when no composer view is
     * attached, since that view carries the posting.
     */
    public void delayForceToShow(final View view, final long timeout) {
        if (mCompView == null) {
            LoggerBase.i(TAG, "delayForceToShow# mCompView is null.");
            return;
        }
        LoggerBase.i(TAG, "delayForceToShow# " + timeout);

        removeCallbackForceToShow();

        mForceToShowRunnable = new Runnable() {
            @Override
            public void run() {

                mForceToShowRunnable = null;

                // A delayed hide posted after this request wins, and this show is skipped.
                if (mDelayHideRunnable == null) {
                    forceToShow(view, timeout);
                } else {
                    LoggerBase.i(TAG, "delayForceToShow# mDelayHideRunnable is not null");
                }
            }
        };
        mCompView.postDelayed(mForceToShowRunnable, timeout);
    }

    /**
     * Skipped when no view is attached or hiding is blocked; it replaces any earlier pending
     * delayed hide.
     */
    public void delayHide(final View view, final long timeout) {
        if (mCompView == null) {
            LoggerBase.i(TAG, "delayHide# mCompView is null.");
            return;
        }

        if (mBlockHideFlag) {
            LoggerBase.i(TAG, "delayHide# mBlockHideFlag is true.");
            return;
        }

        LoggerBase.i(TAG, "delayHide# " + timeout);
        removeCallbackDelayHide();

        mDelayHideRunnable = new Runnable() {
            @Override
            public void run() {

                mDelayHideRunnable = null;

                // A pending force-show wins, and this hide is skipped; a successful show request
                // also cancels this runnable first.
                if (mForceToShowRunnable == null) {
                    hide(view);
                } else {
                    LoggerBase.i(TAG, "delayHide# mForceToShowRunnable is not null");
                }
            }
        };
        mCompView.postDelayed(mDelayHideRunnable, timeout);
    }

    /**
     * Tries once at once, then retries every interval until timeout; blocking and a missing target
     * view stop it before the first attempt.
     */
    public void forceToShow(final View view, final long timeout) {

        if (mActivity == null || mActivity.isDestroyed()) {
            return;
        }

        if (isBlockingToShow()) {
            LoggerBase.d(TAG, "show# sip is blocked");
            printBlockToShowList();
            return;
        }

        View targetView = view;

        if (targetView == null) {
            targetView = mActivity.getWindow().getCurrentFocus();
            if (targetView == null) {
                LoggerBase.w(TAG, "forceToShow# view is null");
                return;
            }
        }

        LoggerBase.d(TAG, "forceToShow#");

        // With the mobile keyboard enabled there is a single attempt and no retries, whatever its
        // result.
        if (InputMethodCompat.getInstance().isEnabledMobileKeyboard(mActivity)) {
            InputMethodCompat.getInstance().showSoftInput(mActivity, targetView);
            return;
        }

        if (InputMethodCompat.getInstance().showSoftInput(mActivity, targetView)) {
            return;
        }

        final View finalTargetView = targetView;

        // Counts delayed attempts; with a timeout of 300, attempts run at 100, 200 and 300 ms and
        // stop when 3 * 100 is no longer below 300, and any timeout up to 100 gives a single
        // delayed attempt.
        mForceToShowInputTryCount = 1;
        targetView.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The activity may be detached or destroyed between retries, so each retry checks
                // it again.
                if (mActivity == null || mActivity.isDestroyed()) {
                    LoggerBase.i(TAG, "forceToShow# mActivity is null or destoried");
                    return;
                }

                LoggerBase.i(TAG, "forceToShow# delay " + mForceToShowInputTryCount);
                if (InputMethodCompat.getInstance().showSoftInput(mActivity, finalTargetView)) {
                    return;
                }

                if (mForceToShowInputTryCount * FORCE_TO_SHOW_INPUT_RETRY_INTERVAL < timeout) {
                    mForceToShowInputTryCount += 1;

                    finalTargetView.postDelayed(this, FORCE_TO_SHOW_INPUT_RETRY_INTERVAL);
                }
            }
        }, FORCE_TO_SHOW_INPUT_RETRY_INTERVAL);
    }

    /**
     * The value recorded by onPause, or false after clearLastState or detach.
     */
    public boolean getLastSipState() {
        return mLastState;
    }

    /**
     * Only stores the activity and view; unlike onAttachView, it neither clears blocks nor
     * installs the layout detector.
     */
    public void init(Activity activity, View view) {
        mActivity = activity;
        mCompView = view;
    }

    public boolean isClearSkip() {
        return mClearSkip;
    }

    public boolean isInputMethodShown() {
        return InputMethodCompat.getInstance().isInputMethodShown(mActivity,
                InputMethodCompat.getInstance().isEnabledMobileKeyboard(mActivity));
    }

    /**
     * Resets every show block and the hide block, then installs the detector on the view's tree
     * observer.
     */
    public void onAttachView(Activity activity, View view) {
        mActivity = activity;
        mCompView = view;
        mBlockShowKeySet.clear();
        mBlockHideFlag = false;
        initSipDetector(view);
    }

    /**
     * Pending runnables are removed before mCompView is nulled, because both removal helpers need
     * that view to cancel them.
     */
    public void onDetachView() {
        removeCallbackForceToShow();
        removeCallbackDelayHide();
        releaseSipDetector(mCompView);
        mActivity = null;
        mCompView = null;
        mLastState = false;
    }

    /**
     * Public so callers can cancel a pending delayed force-show; it does nothing when nothing is
     * pending or no view is attached.
     */
    public void removeCallbackForceToShow() {
        if (mCompView != null && mForceToShowRunnable != null) {
            LoggerBase.i(TAG, "removeCallbackForceToShow#");
            mCompView.removeCallbacks(mForceToShowRunnable);
            mForceToShowRunnable = null;
        }
    }

    public void removeOnSipListener(OnSipListener listener) {
        LoggerBase.d(TAG, "removeOnSipListener# " + listener.hashCode());
        mOnSipListenerList.remove(listener);
    }

    public void setClearSkip(boolean clearSkip) {
        mClearSkip = clearSkip;
    }

    public void setOnCalledShowMethodListener(
            OnCalledShowMethodListener onCalledShowMethodListener) {
        mOnCalledShowMethodListener = onCalledShowMethodListener;
    }
}
