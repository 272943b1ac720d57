// Stand-in for the on-device AI service SDK (SCS): the executor that runs a feature's requests once
// the AI service app is bound. The service app is not part of this program and is not bound here,
// so onConnected never comes; the executor is a plain thread pool.
package com.samsung.android.sdk.scs.base.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ServiceExecutor extends ThreadPoolExecutor {
    protected final Context mContext;

    public ServiceExecutor(Context context, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
        mContext = context;
    }

    /** The intent that binds the feature's service. */
    public abstract Intent getServiceIntent();

    public abstract void onConnected(ComponentName componentName, IBinder iBinder);

    public abstract void onDisconnected(ComponentName componentName);
}
