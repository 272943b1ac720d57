/*
 * Requests sketch-to-image generation from the AI service on a background thread. requestImage
 * posts runRequestImage to SCSExecutor, which builds a result listener around a one-count latch,
 * starts the request, and blocks until the latch opens or getTimeOut seconds pass. The request has
 * two steps: prepare the generator, then generate only when preparation reports true, with the
 * result going to the listener. The two task fields hold whichever step is current so cancel can
 * target it, and close releases the generator. The callback must be set before the request runs,
 * since the listener is built from mCallback at that point.
 */
package com.samsung.android.support.senl.nt.base.common.ai.scs;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.scs.ai.visual.ImageEditorParam;
import com.samsung.android.sdk.scs.ai.visual.ImageEditorResult;
import com.samsung.android.sdk.scs.ai.visual.VisualAppInfo;
import com.samsung.android.sdk.scs.base.tasks.OnCompleteListener;
import com.samsung.android.sdk.scs.base.tasks.Task;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ai.common.ILVMRequesterImpl;
import com.samsung.android.support.senl.nt.base.common.ai.common.IRequesterBase;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SCSLVMRequesterImpl implements ILVMRequesterImpl {
    private static final String TAG = "Ai$LVM$SCSLVMRequesterImpl";
    /**
     * Callback handed to each new image listener; it is read when runRequestImage runs, not when
     * requestImage is called.
     */
    private SCSImageResultListener.Callback mCallback;

    /**
     * Pending prepare task; cancel falls back to it while no generation task exists.
     */
    private Task<Boolean> mServicePrepareTask;

    private Task<ImageEditorResult> mSketchToImageTask;

    /**
     * Runs on an SCSExecutor thread and blocks it. When requestToService returns false, nothing is
     * waited for and the listener is never told. Otherwise the wait ends only when the latch given
     * to the listener reaches zero. If that takes longer than getTimeOut (100 s), or the thread is
     * interrupted, the listener receives NETWORK_ERROR. For example, if prepare completes with
     * false, generation never starts and the caller sees NETWORK_ERROR after 100 seconds.
     */
    private void runRequestImage(Bundle options, IRequesterBase.RequestType type, Bitmap inputBitmap) {
        LoggerBase.d(TAG, "[LVM:I]requestImage: options: " + options.size());
        CountDownLatch latch = new CountDownLatch(1);
        SCSImageResultListener listener = createImageResultListener(latch, mCallback);
        try {
            if (requestToService(type, inputBitmap, options, listener)) {
                if (!latch.await(getTimeOut(), TimeUnit.SECONDS)) {
                    LoggerBase.e(TAG, "requestImage, timeout");
                    listener.onFailed("NETWORK_ERROR");
                }
            }
        } catch (InterruptedException e) {
            LoggerBase.e(TAG, "requestImage, e: " + e.getMessage());
            listener.onFailed("NETWORK_ERROR");
        }
    }

    /**
     * Only SketchToImage has a prepare step; other types get null. successAction runs only when
     * the prepare task succeeded and its result is exactly Boolean.TRUE, so a false or failed
     * prepare leaves generation unstarted.
     */
    private Task<Boolean> prepare(IRequesterBase.RequestType type, Runnable successAction) {
        switch (type) {
            case SketchToImage:
                return AiServicesManager.getInstance().getSketchToImageGenerator()
                        .prepare().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(@NonNull Task<Boolean> task) {
                                if (task.isSuccessful()) {
                                    LoggerBase.d(TAG, "prepare#onComplete : " + task.getResult());
                                    if (successAction != null) {
                                        if (Boolean.TRUE.equals(task.getResult())) {
                                            successAction.run();
                                        }
                                    }
                                } else {
                                    LoggerBase.d(TAG, "prepare#onComplete : is not successful");
                                }
                            }
                        });
            default:
                return null;
        }
    }

    /**
     * Returns true as soon as preparation has been started, not when generation begins or ends;
     * false means no request was made. A request needs API level 24 or later and a non-null
     * VisualAppInfo and bitmap.
     */
    @SuppressLint("RestrictedApi")
    private boolean requestToService(IRequesterBase.RequestType type, Bitmap inputBitmap, @NonNull Bundle options, SCSImageResultListener listener) {
        switch (type) {
            case SketchToImage:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    return false;
                }
                VisualAppInfo visualAppInfo = SCSTools.makeVisualAppInfo();
                if (visualAppInfo == null) {
                    return false;
                }
                if (inputBitmap == null) {
                    LoggerBase.d(TAG, "requestToService, inputFilePath is null");
                    return false;
                }
                // The style comes from the caller's options and is null when the key is absent.
                final String style = options.getString("style");
                // Requests one sample on China models and four elsewhere.
                Bundle params = new ImageEditorParam.ParamBuilder().asBitmap()
                        .input(inputBitmap).sampleCount(SystemPropertiesCompat.getInstance().isChinaModel() ? 1 : 4)
                        .asSketch2ImageMode().style(style).build();

                // generation starts only after the service reports it is prepared
                mSketchToImageTask = null;
                mServicePrepareTask = prepare(type, new Runnable() {
                    @Override
                    public void run() {
                        // Runs inside the prepare task's completion listener, so this field is set
                        // only after preparation succeeded with true.
                        mSketchToImageTask = AiServicesManager.getInstance().getSketchToImageGenerator()
                                .generate(visualAppInfo, params);
                        mSketchToImageTask.addOnCompleteListener(listener);
                    }
                });
                return true;

            default:
                return false;
        }
    }

    public void setCallback(SCSImageResultListener.Callback callback) {
        mCallback = callback;
    }

    /**
     * Seconds runRequestImage waits before reporting a timeout.
     */
    public int getTimeOut() {
        return 100;
    }

    public SCSImageResultListener createImageResultListener(CountDownLatch latch, SCSImageResultListener.Callback callback) {
        return new SCSImageResultListener(latch, callback);
    }

    /**
     * Cancels by task id through the generator. It targets the generation task if one exists,
     * otherwise the prepare task. It does nothing for other types or when no task was started, and
     * the outcome is only logged.
     */
    public void cancel(IRequesterBase.RequestType type) {
        Task task;
        switch (type) {
            case SketchToImage:
                task = mSketchToImageTask;
                if (task == null) {
                    task = mServicePrepareTask;
                }
                break;

            default:
                task = null;
                break;
        }

        if (task == null) {
            return;
        }

        AiServicesManager.getInstance().getSketchToImageGenerator()
                .cancel(task.getTaskId())
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            LoggerBase.d(TAG, "cancel#onComplete : " + task.getResult());
                        } else {
                            LoggerBase.d(TAG, "cancel#onComplete : is not successful");
                        }
                    }
                });
    }

    @Override
    public void close() {
        LoggerBase.d(TAG, "close");
        release(IRequesterBase.RequestType.SketchToImage);
    }

    /**
     * Releases the generator asynchronously; the result is only logged, and the task fields are
     * left as they are.
     */
    public void release(IRequesterBase.RequestType type) {
        switch (type) {
            case SketchToImage:
                AiServicesManager.getInstance().getSketchToImageGenerator()
                        .release().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(@NonNull Task<Boolean> task) {
                                if (task.isSuccessful()) {
                                    LoggerBase.d(TAG, "release#onComplete : " + task.getResult());
                                } else {
                                    LoggerBase.d(TAG, "release#onComplete : is not successful");
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Returns immediately; the request and the wait both happen on SCSExecutor.
     */
    @Override
    public void requestImage(IRequesterBase.RequestType type, @NonNull Bitmap inputBitmap, @NonNull Bundle options) {
        SCSExecutor.execute(() -> runRequestImage(options, type, inputBitmap));
    }
}
