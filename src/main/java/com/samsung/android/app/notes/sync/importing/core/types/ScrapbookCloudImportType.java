package com.samsung.android.app.notes.sync.importing.core.types;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.app.notes.sync.items.ImportItem;

import java.util.ArrayList;

/** Scrapbook clips backed up in the cloud, downloaded to the device. */
public class ScrapbookCloudImportType extends AbstractImportType {
    public ScrapbookCloudImportType(ArrayList<ImportItem> items) {
        super(items);
    }

    @Override
    public DocTypeConstants getDocType() {
        return DocTypeConstants.SCRAPBOOK_SCLOUD;
    }
}
