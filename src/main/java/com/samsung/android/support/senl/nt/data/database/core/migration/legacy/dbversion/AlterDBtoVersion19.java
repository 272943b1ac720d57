/*
 * Upgrades the schema from 18 to 19 by adding firstContentType, secondContentType and strokeRatio
 * columns to sdoc, then fills them for each non-deleted note by opening its document file. For
 * each file path, updateSdocFilePath loads the content list, picks the two leading content types,
 * measures the thumbnail of the first type-3 content to get a height-to-width ratio, looks up the
 * smallest handwriting content UUID, and writes all of these back in one update that also sets
 * strokeUUID. All of this runs inside the single transaction begun in migrate.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.legacy.dbversion;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.document.sdoc.SpenContentBase;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocInvalidPasswordException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocUnsupportedFileException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocUnsupportedVersionException;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.DocumentConstructor;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AlterDBtoVersion19 extends Migration {
    private static final String TAG = DataLogger.createTag("AlterDBtoVersion19");

    public AlterDBtoVersion19() {
        super(18, 19);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        LoggerBase.d(TAG, "alterDBtoVersion19()");

        // The column additions and every per-note update share this transaction, so they commit
        // together or not at all.
        database.beginTransaction();

        try {
            database.execSQL("ALTER TABLE sdoc ADD COLUMN firstContentType INTEGER DEFAULT 0");
            database.execSQL("ALTER TABLE sdoc ADD COLUMN secondContentType INTEGER DEFAULT 0");
            database.execSQL("ALTER TABLE sdoc ADD COLUMN strokeRatio REAL DEFAULT 0.0");
        } catch (SQLException e) {
            LoggerBase.e(TAG, "alterDBtoVersion19()", e);
            throw e;
        }

        // Any exception from here on is logged and rethrown. It skips setTransactionSuccessful,
        // so endTransaction rolls back the whole step, including the added columns.
        try (Cursor cursor = database.query(
                "SELECT filePath FROM sdoc WHERE sdoc.isDeleted = 0")) {

            // Paths are gathered before any update, so this cursor is read to the end before sdoc
            // rows change.
            ArrayList<String> sdocList = new ArrayList<>();

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String filePath = cursor.getString(cursor.getColumnIndex("filePath"));
                    sdocList.add(filePath);
                } while (cursor.moveToNext());
            }

            for (String filePath : sdocList) {
                updateSdocFilePath(database, BaseUtils.getApplicationContext(), filePath);
            }

            // This is reached only when every listed file was processed without an exception
            // escaping.
            database.setTransactionSuccessful();

        } catch (Exception e) {
            LoggerBase.e(TAG, "Exception alterDBtoVersion19() : " + e.toString());
            throw e;
        } finally {
            database.endTransaction();
        }
    }

    private void updateSdocFilePath(SupportSQLiteDatabase database, Context context, String filePath) {
        ContentValues sdocCv;
        List<SpenContentBase> contentBaseList = null;

        // If a document cannot be opened, the exception is logged and contentBaseList stays null,
        // so that note's row is left unchanged and the migration continues with the next path.
        try {
            contentBaseList = DocumentConstructor.makeSpenSDoc(context, filePath, null, null).getContentList();
        } catch (IOException | SpenSDocUnsupportedFileException | SpenSDocInvalidPasswordException | SpenSDocUnsupportedVersionException e) {
            ComposerLogger.logException(e, new StringBuilder("IOException alterDBtoVersion19() : "), TAG);
        }

        if (contentBaseList != null) {
            int firstContentType = 0;
            int secondContentType = 0;
            float strokeRatio = 0;
            // find the first two distinct content types among contents that have text
            for (SpenContentBase contentBase : contentBaseList) {
                if (contentBase.getText() != null) {
                    // Contents whose text is null are skipped. For example, text contents of types
                    // 1, 4, 2 map to 1, 2, 2: first becomes 1, second becomes 2 from the 4, and
                    // the third item hits the break. For types 2, 5, 3, the 5 maps to 2, equals
                    // the first type and is ignored, so second becomes 3.
                    if (firstContentType == 0) {
                        firstContentType = getContentType(contentBase.getType());
                    } else if (secondContentType == 0) {
                        int type = getContentType(contentBase.getType());
                        if (firstContentType != type) {
                            secondContentType = type;
                        }
                    } else {
                        break;
                    }
                }
            }

            String strokeUUID = null;

            // Only the first content whose mapped type is 3 is used; the break after the lookup
            // stops the loop there.
            for (int i = 0; i < contentBaseList.size(); i++) {
                if (getContentType(contentBaseList.get(i).getType()) == 3) {
                    String strokeImagePath = contentBaseList.get(i).getThumbnailPath();

                    String contentUUID = null;

                    // The LEFT JOIN gives a note with no handwriting content one row with a null
                    // UUID, so the count is non-zero whenever the note exists and is not deleted.
                    // GROUP BY gives one row per sdoc, and moveToFirst keeps only the first row if
                    // several notes share the path.
                    try (Cursor cursor = database.query("SELECT min(content.UUID) AS contentUUID2                      FROM sdoc LEFT JOIN content ON sdoc.UUID = content.sdocUUID  and content.isDeleted = 0 and mime_type in ('content/handwriting')                     WHERE sdoc.isDeleted = 0 and sdoc.filePath = ?                     GROUP BY sdoc.UUID",
                            new String[]{filePath})) {

                        if (cursor != null && cursor.getCount() != 0) {
                            // The division is on floats, so it does not throw. An image 600 wide
                            // and 300 high gives 0.5, and an unreadable file, whose bounds are
                            // reported as -1 by -1, gives 1.0.
                            if (strokeImagePath != null) {
                                RectF bitmapRectF = getBitmapRectF(strokeImagePath);
                                strokeRatio = (bitmapRectF.height() / bitmapRectF.width());
                            }

                            cursor.moveToFirst();

                            String value = cursor.getString(cursor.getColumnIndex("contentUUID2"));
                            contentUUID = value;
                        }
                    }

                    // strokeUUID stays null when no type-3 content exists or when the query
                    // returned no row.
                    strokeUUID = contentUUID;
                    break;
                }
            }

            sdocCv = new ContentValues();
            sdocCv.put("firstContentType", firstContentType);
            sdocCv.put("secondContentType", secondContentType);
            sdocCv.put("strokeRatio", strokeRatio);
            sdocCv.put("strokeUUID", strokeUUID);

            LoggerBase.d(TAG, "filePath : " + filePath);
            LoggerBase.d(TAG, "firstContentType : " + firstContentType);
            LoggerBase.d(TAG, "secondContentType : " + secondContentType);
            LoggerBase.d(TAG, "strokeRatio : " + strokeRatio);
            SepVersionLogger.logWithValue(new StringBuilder("strokeUUID : "), strokeUUID, TAG);

            // Conflict algorithm 1 is SQLite's ROLLBACK. Rows are matched by filePath alone, so
            // every sdoc row with that path, deleted or not, receives the same values.
            database.update("sdoc", 1, sdocCv, "filePath=?", new String[]{filePath});
        }
    }

    /**
     * inJustDecodeBounds makes the decoder read only the image header and allocate no pixels, so
     * decodeFile returns no bitmap here and just fills outWidth and outHeight, or sets both to -1
     * if the file cannot be decoded.
     */
    private RectF getBitmapRectF(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        return new RectF(0, 0, options.outWidth, options.outHeight);
    }

    /**
     * Types 4 and 5 fold into 2, so the distinct-type check above treats 2, 4 and 5 as the same
     * kind, while every other value passes through unchanged.
     */
    private int getContentType(int contentType) {
        switch (contentType) {
            case 2:
            case 4:
            case 5:
                return 2;
            default:
                return contentType;
        }
    }
}
