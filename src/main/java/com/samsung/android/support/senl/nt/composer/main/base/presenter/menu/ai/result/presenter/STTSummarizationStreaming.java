/*
 * Streams a dialogue-style summary for one paragraph of the STT summary item list and writes the
 * post-processed text back into that item. requestSummary builds a Summarizer and a fresh
 * StreamingCharManager, and feeds each chunk from the summarizer callback into that manager. The
 * manager's post-complete listener posts completeSummary onto mHandler, which decrements the
 * shared mSummaryRequestCount and, when it reaches zero, drops the summarizer and manager and
 * reports the final completion. A failure clears the whole item list and posts the error message
 * to the listener. onReleaseSection cancels any manager still running.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.scs.ai.language.SummarizeSubTask;
import com.samsung.android.support.senl.cm.base.common.util.UnicodeUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ai.common.SummaryStyle;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice.stt.ISTTWindow;
import com.samsung.android.support.senl.nt.model.assist.llm.Operator;
import com.samsung.android.support.senl.nt.model.assist.llm.Summarizer;
import com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.SummarizerPostProcessor;

public class STTSummarizationStreaming extends STTSummarization {

    private static final String TAG = Logger.createTag("STTSummarizationStreaming", "AMT");

    private String mSummaryResult;
    private StreamingCharManager mStreamingCharManager;

    public STTSummarizationStreaming(ISTTWindow.IAIContract view, ComposerViewPresenter presenter) {
        super(view, presenter);
        mIsStreamingMode = true;
    }

    /**
     * Runs on mHandler as the manager's constructor callback. It stores the streamed text and
     * reports onCompleted(false), a non-final update, without writing into the item list.
     */
    void onStreamingComplete(String content) {
        mSummaryResult = content;
        // Text shorter than two characters skips post-processing and is kept as received, so a
        // one-character result stays unchanged; null content would throw here.
        if (mSummaryResult.length() >= 2) {
            SummarizerPostProcessor processor = new SummarizerPostProcessor(mSummaryResult);
            mSummaryResult = processor.getResult();
        }
        LoggerBase.d(TAG, "StreamingCharManager result: " + mSummaryResult.length());

        if (mResultListener != null) {
            mResultListener.onCompleted(false);
        }
    }

    private void postStreamedResult(String content) {
        mHandler.post(() -> onStreamingComplete(content));
    }

    private void completeSummary(int idx, StreamingCharManager charManager) {
        // Returns early once onReleaseSection has nulled the manager or there is no listener, so a
        // completion posted after release leaves the item list untouched.
        if (mStreamingCharManager == null || mResultListener == null) {
            return;
        }

        String fullResult = charManager.getFullContent();
        mSummaryResult = fullResult;
        if (fullResult.length() >= 2) {
            SummarizerPostProcessor processor = new SummarizerPostProcessor(fullResult);
            mSummaryResult = processor.getResult();
        }
        LoggerBase.d(TAG, "OnCharPostCompleteListener#PostComplete# " + mSummaryRequestCount.get() + " " + mSummaryResult.length());

        boolean isCompleted = false;
        // The counter is shared across paragraph requests. If it stands at 2, the first completion
        // leaves 1 and reports false, and the second reaches 0, clears the summarizer and manager,
        // and reports true.
        if (mSummaryRequestCount.decrementAndGet() == 0) {
            mSummarizer = null;
            mStreamingCharManager = null;
            isCompleted = true;
        }

        // Writes the post-processed summary into the item at idx, the same index the request read
        // its paragraph from.
        updateSummaryResultItem(idx, mSummaryResult);

        if (mResultListener != null) {
            mResultListener.onCompleted(isCompleted);
        }
    }

    private void postRetryAction(int idx, StreamingCharManager charManager) {
        // Posts completeSummary with the manager captured for this request, so it runs on the
        // handler's thread.
        mHandler.post(() -> completeSummary(idx, charManager));
    }

    @Override
    public void onReleaseSection() {
        super.onReleaseSection();
        if (mStreamingCharManager != null) {
            // Cancels the in-flight manager, and nulling it makes any later completeSummary return
            // early.
            mStreamingCharManager.cancel();
            mStreamingCharManager = null;
        }
    }

    @Override
    public void requestSummary(int idx) {
        // idx must be a valid index into mSummaryResultItemList, or get throws.
        String data = mSummaryResultItemList.get(idx).getParagraph();
        LoggerBase.d(TAG, "requestSummary " + LoggerBase.getEncode(data));

        // Strips U+FFFC object replacement characters, the placeholders for embedded objects, from
        // the paragraph before it is sent to the summarizer.
        String filteredData = UnicodeUtils.removeUnicodeFromText("\ufffc", data);
        // valueOf throws IllegalArgumentException if the option string matches no SummaryStyle
        // constant.
        mSummarizer = new Summarizer(filteredData, SummaryStyle.valueOf(mOption.getSCSOptionStr()));
        mSummarizer.setSummarizeSubTask(SummarizeSubTask.DIALOGUE);
        mSummarizer.setExtraKey(String.valueOf(idx));
        mSummarizer.registerCallback(new SummarizeCallback(idx));
        if (mIsSummarizeAgain) {
            mSummarizer.deleteCache();
        }

        mStreamingCharManager = new StreamingCharManager(this::postStreamedResult);
        // A local copy lets the callbacks below keep using this request's manager even after the
        // field is replaced by a later request or nulled on release.
        final StreamingCharManager charManager = mStreamingCharManager;
        mStreamingCharManager.addOnCharPostCompleteListener(nothing -> postRetryAction(idx, charManager));

        mSummarizer.registerCallback(new Operator.Callback() {
            @Override
            public void onSuccess(@NonNull String s, boolean isCompleted) {
                LoggerBase.d(TAG, "StreamingCallback#onCompleted# " + s.length() + " " + isCompleted);
                // Chunks that arrive after a failure or after the last completion has nulled
                // mSummarizer are dropped.
                if (mSummarizer == null) {
                    return;
                }
                charManager.onResult(s, isCompleted);
            }

            @Override
            public boolean onFailed(@NonNull String s) {
                // Any failure drops the summarizer and result and empties every summary item, not
                // only the item at idx. The listener is then told on the handler's thread.
                mSummarizer = null;
                mSummaryResult = null;
                mSummaryResultItemList.clear();
                final String errorMessage = getErrorMessage(s);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mResultListener != null) {
                            mResultListener.onFailed(errorMessage);
                        }
                    }
                });
                return true;
            }

            @Override
            public void onRetry(Runnable retryAction) {
                // Retries are passed through to the shared helper unchanged.
                AiCommonUtil.executeRetryAction(retryAction);
            }
        });
        mSummarizer.execute();
    }
}
