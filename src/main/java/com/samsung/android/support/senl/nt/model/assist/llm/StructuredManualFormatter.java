/*
 * Reuses CoverMaker's request path and adds only structured post-processing. operate records the
 * content it sends, so that postProcessing can pass both that source and the returned format to
 * the post-processor.
 */
package com.samsung.android.support.senl.nt.model.assist.llm;

import com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.StructuredManualFormatPostProcessor;

public class StructuredManualFormatter extends CoverMaker {
    private String mRequestContent = "";

    public StructuredManualFormatter(String inputText) {
        super(inputText);
    }

    @Override
    public void operate(String content) {
        mRequestContent = content;
        super.operate(content);
    }

    @Override
    public String postProcessing(String format) {
        return new StructuredManualFormatPostProcessor(mRequestContent, format).getResult();
    }
}
