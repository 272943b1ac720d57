/*
 * Builds the notes-list dialogs behind the IDialogCreator interface: each create method constructs
 * the dialog or fragment from the given ids, applies the anchor view id where one is taken, and
 * attaches the contract that receives its callbacks. The set…Contract methods reattach a contract
 * to an existing fragment, as needed after recreation, when a fragment such as
 * DeleteDialogFragment comes back with only its saved ids and counts. The remaining methods show a
 * save-as progress fragment and push the note name and progress into an export-PDF fragment found
 * by its tag.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.dialog.DialogViewContract;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.dialog.UnlockConfirmDialogHelper;

public class DialogCreator implements DialogViewContract.IDialogCreator {
    private static final String TAG = "DialogCreator";

    @Override
    public DialogFragment createCoeditNoteDeleteDialogFragment(int titleId, int anchorViewId, DialogViewContract.IDeleteDialog contract, int msgId) {
        CoeditNoteDeleteDialogFragment dialogFragment = new CoeditNoteDeleteDialogFragment(titleId, msgId);
        dialogFragment.setAnchorViewId(anchorViewId);
        dialogFragment.setContract(contract);
        return dialogFragment;
    }

    @Override
    public DialogFragment createConvertDialogFragment(int titleId,  int msgId, DialogViewContract.IConvertDialog contract) {
        ConvertDialogFragment dialogFragment = new ConvertDialogFragment(titleId, msgId);
        dialogFragment.setContract(contract);
        return dialogFragment;
    }

    @Override
    public DialogFragment createDeleteDialogFragment(int titleId, int msgId, int positiveId,
                                                     int deleteCount, int deleteFolderCount, int lockedCount, boolean plurals,
                                                     int anchorViewId, DialogViewContract.IDeleteDialog contract, int mode, boolean deletePermanently, boolean isPressOn) {
        // isPressOn becomes the fragment's progress flag, so when it is true the dialog opens with
        // disabled buttons and a progress view.
        DeleteDialogFragment dialogFragment = new DeleteDialogFragment(titleId, msgId, positiveId,
               deleteCount, deleteFolderCount, lockedCount, plurals, mode, deletePermanently, isPressOn);
        dialogFragment.setAnchorViewId(anchorViewId);
        dialogFragment.setContract(contract);
        return dialogFragment;
    }

    @Override
    public DialogFragment createExportPdfDialogFragment(int messageId, DialogViewContract.IExportPdfDialog contract) {
        ExportPdfDialogFragment dialogFragment = new ExportPdfDialogFragment(messageId);
        dialogFragment.setContract(contract);
        return dialogFragment;
    }

    @Override
    public Dialog createMoveSFDialog(Context context, int anchorViewId, View titleView, DialogViewContract.IMoveToSecureFolderDialog contract) {
        // Returns a plain Dialog rather than a fragment, so the fragment manager does not recreate
        // it.
        return new MoveToSecureFolderDialog(context, anchorViewId, titleView, contract);
    }

    @Override
    public Dialog createUnlockConfirmDialog(Context context, UnlockConfirmDialogHelper helper,
                                            DialogViewContract.IUnlockConfirmDialog contract) {
        return new UnlockedConfirmDialog(context, helper, contract);
    }

    @Override
    public void setConvertDialogContract(ConvertDialogFragment dialogFragment, DialogViewContract.IConvertDialog contract) {
        dialogFragment.setContract(contract);
    }

    @Override
    public void setDeleteDialogContract(DeleteDialogFragment dialogFragment, DialogViewContract.IDeleteDialog contract) {
        // DeleteDialogFragment does not save its contract, so a recreated instance needs this call
        // before its buttons or back key do anything.
        dialogFragment.setContract(contract);
    }

    @Override
    public void setExportPdfDialogContract(ExportPdfDialogFragment dialogFragment, DialogViewContract.IExportPdfDialog contract) {
        dialogFragment.setContract(contract);
    }

    @Override
    public void showSaveAsProgressDialog(FragmentManager fragmentManager) {
        SaveAsProgressDialogFragment dialogFragment = new SaveAsProgressDialogFragment();
        // An IllegalStateException from showing is logged and swallowed, so the caller continues
        // without the progress dialog.
        try {
            dialogFragment.showAllowingStateLoss(fragmentManager, "SaveAsProgressDialog");
        } catch (IllegalStateException e) {
            MainLogger.e(TAG, "showSaveAsProgressDialogFragment - IllegalStateException " + e.getMessage());
        }
    }

    @Override
    public void updateExportPdfDialogNoteName(@NonNull FragmentManager fragmentManager, String name) {
        // The fragment is found by the "ExportPdfDialog" tag, which must match the tag it was
        // shown under; when none is present the name update is skipped.
        ExportPdfDialogFragment dialogFragment = (ExportPdfDialogFragment) fragmentManager.findFragmentByTag(
                "ExportPdfDialog");
        if (dialogFragment != null) {
            dialogFragment.updateExportingNoteName(name);
        }
    }

    @Override
    public void updateExportPdfDialogProgress(@NonNull FragmentManager fragmentManager, int progress, int max) {
        ExportPdfDialogFragment dialogFragment = (ExportPdfDialogFragment) fragmentManager.findFragmentByTag(
                "ExportPdfDialog");
        // Progress is silently dropped when no export dialog is currently added, for example after
        // it has been dismissed.
        if (dialogFragment != null) {
            dialogFragment.updateProgress(progress, max);
        }
    }


}
