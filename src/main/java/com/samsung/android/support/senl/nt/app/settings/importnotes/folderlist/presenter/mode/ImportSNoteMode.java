/*
 * Shared base for the local and Samsung Account S Note import modes. The constructor routes
 * list-request results through ImportRequestListener, ImportHandler and ImportSNoteResult to the
 * presenter. Each subclass supplies mSnoteImportListRequest and its import type. startImport turns
 * the selected folders into items. startImportDirectly hands them to ImportManagerProvider,
 * returns to the note list and finishes the activity. unregisterImportListRequest detaches and
 * stops the helper, then drops the writer.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.presenter.mode;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.sync.importing.controllers.ParcelMapWriter;
import com.samsung.android.app.notes.sync.importing.core.tasks.ImportBaseTask;
import com.samsung.android.app.notes.sync.importing.core.types.AbstractImportType;
import com.samsung.android.app.notes.sync.items.ImportItem;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.settings.importnotes.common.request.ImportHandler;
import com.samsung.android.support.senl.nt.app.settings.importnotes.common.request.ImportRequestListener;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.model.ImportFolderInfo;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.presenter.ImportFolderPresenterContract;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.presenter.ImportSNoteResult;

import java.util.ArrayList;
import java.util.List;

import importer.ImportManagerProvider;

public abstract class ImportSNoteMode extends ImportFolderMode {
    private static final String TAG = "ImportSNoteMode";

    protected ParcelMapWriter mSnoteImportListRequest = null;
    protected ImportBaseTask.Listener mImportSnoteListener;

    public ImportSNoteMode(ImportFolderPresenterContract presenterContract,
                           ImportFolderMode.Contract callback) {
        super(presenterContract, callback);
        initImportRequestListener(new ImportRequestListener(new ImportHandler(
                new ImportSNoteResult(presenterContract, callback))));
    }

    public abstract AbstractImportType getAbstractImportType(List<ImportItem> importItems);

    @Override
    public int getAppNameRes() {
        return R.string.settings_import_downloading_dialog_snote;
    }

    /**
     * Each folder gives one item, in list order. An empty input gives an empty list.
     */
    public List<ImportItem> getImportItems(List<ImportFolderInfo> importFolders) {
        List<ImportItem> importItems = new ArrayList<>();
        for (ImportFolderInfo importFolder : importFolders) {
            importItems.add(importFolder.getItem());
        }
        return importItems;
    }

    public void initImportRequestListener(ImportRequestListener listener) {
        mImportSnoteListener = listener;
    }

    @Override
    public void startImport(List<ImportFolderInfo> importFolders) {
        startImportDirectly(getImportItems(importFolders));
    }

    public void startImportDirectly(@NonNull List<ImportItem> importItems) {
        MainLogger.i(TAG, "startImport()");
        // An empty list skips the import and the return to the note list, but the activity is
        // still finished below.
        if (!importItems.isEmpty()) {
            AbstractImportType abstractImportType = getAbstractImportType(importItems);
            ImportManagerProvider.getInstance().importNotes(abstractImportType);
            Intent intent = new Intent();
            intent.setAction("action_import_notes");
            // The intent carries the action "action_import_notes" to the note list along with the
            // return.
            NotesUtils.backToNoteList(mPresenterContract.getActivity(), intent);
        }
        mPresenterContract.activityFinish();
    }

    @Override
    public void unregisterImportListRequest() {
        // The null check makes repeated calls harmless. The listener is cleared before stop so the
        // helper no longer holds this mode's listener.
        if (mSnoteImportListRequest != null) {
            MainLogger.i(TAG, "unregisterImportListRequest# ");
            if (mSnoteImportListRequest.helperAdapter != null) {
                mSnoteImportListRequest.helperAdapter.getImportHelper().setImportListener(null);
                mSnoteImportListRequest.helperAdapter.getImportHelper().stop();
            }
            // Setting the writer to null lets the delayed request in ImportSNoteSCloudMode see it
            // and skip sending.
            mSnoteImportListRequest = null;
        }
    }

}
