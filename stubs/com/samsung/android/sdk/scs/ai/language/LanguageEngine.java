// Stand-in for the on-device AI service SDK (SCS): the language model behind the summarizer,
// corrector and organizers is the AI service app's, which this program does not have: every
// request fails with ResultException(ERROR_SERVICE_NOT_AVAILABLE), as on a device without it.
package com.samsung.android.sdk.scs.ai.language;

import com.samsung.android.sdk.scs.base.ResultException;
import com.samsung.android.sdk.scs.base.tasks.Task;
import com.samsung.android.sdk.scs.base.tasks.TaskCompletionSource;

class LanguageEngine {
    static final int ERROR_SERVICE_NOT_AVAILABLE = 5;

    Task<Result> request(String feature) {
        TaskCompletionSource<Result> source = new TaskCompletionSource<>();
        source.setException(new ResultException(ERROR_SERVICE_NOT_AVAILABLE, feature + " is not available on this device"));
        return source.getTask();
    }
}
