/*
 * Gives read access to document data for outside callers. It logs which document is requested and
 * passes the query arguments unchanged to the external-data DAO taken from the database.
 */
package com.samsung.android.support.senl.nt.data.repository.external;

import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabase;
import com.samsung.android.support.senl.nt.data.database.core.external.ExternalDataDAO;

public class ExternalDataRepository {

    private static final String TAG = DataLogger.createTag(ExternalDataRepository.class.getSimpleName());

    private final ExternalDataDAO mDAO;

    public ExternalDataRepository(NotesDatabase database) {
        mDAO = database.externalDataDAO();
    }

    /**
     * A null or empty uuid is logged as "all documents" and is forwarded as is, so the DAO decides
     * the scope; the returned cursor may be null.
     */
    @Nullable
    public Cursor getDocumentData(@NonNull String[] projection, @Nullable String docUuid, String selection,
            String[] selectionArgs, String sortOrder) {
        ComposerLogger.logConcat("getDocumentData, uuid: ",
                TextUtils.isEmpty(docUuid) ? "all documents" : docUuid,
                TAG);
        return mDAO.getDocumentData(projection, docUuid, selection, selectionArgs, sortOrder);
    }
}
