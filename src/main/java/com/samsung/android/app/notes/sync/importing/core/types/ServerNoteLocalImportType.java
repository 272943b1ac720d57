package com.samsung.android.app.notes.sync.importing.core.types;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.app.notes.sync.items.ImportItem;

import java.util.List;

/** Notes of a server backup, picked as note files on the device. */
public class ServerNoteLocalImportType extends AbstractImportType {
    public ServerNoteLocalImportType(List<ImportItem> items) {
        super(items);
    }

    @Override
    public DocTypeConstants getDocType() {
        return DocTypeConstants.SDOCX_SCLOUD;
    }
}
