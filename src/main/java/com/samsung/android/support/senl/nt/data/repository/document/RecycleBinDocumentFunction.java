/*
 * Wraps a recycle-bin DAO so SplitTaskExecutor can call one of its UUID-filter queries through a
 * Function, chosen by functionType.
 */
package com.samsung.android.support.senl.nt.data.repository.document;

import androidx.arch.core.util.Function;

import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesRecycleBinDocumentDAO;

import java.util.List;

public final class RecycleBinDocumentFunction implements Function {
    // 0 queries documents, any other value queries folders.
    public final int functionType;
    public final NotesRecycleBinDocumentDAO dao;

    public RecycleBinDocumentFunction(NotesRecycleBinDocumentDAO notesRecycleBinDocumentDAO, int i) {
        this.functionType = i;
        this.dao = notesRecycleBinDocumentDAO;
    }

    @Override // androidx.arch.core.util.Function
    public final Object apply(Object obj) {
        // The input is cast to List, so passing anything else throws ClassCastException before the
        // DAO is reached.
        switch (this.functionType) {
            case 0:
                return this.dao.getDocumentsInRecycleBin((List) obj);
            default:
                return this.dao.getFoldersInRecycleBin((List) obj);
        }
    }
}
