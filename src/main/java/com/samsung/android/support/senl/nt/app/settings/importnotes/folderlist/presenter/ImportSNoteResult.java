/*
 * Turns the callbacks of an import run into presenter and mode updates. A finished list fetch
 * refreshes the list, the selected count and both layouts, and closes the downloading dialog. Each
 * reported item becomes a folder entry through the mode contract. Sync, import and download
 * callbacks only log. Errors may open a network or error dialog, and a Google Drive authentication
 * failure launches the authorization screen or logs, returning before the downloading dialog is
 * closed.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.presenter;

import androidx.annotation.Nullable;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.app.notes.sync.items.ImportItem;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.settings.importnotes.common.request.ImportResult;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.model.ImportFolderInfo;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.presenter.mode.ImportFolderMode;
import com.samsung.android.support.senl.nt.app.sync.ui.dialog.NetworkConnectionFailedHelper;

import java.util.List;

public class ImportSNoteResult implements ImportResult {

    private final String TAG = "ST$" + ImportSNoteResult.class.getSimpleName();

    private final ImportFolderPresenterContract mPresenterContract;
    private final ImportFolderMode.Contract mModeContract;

    public ImportSNoteResult(ImportFolderPresenterContract presenterContract, ImportFolderMode.Contract modeContract) {
        mPresenterContract = presenterContract;
        mModeContract = modeContract;
    }

    @Override
    public void onGetListEnded(DocTypeConstants type) {
        MainLogger.i(TAG, "onGetListEnded() on UI thread");
        // Each finished list fetch, whatever its type, refreshes the data before the count and
        // layouts and ends with the downloading dialog closed; the type argument is not consulted.
        mPresenterContract.notifyDataSetChanged();
        mPresenterContract.updateSelectedItemCount();
        mPresenterContract.dismissFileDownloadingDialog();
        mPresenterContract.updateLayout();
        mPresenterContract.updateFolderLayout();
    }

    @Override
    public void onSyncEnded(DocTypeConstants type) {
        MainLogger.i(TAG, "onSyncEnded() on UI thread");
    }

    @Override
    public void onImportEnded(DocTypeConstants type, List<ImportItem> endImportList) {
        MainLogger.i(TAG, "onImportEnded() on UI thread");
    }

    @Override
    public void onDownloaded(DocTypeConstants type, ImportItem item, int progress) {
        MainLogger.i(TAG, "onDownloaded() on UI thread");
    }

    @Override
    public void onUpdated(DocTypeConstants docType, int locationType, int count, ImportItem item) {
        // The directory comes from the item's own location type, not the locationType argument,
        // and is joined to the container name by plain concatenation, so a base ending in a
        // separator plus container Notes gives that base followed by Notes.
        String path = mModeContract.getBaseDisplayDirectory(docType, item.getLocationType()) +
                item.getContainerName();
        // One entry is added per callback; nothing here checks for an item that was already
        // reported.
        mModeContract.addFileData(new ImportFolderInfo(2, item, path, item.getContent()));
    }

    @Override
    public void onError(DocTypeConstants errorType, int errorCode, String errorMessage, @Nullable Exception e) {
        // The dialog choice runs before the type check, so Google Drive errors with code 4 or 8
        // still show a dialog and then go on to the checks below.
        MainLogger.e(TAG, "onError() on UI thread");

        // 4: network failure, 8: shows the error dialog
        if (errorCode == 4) {
            NetworkConnectionFailedHelper.getInstance().show(BaseUtils.getApplicationContext(), 2);
        } else if (errorCode == 8) {
            mPresenterContract.showErrorDialog();
        }

        // Only Google Drive errors can take the authentication path; every other type goes
        // straight to closing the downloading dialog.
        if (errorType == DocTypeConstants.SNOTE_GOOGLEDRIVE) {
            MainLogger.i(TAG, "onError() : type is TYPE_SNOTE_GOOGLEDRIVE");
            // Integer.MIN_VALUE: Google Drive authentication error
            if (errorCode == Integer.MIN_VALUE) {
                MainLogger.i(TAG, "onError() : cause is SyncService.ERROR_CODE_GOOGLEDRIVE_AUTHENTICATION");
                // A recoverable exception carries an intent that lets the user grant access;
                // launching it returns at once, so the downloading dialog stays open and the
                // layout is not updated here.
                if (e instanceof UserRecoverableAuthIOException) {
                    try {
                        UserRecoverableAuthIOException e1 = (UserRecoverableAuthIOException) e;
                        mPresenterContract.startRequestAuthorizationActivity(e1.getIntent());

                        return;
                    } catch (Exception e1) {
                        // If reading or launching the intent throws, the message is replaced and
                        // control reaches the log-and-return below.
                        errorMessage = "Exception : " + e1.getMessage();
                    }
                } else {
                    // A null exception gives the prefix followed by an empty string.
                    errorMessage = "not UserRecoverableAuthIOException - " + (e != null ? e.getMessage() : "");
                }

                MainLogger.e(TAG, errorMessage);
                // Every authentication error ends here without closing the dialog or updating the
                // layout.
                return;
            } else {
                MainLogger.i(TAG, "onError() : other errorCodes!");
            }

        }
        // Reached by every error that is not a Google Drive authentication error, including codes
        // other than 4 and 8.
        mPresenterContract.dismissFileDownloadingDialog();
        mPresenterContract.updateLayout();
    }
}
