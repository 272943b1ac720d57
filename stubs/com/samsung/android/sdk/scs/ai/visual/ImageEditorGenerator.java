// Stand-in for the on-device AI service SDK (SCS): image generation. The image models are the AI
// service app's, which this program does not have: the generator never gets ready (prepare gives
// false) and a request fails with VisualResultErrorException(ERROR_SERVICE_NOT_AVAILABLE).
package com.samsung.android.sdk.scs.ai.visual;

import android.os.Bundle;

import com.samsung.android.sdk.scs.base.tasks.Task;
import com.samsung.android.sdk.scs.base.tasks.TaskCompletionSource;

public class ImageEditorGenerator {
    public static final int ERROR_SERVICE_NOT_AVAILABLE = 5;

    private final int mMode;

    public ImageEditorGenerator(int mode) {
        mMode = mode;
    }

    public Task<Boolean> prepare() {
        return done(false);
    }

    public Task<ImageEditorResult> generate(VisualAppInfo appInfo, Bundle params) {
        TaskCompletionSource<ImageEditorResult> source = new TaskCompletionSource<>();
        source.setException(new VisualResultErrorException(ERROR_SERVICE_NOT_AVAILABLE, 0,
                "image generation (mode " + mMode + ") is not available on this device"));
        return source.getTask();
    }

    public Task<Boolean> cancel(int taskId) {
        return done(true);
    }

    public Task<Boolean> release() {
        return done(true);
    }

    private static Task<Boolean> done(boolean result) {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        source.setResult(result);
        return source.getTask();
    }
}
