package com.samsung.android.app.notes.sync.importing.core.types;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.app.notes.sync.items.ImportItem;

import java.util.List;

/** Old S Note files backed up in the cloud, downloaded to the device. */
public class SnoteNetworkImportType extends AbstractImportType {
    public SnoteNetworkImportType(List<ImportItem> items) {
        super(items);
    }

    @Override
    public DocTypeConstants getDocType() {
        return DocTypeConstants.SNOTE_SCLOUD;
    }
}
