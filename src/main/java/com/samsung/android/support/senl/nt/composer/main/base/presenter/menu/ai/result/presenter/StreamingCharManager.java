/*
 * Buffers streamed result text and reveals it gradually. onResult appends to a shared builder and
 * starts a ResultPostRunnable on a single-thread scheduler, which posts ever longer prefixes to
 * the UI callback every 30 ms. Through partlySkipPosting it skips whitespace and JSON keys whose
 * values are empty. The builder, mIndex, mIsCompleted and the future are shared between the
 * caller's thread and the scheduler thread. Once the text is fully shown and marked complete, the
 * completion listener fires; cancel ends scheduling for good.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Optional;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

public class StreamingCharManager {
    private static final char LINE_BREAK = '\n';
    private static final char QUOTES = '\"';
    private static final String JSON_VALUE_NULL = "null";
    private static final String JSON_VALUE_EMPTY_CONTENT = "[]";
    /**
     * STREAMING_CHAR_DELAY_THRESHOLD:
     * Period between two posted characters, in milliseconds.
     */
    private static final int STREAMING_CHAR_DELAY_THRESHOLD = 30; //30ms
    static final String TAG = Logger.createTag("StreamingCharManager", "AMT");

    /**
     * Handle of the periodic posting task; onResult starts a new one only when this is null, done
     * or cancelled.
     */
    Future<?> mResultPostFuture = null;
    private final ScheduledExecutorService mSingleThreadPool = Executors.newSingleThreadScheduledExecutor();

    boolean mIsCompleted = false;
    Consumer<Void> mOnCharPostCompleteListener;
    Consumer<String> mUIHandlingCallback;
    /**
     * Everything received so far; each tick re-reads it, so text appended while a task runs is
     * picked up without rescheduling.
     */
    AtomicReference<StringBuilder> mResultContent = new AtomicReference<>(new StringBuilder());

    private AtomicReference<ArrayList<StringBuilder>> mResultContentList = null;

    /**
     * Length of the next prefix to post; starting at 1 makes the first tick show one character,
     * and nothing here resets it.
     */
    int mIndex = 1;

    /**
     * Keys whose lines partlySkipPosting may jump over; because this is a set, repeated adds such
     * as title, subheading and details are stored once.
     */
    final HashSet<String> JSON_KEY_LIST = new HashSet<String>() {{
        // common
        add("title");
        add("subheading");
        add("details");
        // title
        add("title");
        // date
        add("date");
        add("time");
        add("place");
        // participants
        add("participants");
        // agendas
        add("agendas");
        add("contents");
        add("subheading");
        add("details");
    }};


    /**
     * Advances mIndex past text not worth showing one tick at a time. Whitespace is skipped one
     * character per loop, and a quote opening a listed key jumps to just past the closing quote.
     * If that key's value is null or [], it jumps on to the line break. Anything else stops the
     * loop. Example: at the quote of "place": null,\n the key is listed and the value trims to
     * null, so mIndex lands on the line break.
     */
    void partlySkipPosting(String result) {
        final int resultLength = result.length();
        while (mIndex < resultLength) {
            try {
                char ch = result.charAt(mIndex);
                // check white space or quotes
                if (!Character.isWhitespace(ch) && ch != QUOTES) {
                    break;
                }
                if (!Character.isWhitespace(ch) && mIndex + 1 <= resultLength) {
                    int indexOfQuotes = result.indexOf(QUOTES, mIndex + 1);
                    if (indexOfQuotes < 0) {
                        break;
                    }
                    String key = result.substring(mIndex + 1, indexOfQuotes);
                    if (!JSON_KEY_LIST.contains(key)) {
                        break;
                    }
                    mIndex = indexOfQuotes + 1;
                    LoggerBase.d(TAG, "Skip key: " + mIndex);

                    int lineBreakIndex = result.indexOf(LINE_BREAK, mIndex);
                    if (lineBreakIndex < 0) {
                        break;
                    }
                    // find value seperator
                    int seperatorIndex = result.indexOf(':', mIndex);
                    if (seperatorIndex < 1 || ++seperatorIndex > resultLength) {
                        break;
                    }
                    // The value ends one character before the line break, which drops a trailing
                    // comma such as the one after null.
                    String value = result.substring(seperatorIndex, lineBreakIndex - 1).trim();
                    if (!value.equals(JSON_VALUE_NULL) && !value.equals(JSON_VALUE_EMPTY_CONTENT)) {
                        break;
                    }
                    mIndex = lineBreakIndex;
                    LoggerBase.d(TAG, "Skip empty content: " + mIndex);
                    break;
                }
            } catch (IndexOutOfBoundsException e) {
                LoggerBase.e(TAG, "partlySkipPosting IndexOutOfBoundsException: " + e);
            }
            mIndex++;
        }
    }

    private Runnable mResultPostRunnable = new ResultPostRunnable(this);

    public StreamingCharManager(Consumer<String> uiHandlingCallback) {
        LoggerBase.d(TAG, "StreamingCharManager");
        mUIHandlingCallback = uiHandlingCallback;
    }

    /**
     * Set onCharPostComplete listener
     *
     * @param listener : onCharPostComplete listener
     */
    public void addOnCharPostCompleteListener(Consumer<Void> listener) {
        mOnCharPostCompleteListener = listener;
    }

    /**
     * Cancel the streaming char
     */
    public void cancel() {
        LoggerBase.d(TAG, "cancel");
        if (mResultPostFuture != null && (!mResultPostFuture.isCancelled() || !mResultPostFuture.isDone())) {
            mResultPostFuture.cancel(true);
        }

        // Shuts the executor down for good, so this manager cannot schedule again; its owner drops
        // it after cancelling.
        mSingleThreadPool.shutdownNow();
        mUIHandlingCallback = null;
    }

    /**
     * @return result content including entire already executed content.
     */
    public String getFullContent() {
        LoggerBase.d(TAG, "getFullContent： " + mResultContent.toString().length());
        return mResultContent.toString();
    }

    /**
     * @return list of result contents, or null if it has not been created.
     */
    public AtomicReference<ArrayList<StringBuilder>> getResultContentList() {
        return mResultContentList;
    }

    /**
     * Append the executed result and start posting it char by char.
     *
     * @param result     : result
     * @param isFinished : is completed flag
     */
    public void onResult(String result, boolean isFinished) {
        boolean isQuickCall = mResultContent.get().toString().isEmpty();
        mIsCompleted = isFinished;
        mResultContent.get().append(result);

        // A first chunk that already completes the result skips the reveal and reports completion
        // at once; the text stays available through getFullContent.
        if (isFinished && isQuickCall) {
            LoggerBase.w(TAG, "onetime post (CACHE)");
            Optional.ofNullable(mOnCharPostCompleteListener).ifPresent(listener -> listener.accept(null));
        } else if (mResultPostFuture == null || mResultPostFuture.isDone() || mResultPostFuture.isCancelled()) {
            LoggerBase.d(TAG, "scheduleAtFixedRate");
            mResultPostFuture = mSingleThreadPool.scheduleAtFixedRate(mResultPostRunnable, 0,
                    STREAMING_CHAR_DELAY_THRESHOLD, TimeUnit.MILLISECONDS);
        } else {
            LoggerBase.w(TAG, "mResultPostFuture exist, skip multiple posting!");
        }
    }

    /**
     * Replace the whole result content with the merged result.
     *
     * @param result     : executed result
     * @param isFinished : is completed flag
     */
    public void onStreamingMergeResult(String result, boolean isFinished) {
        // Replaces rather than appends; mIndex is kept, so the reveal goes on from the same
        // position in the new text.
        mResultContent.get().delete(0, mResultContent.get().length());
        mIsCompleted = isFinished;
        mResultContent.get().append(result);
        if (isFinished) {
            // Clearing the callback makes the ticker stop posting before the listener is told that
            // the result is complete.
            mUIHandlingCallback = null;
            Optional.ofNullable(mOnCharPostCompleteListener).ifPresent(listener -> listener.accept(null));
        }
    }

    public void setResultContentSize() {
        mResultContentList = new AtomicReference<>(new ArrayList<>());
    }
}
