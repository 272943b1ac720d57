/*
 * Chooses a database helper strategy by numeric id. Ids 2 and 3 get the Sem implementation, which
 * turns on user data recovery for a given SQLiteOpenHelper. Every other id defers to the parent
 * factory.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.app;

import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class SQLiteOpenHelperCompatImplFactory extends AbsSQLiteOpenHelperCompatImplFactory {
    private static final String TAG = "SQLiteOpenHelperCompatImpl";
    @Override
    public ISQLiteOpenHelperCompatImpl create(int id) {
        switch (id) {
            case 2:
            case 3:
                return new SQLiteOpenHelperCompatSemImpl();
            default:
                return super.create(id);
        }
    }

    public static class SQLiteOpenHelperCompatSemImpl implements ISQLiteOpenHelperCompatImpl {

        private SQLiteOpenHelperCompatSemImpl() {}

        @Override
        public void enableDataRecovery(SQLiteOpenHelper mSQLiteOpenHelper) {
            try {
                mSQLiteOpenHelper.semSetUserDataRecoveryEnabled(true);
                LoggerBase.i(TAG, "enableDataRecovery, true");
            } catch (Exception | NoSuchMethodError e) {
                LoggerBase.e(TAG, "enableDataRecovery, false: " + e.getMessage());
            }
        }
    }
}
