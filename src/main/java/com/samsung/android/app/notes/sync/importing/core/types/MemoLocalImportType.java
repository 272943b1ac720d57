package com.samsung.android.app.notes.sync.importing.core.types;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.app.notes.sync.items.ImportItem;

import java.util.ArrayList;

/** Memos of the old memo apps kept on the device. */
public class MemoLocalImportType extends AbstractImportType {
    public MemoLocalImportType(ArrayList<ImportItem> items) {
        super(items);
    }

    @Override
    public DocTypeConstants getDocType() {
        return DocTypeConstants.MEMO_LOCAL;
    }
}
