/*
 * Contract for text requests to a language model. Callers can pass an optional option map keyed by
 * these constants and can ask for a length limit per language and type. close drops the checked
 * exception, so try-with-resources needs no catch.
 */
package com.samsung.android.support.senl.nt.base.common.ai.common;

import androidx.annotation.Nullable;

import java.util.Map;

public interface ILLMRequesterImpl extends IRequesterBase, AutoCloseable {
    String OPTION_KEY_SUMMARIZE_SUB_TASK_STR = "summarize_subtask";
    String OPTION_KEY_STYLE_STR = "style";
    String OPTION_KEY_LANGUAGE_STR = "language";

    String AUTO_FORMAT_ERROR_MANUAL_FORMATTING_REQUIRED = "AUTO_FORMAT_ERROR_MANUAL_FORMATTING_REQUIRED";

    void requestText(RequestType type, String data);

    void requestText(RequestType type, @Nullable Map<String, Object> option, String data);

    int getLimitedStringSize(String language, RequestType type);

    @Override
    void close();
}
