/*
 * Initialized state, reached from StateCreated.onInitialize. A legacy pin path can be converted
 * here into a new note, whose uuid and path are written to the navigator's intent and loaded-pin
 * fields without changing state. A double tap on AOD or a pen start action moves to StateStarting
 * and calls onStarted. Removing the PIN on AOD or attaching the pen moves to StateClosing and
 * finishes without saving first.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.state;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.controller.pin.LegacyPinnedNoteConverter;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.navigator.Navigator;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

/**
 *  State class when activity is under the initialize.
 */
public class StateInitialized extends AbsState {
    private static final String TAG = SOLogger.createTag(StateInitialized.class.getSimpleName());

    public StateInitialized(IStateSetter setter) {
        super(setter);
    }

    @Override
    public void onResumeConvertLegacyPinnedNote(Navigator navigator, String legacyPinPath) {
        LoggerBase.d(TAG, "onResumeConvertLegacyPinnedNote# legacyPinPath " + LoggerBase.getEncode(legacyPinPath));

        // A fresh UUID is made for the converted note and handed to the converter, so the same
        // uuid goes into the intent and into the navigator.
        String sdocUuid = UUIDUtils.newUUID(navigator.getWindow().getContext());
        String sdocPath = "";
        // The converter returns the new document path, which is stored below exactly as returned.
        sdocPath = LegacyPinnedNoteConverter.getInstance().convert(navigator.getWindow().getContext(),
                sdocUuid, legacyPinPath);

        LoggerBase.d(TAG, "onResumeConvertLegacyPinnedNote# uuid/path " + sdocUuid + "/" + LoggerBase.getEncode(sdocPath));
        // The uuid and path are written both to the intent extras sdoc_uuid and doc_path and to
        // the navigator's loaded-pin fields, so either source yields the converted note.
        navigator.getIntent().putExtra("sdoc_uuid", sdocUuid);
        navigator.getIntent().putExtra("doc_path", sdocPath);
        navigator.setLoadedPinUuid(sdocUuid);
        navigator.setLoadedPinNotePath(sdocPath);
    }

    @Override
    public void onResumeDeleteNoteByRemovePINOnAOD(Navigator navigator) {
        LoggerBase.d(TAG, "onResumeDeleteNoteByRemovePINOnAOD");
        // Unlike StateHiding, nothing is saved before finishing.
        mStateSetter.onSetState(new StateClosing(mStateSetter));
        navigator.onFinish();
    }

    @Override
    public void onResumeLoadNoteByDoubleTapOnAOD(Navigator navigator) {
        LoggerBase.d(TAG, "onResumeLoadNoteByDoubleTapOnAOD");
        // The double tap and the pen start action take the same route: switch to StateStarting
        // first, then onStarted.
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
        mStateSetter.onSetState(new StateStarting(mStateSetter));
        navigator.onStarted();
    }
}
