/*
 * Answers a content provider query with the _id and isLock columns of note documents, read through
 * the notes document repository. The caller's selection is wrapped into a fixed WHERE clause, so
 * deleted rows and rows failing the mdeSpaceId and map.UUID conditions are always excluded. The
 * write methods and getType do nothing.
 */
package com.samsung.android.support.senl.nt.app.sync.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

public class SDocCountProvider extends ContentProvider {
    private static final String TAG = "SDocCountProvider";

    @Override
    public boolean onCreate() {
        Debugger.d(TAG, "onCreate()");
        return true;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Returns null when no context is attached; otherwise returns the cursor from getAllDocument,
     * which may itself be null.
     */
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Context context = getContext();
        if (null == context) {
            return null;
        }

        try {
            StringBuilder whereCause = new StringBuilder();

            // The caller's selection is parenthesized so an OR inside it cannot escape the
            // isDeleted filter. For example, isLock = 1 OR x becomes isDeleted != 1 AND (isLock =
            // 1 OR x) AND mdeSpaceId = '' AND map.UUID IS NULL.
            if (TextUtils.isEmpty(selection)) {
                whereCause.append("isDeleted != 1");
            } else {
                whereCause.append("isDeleted != 1 AND (")
                        .append(selection).append(')');
            }

            // Appended in both branches, so these conditions hold even with no selection.
            whereCause.append(" AND mdeSpaceId = '' AND map.UUID IS NULL");

            Cursor cursor = NotesDataRepositoryFactory.newInstance(getContext())
                    .createDocumentDataRepository()
                    .getAllDocument("sdoc", "`sdoc`.`_id` AS `_id`, `sdoc`.`isLock` AS `isLock`"
                            , whereCause.toString());
            // getCount is used only for this log line, and a null cursor logs 0.
            Debugger.d(TAG, "query result cursor size : " + (cursor != null ? cursor.getCount() : 0));
            return cursor;
        } catch (Exception e) {
            // The error is logged with the uri and rethrown, so the caller still sees the failure.
            Debugger.e(TAG, "query() " + uri, e);
            throw e;
        }
    }
}
