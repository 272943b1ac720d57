package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import androidx.arch.core.util.Function;

import java.util.List;

/**
 * One chunk of a NotesDocumentDAO job that SplitTaskExecutor runs on at most SPLIT_TASK_UNIT
 * uuids at a time. kind 0 deletes with a server timestamp increase, 1 reads the category uuids,
 * 2 the document data and 3 the entities of the chunk.
 */
@SuppressWarnings("unchecked")
public class NotesDocumentQueryTask<T> implements Function<List<String>, List<T>> {
    private final NotesDocumentDAO mDao;
    private final int mKind;

    public NotesDocumentQueryTask(NotesDocumentDAO dao, int kind) {
        mDao = dao;
        mKind = kind;
    }

    @Override
    public List<T> apply(List<String> chunk) {
        switch (mKind) {
            case 0:
                return (List<T>) NotesDocumentDAO.deleteChunkWithTimestampIncrease(mDao, chunk);
            case 1:
                return (List<T>) mDao.getCategoryUuidList(chunk);
            case 2:
                return (List<T>) mDao.getDocumentData(chunk);
            default:
                return (List<T>) mDao.getEntities(chunk);
        }
    }
}
