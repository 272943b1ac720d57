/*
 * Creates a NotesSQLiteOpenHelper from the configuration, passing only its context, database name
 * and callback.
 */
package com.samsung.android.support.senl.nt.data.database.core.sqlite;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public class NotesSQLiteOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
    @NonNull
    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return new NotesSQLiteOpenHelper(
                configuration.context,
                configuration.name,
                configuration.callback
        );
    }
}
