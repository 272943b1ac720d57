/*
 * Shows a progress screen over the lock screen while AIFeatureInfoManager.requestAIFeatureInfo
 * runs, and counts the listener's checkedProgress callbacks. A Timer serves as a timeout, and the
 * listener can also end the wait early through stopProgress. Each ending path goes through
 * stopProgress, which moves to the main thread, cancels the timer and compares the count with the
 * expected number to choose the result.
 */
package com.samsung.android.support.senl.nt.composer.main.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.cms.SamsungAccountConsentHelper;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AIFeatureInfoManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Progress screen for the AI feature info request. It finishes with RESULT_OK only when
 * checkedProgress has arrived once for each check (two, or one without the consent interface) by
 * the time stopProgress runs, otherwise with RESULT_CANCELED.
 */
public class AiProgressActivity extends AppCompatActivity {
    private static final String TAG = Logger.createTag("AiProgressActivity");

    private static final int LOADING_MESSAGE_PERIOD_MS = 6000;
    public LottieAnimationView mProgressBar;

    private Timer mTimer;
    private int mIsServerCheckedCount = 0;
    /**
     * Evaluated once per instance at construction, before onCreate, so the expected count does not
     * change while the screen is open.
     */
    private final int mServerCheckCount = new SamsungAccountConsentHelper().isConsentInterfaceAvailable() ? 2 : 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the progress screen appear while the device is locked.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        setContentView(R.layout.ai_progress_activity);
        startProgress();
        LoggerBase.d(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        LoggerBase.d(TAG, "onDestroy");
        super.onDestroy();
        // Runs the same posted stop step, so the timer is cancelled if it is still scheduled.
        stopProgress();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Synchronized because listener callbacks may arrive off the main thread. Only the call that
     * completes the count stops, so a later call does not post again.
     */
    public synchronized void checkedProgress() {
        mIsServerCheckedCount++;
        // With the consent interface the target is 2: the first call moves the count to 1 without
        // stopping, and the second reaches 2 and stops.
        if (mIsServerCheckedCount == mServerCheckCount) {
            stopProgress();
        }
    }

    public void startProgress() {
        mTimer = new Timer();

        // The returned flag reports whether the request was made, and only that flag changes the
        // timeout length below.
        boolean isAIFeatureInfoRequested = AIFeatureInfoManager.requestAIFeatureInfo(new AIFeatureInfoManager.Listener() {
            @Override
            public void checkedProgress() {
                AiProgressActivity.this.checkedProgress();
            }

            @Override
            public void stopProgress() {
                AiProgressActivity.this.stopProgress();
            }
        });

        // The delay is 6000 * 2 = 12000 ms when the request was made, and 6000 ms otherwise.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                LoggerBase.i(TAG, "Timer# schedule");
                // The task runs on the Timer's own thread, so it checks whether the activity is
                // destroyed before stopping.
                if (AiProgressActivity.this.isDestroyed()) {
                    return;
                }

                stopProgress();
            }
        }, isAIFeatureInfoRequested ? LOADING_MESSAGE_PERIOD_MS * 2 : LOADING_MESSAGE_PERIOD_MS);
    }

    public void stopProgress() {
        // Callers include the Timer thread and listener callbacks, so the result and finish are
        // posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LoggerBase.i(TAG, "stopProgress#");
                releaseTimer();

                // For example, a timeout that fires at count 1 of 2 finishes with RESULT_CANCELED.
                if (mIsServerCheckedCount == mServerCheckCount) {
                    finishWithSuccess();
                } else {
                    finishWithFailed();
                }
            }
        });
    }

    private void releaseTimer() {
        LoggerBase.i(TAG, "releaseTimer#");

        // stopProgress can run more than once (from the listener, the timer and onDestroy), so
        // later releases find null and return.
        if (mTimer == null) {
            return;
        }

        mTimer.cancel();
        mTimer = null;
    }

    public void finishWithSuccess() {
        LoggerBase.i(TAG, "finishWithSuccess#");

        // The result is set before finish so the launching component receives it.
        setResult(RESULT_OK);
        finish();
    }

    public void finishWithFailed() {
        LoggerBase.i(TAG, "finishWithFailed#");

        setResult(RESULT_CANCELED);
        finish();
    }
}
