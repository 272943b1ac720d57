// Stand-in for the on-device AI service SDK (SCS): summaries (see LanguageEngine).
package com.samsung.android.sdk.scs.ai.language;

import com.samsung.android.sdk.scs.base.tasks.Task;

public class Summarizer extends LanguageEngine {
    public Task<Result> summarize(AppInfo appInfo, String text, SummarizeLevel level, SummarizeSubTask subTask, java.util.Map<String, String> prompt) {
        return request("FEATURE_SUMMARIZE");
    }

    public Task<Result> summarizeWithSafety(AppInfo appInfo, String text, SummarizeLevel level, SummarizeSubTask subTask) {
        return request("FEATURE_SUMMARIZE");
    }
}
