/*
 * Converts items of the old memo app into notes by filling in ConvertTask's per-item step, which
 * the base task calls once per item in the background.
 */
package com.samsung.android.app.notes.sync.migration.importer.task;

import android.content.Context;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.app.notes.sync.importing.core.tasks.ImportBaseTask;
import com.samsung.android.app.notes.sync.items.ImportItem;

import java.util.ArrayList;

import converter.MemoConverterContract;

/** Converts memos of the old memo app into notes. */
public class ConvertNMemoTask extends ConvertTask {
    public ConvertNMemoTask(Context context, ImportBaseTask.Listener listener, int reason, ArrayList<ImportItem> items, boolean isImport) {
        super(context, listener, reason, items, isImport, DocTypeConstants.MEMO_LOCAL);
    }

    @Override
    protected boolean convert(MemoConverterContract converter, ImportItem item) throws Exception {
        // Unlike the other converters here, this one is built for each item from the item's local
        // full path and its path.
        Object nMemoConverter = converter.createNMemoConverter(item.getLocalFullPath(), item.getPath());
        // mIsImport and mReason are passed on as the constructor received them.
        return converter.NMemoConvertToSDoc(nMemoConverter, mIsImport, item.getLocalFullPath(), mReason);
    }
}
