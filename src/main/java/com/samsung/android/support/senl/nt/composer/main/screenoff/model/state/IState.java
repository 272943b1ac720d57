/*
 * Declares the events a screen-off state receives, most of them with the Navigator the state uses
 * to read the window and intent and to ask for saving, finishing, showing or restarting. The two
 * touch dispatch events take no arguments. AbsState gives every method a default, so each state
 * overrides only what it handles. getStateSetter returns the setter a state uses to switch to the
 * next one.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.state;

import com.samsung.android.support.senl.nt.composer.main.screenoff.model.navigator.Navigator;

public interface IState {
    IStateSetter getStateSetter();

    void onBackKeyPressed(Navigator navigator);

    void onDispatchActionDownEvent();

    void onDispatchActionUpEvent();

    void onFolded(Navigator navigator);

    void onHomeKeyPressed(Navigator navigator);

    void onInitialize(Navigator navigator);

    void onInterrupted(Navigator navigator);

    /**
     * needToSave decides whether the default in AbsState dispatches the action to an executor or
     * only logs.
     */
    void onNotifyExecution(Navigator navigator, String action, boolean needToSave);


    void onPause(Navigator navigator);

    void onReadyToShow(Navigator navigator);

    void onResumeConvertLegacyPinnedNote(Navigator navigator, String pinPath);

    void onResumeDeleteNoteByRemovePINOnAOD(Navigator navigator);

    void onResumeLoadNoteByDoubleTapOnAOD(Navigator navigator);

    void onResumePenAttach(Navigator navigator);

    void onResumePenStartAction(Navigator navigator);

    /**
     * StateHiding stores this pinPath in the pin cache before finishing.
     */
    void onResumeResultApply(Navigator navigator, String pinPath);


    void onScreenOff(Navigator navigator);

    void onScreenOn(Navigator navigator);


    void onWindowFocusChanged(Navigator navigator);

    void onWindowFocusChangedPenButtonHoverTap(Navigator navigator);

    void onWindowFocusChangedPenDetach(Navigator navigator);

    void onWindowLoadNoteByDoubleTapOnAOD(Navigator navigator);
}
