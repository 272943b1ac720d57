// Stand-in for the on-device AI service SDK (SCS): cover text for a note (see LanguageEngine).
package com.samsung.android.sdk.scs.ai.language;

import com.samsung.android.sdk.scs.base.tasks.Task;

public class SmartCoverer extends LanguageEngine {
    public Task<Result> smartCover(AppInfo appInfo, String text, java.util.Map<String, String> prompt) {
        return request("FEATURE_SMART_COVER");
    }
}
