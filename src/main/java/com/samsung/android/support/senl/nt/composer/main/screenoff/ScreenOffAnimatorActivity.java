/*
 * Shows a full-screen, immersive window that can appear over the lock screen and turn the screen
 * on, and keeps it up only until another activity takes over or a timeout passes. In onCreate it
 * registers an app-wide lifecycle callback and queues a 1000 ms fallback message. It finishes when
 * an activity whose simple class name is "ScreenOffActivity" resumes or post-resumes, or when that
 * message fires. Every path ends in onFinish, which finishes at most once. onDestroy removes both
 * the callback and the pending message.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.cm.base.framework.view.WindowInsetsCompat;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.base.common.ActivityLifecycleTracker;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.feature.ExposedActivityFinishFeature;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.feature.ForceHideSoftInputFeature;

public class ScreenOffAnimatorActivity extends AppCompatActivity {
    private static final String TAG = SOLogger.createTag("ScreenOffAnimatorActivity");

    /**
     * Compared with getSimpleName() of other activities, so any class with this unqualified name
     * matches, whatever its package.
     */
    private static final String SCREEN_OFF_ACTIVITY = "ScreenOffActivity";
    private static final int MESSAGE_NOTIFY_FINISHED = 1;
    /**
     * Fallback delay in milliseconds: if no matching activity resumes within 1000 ms, the handler
     * finishes this activity anyway.
     */
    private static final int WAIT_TO_NOTIFY_FINISHED_DELAY = 1000;

    /**
     * Bound to the main looper, so handleMessage and its finish() run on the UI thread.
     */
    private final MessageHandler mHandler = new MessageHandler(Looper.getMainLooper());

    /**
     * Held so that onDestroy can remove the same instance it registered.
     */
    private ActivityLifecycleTracker.ActivityLifeCycleCallback mActivityLifeCycleCallback;

    /**
     * Only logged by onFinish; the finish logic is the same for every reason.
     */
    public enum FinishReason {
        ACTIVITY_RESUMED,
        ACTIVITY_POST_RESUMED,
        NOTIFY_FINISHED
    }

    // Deliver `FinishReason` to `ScreenOffAnimatorActivity` and finish it
    public static void finishWithReason(@NonNull ScreenOffAnimatorActivity activity, @NonNull ScreenOffAnimatorActivity.FinishReason reason) {
        activity.onFinish(reason);
    }

    public static String getScreenOffActivityName() {
        return SCREEN_OFF_ACTIVITY;
    }

    /**
     * Adds window flags so the window can show over the keyguard, turn the screen on and dim what
     * lies behind it, and fits insets for the navigation bar.
     */
    private void initWindowAttributes() {
        LoggerBase.d(TAG, "initWindowAttributes#");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_DIM_BEHIND
                | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        WindowManagerCompat.getInstance().setTurnScreenOn(this, true, false);
        WindowManagerCompat.getInstance().setShowWhenLocked(this, true, false);
        WindowInsetsCompat.getInstance().setFitInsetsTypesNavigationBar(getWindow());
    }

    private void onFinish(@NonNull FinishReason reason) {
        LoggerBase.d(TAG, "onFinish# reason " + reason);
        // Up to three triggers can reach here (resumed, post-resumed, timeout), so this guard
        // turns later calls into a log line only.
        if (!isFinishing() && !isDestroyed()) {
            finish();
        }
    }

    private void setSystemUIVisibility() {
        LoggerBase.d(TAG, "setSystemUIVisibility#");
        ViewCompat.getInstance().setSystemUiVisibility(getWindow().getDecorView(), (
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION), true,
                true, true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerBase.d(TAG, "onCreate#");

        // Disable the transition animation for this activity
        overridePendingTransition(0, 0);

        if (ForceHideSoftInputFeature.needToForceHideSoftInput(this)) {
            ForceHideSoftInputFeature.hideSoftInput(this);
        }

        initWindowAttributes();
        setSystemUIVisibility();

        // The tracker is application-wide, so these callbacks fire for every activity in the app,
        // not just this one.
        ApplicationManager.getInstance().getActivityTracker()
                .addOnActivityLifeCycleCallback(
                        mActivityLifeCycleCallback = new ActivityLifecycleTracker.ActivityLifeCycleCallback() {
                            @Override
                            public void onActivityDestroyed(@NonNull Activity activity) {

                            }

                            @Override
                            public void onActivityPaused(@NonNull Activity activity) {

                            }

                            @Override
                            public void onActivityResumed(@NonNull Activity activity) {
                                if (ExposedActivityFinishFeature.isActivityPostResumedSupported()) {
                                    // Post resumed callback will handle it
                                    return;
                                }

                                // Example: a resumed activity of class com.x.ScreenOffActivity
                                // gives "ScreenOffActivity", which matches and finishes this
                                // activity; any other name is ignored.
                                String activityName = activity.getClass().getSimpleName();
                                if (getScreenOffActivityName().equals(activityName)) {
                                    finishWithReason(ScreenOffAnimatorActivity.this, FinishReason.ACTIVITY_RESUMED);
                                }
                            }

                            @Override
                            public void onActivityPostResumed(@NonNull Activity activity) {
                                // Does not check the post-resumed support flag; any matching
                                // post-resume finishes this activity.
                                String activityName = activity.getClass().getSimpleName();
                                if (getScreenOffActivityName().equals(activityName)) {
                                    finishWithReason(ScreenOffAnimatorActivity.this, FinishReason.ACTIVITY_POST_RESUMED);
                                }
                            }
                        });

        // Clears any earlier queued message so exactly one timeout is pending, counted from this
        // point.
        mHandler.removeMessages(MESSAGE_NOTIFY_FINISHED);
        mHandler.sendEmptyMessageDelayed(MESSAGE_NOTIFY_FINISHED, WAIT_TO_NOTIFY_FINISHED_DELAY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoggerBase.d(TAG, "onDestroy#");

        // Unregisters so the tracker stops sending later activity events to this destroyed
        // instance.
        ApplicationManager.getInstance().getActivityTracker()
                .removeOnActivityLifeCycleCallback(mActivityLifeCycleCallback);
        mActivityLifeCycleCallback = null;

        // Drops the pending timeout so it cannot fire after destruction.
        mHandler.removeMessages(MESSAGE_NOTIFY_FINISHED);
    }

    public class MessageHandler extends Handler {
        public MessageHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Only MESSAGE_NOTIFY_FINISHED is handled; other message codes are ignored.
            switch (msg.what) {
                case MESSAGE_NOTIFY_FINISHED:
                    finishWithReason(ScreenOffAnimatorActivity.this, FinishReason.NOTIFY_FINISHED);
                    break;
            }
        }
    }
}
