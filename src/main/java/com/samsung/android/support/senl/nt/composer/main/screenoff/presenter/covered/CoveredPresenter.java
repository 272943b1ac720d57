/*
 * Coordinates a covered view shown ahead of the screen-off activity, sequencing a starting
 * animation, the activity launch and the hiding or detaching of the view through delayed handler
 * messages. After setView and initView, a delayed start message or a direct onStartAnimation call
 * picks a pen-detach animation, a pen-hover animation or none, based on the start command built
 * from the stored intent. When the animation ends, or after a delay when there is none, the
 * activity is launched and a fallback detach message is queued. A lifecycle callback registered in
 * init shortens pending detach messages once the screen-off activity resumes. It also relaunches
 * that activity if it pauses while a screen-on hide is pending. init must run before the animation
 * methods, since they use the animation objects it creates.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.covered;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ActivityLifecycleTracker;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.StartCommandFactory;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start.PenButtonHoverTap;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start.PenDetach;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.LottieAnimationModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.PenInfoModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.StaticalModelInitializer;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.RunningChecker;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.feature.CoveredAnimationFeature;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.animation.starting.IStartingAnimation;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.animation.starting.IStartingAnimationListener;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.animation.starting.StartingPenDetachAnimation;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.animation.starting.StartingPenHoverAnimation;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.executor.ExecutorFactory;

public class CoveredPresenter implements IStartingAnimationListener {
    private static final String TAG = SOLogger.createTag("CoveredPresenter");

    /**
     * Message codes for mHandler; every send is preceded by a removal of the same code, so at most
     * one message of each kind is pending at a time.
     */
    private static final int MESSAGE_DETACH_COVERED_AFTER_ANIMATION = 1;
    private static final int MESSAGE_DETACH_COVERED_AFTER_SCREEN_ON = 2;
    private static final int MESSAGE_DETACH_COVERED_AFTER_START_ACTIVITY = 3;
    private static final int MESSAGE_DETACH_COVERED_AFTER_NONE_ANIMATION = 4;
    private static final int MESSAGE_START_COVERED_ANIMATION = 5;

    /**
     * Delays in milliseconds; DETACH_COVERED_EXECUTE_DELAY replaces a pending 2000 ms detach or
     * hide with one due 300 ms later once the screen-off activity has resumed.
     */
    private static final int DETACH_COVERED_NONE_ANIMATION_DELAY = 500;
    private static final int DETACH_COVERED_EXECUTE_DELAY = 300;
    private static final int DETACH_COVERED_AFTER_START_ACTIVITY_DELAY = 2000;
    private static final int DETACH_COVERED_AFTER_ANIMATION_DELAY = 2000;
    private static final int DETACH_COVERED_AFTER_SCREEN_ON_DELAY = 500;
    private static final int START_COVERED_ANIMATION_DELAY = 500;

    /**
     * Set by setView and cleared in onDetachView; initView, onPreHide, onStartAnimation and the
     * handler's hide and detach cases dereference it directly, so a view must be set before they
     * run.
     */
    private CoveredContract.IView mView;
    /**
     * Created in init and set to null in onDestroy; onStartAnimation and onCancelAnimation call
     * them directly, so they must run between those two calls.
     */
    private IStartingAnimation mStartingPenDetachAnimation;
    private IStartingAnimation mStartingPenHoverAnimation;

    /**
     * Intent from onAttachView; it selects the starting animation and is reused, with extras
     * written into it, to launch the screen-off activity.
     */
    private Intent mIntent;
    /**
     * Bound to the looper of the thread that constructs the presenter, so every delayed message is
     * handled on that thread.
     */
    private final MessageHandler mHandler = new MessageHandler(Looper.myLooper());

    /**
     * Kept so onDestroy can unregister the same instance that init registered.
     */
    private ActivityLifecycleTracker.ActivityLifeCycleCallback mActivityLifeCycleCallback;

    /**
     * Reuses the attached intent when present, otherwise creates one, and writes the screen-off
     * action and extras into it before handing it to the executor made for it; because mIntent
     * itself is changed, later reads of mIntent see these values too.
     */
    private void startScreenOffActivity() {
        LoggerBase.d(TAG, "startScreenOffActivity# execute ScreenOffExecutor");
        if (mIntent == null) {
            mIntent = new Intent();
        }
        mIntent.setAction("SCREEN_OFF");
        mIntent.putExtra("execute_type", "activity");
        mIntent.putExtra("do_not_update_window_flag", true);

        ExecutorFactory.createExecutor(mIntent).execute(BaseUtils.getApplicationContext(), mIntent);
    }

    public void init() {
        LoggerBase.d(TAG, "init#");

        // Only ScreenOffActivity events act on the handler, and that activity is matched by its
        // simple class name.
        mActivityLifeCycleCallback = new ActivityLifecycleTracker.ActivityLifeCycleCallback() {
            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPostResumed(Activity activity) {
                String activityName = activity.getClass().getSimpleName();
                boolean hasMessageDetachAfterAnimation = mHandler.hasMessages(MESSAGE_DETACH_COVERED_AFTER_ANIMATION);
                boolean hasMessageDetachAfterStartActivity = mHandler.hasMessages(MESSAGE_DETACH_COVERED_AFTER_START_ACTIVITY);

                LoggerBase.d(TAG, "onActivityPostResumed# " + activityName + "/has MESSAGE_DETACH_COVERED_AFTER_ANIMATION " + hasMessageDetachAfterAnimation
                        + "/has MESSAGE_DETACH_COVERED_AFTER_START_ACTIVITY " + hasMessageDetachAfterStartActivity);
                // Once ScreenOffActivity is resumed, any pending post-animation detach or
                // post-launch hide is rescheduled to 300 ms from now; for example, a detach queued
                // 2000 ms after the animation end fires 300 ms after the resume instead.
                if ("ScreenOffActivity".equals(activityName)) {
                    if (hasMessageDetachAfterAnimation) {
                        mHandler.removeMessages(MESSAGE_DETACH_COVERED_AFTER_ANIMATION);
                        mHandler.sendEmptyMessageDelayed(MESSAGE_DETACH_COVERED_AFTER_ANIMATION, DETACH_COVERED_EXECUTE_DELAY);
                    }
                    if (hasMessageDetachAfterStartActivity) {
                        mHandler.removeMessages(MESSAGE_DETACH_COVERED_AFTER_START_ACTIVITY);
                        mHandler.sendEmptyMessageDelayed(MESSAGE_DETACH_COVERED_AFTER_START_ACTIVITY, DETACH_COVERED_EXECUTE_DELAY);
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                String activityName = activity.getClass().getSimpleName();
                boolean hasMessageDetachAfterScreenOn = mHandler.hasMessages(MESSAGE_DETACH_COVERED_AFTER_SCREEN_ON);

                boolean isScreenOffActivityFinishing = RunningChecker.isScreenOffActivityFinishing(activityName);
                LoggerBase.d(TAG, "onActivityPaused# " + activityName + "/has MESSAGE_DETACH_COVERED_AFTER_SCREEN_ON " + hasMessageDetachAfterScreenOn
                        + "/is ScreenOffActivityFinishing " + isScreenOffActivityFinishing);
                // Acts only when a screen-on hide is still pending and the activity is pausing
                // without finishing; the pending hide is then replaced by one due 2000 ms after
                // the relaunch.
                if ("ScreenOffActivity".equals(activityName) && hasMessageDetachAfterScreenOn && !isScreenOffActivityFinishing) {
                    // restart ScreenOffActivity and detach the covered window after it has started
                    startScreenOffActivity();
                    mHandler.removeMessages(MESSAGE_DETACH_COVERED_AFTER_SCREEN_ON);
                    mHandler.removeMessages(MESSAGE_DETACH_COVERED_AFTER_START_ACTIVITY);
                    mHandler.sendEmptyMessageDelayed(MESSAGE_DETACH_COVERED_AFTER_START_ACTIVITY, DETACH_COVERED_AFTER_START_ACTIVITY_DELAY);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        // Callbacks can arrive from here until onDestroy removes this registration.
        ApplicationManager.getInstance().getActivityTracker().addOnActivityLifeCycleCallback(mActivityLifeCycleCallback);

        // Both animations are created up front, and onStartAnimation later initializes only the
        // one that matches the start command.
        mStartingPenDetachAnimation = new StartingPenDetachAnimation();
        mStartingPenHoverAnimation = new StartingPenHoverAnimation();
    }

    public void setView(CoveredContract.IView view) {
        LoggerBase.d(TAG, "setView#");
        mView = view;
    }
    /**
     * The visibility is passed as the view's init flag; the start message is queued only when both
     * the feature check and withAnimation hold, and otherwise the animation runs only if
     * onStartAnimation is called directly.
     */
    public void initView(int visibility, boolean withAnimation) {
        LoggerBase.d(TAG, "initView# visibility/withAnimation " + visibility + "/" + withAnimation);
        mView.init(visibility, withAnimation);
        if (CoveredAnimationFeature.needToStartCoveredAnimation() && withAnimation) {
            mHandler.removeMessages(MESSAGE_START_COVERED_ANIMATION);
            mHandler.sendEmptyMessageDelayed(MESSAGE_START_COVERED_ANIMATION, START_COVERED_ANIMATION_DELAY);
        }
    }

    /**
     * Must precede onStartAnimation, because the start command that picks the animation is built
     * from the intent stored here.
     */
    public void onAttachView(Intent intent) {
        LoggerBase.d(TAG, "onAttachView#");
        mIntent = intent;
    }

    /**
     * Releases both animations without detaching the view; both fields are non-null only between
     * init and onDestroy.
     */
    public void onCancelAnimation() {
        LoggerBase.d(TAG, "onCancelAnimation#");
        mStartingPenDetachAnimation.release();
        mStartingPenHoverAnimation.release();
    }

    /**
     * Unregisters the callback and drops every pending message, since a null token matches all of
     * them, so no queued detach or hide fires after this; the view is then asked to detach.
     */
    public void onDestroy() {
        LoggerBase.d(TAG, "onDestroy#");
        ApplicationManager.getInstance().getActivityTracker().removeOnActivityLifeCycleCallback(mActivityLifeCycleCallback);
        mHandler.removeCallbacksAndMessages(null);

        if (mView != null) {
            mView.onDetachView();
        }
        mIntent = null;

        mStartingPenDetachAnimation = null;
        mStartingPenHoverAnimation = null;

        mActivityLifeCycleCallback = null;
    }

    /**
     * While either starting animation is running, this returns without any teardown, leaving the
     * view and the pending messages in place.
     */
    public void onDetachView() {
        LoggerBase.d(TAG, "onDetachView#");
        // After onDestroy both fields are null, so a later call skips this check and runs the
        // teardown again.
        if ((mStartingPenDetachAnimation != null && mStartingPenDetachAnimation.isAnimating())
                || (mStartingPenHoverAnimation != null && mStartingPenHoverAnimation.isAnimating())) {
            LoggerBase.d(TAG, "onDetachView# animating");
            return;
        }
        onDestroy();
        mView = null;
    }

    /**
     * Shows the covered view again, undoing the INVISIBLE set by the screen-on and start-activity
     * messages.
     */
    public void onPreHide() {
        LoggerBase.d(TAG, "onPreHide#");
        mView.updateVisibility(View.VISIBLE);
    }

    /**
     * Each call restarts the 500 ms timer, so repeated calls push the hide back; calls at 0 ms and
     * 400 ms give one hide at 900 ms.
     */
    public void onPreShow() {
        LoggerBase.d(TAG, "onPreShow#");
        mHandler.removeMessages(MESSAGE_DETACH_COVERED_AFTER_SCREEN_ON);
        // hide the covered window after DETACH_COVERED_AFTER_SCREEN_ON_DELAY
        mHandler.sendEmptyMessageDelayed(MESSAGE_DETACH_COVERED_AFTER_SCREEN_ON, DETACH_COVERED_AFTER_SCREEN_ON_DELAY);
    }

    /**
     * Runs from the delayed start message or directly; removing a pending start message keeps a
     * direct call from being followed by a second start.
     */
    public void onStartAnimation() {
        boolean hasMessageStartAnimation = mHandler.hasMessages(MESSAGE_START_COVERED_ANIMATION);

        ComposerLogger.logWithBoolean("onStartAnimation# ", hasMessageStartAnimation, TAG);
        if (hasMessageStartAnimation) {
            mHandler.removeMessages(MESSAGE_START_COVERED_ANIMATION);
        }

        // The static models must be initialized before their animation views and the pen color are
        // read below.
        StaticalModelInitializer.initialize(BaseUtils.getApplicationContext());
        IStartingAnimation animation;
        // The start command is rebuilt from mIntent for each branch tested; the chosen animation
        // gets the covered view, its animation view, the pen color and this presenter as listener,
        // so its end returns through onStartingAnimationEnd.
        if (StartCommandFactory.getInstance().makeStartCommand(mIntent) instanceof PenDetach) {
            mStartingPenDetachAnimation.init(mView.getView(), LottieAnimationModel.getPenDetachAnimationView(), PenInfoModel.getColor(), this);
            animation = mStartingPenDetachAnimation;
        } else if (StartCommandFactory.getInstance().makeStartCommand(mIntent) instanceof PenButtonHoverTap) {
            mStartingPenHoverAnimation.init(mView.getView(), LottieAnimationModel.getPenHoverAnimationView(), PenInfoModel.getColor(), this);
            animation = mStartingPenHoverAnimation;
        } else {
            // no starting animation: proceed as if it has ended
            mHandler.removeMessages(MESSAGE_DETACH_COVERED_AFTER_NONE_ANIMATION);
            mHandler.sendEmptyMessageDelayed(MESSAGE_DETACH_COVERED_AFTER_NONE_ANIMATION, DETACH_COVERED_NONE_ANIMATION_DELAY);
            return;
        }

        // Reached only in the two animated cases, with animation holding the one just initialized.
        animation.start();
    }

    @Override
    public void onStartingAnimationStart() {
        LoggerBase.d(TAG, "onStartingAnimationStart#");
    }

    @Override
    public void onStartingAnimationEnd() {
        LoggerBase.d(TAG, "onStartingAnimationEnd#");
        // start ScreenOffActivity and detach covered window after animation end
        startScreenOffActivity();
        // execute MESSAGE_DETACH_COVERED_AFTER_ANIMATION if ScreenOffActivity is not started for some reason
        mHandler.removeMessages(MESSAGE_DETACH_COVERED_AFTER_ANIMATION);
        // If ScreenOffActivity resumes first, the post-resume callback cuts this 2000 ms wait to
        // 300 ms.
        mHandler.sendEmptyMessageDelayed(MESSAGE_DETACH_COVERED_AFTER_ANIMATION, DETACH_COVERED_AFTER_ANIMATION_DELAY);
    }

    /**
     * An inner, non-static handler, so each case can call back into this presenter on the looper
     * given at construction.
     */
    public class MessageHandler extends Handler {
        public MessageHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            ComposerLogger.logWithInt(new StringBuilder("handleMessage# "), msg.what, TAG);
            // START_ACTIVITY and SCREEN_ON only hide the view, which onPreHide can show again,
            // while AFTER_ANIMATION asks the view to detach.
            switch (msg.what) {
                case MESSAGE_START_COVERED_ANIMATION:
                    onStartAnimation();
                    break;
                case MESSAGE_DETACH_COVERED_AFTER_NONE_ANIMATION:
                    onStartingAnimationEnd();
                    break;
                case MESSAGE_DETACH_COVERED_AFTER_START_ACTIVITY:
                case MESSAGE_DETACH_COVERED_AFTER_SCREEN_ON:
                    mView.updateVisibility(View.INVISIBLE);
                    break;
                case MESSAGE_DETACH_COVERED_AFTER_ANIMATION:
                    mView.onDetachView();
                    break;
                default:
                    break;
            }
        }
    }
}
