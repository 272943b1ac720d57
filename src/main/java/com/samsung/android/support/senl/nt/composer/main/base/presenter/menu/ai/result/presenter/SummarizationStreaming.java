/*
 * Runs a summarization whose output is shown as it streams in. summarize creates a Summarizer with
 * CallbackStreamingImpl, and each chunk goes to a StreamingCharManager. The manager's UI callback
 * posts each revealed prefix to mHandler to rebuild the result note. Its completion listener posts
 * onStreamingFinished to build the final note. Input split into several parts is summarized one
 * part after another into the same manager, with shared fields guarded by synchronizing on this
 * instance.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.common.util.UnicodeUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ai.common.SummaryStyle;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.Alignment;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.assist.llm.Operator;
import com.samsung.android.support.senl.nt.model.assist.llm.Summarizer;
import com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.SummarizerPostProcessor;

public class SummarizationStreaming extends Summarization {

    private static final String TAG = Logger.createTag("SummarizationStreaming", "AMT");

    private StreamingCharManager mStreamingCharManager;

    public SummarizationStreaming(SrcContentInfo srcInfo, ComposerViewPresenter composerViewPresenter) {
        super(srcInfo, composerViewPresenter);
        mIsStreamingMode = true;
    }

    /**
     * Returns early when a manager exists, so the next part started from onSuccess keeps feeding
     * the same manager and its buffer.
     */
    private void initStreamingChar() {
        if (mStreamingCharManager != null) {
            return;
        }
        StreamingCharManager streamingCharManager = new StreamingCharManager(result -> postStreamingText(result));
        streamingCharManager.addOnCharPostCompleteListener(unused -> onCharPostComplete(unused));
        mStreamingCharManager = streamingCharManager;
    }

    /**
     * Runs on mHandler for every prefix the manager posts, so the result note is rebuilt on each
     * tick and the listener hears onCompleted(false).
     */
    void onStreamingComplete(@NonNull String result) {
        // Strings shorter than two characters skip the post-processor and are used as they are.
        if (result.length() >= 2) {
            SummarizerPostProcessor postProcessor = new SummarizerPostProcessor(result);
            result = postProcessor.getResult();
        }
        makeResultNote(result);
        if (mSrcContentInfo != null && mSrcContentInfo.mSrcType == 2) {
            if (mResultNote != null && mResultNote.getBodyText() != null) {
                mResultNote.getBodyText()
                        .setTextAlignment(Alignment.getDefaultAlign());
            }
        }
        if (mResultListener != null) {
            mResultListener.onCompleted(false);
        }
    }

    private void postStreamingText(String result) {
        mHandler.post(() -> onStreamingComplete(result));
    }

    /**
     * Runs once the manager reports the whole text shown. It builds the final note from the full
     * buffer rather than the last prefix and reports onCompleted(true). It then drops the
     * summarizer and manager under the lock, so later callbacks are ignored.
     */
    private void onStreamingFinished() {
        if (mStreamingCharManager != null && mResultListener != null) {
            String result = mStreamingCharManager.getFullContent();
            if (result.length() >= 2) {
                SummarizerPostProcessor postProcessor = new SummarizerPostProcessor(result);
                result = postProcessor.getResult();
            }
            makeResultNote(result);
            mResultListener.onCompleted(true);
        }
        synchronized (this) {
            mSummarizer = null;
            mStreamingCharManager = null;
        }
    }

    private void onCharPostComplete(Void unused) {
        mHandler.post(() -> onStreamingFinished());
    }

    @Override
    public void cancel() {
        // Locked so that a callback cannot use the manager between its cancel and its being
        // cleared.
        synchronized (this) {
            super.cancel();
            if (mStreamingCharManager != null) {
                mStreamingCharManager.cancel();
                mStreamingCharManager = null;
            }
        }
    }

    @Override
    public void summarize(String input, SummaryStyle style, boolean isFirst) {
        LoggerBase.d(TAG, "summarize# " + style.name());
        initStreamingChar();
        input = UnicodeUtils.removeUnicodeFromText("\ufffc",
                input);
        mSummarizer = new Summarizer(input, style, true);
        mSummarizer.registerCallback(new CallbackStreamingImpl());
        mSummarizer.execute();
    }

    public class CallbackStreamingImpl implements Operator.Callback {
        @Override
        public void onSuccess(@NonNull String result, boolean isFinished) {
            LoggerBase.d(TAG, "onCompleted# " + result.length());
            synchronized (SummarizationStreaming.this) {
                // A cleared summarizer means failure or finish already ran, so late chunks are
                // dropped.
                if (mSummarizer == null) {
                    return;
                }

                if (isFinished) {
                    // Counts each finished part before checking for another one.
                    mSrcContentInfo.setCompletedIndex(mSrcContentInfo.getCompletedIndex() + 1);
                }

                // A partial chunk, or the last chunk of the final part, goes to the manager as it
                // is. When a part finishes and more input remains, the next part starts and this
                // chunk is passed as unfinished, so the manager keeps revealing and does not fire
                // completion.
                if (!isFinished || !hasNext()) {
                    mStreamingCharManager.onResult(result, isFinished);
                } else {
                    summarize(mSrcContentInfo.getNextInput(),
                            SummaryStyle.valueOf(mOption.getSCSOptionStr()), false);
                    mStreamingCharManager.onResult(result, false);
                }
            }
        }

        @Override
        public boolean onFailed(@NonNull String response) {
            synchronized (SummarizationStreaming.this) {
                // Clearing both under the lock makes any later onSuccess return early.
                mSummarizer = null;
                if (mStreamingCharManager != null) {
                    mStreamingCharManager.cancel();
                    mStreamingCharManager = null;
                }
            }
            String message = getErrorMessage(response);
            // The failure is reported on the handler thread, like the other listener calls.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mResultListener != null) {
                        mResultListener.onFailed(message);
                    }
                }
            });
            return true;
        }

        @Override
        public void onRetry(Runnable action) {
            AiCommonUtil.executeRetryAction(action);
        }
    }

}
