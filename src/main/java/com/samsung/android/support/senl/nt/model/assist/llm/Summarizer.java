/*
 * Requests a summary of source text through the Operator pipeline, with a summary style and an
 * optional sub-task, after repeated empty lines are collapsed. When the China AI feature is on,
 * results go through the base Operator post-processing; otherwise they go through a summarizer
 * post-processor. In both cases a Devanagari danda followed by a period is then reduced to the
 * danda alone.
 */
package com.samsung.android.support.senl.nt.model.assist.llm;

import com.samsung.android.sdk.scs.ai.language.SummarizeSubTask;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.nt.base.common.ai.common.IRequesterBase;
import com.samsung.android.support.senl.nt.base.common.ai.common.SummaryStyle;
import com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.SummarizerPostProcessor;
import com.samsung.android.support.senl.nt.model.assist.llm.preprocessor.LinePreProcessor;

import java.util.HashMap;

public class Summarizer extends Operator {
    private final SummaryStyle mSummaryStyle;
    private String mExtraKey = "";
    private SummarizeSubTask mSummarizeSubTask;

    public Summarizer(String srcText, SummaryStyle style) {
        this(srcText, style, false);
    }

    public Summarizer(String srcText, SummaryStyle style, boolean syncOnlyMode) {
        super(srcText, syncOnlyMode);
        this.mSummaryStyle = style;
    }

    @Override
    public String getCacheKey() {
        // The style and the extra key are appended to the base key. The same text summarized with
        // a different style or extra key therefore gets its own cache entry. The extra key
        // defaults to empty.
        return super.getCacheKey() + mSummaryStyle.toString() + mExtraKey;
    }

    @Override
    public IRequesterBase.RequestType getRequestType() {
        return IRequesterBase.RequestType.Summary;
    }

    @Override
    public void operate(String content) {
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("style", mSummaryStyle);
        // Null unless setSummarizeSubTask was called before operate.
        parameters.put("summarize_subtask", mSummarizeSubTask);
        mImpl.requestText(getRequestType(), parameters, content);
    }

    @Override
    public String postProcessing(String resultText) {
        String postProcessText;
        if (CscFeature.getInstance().isChinaAiFeature()) {
            postProcessText = super.postProcessing(resultText);
        } else {
            postProcessText = new SummarizerPostProcessor(resultText).getResult();
        }
        if (postProcessText.contains("।.")) {
            // For example, a sentence ending in "।." ends in "।" after this step.
            postProcessText = postProcessText.replace("।.", "।");
        }
        return postProcessText;
    }

    @Override
    public String preProcessing(String text) {
        return new LinePreProcessor().removeRepeatedEmptyLine(text);
    }

    public void setExtraKey(String key) {
        this.mExtraKey = key;
    }

    public void setSummarizeSubTask(SummarizeSubTask subTask) {
        this.mSummarizeSubTask = subTask;
    }
}
