/*
 * Builds and caches the one NotesDatabase the process uses, with lazy creation guarded by
 * double-checked locking on the NotesDatabase class object. The first getInstance or
 * getInMemoryInstance call decides whether the cached database is file-backed or in memory;
 * releaseInstance closes it and clears the cache, so the next call builds a fresh one. Both builds
 * allow main-thread queries, apply Migrations.MIGRATIONS and fall back to destructive migration.
 * Only the file-backed build registers a callback, which logs creation and, on destructive
 * migration, sets a shared flag and updates a preference.
 */
package com.samsung.android.support.senl.nt.data.database.access;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.log.AppLaunchLog;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.common.utils.DataUtils;
import com.samsung.android.support.senl.nt.data.database.core.migration.Migrations;
import com.samsung.android.support.senl.nt.data.database.core.sqlite.NotesSQLiteOpenHelperFactory;

public class NotesDatabaseManager {
    private static final String TAG = DataLogger.createTag("NotesDatabaseManager");
    /**
     * volatile so that a thread seeing a non-null reference outside the lock also sees the fully
     * built database; without it the double-checked read could return a partly constructed object.
     */
    private static volatile NotesDatabase sDatabaseInstance;

    private static NotesDatabase getDatabase(boolean isInMemoryDb) {
        ComposerLogger.log("getDatabase, inMemory : ", isInMemoryDb, TAG);
        // The in-memory branch passes no file name and adds no callback, so it never touches the
        // flag or the preference below.
        return (isInMemoryDb
                ? Room.inMemoryDatabaseBuilder(DataUtils.getContext(), NotesDatabase.class)
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .openHelperFactory(new NotesSQLiteOpenHelperFactory())
                    .addMigrations(Migrations.MIGRATIONS)
                : Room.databaseBuilder(DataUtils.getContext(), NotesDatabase.class, NotesDatabase.DATABASE_NAME)
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .openHelperFactory(new NotesSQLiteOpenHelperFactory())
                    .addCallback(new RoomDatabase.Callback() {
                        @Override
                        public void onCreate(@NonNull SupportSQLiteDatabase db) {
                            LoggerBase.f(
                                    TAG, "onCreate, start - version : " + db.getVersion());
                            super.onCreate(db);
                            LoggerBase.f(
                                    TAG, "onCreate, end - version : " + db.getVersion());
                        }

                        @Override
                        public void onDestructiveMigration(@NonNull SupportSQLiteDatabase db) {
                            // Set first; the following get only echoes the value into the log, so
                            // this line always logs true.
                            Migrations.NEED_TO_BE_CLEARED_DATA.set(true);

                            boolean needToBeClearedData = Migrations.NEED_TO_BE_CLEARED_DATA.get();
                            LoggerBase.f(TAG, "onDestructiveMigration"
                                    + ", version : " + db.getVersion()
                                    + ", NEED_TO_BE_CLEARED_DATA : " + needToBeClearedData);

                            // Reads the stored int, with -1 when absent, and raises it to at least
                            // 5: -1 or 3 become 5, while 5 or 7 are left as they are.
                            int preferenceInt = SharedPreferencesCompat.getInstance("APP_LAUNCH")
                                    .getInt("preference_notice_for_ut", -1);

                            if (preferenceInt < 5) {
                                SharedPreferencesCompat.getInstance("APP_LAUNCH")
                                        .putInt("preference_notice_for_ut", 5);
                            }
                            super.onDestructiveMigration(db);
                        }
                    }).addMigrations(Migrations.MIGRATIONS)
            )
                .build();
    }

    @NonNull
    public static NotesDatabase getInstance() {
        return getInstance(false);
    }

    /**
     * Only the first successful build uses isInMemoryDb; once a database is cached, either public
     * getter returns it, so getInMemoryInstance after getInstance yields the file-backed database.
     */
    @NonNull
    private static NotesDatabase getInstance(boolean isInMemoryDb) {
        NotesDatabase result = sDatabaseInstance;
        if (result == null) {
            synchronized (NotesDatabase.class) {
                result = sDatabaseInstance;
                if (result == null) {
                    sDatabaseInstance = getDatabase(isInMemoryDb);
                    result = sDatabaseInstance;
                }
            }
        }
        return result;
    }

    private NotesDatabaseManager() {
    }

    public static String getTag() {
        return TAG;
    }

    @NonNull
    public static NotesDatabase getInMemoryInstance() {
        return getInstance(true);
    }

    /**
     * Only logs; the database is still built lazily on the first getInstance call.
     */
    public static void init() {
        LoggerBase.i(TAG, "init!");
        AppLaunchLog.d(TAG, "init", true);
    }

    /**
     * The null assignment sits outside the inner check, so the field is cleared under the lock
     * whenever this block is entered; database or DAO references already held by callers still
     * point at the closed instance.
     */
    public static void releaseInstance() {
        if (sDatabaseInstance != null) {
            synchronized (NotesDatabase.class) {
                if (sDatabaseInstance != null) {
                    sDatabaseInstance.close();
                }
                sDatabaseInstance = null;
            }
        }
    }
}
