/*
 * Converts old S Note files into notes by filling in ConvertTask's per-item step, reported under
 * SNOTE_LOCAL rather than the MEMO_LOCAL type that the memo converters use.
 */
package com.samsung.android.app.notes.sync.migration.importer.task;

import android.content.Context;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.app.notes.sync.importing.core.tasks.ImportBaseTask;
import com.samsung.android.app.notes.sync.items.ImportItem;

import java.util.ArrayList;

import converter.MemoConverterContract;

/** Converts old S Note files into notes. */
public class ConvertSNoteTask extends ConvertTask {
    public ConvertSNoteTask(Context context, ImportBaseTask.Listener listener, int reason, ArrayList<ImportItem> items, boolean isImport) {
        super(context, listener, reason, items, isImport, DocTypeConstants.SNOTE_LOCAL);
    }

    @Override
    protected boolean convert(MemoConverterContract converter, ImportItem item) throws Exception {
        Object snbConverter = converter.createSNBConverter();
        // Each item gets a fresh converter and is converted in the contract's normal mode; the
        // boolean result decides whether ConvertTask keeps the item.
        return converter.snbConvertToSDoc(snbConverter, item.getPath(), converter.getSnbConvertModeNormal());
    }
}
