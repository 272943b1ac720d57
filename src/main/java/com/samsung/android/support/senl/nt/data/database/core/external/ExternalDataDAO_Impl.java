/*
 * Concrete DAO that runs each raw query passed to getResult directly on the RoomDatabase given at
 * construction and returns its Cursor unchanged. It needs no type converters, so
 * getRequiredConverters returns an empty list.
 */
package com.samsung.android.support.senl.nt.data.database.core.external;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.Collections;
import java.util.List;

public final class ExternalDataDAO_Impl extends ExternalDataDAO {
    private final RoomDatabase __db;
    public ExternalDataDAO_Impl(RoomDatabase __db) {
        super();
        this.__db = __db;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Cursor getResult(final SupportSQLiteQuery _internalQuery) {
        return __db.query(_internalQuery);
    }
}
