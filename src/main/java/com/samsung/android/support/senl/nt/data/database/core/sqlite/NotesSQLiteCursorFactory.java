/*
 * Builds SQLite cursors for the notes database. It first binds any stored query arguments through
 * a NotesSQLiteProgram wrapper. On Android P and later it then replaces the cursor's window with
 * one sized either by an explicit megabyte setting or by the on-disk size of sdoc.db. Both the
 * setting and the measured size live in static fields shared by every instance, so one
 * setCursorSize call affects all later cursors, and clear() resets both to -1.
 */
package com.samsung.android.support.senl.nt.data.database.core.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.constraintlayout.core.parser.MessageFormatUtils;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.samsung.android.sdk.pen.setting.util.CursorWindowUtils;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

import java.io.File;

public class NotesSQLiteCursorFactory implements SQLiteDatabase.CursorFactory {
    private static final String TAG = DataLogger.createTag("NotesSQLiteCursorFactory");
    /**
     * Bytes per megabyte, used both to turn the file length into whole megabytes (division
     * truncates) and to scale sCursorSize into bytes.
     */
    private static final long MB = 1024 * 1024;
    private final SupportSQLiteQuery mSupportSQLiteQuery;
    /**
     * Values of -1 or 0 mean unset; any positive value is a window size in megabytes that takes
     * precedence over the size tiers.
     */
    private static int sCursorSize = -1;
    /**
     * -1 means not yet measured; a value is cached only when the file exists, so a missing context
     * or file yields 0 and is measured again on the next call.
     */
    private static long sSdocDbSizeMB = -1;

    public NotesSQLiteCursorFactory(@Nullable SupportSQLiteQuery sSQLiteSupportQuery) {
        mSupportSQLiteQuery = sSQLiteSupportQuery;
    }

    @VisibleForTesting
    public static void clear() {
        sCursorSize = -1;
        sSdocDbSizeMB = -1;
    }

    /**
     * For example, a 157,286,400-byte file divided by 1,048,576 gives 150, which is not below 150
     * but is below 200, so newCursor picks the under-200MB window.
     */
    private static long getSdocDbSizeMB() {
        if (sSdocDbSizeMB >= 0) {
            return sSdocDbSizeMB;
        }

        LoggerBase.i(TAG, "getDbSize");

        Context context = BaseUtils.getApplicationContext();
        if (context == null) {
            return 0;
        }

        File file = context.getDatabasePath("sdoc.db");
        if (file.exists()) {
            long db_size_in_bytes = file.length();
            LoggerBase.i(TAG, "getDbSize:" + db_size_in_bytes + " bytes");
            sSdocDbSizeMB = db_size_in_bytes / MB;
            return sSdocDbSizeMB;
        }

        return 0;
    }

    /**
     * A positive value overrides the size tiers for every cursor created afterwards; zero or a
     * negative value restores tier selection.
     */
    public static synchronized void setCursorSize(int cursorsize) {
        sCursorSize = cursorsize;
    }

    @Override
    public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery,
            String editTable, SQLiteQuery query) {
        // Arguments are bound before the cursor is built; a null query, as OpenHelper passes,
        // skips binding.
        if (mSupportSQLiteQuery != null) {
            mSupportSQLiteQuery.bindTo(new NotesSQLiteProgram(query));
        }

        SQLiteCursor sqLiteCursor = new SQLiteCursor(masterQuery, editTable, query);

        // Below P the cursor keeps its default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (sCursorSize > 0) {
                LoggerBase.i(TAG, "PREF_KEY_CHANGE_CURSOR_SIZE : " + sCursorSize);
                MessageFormatUtils.logCursorWindowSet();
                // MB is a long, so the product is computed in long arithmetic; for example, 4
                // becomes 4,194,304 bytes.
                sqLiteCursor.setWindow(CursorWindowUtils.createCursorWindow(sCursorSize * MB));
            } else {
                long dbSizeMB = getSdocDbSizeMB();

                // The cursor window grows with the size of the sdoc database
                CursorWindow cursorWindow;
                if (dbSizeMB < 50) {
                    MessageFormatUtils.logCursorWindowSet();
                    cursorWindow = CursorWindowUtils.createCursorWindowUnder50MB();
                } else if (dbSizeMB < 100) {
                    MessageFormatUtils.logCursorWindowSet();
                    cursorWindow = CursorWindowUtils.createCursorWindowUnder100MB();
                } else if (dbSizeMB < 150) {
                    MessageFormatUtils.logCursorWindowSet();
                    cursorWindow = CursorWindowUtils.createCursorWindowUnder150MB();
                } else if (dbSizeMB < 200) {
                    MessageFormatUtils.logCursorWindowSet();
                    cursorWindow = CursorWindowUtils.createCursorWindowUnder200MB();
                } else {
                    MessageFormatUtils.logCursorWindowSet();
                    cursorWindow = CursorWindowUtils.createCursorWindowFrom200MB();
                }
                sqLiteCursor.setWindow(cursorWindow);
            }
        }
        return sqLiteCursor;
    }
}
