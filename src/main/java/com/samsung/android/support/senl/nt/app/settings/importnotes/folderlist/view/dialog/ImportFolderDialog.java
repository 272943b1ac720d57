/*
 * Shows and tracks a file download dialog fragment and an error dialog for the import folder
 * screen. A shared listener sends the fragment's cancel to the presenter and host, and turns its
 * dismissal into an "ended" flag plus a layout refresh. The flag is written to the saved state
 * bundle and read back on restore. If the fragment manager brings back a download fragment after
 * the download has ended, restore dismisses it. Showing and restoring use the same fragment tag,
 * so restore can find what show added.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.view.dialog;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.CommonUtil;
import com.samsung.android.support.senl.nt.app.settings.importnotes.common.dialog.ErrorDialog;
import com.samsung.android.support.senl.nt.app.settings.importnotes.common.dialog.FileDownloadDialogFragment;
import com.samsung.android.support.senl.nt.app.settings.importnotes.common.dialog.ImportDialogResultListener;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.presenter.ImportFolderPresenter;

public class ImportFolderDialog {

    private static final String TAG = "ST$" + ImportFolderDialog.class.getSimpleName();

    /**
     * Bundle key under which mIsFileDownloadEnded is saved and restored.
     */
    private static final String KEY_FILE_DOWNLOAD_ENDED = "key_file_download_ended";

    private final ImportFolderPresenter mPresenter;
    private final ImportFolderDialogContract mDialogContract;

    /**
     * Null until a show call creates it or restore finds it by tag; kept so it can be dismissed,
     * queried and given the listener.
     */
    private FileDownloadDialogFragment mFileDownloadDialog;

    /**
     * Set on both newly created and restored fragments, so their callbacks reach this instance and
     * its presenter and contract.
     */
    private final ImportDialogResultListener.Downloading mFileDownloadResultListener
            = new ImportDialogResultListener.Downloading() {
        @Override
        public void onCancel() {
            MainLogger.i(TAG, "mFileDownloadResultListener onCancel# ");
            // The presenter's import list request is unregistered before the activity finishes, so
            // a cancel ends both the request and the screen.
            mPresenter.unregisterImportListRequest();
            mDialogContract.activityFinish();
        }

        @Override
        public void onDismiss() {
            // Marks the download as ended before the layout refresh, so a later save stores true.
            mIsFileDownloadEnded = true;
            mDialogContract.updateLayout();
        }
    };

    /**
     * False while a download dialog is meant to be showing; true once it is dismissed through this
     * class or its listener.
     */
    private boolean mIsFileDownloadEnded = false;

    public ImportFolderDialog(ImportFolderPresenter presenter, ImportFolderDialogContract dialogContract) {
        mPresenter = presenter;
        mDialogContract = dialogContract;
    }

    /**
     * dismiss downloading dialog fragment
     */
    public void dismissFileDownloadingDialog() {
        // Does nothing when there is no fragment or it is not added, so the ended flag stays
        // unchanged in that case.
        if (mFileDownloadDialog != null && mFileDownloadDialog.isAdded()) {
            MainLogger.i(TAG, "dismissFileDownloadingDialog# ");
            // dismissAllowingStateLoss lets this run even after the host has saved its state.
            mFileDownloadDialog.dismissAllowingStateLoss();
            mIsFileDownloadEnded = true;
        }
    }

    /**
     * return note file download dialog state
     */
    public boolean isFileDownloadInProgress() {
        return mFileDownloadDialog != null && mFileDownloadDialog.isAdded();
    }

    /**
     * restore dialog state from the saved bundle
     */
    public void onRestoreDialogState(@NonNull Bundle savedInstanceState) {
        // Defaults to true, so a bundle without the key treats the download as ended and a
        // restored fragment is dismissed below.
        mIsFileDownloadEnded = savedInstanceState.getBoolean(KEY_FILE_DOWNLOAD_ENDED, true);

        // The tag must match the one passed to show in showFileDownloadingDialog.
        mFileDownloadDialog = (FileDownloadDialogFragment) mDialogContract.getChildFragmentManager().
                findFragmentByTag("FileDownloadDialogFragment");
        if (mFileDownloadDialog != null) {
            mFileDownloadDialog.setOnResultListener(mFileDownloadResultListener);
            // Example: the download ends and the screen is then recreated; true was saved, the
            // fragment comes back, it is dismissed here and the flag is cleared.
            if (mIsFileDownloadEnded) {
                mFileDownloadDialog.dismissAllowingStateLoss();
                mIsFileDownloadEnded = false;
            }
        }
    }

    /**
     * save dialog state into the bundle
     */
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean(KEY_FILE_DOWNLOAD_ENDED, mIsFileDownloadEnded);
    }

    /**
     * Show error dialog
     */
    public void showErrorDialog(Activity activity) {
        // Returns without showing anything when CommonUtil reports the activity as not available.
        if (CommonUtil.isNotAvailableActivity(activity)) {
            MainLogger.e(TAG, "showErrorDialog# isNotAvailableActivity");
            return;
        }
        MainLogger.i(TAG, "showErrorDialog# ");
        new ErrorDialog(activity).show();
    }

    /**
     * Shows the download dialog for the given note and import type under the fixed tag that
     * restore looks up.
     */
    public void showFileDownloadingDialog(String noteId, DocTypeConstants importType) {
        MainLogger.i(TAG, "showFileDownloadingDialog# importType : " + importType);
        // An existing fragment is reused, so the noteId and importType of a later call are ignored
        // while one is added.
        if (mFileDownloadDialog == null || !mFileDownloadDialog.isAdded()) {
            mFileDownloadDialog = FileDownloadDialogFragment.newInstance(noteId, importType);
            mFileDownloadDialog.setOnResultListener(mFileDownloadResultListener);
        }
        // Cleared on every show, so a save made during the download stores false and restore keeps
        // the dialog.
        mIsFileDownloadEnded = false;
        mFileDownloadDialog.show(mDialogContract.getChildFragmentManager(), "FileDownloadDialogFragment");
    }
}
