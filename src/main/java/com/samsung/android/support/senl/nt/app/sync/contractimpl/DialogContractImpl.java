/*
 * Fulfils the dialog contract by forwarding show requests, with their type code, to the shared
 * NetworkConnectionFailedHelper singleton.
 */
package com.samsung.android.support.senl.nt.app.sync.contractimpl;

import android.content.Context;

import com.samsung.android.support.senl.nt.app.sync.ui.dialog.NetworkConnectionFailedHelper;

public class DialogContractImpl implements contract.DialogContract {

    public void show(Context context, final int type) {
        NetworkConnectionFailedHelper.getInstance().show(context, type);
    }
}
