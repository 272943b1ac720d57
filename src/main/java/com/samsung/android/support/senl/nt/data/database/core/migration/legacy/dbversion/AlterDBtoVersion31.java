/*
 * Upgrades the database from version 30 to 31. It adds isSaving, reminderRequestCode and
 * reminderTriggerTime columns to sdoc, all defaulting to 0, then copies reminders from a separate
 * reminder database into the new columns. getReminderList reads every reminder row. migrateDb
 * keeps the reminders whose trigger time is still in the future and whose request code is
 * positive, writes each onto the sdoc row with the same UUID, then deletes the reminder database.
 * migrateDb does nothing when that database is absent, and it stops without deleting it when
 * reading fails.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.legacy.dbversion;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.constructor.AndroidClassConstructor;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.core.migration.legacy.data.Reminder;

import java.util.ArrayList;
import java.util.List;

public class AlterDBtoVersion31 extends Migration {

    private static final String TAG = DataLogger.createTag("AlterDBtoVersion31");

    public AlterDBtoVersion31() {
        super(30, 31);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase db) {
        LoggerBase.d(TAG, "alterDBtoVersion31");
        try {
            db.beginTransaction();
            db.execSQL("ALTER TABLE sdoc ADD COLUMN isSaving INTEGER DEFAULT 0 ");
            db.execSQL("ALTER TABLE sdoc ADD COLUMN reminderRequestCode INTEGER DEFAULT 0 ");
            db.execSQL("ALTER TABLE sdoc ADD COLUMN reminderTriggerTime INTEGER DEFAULT 0 ");
            // The transaction is marked successful as soon as the three columns are added.
            // migrateDb's updates then run before endTransaction in finally.
            db.setTransactionSuccessful();

            // The columns must exist before this call, because migrateDb writes
            // reminderRequestCode and reminderTriggerTime.
            migrateDb(BaseUtils.getApplicationContext(), db);
        } catch (SQLException e) {
            LoggerBase.e(TAG, "alterDBtoVersion31", e);
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Reads the separate reminder database. Any error is logged and null is returned. Indices 1 to
     * 3 follow the projection order. id_uuid_reminder and state are selected but unused.
     */
    private List<Reminder> getReminderList(Context context) {
        List<Reminder> reminderList = new ArrayList<>();
        // try-with-resources closes both the helper and the cursor. The query has no filter, so
        // every row of reminder_internal is read.
        try (ReminderDbHelper reminderDbHelper = new ReminderDbHelper(context);
             Cursor reminderCursor = reminderDbHelper.getReadableDatabase().query(
                "reminder_internal",
                new String[]{
                        "id_uuid_reminder",
                        "id_uuid_document",
                        "request_code",
                        "trigger_time",
                        "state"
                }, null, null, null, null, null)) {
            if (reminderCursor != null && reminderCursor.moveToFirst()) {
                // An empty table skips the loop and yields an empty list rather than null.
                while (!reminderCursor.isAfterLast()) {
                    Reminder reminder = new Reminder();
                    reminder.setDocumentUuid(reminderCursor.getString(1));
                    reminder.setRequestCode(reminderCursor.getInt(2));
                    reminder.setTriggerTime(reminderCursor.getLong(3));
                    reminderList.add(reminder);
                    reminderCursor.moveToNext();
                }
            }
        } catch (Throwable e) {
            LoggerBase.e(TAG, "getReminderList, e : " + e.getMessage());
            return null;
        }
        LoggerBase.d(TAG, "getReminderList, reminderList size: " + reminderList.size());
        return reminderList;
    }

    /**
     * Returning early leaves the reminder database in place. A full pass always ends by deleting
     * it, however many reminders were copied.
     */
    public void migrateDb(Context context, SupportSQLiteDatabase db) {
        if (!ReminderDbHelper.isDatabaseExist(context)) {
            return;
        }
        LoggerBase.d(TAG, "migrateDb, start");
        List<Reminder> reminderList = getReminderList(context);
        if (reminderList == null) {
            return;
        }
        LoggerBase.d(TAG, "migrateDb, reminder size: " + reminderList.size());
        for (Reminder r : reminderList) {
            // A reminder whose time is now or already past, or whose request code is 0 or
            // negative, is dropped. For example, one due an hour from now with code 5 is copied,
            // but one due a minute ago is not. A UUID that matches no sdoc row updates nothing.
            if (System.currentTimeMillis() < r.getTriggerTime() && r.getRequestCode() > 0) {
                ContentValues content = AndroidClassConstructor.createContentValues();
                content.put("reminderRequestCode", r.getRequestCode());
                content.put("reminderTriggerTime", r.getTriggerTime());
                // Conflict algorithm 1 is SQLiteDatabase.CONFLICT_ROLLBACK. The matched row is the
                // sdoc whose UUID equals the reminder's document UUID.
                db.update(
                        "sdoc",
                        1,
                        content,
                        "UUID=?",
                        new String[]{r.getDocumentUuid()}
                );
            }
        }
        // The reminder database is deleted only after every kept reminder has been written.
        ReminderDbHelper.deleteDatabase(context);
        LoggerBase.d(TAG, "migrateDb, done");
    }
}
