/*
 * Keeps a bound connection to a service alive across short gaps. bind requests a binding through
 * the application context unless a connection already exists. unbind does not disconnect at once;
 * it posts a delayed message that disconnects after the maintaining time. A bind that arrives
 * within that window cancels the pending message and keeps the existing connection. As a Handler
 * built with the no-argument constructor, it runs the delayed unbind on the looper of the thread
 * that created it.
 */
package com.samsung.android.support.senl.nt.base.common.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

/**
 * Class helps maintaining a connection to {@link android.app.Service}
 */
public class ServiceMaintainer extends Handler {
    /**
     * Delay in milliseconds (as sendMessageDelayed expects) between unbind and the actual
     * disconnect.
     */
    private static final long CONNECTION_MAINTAINING_TIME = 3000;

    private static final int MESSAGE_UNBIND = 0;

    /**
     * Non-null exactly while a binding is held; isConnected reads it as the connected flag.
     */
    private ServiceConnection mConnection;
    private ServiceMaintainerListener mServiceMaintainerListener;

    public interface ServiceMaintainerListener {
        /**
         * Called after binding to service is requested
         */
        void onBind();

        /**
         * Called when unbind service
         */
        void onUnbind();
    }

    private final String mTag;

    /**
     * Construct for {@link ServiceMaintainer}
     * @param tag tag for LoggerBase
     */
    public ServiceMaintainer(final String tag) {
        mTag = tag + "$ServiceMaintainer";
    }

    /**
     * Bind to service
     * @param context context for binding process
     * @param bindService the class of service to bind
     */
    public void bind(@NonNull Context context, @NonNull Class<?> bindService) {
        LoggerBase.i(mTag, "bind, bindService : " + bindService +  ", mConnection : " + mConnection);
        // Any pending delayed unbind is cancelled first, so rebinding within the window keeps the
        // current connection instead of dropping it.
        removeMessages(MESSAGE_UNBIND);

        if (mConnection != null) {
            return;
        }

        // The connection is stored whatever bindService returns, so isConnected reports true once
        // binding has been requested. Binding on the application context ties the connection to
        // the application, not to the caller's context.
        context.getApplicationContext().bindService(new Intent(context, bindService), mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                LoggerBase.i(mTag, "onServiceConnected, name : " + name);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                LoggerBase.i(mTag, "onServiceDisconnected, name : " + name);
            }
        }, Context.BIND_AUTO_CREATE);

        // The listener is told only when a new binding is made, not when an existing connection is
        // reused.
        if (mServiceMaintainerListener != null) {
            mServiceMaintainerListener.onBind();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        LoggerBase.d(mTag, "handleMessage, msg : " + msg);

        switch (msg.what) {
            case MESSAGE_UNBIND:
                // The context comes from the message object. unbind sets it to the application
                // context, the same kind of context used for binding.
                unbindInternal((Context) msg.obj);
                break;
        }
    }

    public boolean isConnected() {
        return mConnection != null;
    }

    private void unbindInternal(@NonNull Context context) {
        LoggerBase.i(mTag, "unbindInternal, mConnection : " + mConnection);
        if (mConnection != null) {
            context.unbindService(mConnection);
            mConnection = null;

            if (mServiceMaintainerListener != null) {
                mServiceMaintainerListener.onUnbind();
                // The listener is dropped after onUnbind, so a caller must set it again to hear
                // about the next bind.
                mServiceMaintainerListener = null;
            }
        }
    }

    public void setServiceMaintainerListener(@Nullable ServiceMaintainerListener listener) {
        mServiceMaintainerListener = listener;
    }

    /**
     * Unbind from service
     * @param context context for unbinding process
     */
    public void unbind(@NonNull Context context) {
        LoggerBase.i(mTag, "unbind, mConnection : " + mConnection + ", delay : " + CONNECTION_MAINTAINING_TIME);
        // Each call queues another message, and earlier ones are not removed here. The first
        // message to run unbinds; later ones find mConnection null and do nothing.
        sendMessageDelayed(Message.obtain(this, MESSAGE_UNBIND, context.getApplicationContext()), CONNECTION_MAINTAINING_TIME);
    }
}
