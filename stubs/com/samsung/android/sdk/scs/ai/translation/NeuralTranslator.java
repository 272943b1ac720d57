// Stand-in for the on-device AI service SDK (SCS): translation. The translation models are the AI
// service app's, which this program does not have: no language pack is installed, so there is
// no direction to list, a language is identified as none (""), and a translation fails with
// SERVICE_NOT_AVAILABLE.
package com.samsung.android.sdk.scs.ai.translation;

import android.content.Context;

import com.samsung.android.sdk.scs.base.tasks.Task;
import com.samsung.android.sdk.scs.base.tasks.TaskCompletionSource;
import com.samsung.android.sivs.ai.sdkcommon.translation.LanguageDirection;
import com.samsung.android.sdk.scs.ai.language.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class NeuralTranslator {
    public NeuralTranslator(Context context) {
    }

    public Task<Map<LanguageDirection, LanguageDirectionState>> refresh() {
        TaskCompletionSource<Map<LanguageDirection, LanguageDirectionState>> source = new TaskCompletionSource<>();
        source.setResult(Collections.emptyMap());
        return source.getTask();
    }

    public List<String> getSourceLanguageList() {
        return new ArrayList<>();
    }

    public List<String> getTargetLanguageList(String sourceLanguage) {
        return new ArrayList<>();
    }

    public Task<String> identifyLanguagePackCode(String text) {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        source.setResult("");
        return source.getTask();
    }

    public void translate(AppInfo appInfo, NeuralTranslationRequest request) {
        request.fail(NeuralTranslationErrorCode.SERVICE_NOT_AVAILABLE);
    }

    public void close() {
    }
}
