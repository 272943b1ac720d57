// Stand-in for the on-device AI service SDK (SCS): a text to translate, with its directions.
package com.samsung.android.sdk.scs.ai.translation;

public class NeuralTranslationSource {
    private final String mText;
    private final String mSourceLanguage;
    private final String mTargetLanguage;
    private final String mMode;

    private NeuralTranslationSource(TranslationSourceBuilder builder) {
        mText = builder.mText;
        mSourceLanguage = builder.mSourceLanguage;
        mTargetLanguage = builder.mTargetLanguage;
        mMode = builder.mMode;
    }

    public static TranslationSourceBuilder builder(String text, String sourceLanguage, String targetLanguage) {
        return new TranslationSourceBuilder(text, sourceLanguage, targetLanguage);
    }

    public String getText() {
        return mText;
    }

    public String getSourceLanguage() {
        return mSourceLanguage;
    }

    public String getTargetLanguage() {
        return mTargetLanguage;
    }

    public String getMode() {
        return mMode;
    }

    public static class TranslationSourceBuilder {
        private final String mText;
        private final String mSourceLanguage;
        private final String mTargetLanguage;
        private String mMode = "plain";

        TranslationSourceBuilder(String text, String sourceLanguage, String targetLanguage) {
            mText = text;
            mSourceLanguage = sourceLanguage;
            mTargetLanguage = targetLanguage;
        }

        public TranslationSourceBuilder formality(boolean formal) {
            return this;
        }

        public TranslationSourceBuilder verbose(boolean verbose) {
            return this;
        }

        public TranslationSourceBuilder mode(String mode) {
            mMode = mode;
            return this;
        }

        public NeuralTranslationSource build() {
            return new NeuralTranslationSource(this);
        }
    }
}
