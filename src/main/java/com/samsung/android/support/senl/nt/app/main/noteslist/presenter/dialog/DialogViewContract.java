/*
 * Declares the contract between the notes list presenter and its dialogs. IDialogCreator builds
 * and updates the delete, convert, export-PDF, unlock-confirm, move-to-Secure-Folder and save-as
 * progress dialogs. The remaining nested interfaces are the callbacks each dialog reports back
 * through, or the operations the presenter may call on a shown dialog.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.presenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.support.senl.nt.app.main.noteslist.view.dialog.ConvertDialogFragment;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.dialog.DeleteDialogFragment;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.dialog.ExportPdfDialogFragment;

public interface DialogViewContract {
	interface IDialogCreator {
		/**
		 * Receives the folder, note and item counts plus trash, co-edit and easy-mode flags, so
		 * the created dialog can choose its wording; the contract gets the user's answer.
		 */
		DialogFragment createDeleteDialogFragment(int requestCode,
				int totalFolderCount, int totalNoteCount, int folderCount,
				int noteCount, int itemCount, boolean isTrashedItem,
				int fromTag, IDeleteDialog contract, int coeditStatus,
				boolean isEasyMode, boolean isIncludedCoeditNote);

		DialogFragment createConvertDialogFragment(int resId,
				int coeditPermission, IConvertDialog contract);

		DialogFragment createExportPdfDialogFragment(int type,
				IExportPdfDialog contract);

		DialogFragment createCoeditNoteDeleteDialogFragment(int resId,
				int itemCount, IDeleteDialog contract, int requestCode);

		/**
		 * The helper supplies the title, message and button texts already resolved for the caller.
		 */
		Dialog createUnlockConfirmDialog(Context context, UnlockConfirmDialogHelper helper, IUnlockConfirmDialog contract);

		Dialog createMoveSFDialog(Context context, int mode,
				View popupAnchorView, IMoveToSecureFolderDialog contract);

		/**
		 * Re-binds a callback to an existing dialog, such as one the fragment manager recreated,
		 * whose listener is not restored on its own.
		 */
		void setDeleteDialogContract(DeleteDialogFragment deleteDialog,
				DialogViewContract.IDeleteDialog contract);

		void setConvertDialogContract(ConvertDialogFragment convertDialog,
				DialogViewContract.IConvertDialog contract);

		void setExportPdfDialogContract(ExportPdfDialogFragment exportPdfDialog,
				DialogViewContract.IExportPdfDialog contract);

		void showSaveAsProgressDialog(FragmentManager fragmentManager);

		void updateExportPdfDialogNoteName(FragmentManager fm, String title);

		/**
		 * Receives the remaining and total note counts, from which the export progress shown in
		 * the dialog is updated.
		 */
		void updateExportPdfDialogProgress(FragmentManager fm, int leftNoteCount, int totalCount);
	}

	interface IDialogFragment {
		void show(FragmentManager fragmentManager, String tag);

		void replaceBtnToProgress();

		void dismissAllowingStateLoss();
	}

	interface IDeleteDialog {
		/**
		 * The flag carries the state of the dialog's delete-permission check box when the user
		 * confirms.
		 */
		void onConfirm(boolean isCheckedDeletePermission);

		void onCancel();

		void onBackPressed();
	}

	interface IConvertDialog {
		void onConfirm();

		void onCancel();

		void onBackPressed();
	}

	interface IPasswordSetDialog {
		void startConvert();

		void setPassword();
	}

	interface IExportPdfDialog {
		void cancelTask();
	}

	interface IMoveToSecureFolderDialog {
		void onConfirm();
	}

	interface IUnlockConfirmDialog {
		void unLock();
	}
}
