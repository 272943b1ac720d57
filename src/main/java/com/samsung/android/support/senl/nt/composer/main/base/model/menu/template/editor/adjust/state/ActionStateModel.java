/*
 * Holds the current gesture state as one of the IActionState codes, starting at NONE. Setting the
 * state it already holds changes nothing and logs nothing, and isState compares a code with the
 * stored one.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor.adjust.state;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;

public class ActionStateModel {
    private static final String TAG = CTLogger.createTag(ActionStateModel.class.getSimpleName());
    private int mState;

    public ActionStateModel() {
        this.mState = IActionState.NONE;
    }

    public void setState(int newState) {
        if (mState == newState) {
            return;
        }

        mState = newState;
        LoggerBase.d(TAG, "setState = " + mState);
    }

    public boolean isState(int newState) {
        return newState == mState;
    }
}
