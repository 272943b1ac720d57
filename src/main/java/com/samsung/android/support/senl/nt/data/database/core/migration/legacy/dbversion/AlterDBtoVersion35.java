/*
 * Rebuilds the displayContent blob of sdoc rows for version 34 to 35. Each blob is unmarshalled
 * with DisplayData.CREATOR_VERSION_1 and marshalled again through DisplayDataHelper. Rows with
 * contentSecureVersion 1 are decrypted with AESHelper before the rebuild and encrypted again with
 * the same key afterwards, so they stay encrypted in storage. SpenSdkInitializer is called and the
 * key is fetched only when the query returns rows. Each rebuilt row is written by UUID, and all
 * writes share one transaction that is begun before the query.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.legacy.dbversion;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.ToolConstructor;
import com.samsung.android.support.senl.nt.base.common.displaydata.DisplayData;
import com.samsung.android.support.senl.nt.base.common.displaydata.DisplayDataHelper;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenSdkInitializer;
import com.samsung.android.support.senl.nt.data.common.constructor.AndroidClassConstructor;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.common.utils.AESHelper;

public class AlterDBtoVersion35 extends Migration {

    private static final String TAG = DataLogger.createTag("AlterDBtoVersion35");

    public AlterDBtoVersion35() {
        super(34, 35);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        LoggerBase.d(TAG, "alterDBtoVersion35, replace task span");
        // The transaction starts outside the try. The try-with-resources closes the cursor before
        // the finally block ends the transaction.
        database.beginTransaction();

        String selectSql = "SELECT displayContent, UUID, contentSecureVersion FROM sdoc WHERE isDeleted != 1 ";

        try (Cursor cursor = database.query(selectSql)) {
            int updateCount = 0;
            // On an empty result, the SDK setup and key lookup are skipped, and the empty
            // transaction is still committed with updateCount 0.
            if (null != cursor && 0 < cursor.getCount()) {
                SpenSdkInitializer.initialize(BaseUtils.getApplicationContext());

                // Only the first user code is used, and the same key both decrypts and re-encrypts
                // a row.
                String key = ToolConstructor.makeSDocLocker(BaseUtils.getApplicationContext()).getUserCode()[0];
                LoggerBase.d(TAG, "alterDBtoVersion35, count: " + cursor.getCount());
                if (cursor.moveToFirst()) {
                    do {
                        ContentValues values = AndroidClassConstructor.createContentValues();
                        try {
                            byte[] displayContent = cursor.getBlob(cursor.getColumnIndex("displayContent"));
                            if (displayContent == null) {
                                // Inside a do-while loop, continue jumps to the while condition,
                                // so moveToNext still runs and this row is left unchanged.
                                continue;
                            }

                            // secure version 1 means the content is encrypted
                            int version = cursor.getInt(cursor.getColumnIndex("contentSecureVersion"));
                            if (version == 1) {
                                // A null result from decrypt is treated as failure, and the row is
                                // skipped rather than rebuilt from undecrypted bytes.
                                displayContent = AESHelper.decrypt(displayContent, key);
                                if (displayContent == null) {
                                    continue;
                                }
                            }

                            // The old bytes are read with the version-1 creator and written back
                            // in the format that DisplayDataHelper.marshall produces.
                            DisplayData data = DisplayDataHelper.unmarshall(displayContent, DisplayData.CREATOR_VERSION_1);
                            byte[] updateData = DisplayDataHelper.marshall(data);
                            if (updateData == null) {
                                continue;
                            }
                            if (version == 1) {
                                // Re-encrypting keeps the stored blob matching its
                                // contentSecureVersion of 1.
                                updateData = AESHelper.encrypt(updateData, key);
                                if (updateData == null) {
                                    continue;
                                }
                            }

                            values.put("displayContent", updateData);
                        } catch (Exception e) {
                            // Any failure in this row, such as an unmarshall error, is only
                            // logged. The put is the last step, so values stays empty and the row
                            // is skipped without stopping the migration.
                            LoggerBase.e(TAG, "alterDBtoVersion35", e);
                        }


                        // For example, with three rows where one has a null blob, one fails to
                        // decrypt and one is rebuilt, only the last is written and updateCount
                        // ends at 1.
                        if (values.size() > 0) {
                            database.update("sdoc", SQLiteDatabase.CONFLICT_ROLLBACK, values,
                                    "UUID=?", new String[] {
                                            cursor.getString(cursor.getColumnIndex("UUID"))
                                    });
                            updateCount++;
                        }
                    } while (cursor.moveToNext());
                }

            }

            database.setTransactionSuccessful();
            LoggerBase.d(TAG, "alterDBtoVersion35, updateCount: " + updateCount);
        } catch (SQLException e) {
            LoggerBase.e(TAG, "alterDBtoVersion35", e);
            throw e;
        } finally {
            database.endTransaction();
        }
    }
}
