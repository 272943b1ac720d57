/*
 * Requests a Cover result through Operator's flow. onExecute first runs the executed text through
 * LinePreProcessor.removeRepeatedEmptyLine in preProcessing, then operate sends it with the Cover
 * request type.
 */
package com.samsung.android.support.senl.nt.model.assist.llm;

import com.samsung.android.support.senl.nt.base.common.ai.common.IRequesterBase;
import com.samsung.android.support.senl.nt.model.assist.llm.preprocessor.LinePreProcessor;

public class CoverMaker extends Operator {

    /**
     * Uses the non-streaming requester, since the base constructor is called without the streaming
     * flag.
     */
    public CoverMaker(String content) {
        super(content);
    }

    @Override
    public IRequesterBase.RequestType getRequestType() {
        return IRequesterBase.RequestType.Cover;
    }

    @Override
    public void operate(String content) {
        mImpl.requestText(getRequestType(), content);
    }

    @Override
    public String preProcessing(String content) {
        return new LinePreProcessor().removeRepeatedEmptyLine(content);
    }
}
