/*
 * Extends the base dialog presenter manager for the PDF writer. It substitutes a save-confirm
 * presenter that saves and discards through PwComposerModel, and owns two extra presenters for the
 * save-backup and turn-off-translation dialogs. init() has to run first, since it creates those
 * presenters, which onAttachView, setPwDialogContract and the show methods call directly. The
 * creator given to init must implement PwDialogContract.IDialogCreator. getDialogFragmentPresenter
 * asks the base manager first and falls back to the local presenters only for types 500 and 501.
 */
package com.samsung.android.support.senl.nt.composer.main.pdfwriter.presenter.dialog;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.SaveNoteConfirmDialogPresenter;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.model.PwComposerModel;

public class PwDialogPresenterManager extends DialogPresenterManager {
    private PwSaveBackupDialogPresenter mSaveBackupDialogPresenter;
    private PwTurnOffTranslationDialogPresenter mTurnOffTranslationDialogPresenter;

    @Override
    public SaveNoteConfirmDialogPresenter createSaveNoteConfirmDialogPresenter(
            DialogContract.IParent view, DialogContract.IDialogCreator creator,
            ComposerModel composerModel, PageManager pageManager) {
        return new PwSaveNoteConfirmDialogPresenter(view, creator, composerModel, pageManager);
    }

    @Nullable
    @Override
    public DialogContract.IFragmentPresenter getDialogFragmentPresenter(int type) {
        // The base lookup takes precedence. For type 501 the base returns null here, so the
        // turn-off-translation presenter is returned; unknown types still give null.
        DialogContract.IFragmentPresenter dialogPresenter = super.getDialogFragmentPresenter(type);

        //  try to get local dialog presenter if the dialog presenter does not consist in super
        if (null == dialogPresenter) {
            if (PwDialogContract.IPwFragmentPresenterContainer.TYPE_SAVE_BACKUP == type) {
                dialogPresenter = mSaveBackupDialogPresenter;
            } else if (PwDialogContract.IPwFragmentPresenterContainer.TYPE_TURN_OFF_TRANSLATION == type) {
                dialogPresenter = mTurnOffTranslationDialogPresenter;
            }
        }
        return dialogPresenter;
    }

    @Override
    public void init(DialogContract.IParent view, DialogContract.IDialogCreator creator, ControllerManager controllerManager, ComposerViewPresenter viewPresenter, ComposerModel model) {
        super.init(view, creator, controllerManager, viewPresenter, model);
        
        // Throws ClassCastException if the creator is only the base IDialogCreator.
        PwDialogContract.IDialogCreator pwDialogCreator = (PwDialogContract.IDialogCreator) creator;
        // The task controller is what runs the backup save task from this presenter.
        mSaveBackupDialogPresenter = new PwSaveBackupDialogPresenter(pwDialogCreator, controllerManager.getTaskController());
        mTurnOffTranslationDialogPresenter = new PwTurnOffTranslationDialogPresenter(pwDialogCreator);
    }

    @Override
    public void onAttachView(Activity activity) {
        super.onAttachView(activity);

        mSaveBackupDialogPresenter.onAttachView(activity);
        mTurnOffTranslationDialogPresenter.onAttachView(activity);
    }

    @Override
    public void onDetachView() {
        super.onDetachView();
        // Null checks let detach run safely even when init was never called.
        if (null != mSaveBackupDialogPresenter) {
            mSaveBackupDialogPresenter.onDetachView();
        }
        if (null != mTurnOffTranslationDialogPresenter) {
            mTurnOffTranslationDialogPresenter.onDetachView();
        }
    }

    /**
     * One object implements both contracts and is handed to both presenters; call it after init.
     */
    public void setPwDialogContract(Contract pwDialogContract) {
        mSaveBackupDialogPresenter.setContract(pwDialogContract);
        mTurnOffTranslationDialogPresenter.setContract(pwDialogContract);
    }

    // Show Dialogs
    public void showSaveBackupDialog() {
        mSaveBackupDialogPresenter.show();
    }
    @Override
    public void showTurnOffTranslationDialog(int type) {
        mTurnOffTranslationDialogPresenter.show(type);
    }

    /**
     * Save-confirm presenter that routes saving and discarding through the PDF composer model;
     * mComposerModel must be a PwComposerModel for the casts to hold.
     */
    public static class PwSaveNoteConfirmDialogPresenter extends SaveNoteConfirmDialogPresenter{

        public PwSaveNoteConfirmDialogPresenter(DialogContract.IParent view,
                DialogContract.IDialogCreator creator,
                ComposerModel composerModel, PageManager pageManager) {
            super(view, creator, composerModel, pageManager);
        }

        /**
         * Replaces the base save entirely, passing the pending post-save action to the PDF model's
         * save.
         */
        @Override
        public void save() {
            ((PwComposerModel)mComposerModel).save(mSavePostAction);
        }

        @Override
        public void discard() {
            // The base discard runs first, and the model's cache info is trimmed afterwards.
            super.discard();

            ((PwComposerModel)mComposerModel).trimCacheInfo();
        }
    }

    /**
     * A single interface for both contracts, so setPwDialogContract can take one implementer.
     */
    public interface Contract extends PwSaveBackupDialogPresenter.Contract,
            PwTurnOffTranslationDialogPresenter.Contract {
    }
}
