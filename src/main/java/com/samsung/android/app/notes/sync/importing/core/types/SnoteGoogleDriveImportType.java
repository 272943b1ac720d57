package com.samsung.android.app.notes.sync.importing.core.types;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.google.api.services.drive.Drive;
import com.samsung.android.app.notes.sync.items.ImportItem;

import java.util.List;

/**
 * Old S Note files kept in the user's Google Drive, listed and downloaded with the account and
 * Drive client the screen signed in with.
 */
public class SnoteGoogleDriveImportType extends AbstractImportType {
    public final String accountName;
    public final Drive drive;

    public SnoteGoogleDriveImportType(List<ImportItem> items, String accountName, Drive drive) {
        super(items);
        this.accountName = accountName;
        this.drive = drive;
    }

    @Override
    public DocTypeConstants getDocType() {
        return DocTypeConstants.SNOTE_GOOGLEDRIVE;
    }
}
