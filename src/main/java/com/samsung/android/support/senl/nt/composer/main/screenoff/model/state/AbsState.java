/*
 * Base for the screen-off states: every callback in IState gets a default here, and most defaults
 * only write a debug log naming the concrete subclass, so a subclass overrides just the events it
 * reacts to. Each state keeps the setter it was built with, and a subclass changes state by
 * building the next state with that same setter and passing it to onSetState, so one setter is
 * shared along the whole chain of states. Two defaults do real work. onNotifyExecution may hand a
 * NOTIFY_EXECUTION intent to an executor. onWindowFocusChanged puts the window into immersive full
 * screen and blocks user input through the navigator.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.state;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.navigator.Navigator;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.executor.ExecutorFactory;

/**
 *  Abstract class of state
 */
public abstract class AbsState implements IState, Parcelable {
    /**
     * The defaults below log under this tag with the subclass name appended through getClass(),
     * while subclasses log their own overrides under their own TAG.
     */
    private static final String TAG = SOLogger.createTag(AbsState.class.getSimpleName());
    public static final Creator<AbsState> CREATOR = new Creator<AbsState>() {
        @Override
        public AbsState createFromParcel(Parcel parcel) {
            return null;
        }

        @Override
        public AbsState[] newArray(int i) {
            return new AbsState[0];
        }
    };
    /**
     * Package-private and final, so the state classes in this package call onSetState on it
     * directly; with a null setter, any transition that calls onSetState throws a
     * NullPointerException.
     */
    final IStateSetter mStateSetter;

    public AbsState(IStateSetter stateSetter) {
        mStateSetter = stateSetter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public IStateSetter getStateSetter() {
        return mStateSetter;
    }

    @Override
    public void onBackKeyPressed(Navigator navigator) {
        LoggerBase.d(TAG, "onBackKeyPressed# " + getClass().getSimpleName());
    }

    @Override
    public void onDispatchActionDownEvent() {
        LoggerBase.d(TAG, "onDispatchActionDownEvent# " + getClass().getSimpleName());
    }

    @Override
    public void onDispatchActionUpEvent() {
        LoggerBase.d(TAG, "onDispatchActionUpEvent# " + getClass().getSimpleName());
    }

    @Override
    public void onFolded(Navigator navigator) {
        LoggerBase.d(TAG, "onFolded# " + getClass().getSimpleName());
    }

    @Override
    public void onHomeKeyPressed(Navigator navigator) {
        LoggerBase.d(TAG, "onHomeKeyPressed# " + getClass().getSimpleName());
    }

    @Override
    public void onInitialize(Navigator navigator) {
        LoggerBase.d(TAG, "onInitialize# " + getClass().getSimpleName());
    }

    @Override
    public void onInterrupted(Navigator navigator) {
        LoggerBase.d(TAG, "onInterrupted# " + getClass().getSimpleName());
    }

    /**
     * Only when needToSave is true does this build an intent with action NOTIFY_EXECUTION and the
     * action string under the extra "state", then run the executor chosen for it with the window's
     * context; with needToSave false it only logs. StateHiding overrides this and forces
     * needToSave to true.
     */
    @Override
    public void onNotifyExecution(Navigator navigator, String action, boolean needToSave) {
        LoggerBase.d(TAG, "onNotifyExecution# " + getClass().getSimpleName() + "/" + needToSave);
        if (needToSave) {
            Intent intent = new Intent();
            intent.setAction("NOTIFY_EXECUTION");
            intent.putExtra("state", action);

            // createExecutor receives the intent after its action and extra are set, and the same
            // intent is then passed to execute.
            ExecutorFactory.createExecutor(intent).execute(navigator.getWindow().getContext(), intent);
        }
    }

    @Override
    public void onPause(Navigator navigator) {
        LoggerBase.d(TAG, "onPause# " + getClass().getSimpleName());
    }

    @Override
    public void onReadyToShow(Navigator navigator) {
        LoggerBase.d(TAG, "onReadyToShow# " + getClass().getSimpleName());
    }

    @Override
    public void onResumeConvertLegacyPinnedNote(Navigator navigator, String pinPath) {
        // pinPath goes through LoggerBase.getEncode before it is logged, instead of being written
        // raw.
        LoggerBase.d(TAG, "onResumeConvertLegacyPinnedNote# " + getClass().getSimpleName() + "/" + LoggerBase.getEncode(pinPath));
    }

    @Override
    public void onResumeDeleteNoteByRemovePINOnAOD(Navigator navigator) {
        LoggerBase.d(TAG, "onResumeDeleteNoteByRemovePINOnAOD# " + getClass().getSimpleName());
    }

    @Override
    public void onResumeLoadNoteByDoubleTapOnAOD(Navigator navigator) {
        LoggerBase.d(TAG, "onResumeLoadNoteByDoubleTapOnAOD# " + getClass().getSimpleName());
    }

    @Override
    public void onResumePenAttach(Navigator navigator) {
        LoggerBase.d(TAG, "onResumePenAttach# " + getClass().getSimpleName());
    }

    @Override
    public void onResumePenStartAction(Navigator navigator) {
        LoggerBase.d(TAG, "onResumePenStartAction# " + getClass().getSimpleName());
    }

    @Override
    public void onResumeResultApply(Navigator navigator, String pinPath) {
        LoggerBase.d(TAG, "onResumeResultApply# " + getClass().getSimpleName() + "/" + LoggerBase.getEncode(pinPath));
    }

    @Override
    public void onScreenOff(Navigator navigator) {
        LoggerBase.d(TAG, "onScreenOff# " + getClass().getSimpleName());
    }

    @Override
    public void onScreenOn(Navigator navigator) {
        LoggerBase.d(TAG, "onScreenOn# " + getClass().getSimpleName());
    }

    /**
     * None of the shown subclasses override this, so in every state it reapplies the full-screen
     * flags to the decor view and then blocks user input through the navigator on each focus
     * change.
     */
    @Override
    public void onWindowFocusChanged(Navigator navigator) {
        LoggerBase.d(TAG, "onWindowFocusChanged#" + getClass().getSimpleName());
        // Immersive sticky keeps the bars hidden after a swipe shows them briefly, the two layout
        // flags lay content out as if the bars were absent, and the fullscreen and hide-navigation
        // flags hide the status and navigation bars; StateCreated.onInitialize applies the same
        // set.
        int uiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        ViewCompat vc = ViewCompat.getInstance();
        vc.setSystemUiVisibility(navigator.getWindow().getDecorView(), uiVisibility, true, true, true);
        navigator.blockUserInput(true);
    }

    @Override
    public void onWindowFocusChangedPenButtonHoverTap(Navigator navigator) {
        LoggerBase.d(TAG, "onWindowFocusChangedPenButtonHoverTap# " + getClass().getSimpleName());
    }

    @Override
    public void onWindowFocusChangedPenDetach(Navigator navigator) {
        LoggerBase.d(TAG, "onWindowFocusChangedPenDetach# " + getClass().getSimpleName());
    }

    @Override
    public void onWindowLoadNoteByDoubleTapOnAOD(Navigator navigator) {
        LoggerBase.d(TAG, "onWindowLoadNoteByDoubleTapOnAOD# " + getClass().getSimpleName());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
