/*
 * Applies a result on resume by handing the navigator and the URI taken from the pin_result_apply
 * extra to the state's onResumeResultApply. Among the result commands shown, it is the only one
 * that overrides executeOnResume.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.aod;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.navigator.Navigator;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.state.IState;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

public class ResultApply extends AbsAODCommand {
    private static final String TAG = SOLogger.createTag("ResultApply");

    @Override
    public void executeOnResume(Navigator navigator, IState state) {
        LoggerBase.d(TAG, "executeOnResume");
        state.onResumeResultApply(navigator, getUri());
    }
}
