/*
 * Wraps a fixed SQL string as a Room SharedSQLiteStatement, whose acquire and release reuse one
 * compiled statement; createQuery hands Room the string given at construction.
 */
package com.samsung.android.support.senl.nt.data.database.core.query.common;

import android.annotation.SuppressLint;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressLint("RestrictedApi")
public class NotesSQLiteStatement extends SharedSQLiteStatement {

    private final String mQueryString;

    /**
     * The query string is stored as given, with no check or change.
     */
    public NotesSQLiteStatement(RoomDatabase database, String queryString) {
        super(database);
        mQueryString = queryString;
    }

    public static NotesSQLiteStatement create(RoomDatabase database, String queryString) {
        return new NotesSQLiteStatement(database, queryString);
    }

    @Override
    public String createQuery() {
        return getQueryString();
    }

    public String getQueryString() {
        return mQueryString;
    }

}
