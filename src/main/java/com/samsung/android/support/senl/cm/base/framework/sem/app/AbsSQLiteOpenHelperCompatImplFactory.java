/*
 * Base factory whose create ignores the platform version and returns an implementation whose
 * enableDataRecovery only writes a debug log line and leaves the SQLiteOpenHelper unchanged.
 * Subclasses override create to return a different implementation.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.app;

import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class AbsSQLiteOpenHelperCompatImplFactory {
    private static final String TAG = "SQLiteOpenHelperCompatImpl";

    public ISQLiteOpenHelperCompatImpl create(int devicePlatformVersion) {
        return new SQLiteOpenHelperCompatPureImpl();
    }

    public interface ISQLiteOpenHelperCompatImpl {
        void enableDataRecovery(SQLiteOpenHelper db);
    }

    public static class SQLiteOpenHelperCompatPureImpl implements ISQLiteOpenHelperCompatImpl {
        @Override
        public void enableDataRecovery(SQLiteOpenHelper db) {
            LoggerBase.d(TAG, "SQLiteOpenHelperCompatPureImpl enableDataRecovery# ");

        }
    }
}
