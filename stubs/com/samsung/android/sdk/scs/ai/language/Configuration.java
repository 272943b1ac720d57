// Stand-in for the on-device AI service SDK (SCS): the language service's settings for this app.
// The settings are the AI service app's, which this program does not have: a request fails with
// ResultException(ERROR_SERVICE_NOT_AVAILABLE), as on a device without it.
package com.samsung.android.sdk.scs.ai.language;

import android.content.Context;

import com.samsung.android.sdk.scs.base.ResultException;
import com.samsung.android.sdk.scs.base.tasks.Task;
import com.samsung.android.sdk.scs.base.tasks.TaskCompletionSource;

public class Configuration {
    public Configuration(Context context) {
    }

    public Task<String> getConfig(AppInfo appInfo) {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        source.setException(new ResultException(LanguageEngine.ERROR_SERVICE_NOT_AVAILABLE, "config is not available on this device"));
        return source.getTask();
    }
}
