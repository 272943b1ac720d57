package com.samsung.android.app.notes.sync.importing.core.types;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.app.notes.sync.items.ImportItem;

import java.util.ArrayList;

/** Memos of the old memo apps backed up in the cloud, downloaded to the device. */
public class MemoCloudImportType extends AbstractImportType {
    public MemoCloudImportType(ArrayList<ImportItem> items) {
        super(items);
    }

    @Override
    public DocTypeConstants getDocType() {
        return DocTypeConstants.MEMO_SCLOUD;
    }
}
