// Stand-in for the on-device AI service SDK (SCS): summaries, by the AI service app's
// summarization service (see LanguageEngine).
package com.samsung.android.sdk.scs.ai.language;

import android.content.Context;

import com.samsung.android.sdk.scs.base.tasks.Task;
import com.samsung.android.sivs.ai.sdkcommon.language.ISummarizationService;

import java.util.Map;

public class Summarizer extends LanguageEngine {
    public Summarizer(Context context) {
        super(context, ISummarizationService.DESCRIPTOR);
    }

    public Task<Result> summarize(AppInfo appInfo, String text, SummarizeLevel level, SummarizeSubTask subTask, Map<String, String> prompt) {
        return request("FEATURE_SUMMARIZE", (service, observer) -> ISummarizationService.Stub.asInterface(service)
                .summarizeWithHeader(prompt, text, level.name(), subTask.name(),
                        appInfo.getRequestType().name(), appInfo.getAppId(), observer));
    }

    public Task<Result> summarizeWithSafety(AppInfo appInfo, String text, SummarizeLevel level, SummarizeSubTask subTask) {
        return summarize(appInfo, text, level, subTask, null);
    }
}
