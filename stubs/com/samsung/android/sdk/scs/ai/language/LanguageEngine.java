// Stand-in for the on-device AI service SDK (SCS): the base of the summarizer, corrector and notes
// organizer. A request goes through a ServiceExecutor that binds the AI service app's language
// service of the feature (ConnectionHelper.getLanguageServiceIntent) and, once bound, hands the
// request to that service with an ILlmServiceObserver, which completes the request's task with the
// text the service produced or its error code. The language model is that app's, which this
// program does not have: where no such service binds, the executor fails the request with
// ResultException(ERROR_SERVICE_NOT_AVAILABLE), as on a device without it.
package com.samsung.android.sdk.scs.ai.language;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.samsung.android.sdk.scs.base.ResultException;
import com.samsung.android.sdk.scs.base.connection.ServiceExecutor;
import com.samsung.android.sdk.scs.base.tasks.Task;
import com.samsung.android.sdk.scs.base.tasks.TaskRunnable;
import com.samsung.android.sdk.scs.base.utils.ConnectionHelper;
import com.samsung.android.sivs.ai.sdkcommon.language.ILlmServiceObserver;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

class LanguageEngine {
    static final int ERROR_SERVICE_NOT_AVAILABLE = ServiceExecutor.ERROR_SERVICE_NOT_AVAILABLE;

    /** Sends one request to the bound service; its output comes back through the observer. */
    interface Request {
        void send(IBinder service, ILlmServiceObserver observer) throws RemoteException;
    }

    private final LanguageServiceExecutor mExecutor;

    LanguageEngine(Context context, String serviceDescriptor) {
        mExecutor = new LanguageServiceExecutor(context, ConnectionHelper.getLanguageServiceIntent(serviceDescriptor));
    }

    Task<Result> request(String feature, Request request) {
        RequestRunnable runnable = new RequestRunnable(feature, request);
        mExecutor.execute(runnable);
        return runnable.getTask();
    }

    private final class RequestRunnable extends TaskRunnable<Result> {
        private final String mFeature;
        private final Request mRequest;

        RequestRunnable(String feature, Request request) {
            mFeature = feature;
            mRequest = request;
        }

        @Override
        public void execute() {
            try {
                mRequest.send(mExecutor.mService, new ILlmServiceObserver.Stub() {
                    @Override
                    public void onResult(String result) {
                        mSource.setResult(new Result(result));
                    }

                    @Override
                    public void onError(int code, String message) {
                        mSource.setException(new ResultException(code, message));
                    }
                });
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public String getFeatureName() {
            return mFeature;
        }
    }

    private static final class LanguageServiceExecutor extends ServiceExecutor {
        private final Intent mServiceIntent;
        private volatile IBinder mService;

        LanguageServiceExecutor(Context context, Intent serviceIntent) {
            super(context, 1, 2, 60L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
            mServiceIntent = serviceIntent;
        }

        @Override
        public Intent getServiceIntent() {
            return mServiceIntent;
        }

        @Override
        public void onConnected(ComponentName componentName, IBinder iBinder) {
            mService = iBinder;
        }

        @Override
        public void onDisconnected(ComponentName componentName) {
            mService = null;
        }
    }
}
