/*
 * Wraps the neural translator held by the AiServicesManager singleton. Static methods query and
 * release that shared translator, while instance methods run requests whose outcome goes to one
 * callback. Callers set the callback before calling translate or initTranslateConfig. translate
 * sends the result through SCSOperatorResultConsumer to onTranslateSuccess or onTranslateFailed.
 * initTranslateConfig clears the callback once its task completes, and close clears it at any
 * time, so a result that arrives afterwards is dropped.
 */
package com.samsung.android.support.senl.nt.base.common.ai;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.scs.ai.language.AppInfo;
import com.samsung.android.sdk.scs.ai.translation.LanguageDirectionState;
import com.samsung.android.sdk.scs.ai.translation.NeuralTranslationErrorCode;
import com.samsung.android.sdk.scs.ai.translation.NeuralTranslationRequest;
import com.samsung.android.sdk.scs.ai.translation.NeuralTranslationResult;
import com.samsung.android.sdk.scs.ai.translation.NeuralTranslationSource;
import com.samsung.android.sdk.scs.ai.translation.NeuralTranslator;
import com.samsung.android.sdk.scs.base.tasks.OnCompleteListener;
import com.samsung.android.sdk.scs.base.tasks.Task;
import com.samsung.android.sivs.ai.sdkcommon.translation.LanguageDirection;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ai.scs.AiServicesManager;
import com.samsung.android.support.senl.nt.base.common.ai.scs.SCSTextResultListener;
import com.samsung.android.support.senl.nt.base.common.ai.scs.SCSTools;

import java.util.List;
import java.util.Map;

public class SCSOperator {
    private static final String TAG = "Ai$LLM$SCSOperator";
    /**
     * Single receiver for the current request, and results are dropped silently when it is null.
     * translate leaves it set after delivery, so it keeps receiving later translations until
     * replaced or cleared.
     */
    private SCSTextResultListener.Callback mCallback;

    /**
     * Starts a refresh of the language lists without waiting; the overload below lets the caller
     * observe the resulting direction states.
     */
    public void updateLanguageList() {
        getTranslator().refresh();
    }

    public void updateLanguageList(OnCompleteListener<Map<LanguageDirection, LanguageDirectionState>> onCompleteListener) {
        getTranslator().refresh().addOnCompleteListener(onCompleteListener);
    }

    public static List<String> getSourceLanguages() {
        List<String> sourceLanguageList = getTranslator().getSourceLanguageList();
        // An empty list gets "en" added, so callers get at least one source language.
        if (sourceLanguageList.isEmpty()) {
            sourceLanguageList.add("en");
        }
        return sourceLanguageList;
    }

    public static List<String> getTargetLanguages(String languageCode) {
        return getTranslator().getTargetLanguageList(languageCode);
    }

    /**
     * There is no local caching: every call asks the manager again, including after
     * releaseTranslator.
     */
    private static NeuralTranslator getTranslator() {
        return AiServicesManager.getInstance().getNeuralTranslator();
    }

    public static void initTranslator() {
        // Called only for its effect on the manager; the returned translator is discarded.
        getTranslator();
    }

    public static void releaseTranslator() {
        AiServicesManager.getInstance().releaseNeuralTranslator();
    }

    public void close() {
        this.mCallback = null;
    }

    public Task<String> identifyLanguage(String src) {
        return getTranslator().identifyLanguagePackCode(src);
    }

    public void initTranslateConfig() {
        final AppInfo appInfo = SCSTools.makeOndeviceAppInfo();
        // Without app info nothing is requested, and the callback is neither invoked nor cleared.
        if (appInfo == null) {
            return;
        }
        AiServicesManager.getInstance().getConfig().getConfig(appInfo).addOnCompleteListener(
                new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        try {
                            if (task.isSuccessful()) {
                                String result = task.getResult();
                                if (SCSOperator.this.mCallback != null) {
                                    SCSOperator.this.mCallback.onSuccess(result, true);
                                }
                            } else if (SCSOperator.this.mCallback != null) {
                                // On failure, the task's result is what gets passed as the error
                                // message.
                                SCSOperator.this.mCallback.onFailed(task.getResult());
                            }
                        } catch (Exception e) {
                            // Any exception while handling the task is logged and reported with
                            // the fixed message "initTranslateConfig".
                            kotlin.collections.unsigned.JavaLoggingUtils.logException(e, new StringBuilder("initTranslateConfig# "), SCSOperator.TAG);
                            if (SCSOperator.this.mCallback != null) {
                                SCSOperator.this.mCallback.onFailed("initTranslateConfig");
                            }
                        }
                        // Runs on every path, so the caller must set a callback again before the
                        // next request.
                        SCSOperator.this.mCallback = null;
                    }
                }
        );
    }

    public void setCallback(SCSTextResultListener.Callback callback) {
        this.mCallback = callback;
    }

    public void translate(@NonNull String inputText, String input, String output, boolean ssmlMode) {
        AppInfo appInfo = SCSTools.makeAppInfo(AppInfo.RequestType.ONDEVICE);
        // Logs only the text length, language pair and mode, not the text itself.
        LoggerBase.d(TAG, "[LLM:I]translate# " + inputText.length() + ", " + input + "->" + output + " / " + ssmlMode);
        // Formality and verbose are always on; only ssmlMode switches the source to "tagged" mode.
        NeuralTranslationSource.TranslationSourceBuilder verbose = NeuralTranslationSource.
                builder(inputText, input, output).formality(true).verbose(true);
        if (ssmlMode) {
            verbose.mode("tagged");
        }
        NeuralTranslationSource source = verbose.build();
        // The kind 0 consumer delivers success and the kind 1 consumer failure; both call back
        // into this instance.
        getTranslator().translate(appInfo, NeuralTranslationRequest.builder().source(source)
                .onSuccess(new SCSOperatorResultConsumer(this, 0))
                .onFailure(new SCSOperatorResultConsumer(this, 1)).build());
    }

    void onTranslateSuccess(NeuralTranslationResult neuralTranslationResult) {
        if (this.mCallback != null) {
            String translated = neuralTranslationResult.getTargetText();
            LoggerBase.d(TAG, "[LLM:O]translate# onSuccess : " + translated.length());
            this.mCallback.onSuccess(translated, true);
        }
    }

    /**
     * The failure is logged even when no callback is set.
     */
    void onTranslateFailed(NeuralTranslationErrorCode translateExterException) {
        String errorMsg = translateExterException.toString();
        if (this.mCallback != null) {
            this.mCallback.onFailed(errorMsg);
        }
        LoggerBase.w(TAG, "Failed translate : " + errorMsg);
    }
}
