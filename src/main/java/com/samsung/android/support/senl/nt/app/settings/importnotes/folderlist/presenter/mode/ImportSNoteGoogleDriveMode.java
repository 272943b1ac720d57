/*
 * Lists and imports note files from a user's Google Drive. Listing first checks the network, then
 * builds an OAuth2 credential with the Drive scope, launching the account chooser when no account
 * name is known and otherwise requesting the list through the inherited list request and listener.
 * The chooser result (code 1) stores the account, builds the Drive client and retries, and the
 * authorization result (code 2) reads the account back from the credential and retries. The
 * account name and Drive client are copied into a new import type each time a list is requested or
 * an import starts, so both must be set before those calls.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.presenter.mode;

import static android.app.Activity.RESULT_OK;

import util.SyncUtils;

import android.accounts.AccountManager;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.app.notes.sync.importing.controllers.ParcelMapWriter;
import com.samsung.android.app.notes.sync.importing.core.types.AbstractImportType;
import com.samsung.android.app.notes.sync.importing.core.types.SnoteGoogleDriveImportType;
import com.samsung.android.app.notes.sync.items.ImportItem;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.presenter.ImportFolderPresenterContract;

import java.util.Collections;
import java.util.List;

public class ImportSNoteGoogleDriveMode extends ImportSNoteMode {
    private static final String TAG = "ImportSNoteGoogleDriveMode";

    /**
     * Created once on first need and then kept; it holds the selected account that the Drive
     * client authorizes with.
     */
    private GoogleAccountCredential mCredential;
    private String mGoogleAccountName;
    /**
     * Stays null until an account name is set and initGoogleDrive builds the client; it is passed
     * to each import type as it is, even while null.
     */
    private Drive mDrive = null;

    /**
     * Only stores the name; the Drive client and list request are rebuilt only when
     * initGoogleDrive or initImportListRequest runs.
     */
    public void setGoogleAccountName(String googleAccountName) {
        mGoogleAccountName = googleAccountName;
    }

    public ImportSNoteGoogleDriveMode(ImportFolderPresenterContract presenterContract, Contract modeContract, String googleAccountName) {
        super(presenterContract, modeContract);
        setGoogleAccountName(googleAccountName);
        // The first list request is built here with a null Drive client, since initGoogleDrive has
        // not run yet.
        initImportListRequest();
    }

    @Override
    public DocTypeConstants getImportType() {
        return DocTypeConstants.SNOTE_GOOGLEDRIVE;
    }

    @Override
    public int getRootFolderRes() {
        return R.string.import_rootname_google_drive;
    }

    @Override
    public int getNoNoteTextRes() {
        return R.string.settings_import_no_data_on_googledrive;
    }


    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2: authorization result, 1: account picker result
        switch (requestCode) {
            case 2:
               // Only RESULT_OK counts as granted; any other code goes straight to closing the
               // dialog.
               onActivityResultFromGoogleDriveAuthentication(resultCode == RESULT_OK);
                return true;
            case 1:
                onActivityResultFromGoogleDrivePicker(resultCode, data);
                return true;
            default:
                return super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void onActivityResultFromGoogleDriveAuthentication(boolean resultOK) {
        if (resultOK) {
            MainLogger.i(TAG, "onActivityResultFromGoogleDriveAuthentication# call requestGetLists() again");
            // True means a new list request was sent; otherwise the dialog is closed and the
            // layout refreshed so the screen is not left waiting.
            if (registerGoogleDriveImportListRequest()) {
                return;
            }
        }
        mPresenterContract.dismissFileDownloadingDialog();
        mPresenterContract.updateLayout();
    }

    private void onActivityResultFromGoogleDrivePicker(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            if (registerGoogleDriveImportListRequest(accountName)) {
                return;
            }
        }

        MainLogger.i(TAG, "onActivityResultFromGoogleDrivePicker# Fail to get Drive!");
        mPresenterContract.dismissFileDownloadingDialog();
        mPresenterContract.updateLayout();

        // Finishes only when no account had been chosen before, for example when the first chooser
        // was dismissed; with an earlier account the screen keeps its last state.
        if (TextUtils.isEmpty(mGoogleAccountName)) {
            MainLogger.i(TAG, "onActivityResultFromGoogleDrivePicker# finish Fragment!");
            mPresenterContract.activityFinish();
        }
    }

    private boolean registerGoogleDriveImportListRequest() {
        if (mCredential == null) {
            MainLogger.i(TAG, "registerGoogleDriveImportListRequest# GoogleAccountCredential is null");
            return false;
        }

        if (mSnoteImportListRequest == null)  {
            return false;
        }

        // The stored name is overwritten with the credential's account even when that is empty,
        // which then fails the check below.
        setGoogleAccountName(mCredential.getSelectedAccountName());
        if (!TextUtils.isEmpty(mGoogleAccountName)) {
            requestSNoteImportList();
            return true;
        } else {
            MainLogger.i(TAG, "registerGoogleDriveImportListRequest# Selected account name is not valid!");
        }

        return false;
    }

    private boolean registerGoogleDriveImportListRequest(String accountName) {
        if (TextUtils.isEmpty(accountName)) {
            return false;
        }

        setGoogleAccountName(accountName);
        // initGoogleDrive creates the credential if needed and builds the Drive client; true is
        // returned even when that build failed and was only logged.
        initGoogleDrive();
        MainLogger.i(TAG, "registerGoogleDriveImportListRequest# Drive is ready!");
        requestSNoteImportList();
        return true;
    }

    private void requestSNoteImportList() {
        // A fresh request is built before each fetch so it carries the current account name and
        // Drive client.
        initImportListRequest();
        try {
            mSnoteImportListRequest.requestList(BaseUtils.getApplicationContext(), mImportSnoteListener);
        } catch (UnsupportedOperationException unsupportedOperationException) {
            MainLogger.e(TAG, "requestSNoteImportList# UnsupportedOperationException: " +
                    unsupportedOperationException.getMessage());
        }
    }


    public void requestImportList() {
        if (!SyncUtils.isDataNetworkAvailable(BaseUtils.getApplicationContext())) {
            MainLogger.i(TAG, "requestImportList#. Network is not Connected.");
            // Reports code 4 with an empty message and no exception through the list listener
            // instead of sending a request.
            mImportSnoteListener.onImportError(DocTypeConstants.SNOTE_GOOGLEDRIVE, 4, "",  null);
        } else {
            initGoogleDrive();
            // With no account yet the chooser is launched and the list is requested from its
            // result; otherwise the list is requested right away.
            if (TextUtils.isEmpty(mGoogleAccountName)) {
                connectGoogleDrive();
            } else {
                MainLogger.i(TAG, "requestImportList# Drive is ready again! call requestGetLists()");
                requestSNoteImportList();
            }
        }
    }

    private void connectGoogleDrive() {
        MainLogger.i(TAG, "connectGoogleDrive# ");
        // The chooser intent comes from the credential; the presenter starts it and its result
        // arrives in onActivityResult.
        Intent intent = mCredential.newChooseAccountIntent();
        mPresenterContract.startGoogleDriveActivity(intent);
    }

    @NonNull
    private Drive getDriveService(GoogleAccountCredential credential) {
        // The credential is the request initializer, so each Drive call is authorized for the
        // selected account.
        return new com.google.api.services.drive.Drive.Builder(
                AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential)
                .build();
    }

    private void initGoogleDrive() {
        if (mCredential == null) {
            // The credential asks for the full DRIVE scope and is kept for later calls.
            setGoogleAccountCredential(GoogleAccountCredential.
                    usingOAuth2(BaseUtils.getApplicationContext(),
                            Collections.singletonList( DriveScopes.DRIVE)));
        }

        // Without an account name the Drive client is left as it was, which is null on first use.
        if (TextUtils.isEmpty(mGoogleAccountName)) {
            MainLogger.i(TAG, "initGoogleDrive#. Selected account name is not valid!");
            return;
        }

        try {
            mCredential.setSelectedAccountName(mGoogleAccountName); // it is possible to throw NullPointerException
            mDrive = getDriveService(mCredential);
        } catch (NullPointerException e) {
            // On this exception mDrive keeps its previous value.
            MainLogger.i(TAG, "initGoogleDrive#. NullPointerException " + e.getMessage());
        }
    }

    private void initImportListRequest() {
        // The import type gets no items here, only the account and Drive client needed for
        // listing.
        mSnoteImportListRequest = new ParcelMapWriter(new SnoteGoogleDriveImportType(null, mGoogleAccountName, mDrive));
    }


    public void setGoogleAccountCredential(GoogleAccountCredential googleAccountCredential) {
        mCredential = googleAccountCredential;
    }

    @Override
    public AbstractImportType getAbstractImportType(List<ImportItem> importItems) {
        // Import uses the chosen items together with the account and Drive client current at call
        // time.
        return new SnoteGoogleDriveImportType(importItems, mGoogleAccountName, mDrive);
    }
}
