package com.samsung.android.app.notes.sync.contentsharing.sharehelpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import shareerror.ShareError;

import java.util.concurrent.Executor;

/**
 * This class contains common variables and functions for Notes to request sharing the content.
 */
public abstract class ShareHelper {
    /**
     * Context
     */
    public final Context context;

    public final Class serviceClass;

    /**
     * Field for multi thread mode : Used for the executor of the thread.
     */
    public Executor executor = null;

    /**
     * The shared SpaceId.
     */
    public String spaceId;

    /**
     * Flag to check that the service is bound or not.
     */
    public boolean serviceBound = false;

    /**
     * Current share state.
     */
    public int state = 1;

    /**
     * This connection only clears serviceBound when the service drops; nothing here sets it to
     * true.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            Debugger.s("ShareHelper", "onServiceConnected() serviceBound:" + serviceBound);
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            Debugger.s("ShareHelper", "onServiceDisconnected() serviceBound:" + serviceBound);
            serviceBound = false;
        }
    };

    /**
     * Constructor
     *
     * @param context : context
     * @param serviceClass: class of service to run share operation
     */

    public ShareHelper(Context context, Class serviceClass) {
        this.context = context;
        this.serviceClass = serviceClass;
    }

    /**
     * Reports a single share error through the same path as a list of errors.
     */
    public abstract void onShareError(final ShareError err);
    /**
     * Called once the account ID is known; subclasses start the share from here.
     */
    public abstract void onAccountIdReceived(final String accountId);
}
