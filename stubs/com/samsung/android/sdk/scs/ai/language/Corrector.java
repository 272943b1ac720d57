// Stand-in for the on-device AI service SDK (SCS): corrections (see LanguageEngine).
package com.samsung.android.sdk.scs.ai.language;

import com.samsung.android.sdk.scs.base.tasks.Task;

public class Corrector extends LanguageEngine {
    public Task<Result> correctWithSafety(AppInfo appInfo, String text, CorrectionSubTask subTask) {
        return request("FEATURE_CORRECTION");
    }
}
