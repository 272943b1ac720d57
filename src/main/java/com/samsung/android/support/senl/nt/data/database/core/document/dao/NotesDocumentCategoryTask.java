package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import androidx.arch.core.util.Function;

import java.util.List;

/**
 * One chunk of a NotesDocumentDAO move: kind 0 restores the chunk from the trash into the
 * category, 1 moves it to the category.
 */
@SuppressWarnings("unchecked")
public class NotesDocumentCategoryTask<T> implements Function<List<String>, List<T>> {
    private final NotesDocumentDAO mDao;
    private final String mCategoryUuid;
    private final long mServerTimestamp;
    private final int mKind;

    public NotesDocumentCategoryTask(NotesDocumentDAO dao, String categoryUuid, long serverTimestamp, int kind) {
        mDao = dao;
        mCategoryUuid = categoryUuid;
        mServerTimestamp = serverTimestamp;
        mKind = kind;
    }

    @Override
    public List<T> apply(List<String> chunk) {
        if (mKind == 0) {
            return (List<T>) NotesDocumentDAO.restoreChunkFromTrash(mDao, mCategoryUuid, mServerTimestamp, chunk);
        }
        return (List<T>) NotesDocumentDAO.updateCategoryChunk(mDao, mCategoryUuid, mServerTimestamp, chunk);
    }
}
