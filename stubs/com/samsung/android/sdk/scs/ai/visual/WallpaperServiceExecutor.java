// Stand-in for the on-device AI service SDK (SCS): the executor of the AI service app's wallpaper
// service (see ServiceExecutor), holding the service interface while it is bound.
package com.samsung.android.sdk.scs.ai.visual;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.samsung.android.sdk.scs.base.connection.ServiceExecutor;
import com.samsung.android.sdk.scs.base.utils.ConnectionHelper;
import com.samsung.android.visual.ai.sdkcommon.IWallpaperService;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class WallpaperServiceExecutor extends ServiceExecutor {
    private IWallpaperService mWallpaperService;

    public WallpaperServiceExecutor(Context context) {
        super(context, 1, 2, 60L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
    }

    @Override
    public Intent getServiceIntent() {
        return ConnectionHelper.getWallpaperServiceIntent();
    }

    @Override
    public void onConnected(ComponentName componentName, IBinder iBinder) {
        mWallpaperService = IWallpaperService.Stub.asInterface(iBinder);
    }

    @Override
    public void onDisconnected(ComponentName componentName) {
        mWallpaperService = null;
    }

    /** Null while the service is not bound. */
    public IWallpaperService getWallpaperService() {
        return mWallpaperService;
    }
}
