/*
 * Handles screen-off memo callbacks during startup, before the note is shown. Focus events decide
 * how showing begins: pen hover tap and pen detach request the ready-to-show step, while an AOD
 * double-tap load goes straight to the showing animation. A legacy pinned note is converted on
 * resume, and its new uuid and path are written into both the intent and the navigator. Close
 * events here mostly finish directly; only a fold passes through StateClosing with a close reason.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.state;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.controller.pin.LegacyPinnedNoteConverter;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.navigator.Navigator;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

public class StateStarting extends AbsState {
    private static final String TAG = SOLogger.createTag("StateStarting");

    public StateStarting(IStateSetter stateSetter) {
        super(stateSetter);
    }

    @Override
    public void onReadyToShow(Navigator navigator) {
        // Same cache check as in the showing state: with a cached note the select-note dialog is
        // requested, otherwise nothing.
        boolean hasCache = navigator.hasCachedNote();
        ComposerLogger.logValue("onReadyToShow# hasCachedNote ", hasCache, TAG);
        if (hasCache) {
            navigator.requestShowSelectNoteDialog();
        }
    }

    @Override
    public void onFolded(Navigator navigator) {
        LoggerBase.d(TAG, "onFolded#");
        mStateSetter.onSetState(new StateClosing(mStateSetter));
        navigator.setCloseReason(8);
        navigator.onSaveNoteCache();
        navigator.onFinish();
    }

    @Override
    public void onInterrupted(Navigator navigator) {
        LoggerBase.d(TAG, "onInterrupted#");
        // Unlike the showing state, interruption saves the cache and finishes without switching
        // state or setting a close reason.
        navigator.onSaveNoteCache();
        navigator.onFinish();
    }

    @Override
    public void onPause(Navigator navigator) {
        LoggerBase.d(TAG, "onPause#");
        navigator.onSaveNoteCache();
    }

    @Override
    public void onResumePenAttach(Navigator navigator) {
        LoggerBase.d(TAG, "onResumePenAttach#");
        // Pen attach finishes at once, with no cache save and no closing animation.
        navigator.onFinish();
    }

    @Override
    public void onResumeConvertLegacyPinnedNote(Navigator navigator, String legacyNotePath) {
        LoggerBase.d(TAG, "onResumeConvertLegacyPinnedNote# legacyPinPath " + LoggerBase.getEncode(legacyNotePath));
        // A new UUID is made from the window's context, and the converter writes the legacy note
        // under it, returning the new path.
        String newUuid = UUIDUtils.newUUID(navigator.getWindow().getContext());
        String newNotePath = LegacyPinnedNoteConverter.getInstance().convert(navigator.getWindow().getContext(), newUuid, legacyNotePath);
        LoggerBase.d(TAG, "onResumeConvertLegacyPinnedNote# uuid/path " + newUuid + "/" + LoggerBase.getEncode(newNotePath));

        // The intent extras and the navigator's loaded-pin fields get the same uuid and path, so
        // reads through either see the converted note, not the legacy path.
        navigator.getIntent().putExtra("sdoc_uuid", newUuid);
        navigator.getIntent().putExtra("doc_path", newNotePath);

        navigator.setLoadedPinUuid(newUuid);
        navigator.setLoadedPinNotePath(newNotePath);
    }

    @Override
    public void onWindowFocusChangedPenButtonHoverTap(Navigator navigator) {
        LoggerBase.d(TAG, "onWindowFocusChangedPenButtonHoverTap");
        // Both pen-driven focus events share one step: request ready-to-show with true.
        navigator.requestReadyToShow(true);
    }

    @Override
    public void onWindowFocusChangedPenDetach(Navigator navigator) {
        LoggerBase.d(TAG, "onWindowFocusChangedPenDetach");
        navigator.requestReadyToShow(true);
    }

    @Override
    public void onWindowLoadNoteByDoubleTapOnAOD(Navigator navigator) {
        LoggerBase.d(TAG, "onWindowLoadNoteByDoubleTapOnAOD");
        // An AOD double-tap load skips the ready-to-show request and starts the showing animation
        // directly.
        navigator.onShowingAnimation();
    }
}
