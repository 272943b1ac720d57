/*
 * Restart state, entered from StateClosing or StateCreated on a pen start action. Its four
 * handlers behave like those of StateInitialized. A double tap on AOD or a pen start action moves
 * to StateStarting and calls onStarted. Removing the PIN on AOD or attaching the pen moves to
 * StateClosing and finishes without saving. The legacy pin conversion is not overridden here, so
 * that event only logs.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.state;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.navigator.Navigator;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

/**
 *  State class when activity is under the restart.
 */
public class StateRestart extends AbsState {
    private static final String TAG = SOLogger.createTag(StateRestart.class.getSimpleName());

    public StateRestart(IStateSetter setter) {
        super(setter);
    }

    @Override
    public void onResumeDeleteNoteByRemovePINOnAOD(Navigator navigator) {
        LoggerBase.d(TAG, "onResumeDeleteNoteByRemovePINOnAOD");
        // The state is switched before onFinish, so events handled after it reach StateClosing.
        mStateSetter.onSetState(new StateClosing(mStateSetter));
        navigator.onFinish();
    }

    @Override
    public void onResumeLoadNoteByDoubleTapOnAOD(Navigator navigator) {
        LoggerBase.d(TAG, "onResumeLoadNoteByDoubleTapOnAOD");
        mStateSetter.onSetState(new StateStarting(mStateSetter));
        navigator.onStarted();
    }

    @Override
    public void onResumePenAttach(Navigator navigator) {
        LoggerBase.d(TAG, "onResumePenAttach");
        mStateSetter.onSetState(new StateClosing(mStateSetter));
        navigator.onFinish();
    }

    @Override
    public void onResumePenStartAction(Navigator navigator) {
        LoggerBase.d(TAG, "onResumePenStartAction");
        // A second pen start action here does not restart again; it moves on to StateStarting.
        mStateSetter.onSetState(new StateStarting(mStateSetter));
        navigator.onStarted();
    }
}
