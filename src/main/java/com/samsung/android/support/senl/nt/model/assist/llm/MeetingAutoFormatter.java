/*
 * Sends text as a MeetingAutoFormat request through Operator's flow, after
 * LinePreProcessor.removeRepeatedEmptyLine in preProcessing; unlike the cover request, operate
 * passes null as the middle argument of requestText.
 */
package com.samsung.android.support.senl.nt.model.assist.llm;

import com.samsung.android.support.senl.nt.base.common.ai.common.IRequesterBase;
import com.samsung.android.support.senl.nt.model.assist.llm.preprocessor.LinePreProcessor;

public class MeetingAutoFormatter extends Operator {

    /**
     * Defaults to the non-streaming requester; the two-argument constructor lets the caller choose
     * SCSLLMRequesterStreamingImpl instead.
     */
    public MeetingAutoFormatter(String content) {
        this(content, false);
    }

    public MeetingAutoFormatter(String content, boolean isStreamingService) {
        super(content, isStreamingService);
    }

    @Override
    public IRequesterBase.RequestType getRequestType() {
        return IRequesterBase.RequestType.MeetingAutoFormat;
    }

    @Override
    public void operate(String content) {
        mImpl.requestText(getRequestType(), null, content);
    }

    @Override
    public String preProcessing(String content) {
        return new LinePreProcessor().removeRepeatedEmptyLine(content);
    }
}
