/*
 * Closing state: apart from the inherited defaults, it handles only a pen start action, which
 * switches to StateRestart and asks the navigator to reserve a restart, where StateCreated
 * requests one at once.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.state;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.navigator.Navigator;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

/**
 *  State class when activity is under the closing.
 */
public class StateClosing extends AbsState {
    private static final String TAG = SOLogger.createTag(StateClosing.class.getSimpleName());

    public StateClosing(IStateSetter setter) {
        super(setter);
    }

    @Override
    public void onResumePenStartAction(Navigator navigator) {
        LoggerBase.d(TAG, "onResumePenStartAction#");
        // The state is replaced before the navigator call, so events handled after reserveRestart
        // reach StateRestart.
        mStateSetter.onSetState(new StateRestart(mStateSetter));
        navigator.reserveRestart();
    }
}
