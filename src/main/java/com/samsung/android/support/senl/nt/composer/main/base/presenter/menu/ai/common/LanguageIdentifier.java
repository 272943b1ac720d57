/*
 * Identifies the language of a text through SCSOperator and turns the returned string into a
 * Locale with AiLanguageHelper. Three entry points share mIdentifiedLocale. One delivers the
 * result to a callback, one does the same on a private single-thread executor, and one blocks the
 * caller on a latch until the result arrives or a timeout ends the wait. release shuts the
 * executor down and frees a caller blocked in the synchronous path.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.sdk.scs.base.tasks.OnCompleteListener;
import com.samsung.android.sdk.scs.base.tasks.Task;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ai.SCSOperator;
import com.samsung.android.support.senl.nt.base.winset.app.language.AiLanguageHelper;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class LanguageIdentifier {
    private static final String TAG = Logger.createTag("LanguageIdentifier", "AMT");

    /**
     * Written by all three identification methods; each resets it to null before starting a
     * request.
     */
    private Locale mIdentifiedLocale;
    /**
     * Latch of the newest synchronous call, kept so release can count it down.
     */
    private CountDownLatch mLastCountDownLatch;
    private ExecutorService mExecutorService;

    private Locale convertResultToLocale(String result) {
        return AiLanguageHelper.getLocale(result);
    }

    /**
     * Lazily creates one single-thread executor; after release sets the field to null, the next
     * call creates a fresh one.
     */
    private ExecutorService getExecutorService() {
        if (mExecutorService == null) {
            mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        }
        return mExecutorService;
    }

    public void identifyLanguage(String text, @Nullable LanguageIdentifier.AsyncCallback callback) {
        LoggerBase.d(TAG, "identifyLanguage# ");
        mIdentifiedLocale = null;
        SCSOperator scsOperator = new SCSOperator();
        Task<String> languageIdentifier = scsOperator.identifyLanguage(text);
        languageIdentifier.addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (task.isSuccessful() && task.getResult() != null) {
                    LoggerBase.d(TAG, "identifyLanguage#onComplete# " + task.getResult());
                } else {
                    LoggerBase.d(TAG, "identifyLanguage#onComplete# fail");
                }

                // Unlike the other two methods, this one converts the result even after a failure,
                // so the callback receives whatever getLocale returns for the task result.
                mIdentifiedLocale = convertResultToLocale(task.getResult());

                if (callback != null) {
                    callback.onCompleted(mIdentifiedLocale);
                }
            }
        });
    }

    public void identifyLanguageAsync(String text, @Nullable LanguageIdentifier.AsyncCallback callback) {
        LoggerBase.d(TAG, "identifyLanguageAsync# ");
        mIdentifiedLocale = null;
        SCSOperator scsOperator = new SCSOperator();
        Task<String> languageIdentifier = scsOperator.identifyLanguage(text);

        // The listener runs on the private executor; on failure the field stays null, and the
        // callback receives null.
        languageIdentifier.addOnCompleteListener(getExecutorService(), new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (task.isSuccessful() && task.getResult() != null) {
                    LoggerBase.d(TAG, "identifyLanguageAsync#onComplete# " + task.getResult());
                    mIdentifiedLocale = convertResultToLocale(task.getResult());
                } else {
                    LoggerBase.d(TAG, "identifyLanguageAsync#onComplete# fail");
                }
                if (callback != null) {
                    callback.onCompleted(mIdentifiedLocale);
                }
            }
        });
    }

    public Locale identifyLanguageSync(String text) {
        LoggerBase.d(TAG, "identifyLanguageSync# ");
        SCSOperator scsOperator = new SCSOperator();
        // Cleared so a failed or timed-out identification reports null, not an earlier locale.
        mIdentifiedLocale = null;
        // Each call gets a new latch. The callback checks the latch of its own call.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // Stored so release can end this wait.
        mLastCountDownLatch = countDownLatch;
        Task<String> languageIdentifier = scsOperator.identifyLanguage(text);
        languageIdentifier.addOnCompleteListener(getExecutorService(), new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                // The wait already ended through timeout or release, so this result is dropped.
                if (countDownLatch.getCount() == 0) {
                    LoggerBase.d(TAG, "identifyLanguageSync#onComplete# CountDownLatch is 0");
                    return;
                }

                if (task.isSuccessful() && task.getResult() != null) {
                    LoggerBase.d(TAG, "identifyLanguageSync#onComplete# " + task.getResult());
                    mIdentifiedLocale = convertResultToLocale(task.getResult());
                } else {
                    LoggerBase.d(TAG, "identifyLanguageSync#onComplete# fail");
                }

                countDownLatch.countDown();
            }
        });

        try {
            // Blocks the caller for up to 5 seconds. A timeout or failure returns null.
            if (!countDownLatch.await(5, TimeUnit.SECONDS)) {
                LoggerBase.d(TAG, "identifyLanguageSync# timeout");
            }
        } catch (InterruptedException e) {
            LoggerBase.e(TAG, "identifyLanguageSync# " + e.getMessage());
        }

        // Counting down after the wait marks the call as finished, so a result that arrives late
        // sees a count of 0 and is discarded instead of overwriting the field.
        countDownLatch.countDown();
        return mIdentifiedLocale;

    }

    public void release() {
        if (mExecutorService != null) {
            // shutdownNow interrupts a running listener and drops queued ones; setting the field
            // to null lets a later call build a new executor.
            mExecutorService.shutdownNow();
            mExecutorService = null;
        }
        if (mLastCountDownLatch != null) {
            // Wakes a caller still blocked in identifyLanguageSync, which then returns the current
            // value of mIdentifiedLocale.
            mLastCountDownLatch.countDown();
        }
    }

    /**
     * Receives the identified Locale, or null when the executor-based variant fails.
     */
    public interface AsyncCallback {
        void onCompleted(Locale resultLocale);
    }
}
