/*
 * Hiding state. Folding, a pen attach or a pin result each move to StateClosing and then finish,
 * after saving in three different ways: the note cache, onSave, or the pin cache. An interruption
 * also saves the note cache and finishes, but keeps this state. Turning the screen on calls
 * onPreShow, and a pen-button hover tap asks the navigator for a ready-to-show step. onReadyToShow
 * requests a note selection dialog only if a cached note exists. Notify execution is dispatched
 * here whatever needToSave is.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.state;

import android.os.SystemClock;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.os.PowerManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.navigator.Navigator;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.feature.WakeUpFeature;

/**
 *  State class when activity is under the hiding.
 */
public class StateHiding extends AbsState {
    private static final String TAG = SOLogger.createTag(StateHiding.class.getSimpleName());

    public StateHiding(IStateSetter setter) {
        super(setter);
    }

    @Override
    public void onFolded(Navigator navigator) {
        LoggerBase.d(TAG, "onFolded#");
        mStateSetter.onSetState(new StateClosing(mStateSetter));
        // The close reason is set before the cache save and onFinish; the value 8 is passed as it
        // stands.
        navigator.setCloseReason(8);
        navigator.onSaveNoteCache();
        navigator.onFinish();
    }

    @Override
    public void onInterrupted(Navigator navigator) {
        LoggerBase.d(TAG, "onInterrupted#");
        // Unlike onFolded, no close reason is set and the state stays StateHiding while the
        // navigator finishes.
        navigator.onSaveNoteCache();
        navigator.onFinish();
    }

    @Override
    public void onNotifyExecution(Navigator navigator, String action, boolean needToSave) {
        LoggerBase.d(TAG, "onNotifyExecution#");
        // needToSave is replaced by true, so the base class always builds and runs the
        // NOTIFY_EXECUTION intent from this state.
        super.onNotifyExecution(navigator, action, true);
    }

    @Override
    public void onReadyToShow(Navigator navigator) {
        boolean isExistCachedNote = navigator.hasCachedNote();
        ComposerLogger.logBoolean("onReadyToShow# hasCachedNote ", isExistCachedNote, TAG);
        // With no cached note nothing is requested and the call only logs.
        if (isExistCachedNote)
            navigator.requestShowSelectNoteDialog();
    }

    @Override
    public void onResumePenAttach(Navigator navigator) {
        LoggerBase.d(TAG, "onResumePenAttach");
        mStateSetter.onSetState(new StateClosing(mStateSetter));
        // Pen attach saves through onSave, not the note cache used by onFolded and onInterrupted.
        navigator.onSave();
        navigator.onFinish();
    }

    @Override
    public void onResumePenStartAction(Navigator navigator) {
        LoggerBase.d(TAG, "onResumePenStartAction");
        // The device is woken only when the feature check allows it; otherwise this event only
        // logs. The power manager comes from the application context, and the flag value is passed
        // to wakeUp as it stands.
        if (WakeUpFeature.needToWakeUpOnPenButtonHoverTap()) {
            PowerManagerCompat pm = PowerManagerCompat.getInstance(navigator.getWindow().getContext().getApplicationContext());
            pm.wakeUp(SystemClock.uptimeMillis(), 0x10000000);
        }
    }

    @Override
    public void onResumeResultApply(Navigator navigator, String pinPath) {
        LoggerBase.d(TAG, "onResumeResultApply#");
        mStateSetter.onSetState(new StateClosing(mStateSetter));
        navigator.onSavePinCache(pinPath);
        navigator.onFinish();
    }

    @Override
    public void onScreenOn(Navigator navigator) {
        LoggerBase.d(TAG, "onScreenOn#");
        // Screen on only prepares showing; no state change happens here.
        navigator.onPreShow();
    }

    @Override
    public void onWindowFocusChangedPenButtonHoverTap(Navigator navigator) {
        LoggerBase.d(TAG, "onWindowFocusChangedPenButtonHoverTap");
        // Passes true to requestReadyToShow and leaves the state as StateHiding.
        navigator.requestReadyToShow(true);
    }
}
