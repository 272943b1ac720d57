/*
 * A start command for when no specific trigger applies: on resume it moves the state machine
 * straight to showing and asks the navigator to get ready to show.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.navigator.Navigator;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.state.IState;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.state.StateShowing;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

public class StartNone extends AbsStartCommand {
    private static final String TAG = SOLogger.createTag("StartNone");

    @Override
    public void executeOnResume(Navigator navigator, IState state) {
        LoggerBase.d(TAG, "executeOnResume#");
        // The new state receives the same state setter so it can make later transitions itself.
        // The state is switched before requestReadyToShow is called.
        state.getStateSetter().onSetState(new StateShowing(state.getStateSetter()));
        navigator.requestReadyToShow(false);
    }
}
