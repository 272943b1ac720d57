/*
 * Action that passes its whole intent to BixbyContract.executeActionSendTask when executed,
 * logging at info level first.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.bixby;

import android.content.Intent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class BixbyActionAddContent extends BixbyAction {
    private final String TAG = Logger.createTag("BixbyActionAddContent");

    /**
     * This is the same intent object BixbyActionManager parsed, so by the time execute runs its
     * BixbyAction extra has already been set to an empty string.
     */
    private final Intent mIntent;

    public BixbyActionAddContent(Intent intent) {
        mIntent = intent;
    }

    @Override
    public void execute(BixbyContract contract) {
        LoggerBase.i(TAG, "execute#");
        contract.executeActionSendTask(mIntent);
    }
}
