/*
 * Stand-in for the generative AI client's response: the text the model answered.
 */
package com.google.ai.client.generativeai.type;

public class GenerateContentResponse {
    private final String mText;

    public GenerateContentResponse(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
