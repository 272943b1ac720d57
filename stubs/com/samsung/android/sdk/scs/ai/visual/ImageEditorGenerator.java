// Stand-in for the on-device AI service SDK (SCS): image generation. prepare goes through the SDK's
// ImageEditorServiceExecutor and ImageEditorPrepareRunnable to the AI service app's ImageEditor
// service (it fails as not available where no such service binds). The image models are that app's,
// which this program does not have: a request fails with VisualResultErrorException(ERROR_SERVICE_NOT_AVAILABLE).
package com.samsung.android.sdk.scs.ai.visual;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.sdk.scs.base.tasks.Task;
import com.samsung.android.sdk.scs.base.tasks.TaskCompletionSource;

public class ImageEditorGenerator {
    public static final int ERROR_SERVICE_NOT_AVAILABLE = 5;

    private final int mMode;
    private final ImageEditorServiceExecutor mExecutor;

    public ImageEditorGenerator(Context context, int mode) {
        mMode = mode;
        mExecutor = new ImageEditorServiceExecutor(context);
    }

    public Task<Boolean> prepare() {
        ImageEditorPrepareRunnable runnable = new ImageEditorPrepareRunnable(mExecutor, mMode);
        mExecutor.execute(runnable);
        return runnable.getTask();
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
        mExecutor.shutdown();
        return done(true);
    }

    private static Task<Boolean> done(boolean result) {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        source.setResult(result);
        return source.getTask();
    }
}
