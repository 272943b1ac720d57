/*
 * Translates an array of text fragments through SCSOperator on a background thread and reports the
 * finished array in one call. execute queues translateText on a single-thread executor. Fragments
 * with no translatable text are copied through at once; the others go to SCSOperator with
 * callbacks that write into mResultList by index. mTranslateCnt counts fragments still
 * outstanding, and reaching zero releases a latch the worker waits on before calling
 * ResultListener.onResult. initializeLanguage should be called before execute; release cancels the
 * run and shuts the executor down.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.pdf;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ai.SCSOperator;
import com.samsung.android.support.senl.nt.base.common.ai.scs.SCSTextResultListener;
import com.samsung.android.support.senl.nt.base.winset.app.language.AiLanguageHelper;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class TranslationOverlay {

    private static final String TAG = Logger.createTag("AI#TranslationOverlay");

    private static final int PARTIAL_UPDATE_COUNT_MAX = 5;
    private static final int PARTIAL_UPDATE_DEFAULT_INDEX = -1;

    /**
     * With a single thread, queued runs of translateText never overlap.
     */
    private final Executor mExecutor = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
    private final String[] mStringList;
    private final String[] mResultList;

    private ResultListener mResultListener;
    private String mFromLanguageTag;
    private String mToLanguageTag;
    private boolean mIsCanceled = false;
    /**
     * The counters and the latch are recreated at the start of every translateText call.
     */
    private AtomicInteger mTranslateCnt;
    private CountDownLatch mCountDownLatch;
    private int mTotalTranslateCnt;
    private AtomicInteger mPartialResultStartIndex;
    private AtomicInteger mPartialResultEndIndex;
    private AtomicInteger mPartialUpdateCnt;
    private final List<String> mPartialResultList = new ArrayList<>();

    public TranslationOverlay(final String[] strArray) {
        // The result array starts as a copy of the input, so any slot that is never updated still
        // holds its source text.
        mStringList = strArray.clone();
        mResultList = strArray.clone();
    }

    public void setResultListener(ResultListener listener) {
        mResultListener = listener;
    }

    private void updateResult() {
    }

    private void partialUpdate(int index, @NonNull final String result) {
    }

    /**
     * Called from the worker for skipped fragments and from SCSOperator callbacks for translated
     * ones. It stores the result and decrements the outstanding count; at zero, or once canceled,
     * it releases the latch. The latch starts at 1, so extra countDown calls do nothing.
     */
    private void update(int index, String result) {
        partialUpdate(index, result);
        mResultList[index] = result;
        if (mTranslateCnt.decrementAndGet() == 0 || mIsCanceled) {
            updateResult();
            mCountDownLatch.countDown();
        }
    }

    /**
     * A null or empty input is logged and returns without ever calling the listener.
     */
    public void execute() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mStringList == null || mStringList.length == 0) {
                    LoggerBase.d(TAG, "execute# Ignored by empty.");
                    return;
                }
                LoggerBase.d(TAG, "execute# string list : " + mStringList.length);
                TranslationOverlay.this.translateText(mStringList);
            }
        });
    }

    public void initializeLanguage(final String fromLanguageTag, final String toLanguageTag) {
        mFromLanguageTag = fromLanguageTag;
        mToLanguageTag = toLanguageTag;
    }

    /**
     * Dropping the listener means no result is delivered; shutdown lets a task already queued
     * finish but refuses new ones.
     */
    public void release() {
        mIsCanceled = true;
        mResultListener = null;
        ((ExecutorService) mExecutor).shutdown();
    }

    /**
     * Blocks its calling thread until every fragment has come back or the run is canceled. For
     * example, with 3 fragments of which 1 is skipped, the count drops from 3 to 2 inside the loop
     * and the two callbacks bring it to 0.
     */
    public void translateText(String[] strings) {
        Logger.startTime(TAG, TAG, "translateText#Start size : " + strings.length);
        mPartialResultStartIndex = new AtomicInteger(PARTIAL_UPDATE_DEFAULT_INDEX);
        mPartialResultEndIndex = new AtomicInteger(PARTIAL_UPDATE_DEFAULT_INDEX);
        mPartialUpdateCnt = new AtomicInteger(0);
        mTranslateCnt = new AtomicInteger(strings.length);
        mCountDownLatch = new CountDownLatch(1);
        mTotalTranslateCnt = mTranslateCnt.get();
        int enCodeQueueLength = 0;

        for (int index = 0; index < strings.length; index++) {
            // A cancel seen here returns without waiting on the latch and without reporting to the
            // listener.
            if (mIsCanceled) {
                return;
            }
            if (!isNeedToTranslate(strings[index])) {
                LoggerBase.d(TAG, "translate#isNeedToTranslate false, index : " + index
                        + ", result : (" + strings[index].length() + ") " + getEncode(strings[index]));
                // If every fragment is skipped, the count reaches zero inside the loop and await
                // returns at once.
                update(index, strings[index]);
                continue;
            }

            // Each fragment gets its own operator, and finalIdx ties every callback to its slot.
            SCSOperator scsOperator = new SCSOperator();
            final int finalIdx = index;
            scsOperator.setCallback(new SCSTextResultListener.Callback() {
                @Override
                public void onSuccess(@androidx.annotation.NonNull String s, boolean hasLineBreaks) {
                    if (mIsCanceled) {
                        LoggerBase.d(TAG, "translate#onSuccess Ignored by cancel. " + hasLineBreaks
                                + ", index : " + finalIdx + ", result : (" + s.length() + ") " + getEncode(s));
                        // When canceled, the callbacks release the latch directly, so the waiting
                        // thread wakes without the remaining fragments.
                        mCountDownLatch.countDown();
                        return;
                    }
                    LoggerBase.d(TAG, "translate#onSuccess " + hasLineBreaks
                            + ", index : " + finalIdx + ", result : (" + s.length() + ") " + getEncode(s));
                    update(finalIdx, s);
                }

                @Override
                public boolean onFailed(@androidx.annotation.NonNull String s) {
                    if (mIsCanceled) {
                        LoggerBase.d(TAG, "onFailed# Ignored by cancel. index : " + finalIdx + ", " + s);
                        mCountDownLatch.countDown();
                        return true;
                    }
                    LoggerBase.d(TAG, "onFailed# index : " + finalIdx + ", " + s);
                    // A failed fragment keeps its source text and still counts toward completion,
                    // so one failure does not stall the latch.
                    update(finalIdx, mStringList[finalIdx]);
                    return true;
                }
            });
            LoggerBase.d(TAG, "translate# " + index + ", from : " + mFromLanguageTag + ", to : " + mToLanguageTag + ", text : ("
                    + strings[index].length() + ") " + getEncode(strings[index]));
            scsOperator.translate(strings[index], AiLanguageHelper.convertToScsLanguage(mFromLanguageTag), AiLanguageHelper.convertToScsLanguage(mToLanguageTag), true);
            enCodeQueueLength += strings[index].length();
        }

        LoggerBase.d(TAG, "translate# Total Length : " + enCodeQueueLength);

        try {
            // If interrupted, onFailed is called and execution then falls through to onResult as
            // well.
            mCountDownLatch.await();
        } catch (InterruptedException e) {
            LoggerBase.e(TAG, "translateText# interrupted");
            if (mResultListener != null) {
                mResultListener.onFailed(e.getMessage());
            }
        }

        if (mResultListener != null) {
            // When the partial update count equals the total, onResult receives an empty array
            // instead of mResultList.
            if (mPartialUpdateCnt.get() == mTotalTranslateCnt) {
                mResultListener.onResult(new String[]{}, mFromLanguageTag, mToLanguageTag);
            } else {
                mResultListener.onResult(mResultList, mFromLanguageTag, mToLanguageTag);
            }
        }
        Logger.endTime(TAG, TAG, "translateText#End " + strings.length + " / mTranslateCnt = " + mTranslateCnt);
    }

    /**
     * Looks at the text between markup tags: splits on '>' and tests what comes before the first
     * '<' in each piece. For example, "<b>12</b>Hi" gives the candidates "", "12" and "Hi", and
     * only "Hi" is valid, so the result is true.
     */
    public static boolean isNeedToTranslate(String enCode) {
        boolean isNeedTranslate = false;
        for (String line : enCode.split(">")) {
            if (!TextUtils.isEmpty(line)) {
                isNeedTranslate = isValidText(line.split("<")[0]);
                if (isNeedTranslate) {
                    break;
                }
            }
        }
        return isNeedTranslate;
    }

    /**
     * True as soon as one character is none of these: a surrogate half, a digit, '.', '·' or a
     * space character. So "3.14" and a lone emoji give false, while "a" gives true.
     */
    public static boolean isValidText(String text) {
        if (text == null || text.length() == 0) {
            return false;
        }

        for (char ch : text.toCharArray()) {
            if (!Character.isHighSurrogate(ch)
                    && !Character.isLowSurrogate(ch)
                    && !Character.isDigit(ch)
                    && !(ch == '.')
                    && !(ch == '·')
                    && !Character.isSpaceChar(ch)) {
                return true;
            }
        }

        return false;
    }

    public static String getEncode(String enCode) {
        return "";
    }

    /**
     * onResult and onUpdate must be implemented; onFailed may be overridden and does nothing by
     * default.
     */
    public abstract static class ResultListener {

        public abstract void onResult(@NonNull String[] result, final String fromLanguageTag, final String toLanguageTag);

        public abstract void onUpdate(int position, @NonNull String[] result, final String fromLanguageTag, final String toLanguageTag);

        public void onFailed(final String errorMessage) {
        }
    }
}
