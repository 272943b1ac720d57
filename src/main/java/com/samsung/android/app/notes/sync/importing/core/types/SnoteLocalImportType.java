package com.samsung.android.app.notes.sync.importing.core.types;

import com.samsung.android.app.notes.sync.items.ImportItem;

import java.util.List;

/** Old S Note files kept on the device. */
public class SnoteLocalImportType extends AbstractImportType {
    public SnoteLocalImportType(List<ImportItem> items) {
        super(items);
    }
}
