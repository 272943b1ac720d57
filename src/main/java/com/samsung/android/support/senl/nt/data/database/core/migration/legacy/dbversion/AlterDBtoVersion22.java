/*
 * Upgrades the notes database from version 21 to 22 inside one transaction. It adds a pageWidth
 * column to stroke and fills every existing stroke row with 70% of the shorter side of the device
 * screen, measured when the migration runs. It then collects the UUID and filePath of each sdoc
 * row that is not deleted, opens each document file through DocumentConstructor, and inserts one
 * content row for each document item whose type is not 0. A document that fails to load is logged
 * and skipped, while an SQLException or any other exception leaves the transaction unmarked, so
 * every change rolls back.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.legacy.dbversion;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.document.sdoc.SpenContentBase;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocInvalidPasswordException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocUnsupportedFileException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocUnsupportedVersionException;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.DocumentConstructor;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

import java.io.IOException;
import java.util.ArrayList;

public class AlterDBtoVersion22 extends Migration {
    private static final String TAG = DataLogger.createTag("AlterDBtoVersion22");

    /**
     * Room runs this migration when it upgrades a database from stored version 21 to version 22.
     */
    public AlterDBtoVersion22() {
        super(21, 22);
    }

    /**
     * The ALTER TABLE must run before the stroke update that writes pageWidth. The sdoc rows are
     * copied into lists before any document is loaded. Both cursors are closed and the transaction
     * is ended in finally on every path.
     */
    @Override
    public void migrate(@NonNull SupportSQLiteDatabase db) {
        LoggerBase.d(TAG, "alterDBtoVersion22");

        Cursor sdocCursor = null;
        Cursor cursor = null;
        try {
            db.beginTransaction();
            // add pageWidth to stroke
            db.execSQL("ALTER TABLE stroke ADD COLUMN pageWidth INTEGER DEFAULT 0 ");

            String query = "SELECT _id FROM stroke";
            cursor = db.query(query);

            // The size comes from the default display of the running device, so the stored width
            // depends on the device in use during the upgrade.
            WindowManager windowManager = (WindowManager) BaseUtils.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);

            int pageWidth = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;

            // Taking the smaller side gives the same width in portrait and in landscape.
            if (pageWidth > height) {
                pageWidth = height;
            }

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ContentValues content = new ContentValues();
                    // Every stroke row gets the same value. A 1080 x 2340 screen gives 1080 * 0.7,
                    // about 756, passed as a double.
                    content.put("pageWidth", pageWidth * 0.7);
                    // Conflict algorithm 1 is SQLiteDatabase.CONFLICT_ROLLBACK. Rows are matched
                    // by the _id read from this cursor, so an empty stroke table leads to no
                    // updates.
                    db.update("stroke", 1, content, "_id=?", new String[]{cursor.getString(cursor.getColumnIndex("_id"))});
                } while (cursor.moveToNext());
            }

            query = "SELECT UUID, filePath FROM sdoc WHERE sdoc.isDeleted = 0";

            sdocCursor = db.query(query);

            // Both lists are filled in the same loop, so index i pairs a UUID with its filePath.
            ArrayList<String> sdocFilePath = new ArrayList<>();
            ArrayList<String> sdocUUID = new ArrayList<>();
            if (sdocCursor != null && sdocCursor.moveToFirst()) {
                do {
                    sdocUUID.add(sdocCursor.getString(sdocCursor.getColumnIndex("UUID")));
                    sdocFilePath.add(sdocCursor.getString(sdocCursor.getColumnIndex("filePath")));
                } while (sdocCursor.moveToNext());
            }
            // The loop index becomes contentId, so every content row inserted for an sdoc gets as
            // srcID that sdoc's position in the query result. The first sdoc's items get 0 and the
            // second's get 1.
            for (int i = 0; i < sdocFilePath.size(); i++) {
                insertSdocFilePath(sdocUUID.get(i), sdocFilePath.get(i), i, db);
            }

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            LoggerBase.e(TAG, "alterDBtoVersion22()", e);
            throw e;
        } catch (Exception e) {
            // Other exceptions are logged and rethrown. The transaction then ends without being
            // marked successful, and Room sees the migration fail.
            LoggerBase.e(TAG, "Exception alterDBtoVersion22() : " + e.toString());
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (sdocCursor != null) {
                sdocCursor.close();
            }

            // If setTransactionSuccessful was not reached, this rolls back everything, including
            // the new pageWidth column.
            db.endTransaction();

        }
    }

    /**
     * Loads one document and inserts a content row for each of its items. A failure of one of the
     * four caught exception types is logged, and only this document is skipped. Any other
     * exception reaches migrate and aborts the migration. A null content list inserts nothing.
     */
    private void insertSdocFilePath(String sdocUuid, String sdocFilePath, int contentId, SupportSQLiteDatabase db) {
        ComposerLogger.logDebug("Load sdoc with sdocFilePath  ", sdocFilePath, TAG);
        ArrayList<SpenContentBase> objList;
        try {
            Context context = BaseUtils.getApplicationContext();
            objList = DocumentConstructor.makeSpenSDoc(context, sdocFilePath, null, null).getContentList();

        } catch (IOException | SpenSDocUnsupportedFileException | SpenSDocInvalidPasswordException | SpenSDocUnsupportedVersionException e) {
            ComposerLogger.logException(e, new StringBuilder("IOException alterDBtoVersion19() : "), TAG);
            return;
        }

        if (objList != null) {
            for (SpenContentBase obj : objList) {
                insertContentData(sdocUuid, contentId, obj, db);
            }
        }
    }

    /**
     * The item's type only decides whether a row is written. None of its data is copied. Each
     * written row gets a newly generated UUID, the owning sdoc UUID, srcIDValue and mime_type
     * text/plain.
     */
    private void insertContentData(String uuidValue, int srcIDValue, SpenContentBase obj, SupportSQLiteDatabase db) {
        int type = obj.getType();
        String mimeType = "text/plain";

        ContentValues content = new ContentValues();
        String mUuidValue = UUIDUtils.newUUID(BaseUtils.getApplicationContext());

        // content of type 0 is not inserted
        if (type == 0) {
            return;
        }

        content.put("UUID", mUuidValue);
        content.put("sdocUUID", uuidValue);
        content.put("srcID", srcIDValue);
        content.put("mime_type", mimeType);

        db.insert("content", 1, content);

    }
}
