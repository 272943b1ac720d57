/*
 * Sends its request content as a translation request, with no extra parameters, and keeps the pre-
 * and post-processing inherited from Operator.
 */
package com.samsung.android.support.senl.nt.model.assist.llm;

import com.samsung.android.support.senl.nt.base.common.ai.common.IRequesterBase;

public class Translator extends Operator {
    public Translator(String requestContent) {
        super(requestContent);
    }

    @Override
    public IRequesterBase.RequestType getRequestType() {
        return IRequesterBase.RequestType.Translation;
    }

    @Override
    public void operate(String content) {
        mImpl.requestText(getRequestType(), content);
    }
}
