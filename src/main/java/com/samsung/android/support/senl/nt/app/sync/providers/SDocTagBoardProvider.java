/*
 * Runs the tag board query for the content provider by building a new document tag repository from
 * the stored context on every call. An SQLException is logged and then rethrown, so the caller
 * still receives the failure.
 */
package com.samsung.android.support.senl.nt.app.sync.providers;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

/**
 * SDoc TagBoard Provider Class
 */
class SDocTagBoardProvider {
    private static final String TAG = "SDocTagBoardProvider";

    private final Context mContext;

    /**
     * SDocTagboardProvider Constructor
     */
    public SDocTagBoardProvider(final Context context) {
        mContext = context;
    }

    public Cursor getSdocDataForTagboard(String selection, String[] selectionArgs, String sortOrder) {
        try {
            return NotesDataRepositoryFactory.newInstance(mContext).createDocumentTagRepository()
                    .getDataForTagBoard(selection, selectionArgs, sortOrder);
        } catch (SQLException e) {
            LoggerBase.e(TAG, "getSdocDataForTagboard(), e : " + e.getMessage());
            throw e;
        }
    }
}
