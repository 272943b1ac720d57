/*
 * Manages the dialogs of the import document list: a downloading dialog with a cancel action, a
 * note data warning dialog, a progress dialog that cannot be cancelled, and an error dialog. The
 * first three are shown in the view's child fragment manager. Confirming the warning shows the
 * downloading dialog and registers the import list request, while cancelling it finishes the
 * activity. Cancelling the downloading dialog unregisters that request and finishes the activity,
 * and its dismissal is recorded in the view as an ended flag. initDialog must run after recreation
 * so that dialogs restored by tag get these listeners again, and a downloading dialog already
 * marked ended is closed.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.view.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.settings.importnotes.common.dialog.ErrorDialog;
import com.samsung.android.support.senl.nt.app.settings.importnotes.common.dialog.FileDownloadDialogFragment;
import com.samsung.android.support.senl.nt.app.settings.importnotes.common.dialog.ImportDialogResultListener;
import com.samsung.android.support.senl.nt.app.settings.importnotes.common.dialog.NoteDataWarningDialogFragment;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;

public class ImportDocumentDialog {

    private static final String TAG = "ST$" + ImportDocumentDialog.class.getSimpleName();

    /**
     * Tag under which the progress dialog is shown and later looked up in
     * dismissCancelDownloadingDialog.
     */
    private static final String FRAGMENT_TAG = "IMPORT_PROGRESS_DIALOG";

    private final ImportDocumentDialogContract.IView mView;
    /**
     * Null until showProgressDialog runs; each call replaces it, so dismissProgressDialog only
     * reaches the most recent instance.
     */
    private DialogFragment mProgressDialog;

    /**
     * Created in the constructor but not shown; initDialog swaps in the restored instance when the
     * fragment manager already holds one.
     */
    private FileDownloadDialogFragment mCancelDownloadingDialog;
    /**
     * Null until the warning is first shown or restored by initDialog.
     */
    private NoteDataWarningDialogFragment mMemoDataWarningDialog;


    /**
     * Callbacks read mView only when fired, so assigning it after the listener objects exist is
     * harmless.
     */
    private final ImportDialogResultListener.NoteDataWarning mMemoDataWarningResultListener =
            new ImportDialogResultListener.NoteDataWarning() {
                @Override
                public void onCancel() {
                    mView.activityFinish();
                }

                @Override
                public void onConfirm() {
                    showCancelDownloadingDialog();
                    mView.registerImportListRequest();
                }
            };

    private final ImportDialogResultListener.Downloading mDownloadingResultListener =
            new ImportDialogResultListener.Downloading() {
                @Override
                public void onCancel() {
                    mView.unregisterImportListRequest();
                    mView.activityFinish();
                }

                @Override
                public void onDismiss() {
                    // Stored in the view so that initDialog can close a restored copy of this
                    // dialog that had already been dismissed.
                    mView.setIsCancelDownloadingEnded(true);
                }
            };

    /**
     * accountName and componentType only configure the downloading dialog; no dialog is shown
     * here.
     */
    public ImportDocumentDialog(DocTypeConstants componentType, String accountName, ImportDocumentDialogContract.IView view) {
        mCancelDownloadingDialog = FileDownloadDialogFragment.newInstance(accountName, componentType);
        mCancelDownloadingDialog.setOnResultListener(mDownloadingResultListener);
        mView = view;
    }

    /**
     * Looks up the progress dialog by its tag, not through mProgressDialog, so a copy restored by
     * the fragment manager is closed too; that lookup is skipped when the view reports it is not
     * added.
     */
    public void dismissCancelDownloadingDialog() {
        MainLogger.i(TAG, "dismissCancelDownloadingDialog()");
        if (mCancelDownloadingDialog != null && mCancelDownloadingDialog.isAdded()) {
            mCancelDownloadingDialog.dismissAllowingStateLoss();
            mView.setIsCancelDownloadingEnded(true);
        }
        if (mView.isFragmentAdded()) {
            DialogFragment dialog = (DialogFragment) mView.getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG);
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            }
        }
    }

    public void dismissProgressDialog() {
        MainLogger.i(TAG, "dismissProgressDialog()");
        if (null == mProgressDialog) return;
        if (mProgressDialog.isAdded()) {
            mProgressDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Tags here must match those passed to showAllowingStateLoss in the show methods, or restored
     * dialogs keep no listener.
     */
    public void initDialog() {
        FileDownloadDialogFragment downloadingDialog = (FileDownloadDialogFragment) mView.getChildFragmentManager().findFragmentByTag("FileDownloadDialogFragment");
        if (downloadingDialog != null) {
            mCancelDownloadingDialog = downloadingDialog;
            mCancelDownloadingDialog.setOnResultListener(mDownloadingResultListener);
            // A true flag means this dialog ended before recreation, so the restored copy is
            // closed and the flag is reset to false.
            if (mView.getIsCancelDownloadingEnded()) {
                mCancelDownloadingDialog.dismissAllowingStateLoss();
                mView.setIsCancelDownloadingEnded(false);
            }
        }
        NoteDataWarningDialogFragment memoDataDialog = (NoteDataWarningDialogFragment) mView.getChildFragmentManager().findFragmentByTag("NoteDataWarningDialogFragment");
        if (memoDataDialog != null) {
            mMemoDataWarningDialog = memoDataDialog;
            mMemoDataWarningDialog.setOnResultListener(mMemoDataWarningResultListener);
        }
    }

    public boolean isCancelDownloadingDialogAdded() {
        return mCancelDownloadingDialog != null && mCancelDownloadingDialog.isAdded();
    }

    public void showCancelDownloadingDialog() {
        MainLogger.i(TAG, "showCancelDownloadingDialog()");
        // Relies on the constructor having set the field; the isAdded check keeps the same
        // fragment from being added twice.
        if (!mCancelDownloadingDialog.isAdded()) {
            try {
                mCancelDownloadingDialog.showAllowingStateLoss(mView.getChildFragmentManager(), "FileDownloadDialogFragment");
            } catch (IllegalStateException e) {
                // The failure is only logged, so the dialog just does not appear.
                MainLogger.e(TAG, "IllegalStateException :" + e.getMessage());
            }
        }
    }

    public void showErrorDialog() {
        MainLogger.i(TAG, "showErrorDialog()");
        // Not tracked in a field, so none of the dismiss methods in this class close it.
        ErrorDialog errorDialog = new ErrorDialog(mView.getContext());
        errorDialog.show();
    }

    public void showNoteDataWarningDialog(int importComponentType, double useSize) {
        // Returns while a warning is showing, so repeated calls do not stack dialogs; otherwise a
        // fresh instance replaces the field.
        if (mMemoDataWarningDialog != null && mMemoDataWarningDialog.isAdded()) {
            return;
        }
        MainLogger.i(TAG, "showNoteDataWarningDialog()");
        mMemoDataWarningDialog = NoteDataWarningDialogFragment.newInstance(importComponentType, useSize);

        mMemoDataWarningDialog.setOnResultListener(mMemoDataWarningResultListener);
        try {
            mMemoDataWarningDialog.showAllowingStateLoss(mView.getChildFragmentManager(), "NoteDataWarningDialogFragment");
        } catch (IllegalStateException e) {
            MainLogger.e(TAG, "IllegalStateException :" + e.getMessage());
        }
    }

    public void showProgressDialog() {
        MainLogger.i(TAG, "showProgressDialog()");
        mProgressDialog = DialogUtils.createProgressDialogFragment();
        mProgressDialog.setCancelable(false);
        // Uses plain show rather than the state-loss variant, so unlike the other dialogs an
        // IllegalStateException here is not caught.
        mProgressDialog.show(mView.getChildFragmentManager(), FRAGMENT_TAG);
    }
}
