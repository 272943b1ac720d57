/*
 * Presents a confirm dialog for saving or discarding a note. `show()` stores a post-save callback.
 * `save()` saves the note and then runs that callback. `discard()` throws away the note's changes,
 * deletes its attachment cache and finishes the parent. `dismiss` and `discard` clear the callback
 * so it cannot run later.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerCacheFileUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class SaveNoteConfirmDialogPresenter extends AbsDialogFragmentPresenter {
    private static final String TAG = Logger.createTag("SaveNoteConfirmDialogPresenter");

    private final DialogContract.IDialogCreator mCreator;
    private final DialogContract.IParent mParent;
    private final PageManager mPageManager;
    protected final ComposerModel mComposerModel;
    protected Runnable mSavePostAction;

    public SaveNoteConfirmDialogPresenter(DialogContract.IParent parent, DialogContract.IDialogCreator creator,
                                          ComposerModel composerModel, PageManager pageManager) {
        this.mParent = parent;
        this.mCreator = creator;
        this.mComposerModel = composerModel;
        this.mPageManager = pageManager;
    }

    /**
     * The order matters: recording is cancelled and the save strategies are adjusted before the
     * model discards, and the page cache save is skipped before the parent finishes. This keeps
     * the closing path from persisting the discarded state.
     */
    public void discard() {
        LoggerBase.w(TAG, "selected discard");
        Logger.addFileLog(TAG, "discard", 0);
        mComposerModel.getVoiceModel().cancelRecording();
        mComposerModel.getDocState().getDocumentRepository().addSaveStrategy(1024);
        mComposerModel.getDocState().getDocumentRepository().removeSaveStrategy(128);
        mComposerModel.discard(true);
        mPageManager.setSkipToSaveCache(true);
        ComposerCacheFileUtil.deleteNoteAppAttachFolder(mActivity, mComposerModel.getDocState().getUuid());
        mParent.finish("note discard");
        mSavePostAction = null;
    }

    public void dismiss() {
        mSavePostAction = null;
    }

    @Override
    public DialogFragment findFragmentByTag(Activity activity) {
        return findFragmentByTag(activity, TAG);
    }

    public void save() {
        if (mComposerModel.isSupportedViewMode()) {
            mComposerModel.getModeManager().setMode(Mode.View, "back", true);
        }
        // Read before saving, so the link update depends on whether the content changed before
        // this save.
        final boolean isChangedRealContent = mComposerModel.isChangedRealContent();
        if (mComposerModel.save(true, true, true) && isChangedRealContent) {
            mComposerModel.updateActionLinkData();
        }
        // The callback runs even when save returns false.
        if (mSavePostAction != null) {
            mSavePostAction.run();
        }
    }

    public void show(Runnable savePostAction) {
        if (!canShow(mActivity, TAG)) {
            return;
        }

        // The callback is stored only after `canShow` allows the dialog; a refused `show()` keeps
        // the earlier callback.
        show(mActivity, TAG, mCreator.createSaveNoteConfirmDialogFragment());
        mSavePostAction = savePostAction;
    }
}
