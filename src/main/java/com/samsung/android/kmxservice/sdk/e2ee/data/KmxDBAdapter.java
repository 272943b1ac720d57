/*
 * Reads and writes service key ids per service for the current user in a SQLite table opened
 * through KmxDBHelper. Every method pairs one get of a database with one kmxDBHelper.close,
 * because the helper counts handles and closes the database only when the count returns to zero.
 * Both getServiceKeyId and insertServiceKeyId first delete rows whose guid differs from the
 * current one, hashed with SHA-256 from schema version 2.
 */
package com.samsung.android.kmxservice.sdk.e2ee.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.annotation.RestrictTo;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.kmxservice.sdk.e2ee.common.KmxSdk;
import com.samsung.android.kmxservice.sdk.util.HashUtil;

/**
 *
 * KMX DB Adapter Implements like a DAO(Data Access Object) It is responsible
 * for converting java objects to records in a tables as well as converting
 * records in a tables to java object
 *
 */

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class KmxDBAdapter {
    private static final String TAG = LogTag.getTag("KmxDBAdapter");

    private final KmxDBHelper kmxDBHelper;

    /* Constructor to init DBHelper */
    public KmxDBAdapter(Context ctx) {
        this.kmxDBHelper = new KmxDBHelper(ctx);
    }

    /**
     * Returns the guid column of the last row the unordered query yields, in the form it was
     * stored (hashed on schema version 2), or null for an empty table or a query error.
     */
    public String getGuid() {
        SQLiteDatabase db = kmxDBHelper.getReadableDatabase();
        String guid = null;

        try (Cursor cursor = db.query(Constants.DATABASE_TABLE_E2EE, new String[]{
                Constants.DATABASE_KEY_GUID},
                null, null, null, null, null, null)) {

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToLast();
                guid = cursor.getString(0);
            }
        } catch (Exception e) {
            Log.e(TAG, "[getFabricId] " + e);
        }finally {
            kmxDBHelper.close(db);
        }
        return guid;
    }


    public String getServiceKeyId(String targetServiceId) {
        SQLiteDatabase db = kmxDBHelper.getReadableDatabase();
        String result = null;
        String convertedGuid;
        try {
            // Must match the guid form that insertServiceKeyId stores, or the lookup below finds
            // nothing.
            convertedGuid = (db.getVersion() >= 2) ? HashUtil.getSHA256Hash(KmxSdk.getGuid()) : KmxSdk.getGuid();

            // Clean-up the old guid
            int deletedGuid = db.delete(Constants.DATABASE_TABLE_E2EE, Constants.DATABASE_KEY_GUID + "!= ? ",
                    new String[]{convertedGuid});
            if (deletedGuid > 0) {
                ComposerLogger.logWithValue("getServiceKeyId: deleted = ", deletedGuid, TAG);
            }
        } catch (RuntimeException e) {
            // The finally below is never reached on this path, so the handle is returned here
            // before rethrowing to keep the open count balanced.
            kmxDBHelper.close(db);
            throw e;
        }

        try (Cursor cursor = db.query(
                Constants.DATABASE_TABLE_E2EE,
                new String[]{Constants.DATABASE_KEY_SERVICE_KEY_ID},
                Constants.DATABASE_KEY_SERVICE_ID + "= ? AND " + Constants.DATABASE_KEY_GUID + "=?",
                new String[]{targetServiceId, convertedGuid}
                , null, null, null, null)) {
            // Takes the first match; no match, a null cursor or a query error gives null.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(0);
            } else {
                Log.i(TAG, "[SERVICE_KEY_ID] result null or empty");
            }
        } catch (Exception e) {
            Log.e(TAG, "[SERVICE_KEY_ID] " + e);
        } finally {
            kmxDBHelper.close(db);
        }
        return result;
    }


    public void insertServiceKeyId(String fabricId, String targetServiceId, String serviceKeyId) {
        // A null fabricId returns before any database is opened.
        if (fabricId == null) {
            return;
        }
        SQLiteDatabase db = kmxDBHelper.getWritableDatabase();

        String convertedGuid = (db.getVersion() >= 2) ? HashUtil.getSHA256Hash(KmxSdk.getGuid()) : KmxSdk.getGuid();

        try {
            // Delete, update and insert share one transaction: an exception skips
            // setTransactionSuccessful, so endTransaction rolls all of them back.
            db.beginTransaction();
            // Clean-up the old guid
            int deletedGuid = db.delete(Constants.DATABASE_TABLE_E2EE, Constants.DATABASE_KEY_GUID + "!= ? ",
                    new String[]{convertedGuid});
            Log.i(TAG, "insertServiceKeyId: deleted old guid = " + deletedGuid);

            final ContentValues values = new ContentValues();
            values.put(Constants.DATABASE_KEY_SERVICE_KEY_ID, serviceKeyId);

            // Example: row (guidA, svc1, k1) with current hash guidB is deleted above, so
            // updateCount is 0 and a row (guidB, svc1, newKey) is inserted; with guidB already
            // stored, its key id is overwritten instead.
            int updateCount = db.update(Constants.DATABASE_TABLE_E2EE, values,
                    Constants.DATABASE_KEY_SERVICE_ID + "= ?", new String[]{targetServiceId});
            if (updateCount == 0) {
                values.put(Constants.DATABASE_KEY_GUID, convertedGuid);
                values.put(Constants.DATABASE_KEY_SERVICE_ID, targetServiceId);

                long id = db.insert(Constants.DATABASE_TABLE_E2EE, null, values);
                Log.i(TAG, "insertServiceKeyId: inserted guid = " + id);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "[insertServiceKeyId]" + e);
        } finally {
            db.endTransaction();
            kmxDBHelper.close(db);
        }
    }
}
