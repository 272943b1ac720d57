/*
 * One tick of the gradual reveal: it runs on the manager's scheduled executor and reads the
 * manager's shared fields directly. It posts a growing prefix of the buffered text to the UI
 * callback and stops the periodic task once the prefix covers all of it.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.util.Optional;

class ResultPostRunnable implements Runnable {
    final StreamingCharManager streamingCharManager;

    public ResultPostRunnable(StreamingCharManager streamingCharManager) {
        this.streamingCharManager = streamingCharManager;
    }

    @Override
    public void run() {
        // Posting stops once cancel or a finished merge has cleared the callback, or once the
        // future was cancelled.
        if (streamingCharManager.mUIHandlingCallback != null
                && streamingCharManager.mResultPostFuture != null
                && !streamingCharManager.mResultPostFuture.isCancelled()) {

            String result = streamingCharManager.mResultContent.get().toString();

            streamingCharManager.partlySkipPosting(result);
            streamingCharManager.mUIHandlingCallback.accept(
                    result.substring(0, streamingCharManager.mIndex));
            // Example: with buffer "abc" and mIndex 3, the tick posts "abc" and mIndex becomes 4,
            // which exceeds 3, so the ticker cancels itself; a later onResult schedules it again.
            streamingCharManager.mIndex = streamingCharManager.mIndex + 1;

            if (streamingCharManager.mIndex > result.length()) {
                LoggerBase.d(StreamingCharManager.TAG, "ResultPostFuture cancel");
                streamingCharManager.mResultPostFuture.cancel(true);

                if (streamingCharManager.mIsCompleted) {
                    LoggerBase.d(StreamingCharManager.TAG, "is completed: call OnCharPostCompleteListener");
                    Optional.ofNullable(streamingCharManager.mOnCharPostCompleteListener)
                            .ifPresent(listener -> listener.accept(null));
                }
            }
        } else if (!streamingCharManager.mIsCompleted) {
            LoggerBase.e(StreamingCharManager.TAG, "mResultPostFuture cancelled, skip posting");
        }
    }
}
