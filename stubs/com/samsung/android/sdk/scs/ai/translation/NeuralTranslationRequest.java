// Stand-in for the on-device AI service SDK (SCS): a translation and where its outcome goes.
package com.samsung.android.sdk.scs.ai.translation;

import java.util.function.Consumer;

public class NeuralTranslationRequest {
    private final Builder mBuilder;

    private NeuralTranslationRequest(Builder builder) {
        mBuilder = builder;
    }

    public static Builder builder() {
        return new Builder();
    }

    public NeuralTranslationSource getSource() {
        return mBuilder.mSource;
    }

    void succeed(NeuralTranslationResult result) {
        if (mBuilder.mOnSuccess != null) {
            mBuilder.mOnSuccess.accept(result);
        }
    }

    void fail(NeuralTranslationErrorCode errorCode) {
        if (mBuilder.mOnFailure != null) {
            mBuilder.mOnFailure.accept(errorCode);
        }
    }

    public static class Builder {
        private NeuralTranslationSource mSource;
        private Consumer<NeuralTranslationResult> mOnSuccess;
        private Consumer<NeuralTranslationErrorCode> mOnFailure;

        public Builder source(NeuralTranslationSource source) {
            mSource = source;
            return this;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public Builder onSuccess(Consumer onSuccess) {
            mOnSuccess = onSuccess;
            return this;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public Builder onFailure(Consumer onFailure) {
            mOnFailure = onFailure;
            return this;
        }

        public NeuralTranslationRequest build() {
            return new NeuralTranslationRequest(this);
        }
    }
}
