/*
 * Adds PDF-writer dialogs to the shared dialog contract: a creator that also builds save-backup
 * and turn-off-translation fragments, and type codes 500 and 501, which PwDialogPresenterManager
 * maps to its own presenters.
 */
package com.samsung.android.support.senl.nt.composer.main.pdfwriter.presenter.dialog;

import androidx.fragment.app.DialogFragment;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogContract;

public interface PwDialogContract {
    interface IDialogCreator extends DialogContract.IDialogCreator{
        DialogFragment createSaveBackupDialogFragment();
        DialogFragment createTurnOffTranslationDialogFragment();
    }

    interface IPwFragmentPresenterContainer extends DialogContract.IFragmentPresenterContainer{
        // Dialog
        int TYPE_SAVE_BACKUP = 500;
        int TYPE_TURN_OFF_TRANSLATION = 501;
    }
}
