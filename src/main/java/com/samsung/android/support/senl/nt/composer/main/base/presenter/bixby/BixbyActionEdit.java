/*
 * Action that only logs at debug level and then calls setEditModeFromBixby on the contract it is
 * given.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.bixby;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class BixbyActionEdit extends BixbyAction {
    private static final String TAG = Logger.createTag("BixbyActionEdit");

    @Override
    public void execute(BixbyContract contract) {
        LoggerBase.d(TAG, "execute#");
        contract.setEditModeFromBixby();
    }
}
