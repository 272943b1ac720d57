/*
 * Keeps one shared provider over the notes database; the first getInstance call builds it, and
 * building makes the graph_sync table, so each AccountDeleteDao it hands out works where that
 * table exists.
 */
package graphdb;

import android.content.Context;

import com.samsung.android.support.senl.nt.data.database.access.NotesDatabase;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;

import syncdao.AccountDeleteDao;

/**
 * The database that the Microsoft Graph sync list (table graph_sync) lives in: the notes database,
 * where the table is made on first use.
 */
public final class NoteDatabaseProvider {
    private static NoteDatabaseProvider sInstance;
    private final NotesDatabase mDatabase;

    private NoteDatabaseProvider(NotesDatabase database) {
        mDatabase = database;
        // IF NOT EXISTS makes this a no-op when an earlier run already made the table; the
        // writable database is opened here, at first use.
        mDatabase.getOpenHelper().getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS graph_sync ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, docUuid TEXT, commandType INTEGER NOT NULL DEFAULT 0, "
                + "requestedServerTimestamp INTEGER NOT NULL DEFAULT 0, msAccountId TEXT, msDocumentId TEXT)");
    }

    public static synchronized NoteDatabaseProvider getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NoteDatabaseProvider(NotesDatabaseManager.getInstance());
        }
        return sInstance;
    }

    /**
     * Each call gives a new dao over the same database.
     */
    public AccountDeleteDao accountDeleteDao() {
        return new AccountDeleteDao(mDatabase);
    }
}
