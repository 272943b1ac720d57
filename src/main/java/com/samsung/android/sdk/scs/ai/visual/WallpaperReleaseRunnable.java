/*
 * Asks the wallpaper service reached through the executor to release itself as a task, and reports
 * true once the call returns.
 */
package com.samsung.android.sdk.scs.ai.visual;

import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.samsung.android.sdk.scs.base.tasks.TaskRunnable;
import com.samsung.android.sdk.scs.base.utils.Log;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class WallpaperReleaseRunnable extends TaskRunnable<Boolean> {
    private static final String TAG = "WallpaperReleaseRunnable";

    /**
     * Supplies the service handle; execute dereferences it, so it must be set before running.
     */
    WallpaperServiceExecutor mServiceExecutor;

    public WallpaperReleaseRunnable(@NonNull WallpaperServiceExecutor serviceExecutor) {
        mServiceExecutor = serviceExecutor;
    }

    @Override
    public String getFeatureName() {
        return "FEATURE_WALLPAPER";
    }

    @Override
    public void execute() {
        Log.i(TAG, "execute");
        try {
            mServiceExecutor.getWallpaperService().release();
            // Reached only if release returned without a RemoteException.
            mSource.setResult(true);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception : " + e);
            // Wrapped because execute declares no checked exceptions; the result is never set on
            // this path.
            throw new RuntimeException(e);
        }
    }
}
