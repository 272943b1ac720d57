/*
 * Requests a structured auto-format of input text through the Operator pipeline. Repeated empty
 * lines are removed first, and the text is sent with a style and a language parameter. The result
 * is then post-processed against the content that was sent. The request content is kept in a field
 * between operate and postProcessing, so that the post-processor can compare the result with its
 * source.
 */
package com.samsung.android.support.senl.nt.model.assist.llm;

import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.nt.base.common.ai.common.IRequesterBase;
import com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.StructuredAutoFormatPostProcessor;
import com.samsung.android.support.senl.nt.model.assist.llm.preprocessor.LinePreProcessor;

import java.util.HashMap;

public class StructuredAutoFormatter extends Operator {
    private static final String TAG = "Ai$StructuredAutoFormatter";
    private final Style mStyle;
    /**
     * Sent as the language parameter unless setLanguage changes it before operate runs.
     */
    private String mLanguage = "Korean";
    /**
     * Written by operate and read by postProcessing, so postProcessing must follow operate; until
     * then it is empty.
     */
    private String mRequestContent = "";

    public StructuredAutoFormatter(String inputText, Style style) {
        this(inputText, style, false);
    }

    public StructuredAutoFormatter(String inputText, Style style, boolean isSync) {
        super(inputText, isSync);
        this.mStyle = style;
    }

    @Override
    public IRequesterBase.RequestType getRequestType() {
        return IRequesterBase.RequestType.StructuredAutoFormat;
    }

    @Override
    public boolean isPostProcessingError(String postProcessedText) {
        // A post-processed result equal to this marker is reported as an error instead of as
        // formatted text.
        return "AUTO_FORMAT_ERROR_MANUAL_FORMATTING_REQUIRED".equals(postProcessedText);
    }

    @Override
    public void operate(String content) {
        mRequestContent = content;
        HashMap<String, Object> parameters = new HashMap<>();
        // The enum constant name is sent, for example Note or VoiceRecorder.
        parameters.put("style", mStyle.toString());
        parameters.put("language", mLanguage);
        mImpl.requestText(getRequestType(), parameters, content);
    }

    @Override
    public String postProcessing(String autoFormatResult) {
        // When the China AI feature is on, the raw result is returned without structured
        // post-processing.
        if (CscFeature.getInstance().isChinaAiFeature()) {
            return autoFormatResult;
        }
        return new StructuredAutoFormatPostProcessor(mRequestContent, autoFormatResult).getResult();
    }

    @Override
    public String preProcessing(String text) {
        return new LinePreProcessor().removeRepeatedEmptyLine(text);
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    public enum Style {
        Note,
        VoiceRecorder
    }
}
