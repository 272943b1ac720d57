/*
 * A start command for a pen detach: resume goes to the shared pen start action, and a window focus
 * change goes to a state callback specific to the detach.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.navigator.Navigator;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.state.IState;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

public class PenDetach extends AbsStartCommand {
    private static final String TAG = SOLogger.createTag("PenDetach");

    @Override
    public void executeOnResume(Navigator navigator, IState state) {
        LoggerBase.d(TAG, "executeOnResume");
        state.onResumePenStartAction(navigator);
    }

    @Override
    public void executeOnWindowFocusChanged(Navigator navigator, IState state) {
        LoggerBase.d(TAG, "executeOnWindowFocusChanged");
        // Unlike PenAttach, this command reacts to a focus change, here through the detach
        // callback.
        state.onWindowFocusChangedPenDetach(navigator);
    }
}
