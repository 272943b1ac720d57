package com.samsung.android.app.notes.sync.importing.core.types;

import android.content.Context;

import com.samsung.android.app.notes.sync.items.ImportItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One kind of import (old notes from the device or the cloud, memos, scrapbook, server notes) over
 * the items the user picked. The import controller runs it on its thread; an import that stopped
 * short (no network, no room) stays with the controller to be run again.
 */
public abstract class AbstractImportType {
    public final List<ImportItem> items = new ArrayList<>();
    private volatile boolean mCancelled;

    protected AbstractImportType(List<ImportItem> items) {
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /** Imports the items; returns false when the import stopped before all of them were done. */
    public abstract boolean run(Context context);

    public void cancel() {
        mCancelled = true;
    }

    public boolean isCancelled() {
        return mCancelled;
    }
}
