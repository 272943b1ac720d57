/*
 * The first getInstance call picks the implementation from DeviceInfo.getDeviceType and keeps it
 * for the process. enableDataRecovery then hands the given open helper to that implementation, so
 * what recovery setup applies depends on the device variant chosen at that first call.
 */
package com.samsung.android.support.senl.cm.base.framework.app;

import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.android.support.senl.cm.base.framework.sem.app.AbsSQLiteOpenHelperCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.sem.app.SQLiteOpenHelperCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;

/**
 * Process-wide singleton over the SQLiteOpenHelper implementation that
 * SQLiteOpenHelperCompatImplFactory chooses from the device type.
 */
public class SQLiteOpenHelperCompat {
    private static SQLiteOpenHelperCompat sInstance;
    private final AbsSQLiteOpenHelperCompatImplFactory.ISQLiteOpenHelperCompatImpl mImpl;

    private SQLiteOpenHelperCompat(AbsSQLiteOpenHelperCompatImplFactory.ISQLiteOpenHelperCompatImpl impl) {
        mImpl = impl;
    }

    public static synchronized SQLiteOpenHelperCompat getInstance() {
        // This runs only once, under the class lock, because sInstance is never cleared
        // afterwards.
        if (sInstance == null) {
            sInstance = new SQLiteOpenHelperCompat(new SQLiteOpenHelperCompatImplFactory().create(DeviceInfo.getDeviceType()));
        }
        return sInstance;
    }

    public void enableDataRecovery(SQLiteOpenHelper db) {
        mImpl.enableDataRecovery(db);
    }
}
