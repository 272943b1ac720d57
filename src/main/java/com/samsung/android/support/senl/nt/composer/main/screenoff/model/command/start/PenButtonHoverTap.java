/*
 * A start command for a pen button hover tap: resume goes to the shared pen start action, and a
 * focus change goes to a state callback specific to the hover tap.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.navigator.Navigator;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.state.IState;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

public class PenButtonHoverTap extends AbsStartCommand {
    private static final String TAG = SOLogger.createTag("PenButtonHoverTap");

    @Override
    public void executeOnResume(Navigator navigator, IState state) {
        LoggerBase.d(TAG, "executeOnResume");
        // PenDetach uses the same resume callback; the two commands differ only in how they handle
        // a focus change.
        state.onResumePenStartAction(navigator);
    }

    @Override
    public void executeOnWindowFocusChanged(Navigator navigator, IState state) {
        LoggerBase.d(TAG, "executeOnWindowFocusChanged");
        state.onWindowFocusChangedPenButtonHoverTap(navigator);
    }
}
