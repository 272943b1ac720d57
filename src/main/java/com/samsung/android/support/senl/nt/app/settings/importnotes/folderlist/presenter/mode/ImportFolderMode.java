/*
 * Defines the per-source behaviour of the import folder screen and a factory that picks the
 * implementation for an import type. Subclasses supply the type, the app name, the list request
 * and the import step, while the base gives default strings for an on-device source and empty
 * lifecycle hooks. Each mode holds the presenter and a mode contract, which it uses to get a
 * display directory and to report each found file as an ImportFolderInfo.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.presenter.mode;

import android.content.Intent;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.model.ImportFolderInfo;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.presenter.ImportFolderPresenterContract;

import java.util.List;

public abstract class ImportFolderMode {
    /**
     * Package-private so subclasses in this package call the presenter directly for dialogs,
     * layout updates and finishing the activity.
     */
    final ImportFolderPresenterContract mPresenterContract;
    final Contract mModeContract;

    public ImportFolderMode(ImportFolderPresenterContract presenterContract, Contract modeContract) {
        mPresenterContract = presenterContract;
        mModeContract = modeContract;
    }

    /**
     * Only the Google Drive mode receives the account name; an empty name there makes that mode
     * launch the account chooser when the list is requested.
     */
    public static ImportFolderMode create(DocTypeConstants importType, String googleAccountName,
                                          ImportFolderPresenterContract presenterContract, Contract modeContract) {
        switch (importType) {
            case SDOC:
                return new ImportSDocMode(presenterContract, modeContract);
            case SNOTE_LOCAL:
                return new ImportSNoteLocalMode(presenterContract, modeContract);
            case SNOTE_GOOGLEDRIVE:
                return new ImportSNoteGoogleDriveMode(presenterContract, modeContract, googleAccountName);
            case SNOTE_SCLOUD:
                return new ImportSNoteSCloudMode(presenterContract, modeContract);
            case SDOCX_SCLOUD:
                return new ImportSDocxServerMode(presenterContract, modeContract);
        }
        // A type without a case yields null, so callers have to handle a missing mode.
        return null;
    }

    public abstract DocTypeConstants getImportType();

    public int getRootFolderRes() {
        return R.string.import_rootname_this_device;
    }

    public int getNoNoteTextRes() {
        return R.string.settings_import_no_data_on_device;
    }

    public abstract int getAppNameRes();

    public int getActionBarTitleRes() {
        return R.string.settings_import_data_title;
    }

    public void onCreate() {}

    public void onResume() {}

    public void onDestroy() {}

    public boolean isLocalNotePickerNeeds() {
        return false;
    }

    /**
     * Returns whether the mode consumed the request; subclasses claim their own request codes and
     * pass the rest here, where the default reports them as unhandled.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void removeSelectedItem() {}

    public abstract void requestImportList();

    public abstract void unregisterImportListRequest();

    public abstract void startImport(List<ImportFolderInfo> selectedFolderList);

    /**
     * Implemented on the presenter side: modes ask it for the prefix of a displayed path and push
     * each discovered entry into it.
     */
    public interface Contract {
        String getBaseDisplayDirectory(DocTypeConstants importType, int locationType);

        void addFileData(ImportFolderInfo importFolderInfo);
    }
}
