/*
 * Stand-in for the generative AI client library (not served here; its server can't be reached
 * from this machine). It keeps the model name, key and config the program gives it.
 */
package com.google.ai.client.generativeai;

import com.google.ai.client.generativeai.type.GenerationConfig;

public class GenerativeModel {
    private final String mModelName;
    private final String mApiKey;
    private final GenerationConfig mGenerationConfig;

    public GenerativeModel(String modelName, String apiKey, GenerationConfig generationConfig) {
        mModelName = modelName;
        mApiKey = apiKey;
        mGenerationConfig = generationConfig;
    }

    public String getModelName() {
        return mModelName;
    }
}
