/*
 * Relays voice settings to the composer view and stop requests to the note manager. View calls are
 * dropped while no view is set. Each stop call passes the content index from the document's voice
 * recording info, or -1 when there is none.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller;

import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;

public class ComposerVoiceController {

    private ComposerControllerContract mView;
    private ComposerModel mComposerModel;
    private NoteManager mNoteManager;

    public void init(ComposerModel composerModel, NoteManager noteManager) {
        mComposerModel = composerModel;
        mNoteManager = noteManager;
    }

    /**
     * Auto-scroll is turned on only while voice data plays in View or ReadOnly mode and is never
     * turned off here; init must have set the model.
     */
    public void restoreVoiceSyncPlayAutoScroll() {
        if (mComposerModel.getVoiceModel().isPlayingVoiceData()
                && (mComposerModel.getModeManager().isMode(Mode.View)
                || mComposerModel.getModeManager().isMode(Mode.ReadOnly))) {
            setVoiceSyncPlayAutoScroll(true);
        }
    }

    public void setView(ComposerControllerContract view) {
        mView = view;
    }

    public void setVoiceSyncPlayAutoScroll(boolean enabled) {
        if (mView != null) {
            mView.setVoiceSyncPlayAutoScroll(enabled);
        }
    }

    public void setVoiceSyncPlayEnabled(boolean enabled) {
        if (mView != null) {
            mView.setVoiceSyncPlayEnabled(enabled);
        }
    }

    public boolean stopVoice() {
        // Returns false without calling the note manager when init has not run or the model has no
        // document state.
        if (mNoteManager == null || mComposerModel == null || mComposerModel.getDocState() == null) {
            return false;
        }
        return mNoteManager.stopVoice(mComposerModel.getDocState().getVoiceRecordingInfo() == null?
                -1 : mComposerModel.getDocState().getVoiceRecordingInfo().getContentIndex());
    }

    public boolean stopVoicePlayingOnly(int contentIndex) {
        if (mNoteManager == null || mComposerModel == null || mComposerModel.getDocState() == null) {
            return false;
        }
        // The given contentIndex is passed unchanged, followed by the recording's content index or
        // -1.
        return mNoteManager.stopVoicePlayingOnly(contentIndex,
                (mComposerModel.getDocState().getVoiceRecordingInfo() == null ?
                        -1 : mComposerModel.getDocState().getVoiceRecordingInfo().getContentIndex()));
    }
}
