/*
 * Imports notes from files the user picks in an external picker rather than from a scanned list,
 * so the list request and unregister hooks do nothing. Creating the mode opens the picker, and its
 * result, under request code 4, is turned into import items. A non-empty set goes straight to the
 * import manager before the screen returns to the note list with an import action. Entries
 * selected on the list screen take the same route using the item each entry holds, while a
 * cancelled picker or an empty result only finishes the activity.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.presenter.mode;

import static android.app.Activity.RESULT_OK;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.app.notes.sync.importing.core.types.ServerNoteLocalImportType;
import com.samsung.android.app.notes.sync.items.ImportItem;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.model.ImportFolderInfo;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.presenter.ImportFolderPresenterContract;
import com.samsung.android.support.senl.nt.base.common.util.ContentPickerUtils;

import java.util.ArrayList;
import java.util.List;

import app.sync.util.SyncUtils;

import importer.ImportManagerProvider;

public class ImportSDocxServerMode extends ImportFolderMode {
    private static final String TAG = "ImportSDocxServerMode";
    protected Thread mThread;

    public ImportSDocxServerMode(ImportFolderPresenterContract presenterContract, Contract modeContract) {
        super(presenterContract, modeContract);
    }

    public DocTypeConstants getImportType() {
        return DocTypeConstants.SDOCX_SCLOUD;
    }

    @Override
    public int getAppNameRes() {
        return (CscFeature.getInstance().isSecBrandAsGalaxy()) ? R.string.notes_jp : R.string.notes;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The picker opens only when a presenter is present; without one the mode stays idle.
        if (mPresenterContract != null) {
            mPresenterContract.startSNBAKPickerActivity();
        }
    }

    @Override
    public void requestImportList() {
        //Not support request list
    }

    @Override
    public void unregisterImportListRequest() {
        //Not support
    }

    public void startImport(List<ImportFolderInfo> selectedFolderList) {
        List<ImportItem> importList = getImportItems(selectedFolderList);
        startImportDirectly(importList);
    }

    /**
     * One item per entry in selection order, with no filtering and no duplicate check.
     */
    public List<ImportItem> getImportItems(List<ImportFolderInfo> selectedFolderList) {
        List<ImportItem> importItems = new ArrayList<>();

        for (ImportFolderInfo importFolderInfo : selectedFolderList) {
            importItems.add(importFolderInfo.getItem());
        }
        return importItems;
    }

    public void startImportDirectly(@NonNull List<ImportItem> importItems) {
        MainLogger.i(TAG, "startImportDirectly()");

        // The import request is placed before the activity is left; the note list then receives an
        // intent whose action marks an import.
        ImportManagerProvider.getInstance().requestImport(new ServerNoteLocalImportType(importItems));

        Intent intent = new Intent();
        intent.setAction("action_import_notes");
        NotesUtils.backToNoteList(mPresenterContract.getActivity(), intent);
        mPresenterContract.activityFinish();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // 4: result of the SNBAK picker activity
        if (requestCode == 4) {
            onActivityResultFromSNBAKPickerActivity(resultCode, data);
            // Request code 4 counts as handled whatever the result, so the base class never sees
            // it.
            return true;
        } else {
            return super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void onActivityResultFromSNBAKPickerActivity(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            // The picked paths are read from the result with the application context, and
            // SyncUtils turns them into import items.
            ArrayList<String> pathList = ContentPickerUtils.getPathListFromResult(BaseUtils.getApplicationContext(), data);
            ArrayList<ImportItem> items = SyncUtils.createImportItems(pathList);
            // When no path produced an item the activity finishes without an import, before the
            // error is logged.
            if (items.isEmpty()) {
                mPresenterContract.activityFinish();
                MainLogger.e(TAG, "importItems is empty");
                return;
            }
            startImportDirectly(items);

        } else {
            // A cancelled picker or a missing result closes the screen without importing.
            mPresenterContract.activityFinish();
        }
    }
}
