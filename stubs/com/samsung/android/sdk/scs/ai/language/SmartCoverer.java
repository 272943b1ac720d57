// Stand-in for the on-device AI service SDK (SCS): cover text for a note. The SDK here has no
// service interface for it, and its model is the AI service app's, which this program does not
// have: every request fails with ResultException(ERROR_SERVICE_NOT_AVAILABLE), as on a device
// without it.
package com.samsung.android.sdk.scs.ai.language;

import com.samsung.android.sdk.scs.base.ResultException;
import com.samsung.android.sdk.scs.base.tasks.Task;
import com.samsung.android.sdk.scs.base.tasks.TaskCompletionSource;

public class SmartCoverer {
    public Task<Result> smartCover(AppInfo appInfo, String text, java.util.Map<String, String> prompt) {
        TaskCompletionSource<Result> source = new TaskCompletionSource<>();
        source.setException(new ResultException(LanguageEngine.ERROR_SERVICE_NOT_AVAILABLE, "FEATURE_SMART_COVER is not available on this device"));
        return source.getTask();
    }
}
