/*
 * A start command for a pen attach: on resume it only logs and passes the navigator to the state's
 * pen-attach callback, and its focus-change hook stays empty.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.navigator.Navigator;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.state.IState;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

public class PenAttach extends AbsStartCommand {
    private static final String TAG = SOLogger.createTag("PenAttach");

    @Override
    public void executeOnResume(Navigator navigator, IState state) {
        LoggerBase.d(TAG, "executeOnResume");
        state.onResumePenAttach(navigator);
    }
}
