/*
 * Stand-in for the generative AI client's future-based Java API. The model's server can't be
 * reached from this machine, so every request completes with an IOException.
 */
package com.google.ai.client.generativeai.java;

import com.google.ai.client.generativeai.GenerativeModel;
import com.google.ai.client.generativeai.type.Content;
import com.google.ai.client.generativeai.type.GenerateContentResponse;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.IOException;

public class GenerativeModelFutures {
    private final GenerativeModel mModel;

    private GenerativeModelFutures(GenerativeModel model) {
        mModel = model;
    }

    public static GenerativeModelFutures from(GenerativeModel model) {
        return new GenerativeModelFutures(model);
    }

    public ListenableFuture<GenerateContentResponse> generateContent(Content... prompt) {
        return Futures.immediateFailedFuture(
                new IOException("generative model " + mModel.getModelName() + " is not reachable"));
    }
}
