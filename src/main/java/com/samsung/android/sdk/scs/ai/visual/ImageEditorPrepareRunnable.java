package com.samsung.android.sdk.scs.ai.visual;

import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.samsung.android.sdk.scs.base.tasks.TaskRunnable;
import com.samsung.android.sdk.scs.base.utils.Log;

/**
 * A Runnable subclass for calling {@link IImageEditorService#prepare(int)}.
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ImageEditorPrepareRunnable extends TaskRunnable<Boolean> {

    private static final String TAG = ImageEditorPrepareRunnable.class.getSimpleName();

    private final int mMode;
    final ImageEditorServiceExecutor mServiceExecutor;

    /**
     * An ImageEditorPrepareRunnable constructor for constructing with a
     * {@link IImageEditorService} in
     * {@link ImageEditorServiceExecutor#getImageEditorService()} and a prepare mode in the parameters.
     *
     * @param executor an object that calls {@link IImageEditorService}
     * @param prepareMode prepare mode
     *
     */
    public ImageEditorPrepareRunnable(@NonNull ImageEditorServiceExecutor executor, int prepareMode) {
        mServiceExecutor = executor;
        mMode = prepareMode;
    }

    @Override
    public void execute() {
        Log.i(TAG, "execute");
        try {
            // The mode sent to the service is the same one getFeatureName() reports, so both
            // always follow the constructor argument.
            mServiceExecutor.getImageEditorService().prepare(getMode());
            // The result is set to true only after prepare returns without throwing; this method
            // never sets it to false.
            mSource.setResult(true);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception : " + e);
            // A RemoteException is rethrown unchecked, so on this path no result is set.
            throw new RuntimeException(e);
        }
    }

    @Override
    public String getFeatureName() {
        return ImageEditorParamUtils.getFeatureName(getMode());
    }

    public int getMode() {
        return mMode;
    }

}
