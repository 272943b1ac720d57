// Stand-in for the on-device AI service SDK (SCS): the executor that runs a feature's requests once
// the AI service app's feature service is bound. The first request binds the service that the
// feature's getServiceIntent() names; requests wait until onConnected has handed the feature its
// binder, then run on the pool. When no service answers the intent (here the AI service app is not
// installed, so always unless a host provides one) the bind fails or gives no binder, and each
// request's task fails with ResultException(ERROR_SERVICE_NOT_AVAILABLE).
package com.samsung.android.sdk.scs.base.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.samsung.android.sdk.scs.base.ResultException;
import com.samsung.android.sdk.scs.base.tasks.TaskRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ServiceExecutor extends ThreadPoolExecutor {
    public static final int ERROR_SERVICE_NOT_AVAILABLE = 5;

    protected final Context mContext;

    private final List<Runnable> mPending = new ArrayList<>();
    private boolean mBinding;
    private boolean mConnected;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            List<Runnable> pending;
            synchronized (ServiceExecutor.this) {
                mConnected = service != null;
                mBinding = mConnected;
                pending = new ArrayList<>(mPending);
                mPending.clear();
            }
            if (service == null) {
                // A service that gives no binder is not there to serve the requests.
                mContext.unbindService(this);
                for (Runnable command : pending) {
                    notAvailable(command);
                }
                return;
            }
            onConnected(name, service);
            for (Runnable command : pending) {
                ServiceExecutor.super.execute(command);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (ServiceExecutor.this) {
                mConnected = false;
            }
            onDisconnected(name);
        }
    };

    public ServiceExecutor(Context context, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
        mContext = context;
    }

    /** The intent that binds the feature's service. */
    public abstract Intent getServiceIntent();

    public abstract void onConnected(ComponentName componentName, IBinder iBinder);

    public abstract void onDisconnected(ComponentName componentName);

    @Override
    public void execute(Runnable command) {
        synchronized (this) {
            if (mConnected) {
                super.execute(command);
                return;
            }
            if (!mBinding) {
                Intent intent = getServiceIntent();
                mBinding = intent != null && mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            }
            if (mBinding) {
                mPending.add(command);
                return;
            }
        }
        notAvailable(command);
    }

    private void notAvailable(Runnable command) {
        String message = "service not available: " + getServiceIntent();
        if (command instanceof TaskRunnable) {
            ((TaskRunnable<?>) command).fail(new ResultException(ERROR_SERVICE_NOT_AVAILABLE, message));
        } else {
            throw new RejectedExecutionException(message);
        }
    }

    @Override
    public void shutdown() {
        synchronized (this) {
            if (mBinding) {
                mBinding = false;
                mConnected = false;
                mContext.unbindService(mConnection);
            }
        }
        super.shutdown();
    }
}
