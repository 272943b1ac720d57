/*
 * Finds .sdoc and .sdocx files in device storage and lets the user import chosen ones. Listing
 * starts a worker thread with a runnable bound to this mode, while requestImportListRunner walks
 * the found files and closes the dialog when done. onUpdated skips files whose parent is an
 * Android directory and adds an entry whose display path uses the folder just below the storage
 * root. Unregistering interrupts the worker thread, which stops the scan loop. Import rebuilds
 * file paths from the selected entries, hands the existing files to the import processor and
 * returns to the note list.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.presenter.mode;

import android.content.Intent;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.core.os.EnvironmentCompat;
import androidx.core.util.Pair;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.importer.ImportProcessor;
import com.samsung.android.support.senl.nt.app.labs.actionbar.SwitchActionRunnable;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.common.utils.ImportFolderUtils;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.model.ImportFolderInfo;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.presenter.ImportFolderPresenterContract;
import com.samsung.android.support.senl.nt.base.common.access.sync.importer.data.ImportDocument;
import com.samsung.android.support.senl.nt.base.common.startmanager.ModelStartManager;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImportSDocMode extends ImportFolderMode {
    private static final String TAG = "ImportSDocMode";
    /**
     * Kept so unregisterImportListRequest can interrupt the scan; set to null after an interrupt.
     */
    protected Thread mThread;

    public ImportSDocMode(ImportFolderPresenterContract presenterContract, Contract modeContract) {
        super(presenterContract, modeContract);
    }

    public DocTypeConstants getImportType() {
        return DocTypeConstants.SDOC;
    }

    @Override
    public int getAppNameRes() {
        return (CscFeature.getInstance().isSecBrandAsGalaxy()) ? R.string.notes_jp : R.string.notes;
    }

    @Override
    public void requestImportList() {
        // Each call starts a new thread and replaces the reference, so only the latest thread can
        // be interrupted later.
        mThread = new SenlThreadFactory("ImportSDocMode").newThread(new SwitchActionRunnable(this, 10));
        mThread.start();
    }

    public void requestImportListRunner() {
        List<Pair<Integer, String>> fileList;

        // Each pair holds a location type and a full file path, the form onUpdated reads.
        fileList = ImportFolderUtils.getFileListHasSpecificExtension(".sdoc", ".sdocx");

        int size = fileList.size();
        for (int i = 0; i < size; i++) {

            // Thread.interrupted clears the flag as it checks it; an interrupt ends the loop
            // early, but the layout updates below still run and the dialog closes with a partial
            // list.
            if (Thread.interrupted()) {
                break;
            }
            onUpdated(fileList.get(i));

        }

        // Runs once after the loop, so an empty file list just refreshes the layouts and closes
        // the dialog.
        mPresenterContract.updateFolderLayout();
        mPresenterContract.updateLayout();
        mPresenterContract.dismissFileDownloadingDialog();

    }

    public void startImport(List<ImportFolderInfo> selectedFolderList) {
        Intent data = new Intent();

        String action = "action_import_samsung_notes";

        ModelStartManager modelStartManager = ModelStartManager.getInstance();
        // When the start manager is blocked nothing is imported, and the intent goes back without
        // an action.
        if (modelStartManager.isBlocked()) {
            MainLogger.i(TAG, "startImport, Import is blocked");
        } else {

            List<ImportDocument> importItems = getImportDocuments(selectedFolderList);

            // The processor is initialized even with an empty list; the action is set only when at
            // least one selected file still exists.
            ImportProcessor.initialize(importItems);

            if (!importItems.isEmpty()) {
                data.setAction(action);
            }
        }
        // Both branches return to the note list and finish this activity.
        NotesUtils.backToNoteList(mPresenterContract.getActivity(), data);
        mPresenterContract.activityFinish();
    }

    @NonNull
    public List<ImportDocument> getImportDocuments(@NonNull List<ImportFolderInfo> selectedFolderList) {
        List<ImportDocument> importItems = new ArrayList<>();

        for (ImportFolderInfo importFolderInfo : selectedFolderList) {
            // Files missing on disk fail exists() and are dropped without notice, so the result
            // can be shorter than the selection.
            File sdocFile = new File(importFolderInfo.getFolderPath() + File.separator + importFolderInfo.getName());
            if (sdocFile.exists()) {
                importItems.add(new ImportDocument(sdocFile.getAbsolutePath(), ""));
            }
        }
        return importItems;
    }

    @Override
    public void unregisterImportListRequest() {
        // Only a live thread that is not already interrupted is stopped and cleared; otherwise the
        // reference is kept and the call does nothing.
        if (mThread != null && !mThread.isInterrupted() & mThread.isAlive()) {
            mThread.interrupt();
            mThread = null;
        }
    }

    public void onUpdated(Pair<Integer, String> SDocFileInfo) {
        if (SDocFileInfo == null) {
            return;
        }

        int locationType = SDocFileInfo.first;
        String folderPath = SDocFileInfo.second;
        // For /storage/emulated/0/Notes/a.sdoc the last separator sits before a.sdoc, so
        // parentPath is /storage/emulated/0/Notes/ with its trailing separator and fileName is
        // a.sdoc; a path without a separator gives an empty parent and the whole string as the
        // name.
        int index = folderPath.lastIndexOf(File.separator) + 1;
        String parentPath = folderPath.substring(0, index);

        // Files under an Android directory never appear in the list.
        if (FileUtils.isAndroidDir(parentPath)) {
            return;
        }

        String fileName = folderPath.substring(index);
        String path = mModeContract.getBaseDisplayDirectory(DocTypeConstants.SDOC, locationType) + getContainerName(parentPath);
        // parentPath already ends with a separator, so the rebuilt path has a doubled one, which
        // java.io.File normalizes before lastModified reads the time (0 when the file is gone).
        mModeContract.addFileData(new ImportFolderInfo(2, path, parentPath, fileName, new File(parentPath + File.separator + fileName).lastModified()));

    }

    /**
     * Returns the part of parentPath just below the first prefix that Android reports on a storage
     * volume (state other than MEDIA_UNKNOWN). If /storage/emulated/0/ is that prefix,
     * /storage/emulated/0/Notes/Sub/ splits into an empty string, storage, emulated, 0, Notes and
     * Sub; the builder is cleared after 0, Notes/ is appended and the loop breaks, giving Notes/.
     */
    private String getContainerName(@NonNull String parentPath) {
        String[] containersName = parentPath.split(File.separator);
        StringBuilder path = new StringBuilder();
        boolean found = false;

        for (int i = 0; i < containersName.length; i++) {
            path.append(containersName[i]);
            if (i < containersName.length - 1) {
                path.append(File.separator);
            }
            // The break comes after the append, so exactly one component follows the storage root;
            // if the root is the last component the result is empty, and if no prefix is
            // recognized the whole path is rebuilt without its trailing separator.
            if (found) {
                break;
            }

            if (!Environment.MEDIA_UNKNOWN.equals(EnvironmentCompat.getStorageState(new File(path.toString())))) {
                path = new StringBuilder();
                found = true;
            }
        }
        return path.toString();
    }

}
