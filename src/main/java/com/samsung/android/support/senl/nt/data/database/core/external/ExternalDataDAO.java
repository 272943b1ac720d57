/*
 * Builds a raw SQL query from the caller's projection, selection and sort order and runs it
 * through Room, returning a Cursor. getDocumentData assembles the text with ExternalDataQuery and
 * hands it to the Room-generated getResult. An empty query string returns null and nothing is run.
 */
package com.samsung.android.support.senl.nt.data.database.core.external;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.RawQuery;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.samsung.android.support.senl.nt.data.database.core.query.common.QueryUtils;
import com.samsung.android.support.senl.nt.data.database.core.query.external.ExternalDataQuery;

@Dao
public abstract class ExternalDataDAO {

    @Nullable
    public Cursor getDocumentData(@NonNull String[] projection, @Nullable String typeInSelection, String selection, String[] selectionArgs, String sortOrder) {
        String query = new ExternalDataQuery().get(projection, typeInSelection, selection, sortOrder);
        // Arguments are bound only when the selection has a placeholder and the array is non-null
        // and non-empty; otherwise they are dropped and the query runs with no bound arguments.
        return query.isEmpty() ? null : getResult(!QueryUtils.hasPlaceHolder(selection) || selectionArgs == null || selectionArgs.length <= 0 ?
                new SimpleSQLiteQuery(query) :
                new SimpleSQLiteQuery(query, selectionArgs));
    }

    @RawQuery
    public abstract Cursor getResult(SupportSQLiteQuery query);
}
