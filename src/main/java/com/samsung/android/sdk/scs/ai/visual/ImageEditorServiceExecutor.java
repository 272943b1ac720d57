/*
 * Binds to the image editor service through the Intent from ConnectionHelper and keeps the AIDL
 * proxy for tasks to call. onConnected wraps the binder and registers a death recipient, and
 * onDisconnected clears the proxy. getImageEditorService therefore returns null before a
 * connection and after a disconnect.
 */
package com.samsung.android.sdk.scs.ai.visual;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.RestrictTo;

import com.samsung.android.sdk.scs.base.connection.ServiceExecutor;
import com.samsung.android.sdk.scs.base.utils.ConnectionHelper;
import com.samsung.android.sdk.scs.base.utils.Log;
import com.samsung.android.visual.ai.sdkcommon.IImageEditorService;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * A ServiceExecutor subclass which connects to the ImageEditorService
 * for AI Visual Edit features.
 *
 * Don't use ImageEditorServiceExecutor functions in Main Thread.
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ImageEditorServiceExecutor extends ServiceExecutor {

    private static final String TAG = "ScsApi@"+ImageEditorServiceExecutor.class.getSimpleName();

    /**
     * IImageEditorService object that calls AIDL interface methods for AI Visual Edit
     */
    private IImageEditorService mImageEditorService;

    public ImageEditorServiceExecutor(Context context) {
        // Passes 1 and 2 as thread counts, a 60-second keep-alive, and a LinkedBlockingDeque with
        // no capacity bound to ServiceExecutor.
        super(context, 1, 2, 60L, TimeUnit.SECONDS, new LinkedBlockingDeque());
    }

    @Override
    public Intent getServiceIntent() {
        return ConnectionHelper.getImageEditorServiceIntent();
    }

    @Override
    public void onConnected(ComponentName componentName, IBinder iBinder) {
        Log.d(TAG, "onServiceConnected");
        mImageEditorService = IImageEditorService.Stub.asInterface(iBinder);
        try {
            // If the service process dies, binderDied runs. A RemoteException here is only logged,
            // so the proxy stays set without a death recipient.
            mImageEditorService.asBinder().linkToDeath(deathRecipient, 0);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException");
            e.printStackTrace();
        }
    }

    @Override
    public void onDisconnected(ComponentName componentName) {
        Log.d(TAG, "onServiceDisconnected " + componentName);
        mImageEditorService = null;
    }

    public IImageEditorService getImageEditorService() {
        return mImageEditorService;
    }

    private final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Log.d(TAG, "binderDied deathRecipient callback");
            // Copies the field into a local so that onDisconnected nulling it cannot cause a null
            // dereference between the check and the unlink.
            IImageEditorService service = mImageEditorService;
            if (service != null) {
                service.asBinder().unlinkToDeath(deathRecipient,0);
            }
        }
    };
}
