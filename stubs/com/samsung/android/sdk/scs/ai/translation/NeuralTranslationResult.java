// Stand-in for the on-device AI service SDK (SCS): a translated text.
package com.samsung.android.sdk.scs.ai.translation;

public class NeuralTranslationResult {
    private final String mTargetText;

    public NeuralTranslationResult(String targetText) {
        mTargetText = targetText;
    }

    public String getTargetText() {
        return mTargetText;
    }
}
