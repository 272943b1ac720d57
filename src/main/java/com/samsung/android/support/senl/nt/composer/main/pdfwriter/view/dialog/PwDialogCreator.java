/*
 * Adds to the base DialogCreator the two factories that PwDialogContract.IDialogCreator asks for.
 * Each call returns a new fragment with no arguments: one for the save-backup prompt and one for
 * the turn-off-translation prompt.
 */
package com.samsung.android.support.senl.nt.composer.main.pdfwriter.view.dialog;

import androidx.fragment.app.DialogFragment;

import com.samsung.android.support.senl.nt.composer.main.base.view.dialog.DialogCreator;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.presenter.dialog.PwDialogContract;

/**
 * The composer's dialogs, and those of the PDF writer.
 */
public class PwDialogCreator extends DialogCreator implements PwDialogContract.IDialogCreator {
    @Override
    public DialogFragment createSaveBackupDialogFragment() {
        return new PwSaveBackupDialogFragment();
    }

    @Override
    public DialogFragment createTurnOffTranslationDialogFragment() {
        return new PwTurnOffTranslationDialogFragment();
    }
}
