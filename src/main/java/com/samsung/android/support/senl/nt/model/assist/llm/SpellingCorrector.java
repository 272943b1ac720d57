/*
 * Sends the trimmed, size-limited text as a SpellingCorrection request through Operator's flow,
 * with the requester kind chosen by the constructor, and reworks each response in postProcessing
 * before it is cached and delivered.
 */
package com.samsung.android.support.senl.nt.model.assist.llm;

import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.nt.base.common.ai.common.IRequesterBase;
import com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.SpellingCorrectorPostProcessor;

public class SpellingCorrector extends Operator {

    public SpellingCorrector(String content) {
        super(content);
    }

    public SpellingCorrector(String content, boolean isStreamingService) {
        super(content, isStreamingService);
    }

    @Override
    public IRequesterBase.RequestType getRequestType() {
        return IRequesterBase.RequestType.SpellingCorrection;
    }

    @Override
    public void operate(String content) {
        mImpl.requestText(getRequestType(), null, content);
    }

    @Override
    public String postProcessing(String content) {
        // With the China AI feature on, the response is returned unchanged; otherwise
        // SpellingCorrectorPostProcessor pairs it with the full trimmed mContent, not the executed
        // text.
        if (CscFeature.getInstance().isChinaAiFeature()) {
            return content;
        }
        SpellingCorrectorPostProcessor postProcessor = new SpellingCorrectorPostProcessor(mContent, content);
        return postProcessor.getResult();
    }

}
