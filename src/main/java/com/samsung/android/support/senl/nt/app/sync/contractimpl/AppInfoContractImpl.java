/*
 * Fulfils the app-info contract by keeping the context given at construction and forwarding each
 * reconnect and task query to the shared NetworkConnectionFailedHelper singleton. Each forwarded
 * call gets the caller's context, not the stored one.
 */
package com.samsung.android.support.senl.nt.app.sync.contractimpl;

import android.content.Context;

import com.samsung.android.support.senl.nt.app.sync.ui.dialog.NetworkConnectionFailedHelper;

public class AppInfoContractImpl implements contract.AppInfoContract {

    /**
     * Returned exactly as given; the constructor does not turn it into an application context.
     */
    private final Context mAppContext;

    public AppInfoContractImpl(Context context) {
        mAppContext = context;
    }

    public Context getAppContext() {
        return mAppContext;
    }

    public void reConnectedToMobile(final Context context) {
        NetworkConnectionFailedHelper.getInstance().reConnectedToMobile(context);
    }

    public void reConnectedToWAN(final Context context) {
        NetworkConnectionFailedHelper.getInstance().reConnectedToWAN(context);
    }

    /**
     * Returns whatever the helper returns for this connection type.
     */
    public int updateCurrentType(final Context context, int conType) {
        return NetworkConnectionFailedHelper.getInstance().updateCurrentType(context, conType);
    }

    public String getCurrentTaskPacakageName(final Context context) {
        return NetworkConnectionFailedHelper.getInstance().getCurrentTaskPacakageName(context);
    }
}
