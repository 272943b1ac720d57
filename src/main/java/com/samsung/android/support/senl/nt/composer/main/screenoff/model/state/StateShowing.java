/*
 * Handles screen-off memo callbacks while the note is on screen, as one state object that decides
 * how each event closes, saves or adjusts the window. Exit events (fold, home, interruption,
 * result apply, and back without a dialog) switch the setter to StateClosing, record a numeric
 * close reason on the Navigator, save the note cache, a full note or a pin cache, then call
 * onFinish. The back key may instead request a save dialog and keep this state. Screen on/off,
 * pause and focus changes keep the state; focus changes rebuild system UI flags, unblock input and
 * reset the intent.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.state;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.common.util.SystemUi;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.StartCommandFactory;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start.LoadNoteByDoubleTapOnAOD;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.navigator.Navigator;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.ConfigurationModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.PowerManagerHandler;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.feature.ForceHideNavigationFeature;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.feature.KeepScreenOnFlagFeature;

public class StateShowing extends AbsState {
    private static final String TAG = SOLogger.createTag("StateShowing");

    public StateShowing(IStateSetter stateSetter) {
        super(stateSetter);
    }

    @Override
    public void onReadyToShow(Navigator navigator) {
        // With a cached note the select-note dialog is requested; without one nothing is requested
        // and the state is unchanged.
        boolean hasCache = navigator.hasCachedNote();
        ComposerLogger.logValue("onReadyToShow# hasCachedNote ", hasCache, TAG);
        if (hasCache) {
            navigator.requestShowSelectNoteDialog();
        }
    }

    @Override
    public void onBackKeyPressed(Navigator navigator) {
        LoggerBase.d(TAG, "onBackKeyPressed#");

        // True only when the session's primitive start command was an AOD double-tap load and the
        // note is unedited. Example: a non-empty, unedited note from an AOD double tap gives
        // isShowSaveNoteDialog false, so the state moves to closing with reason 1 and finishes;
        // after an edit the save dialog is requested and the state stays StateShowing.
        boolean isSamePinNote = StartCommandFactory.getInstance().getPrimitiveStartCommand() instanceof LoadNoteByDoubleTapOnAOD
                && !navigator.isEditedNote();
        boolean isEmptyNote = navigator.isEmptyNote();

        // 컨텐츠가 들어있지 않거나 AOD에서 불러온 노트를 수정하지 않은 경우 저장 다이얼로그를 띄우지 않는다
        boolean isShowSaveNoteDialog = !isEmptyNote && !isSamePinNote;
        if (isShowSaveNoteDialog) {
            navigator.requestShowSaveNoteDialog();
        } else {
            mStateSetter.onSetState(new StateClosing(mStateSetter));
            navigator.setCloseReason(1);
            navigator.onFinish();
        }
    }

    @Override
    public void onFolded(Navigator navigator) {
        LoggerBase.d(TAG, "onFolded#");
        // Same close sequence as onInterrupted with its own reason, in this order: state switch,
        // reason, cache save, finish.
        mStateSetter.onSetState(new StateClosing(mStateSetter));
        navigator.setCloseReason(8);
        navigator.onSaveNoteCache();
        navigator.onFinish();
    }

    @Override
    public void onHomeKeyPressed(Navigator navigator) {
        LoggerBase.d(TAG, "onHomeKeyPressed#");
        mStateSetter.onSetState(new StateClosing(mStateSetter));
        navigator.setCloseReason(6);
        // With AOP support the note only goes to the cache; otherwise a full save runs before
        // finishing.
        if (ConfigurationModel.isSupportAOP()) {
            navigator.onSaveNoteCache();
        } else {
            navigator.onSave();
        }
        navigator.onFinish();
    }

    @Override
    public void onInterrupted(Navigator navigator) {
        LoggerBase.d(TAG, "onInterrupted#");
        mStateSetter.onSetState(new StateClosing(mStateSetter));
        navigator.setCloseReason(7);
        navigator.onSaveNoteCache();
        navigator.onFinish();
    }

    @Override
    public void onNotifyExecution(Navigator navigator, String actionName, boolean isGranted) {
        LoggerBase.d(TAG, "onNotifyExecution#");
        // The incoming isGranted value is ignored; this state always forwards true to the base
        // handling.
        super.onNotifyExecution(navigator, actionName, true);
    }

    @Override
    public void onPause(Navigator navigator) {
        LoggerBase.d(TAG, "onPause#");
        // Pause does not close anything; it only refreshes the note cache and the state stays
        // StateShowing.
        navigator.onSaveNoteCache();
    }

    @Override
    public void onResumePenAttach(Navigator navigator) {
        LoggerBase.d(TAG, "onResumePenAttach#");
        // Unlike the other exits, pen attach does not call onFinish here; it starts the pen-attach
        // closing animation after switching to StateClosing.
        mStateSetter.onSetState(new StateClosing(mStateSetter));
        navigator.setCloseReason(0);
        navigator.onClosingAnimationPenAttach();
    }

    @Override
    public void onResumeResultApply(Navigator navigator, String notePath) {
        LoggerBase.d(TAG, "onResumeResultApply#");
        mStateSetter.onSetState(new StateClosing(mStateSetter));
        navigator.setCloseReason(5);
        // The result path is stored as the pin cache instead of saving the note cache.
        navigator.onSavePinCache(notePath);
        navigator.onFinish();
    }

    @Override
    public void onScreenOff(Navigator navigator) {
        LoggerBase.d(TAG, "onScreenOff#");
        // Screen off and on only prepare hiding or showing; neither changes state.
        navigator.onPreHide();
    }

    @Override
    public void onScreenOn(Navigator navigator) {
        LoggerBase.d(TAG, "onScreenOn#");
        navigator.onPreShow();
    }

    @Override
    public void onDispatchActionDownEvent() {
        LoggerBase.d(TAG, "onDispatchActionDownEvent#");
        // Touch down cancels the sleep request and the matching up event re-requests it with the
        // configured screen timeout; both are skipped when the keep-screen-on feature is not
        // needed.
        if (KeepScreenOnFlagFeature.needToAddKeepScreenOnFlag()) {
            PowerManagerHandler.requestStopGoToSleep();
        }
    }

    @Override
    public void onDispatchActionUpEvent() {
        LoggerBase.d(TAG, "onDispatchActionUpEvent#");
        if (KeepScreenOnFlagFeature.needToAddKeepScreenOnFlag()) {
            PowerManagerHandler.requestGoToSleep(ConfigurationModel.getScreenTimeOut());
        }
    }

    @Override
    public void onWindowFocusChanged(Navigator navigator) {
        LoggerBase.d(TAG, "onWindowFocusChanged#");
        // system UI visibility flags; the pinned panel additionally hides the navigation bar
        int flags = ConfigurationModel.isPinnedPanelRunning() ? 5382 : 5380;

        // Extra bits apply only with the task bar enabled. Example: no pinned panel, task bar with
        // gesture navigation gives 5380 | 0x200 = 5892, and forced hiding then adds 2 for 5894.
        if (ConfigurationModel.isTaskBarEnabled()) {
            if (ConfigurationModel.hasGestureNavigation()) {
                flags |= 0x200;
                // Gesture navigation also sets the navigation bar color to 0 with contrast
                // enforcement off.
                SystemUi.setNavigationBarColor(navigator.getWindow(), 0);
                SystemUi.setNavigationBarContrastEnforced(navigator.getWindow(), false);
            }
            if (ForceHideNavigationFeature.needToHideNavigationForcibly()) {
                flags |= 2;
                InputMethodCompat.getInstance().hideNavigationBarForcibly(navigator.getWindow());
            }
        }
        ViewCompat.getInstance().setSystemUiVisibility(navigator.getWindow().getDecorView(), flags, true, false, false);
        // Input is unblocked and the intent reset only after the flags are applied, on every focus
        // change in this state.
        navigator.blockUserInput(false);
        navigator.resetIntent();
    }
}
