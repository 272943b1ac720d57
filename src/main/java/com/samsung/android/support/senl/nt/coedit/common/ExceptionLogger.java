package com.samsung.android.support.senl.nt.coedit.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import androidx.sqlite.db.SupportSQLiteDatabase;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import java.io.File;

public final class ExceptionLogger {

    private ExceptionLogger() {
    }

    public static void append(String text, StringBuilder builder, String tag) {
        log(Log.DEBUG, tag, builder.append(text).toString());
    }

    public static void appendAndLog(java.io.IOException e, StringBuilder builder, String tag) {
        log(Log.DEBUG, tag, builder.append(e.getMessage()).toString());
    }

    public static void appendAndLog(StringBuilder builder, String text1, String text2, String tag) {
        log(Log.DEBUG, tag, builder.append(text1).append(text2).toString());
    }

    public static void appendTo(String text, StringBuilder builder, String tag) {
        log(Log.DEBUG, tag, builder.append(text).toString());
    }

    public static void appendWithSeparator(String text, StringBuilder builder, String tag) {
        log(Log.DEBUG, tag, builder.append(text).toString());
    }

    /** Runs the statements in order. */
    public static void execSQL(SupportSQLiteDatabase db, String sql1, String sql2, String sql3, String sql4) {
        db.execSQL(sql1);
        db.execSQL(sql2);
        db.execSQL(sql3);
        db.execSQL(sql4);
    }

    /** Runs the statements in order. */
    public static void execSqlStatements(SupportSQLiteDatabase db, String sql1, String sql2, String sql3, String sql4) {
        db.execSQL(sql1);
        db.execSQL(sql2);
        db.execSQL(sql3);
        db.execSQL(sql4);
    }

    /** Runs the statements in order. */
    public static void executeAll(SupportSQLiteDatabase db, String sql1, String sql2, String sql3, String sql4) {
        db.execSQL(sql1);
        db.execSQL(sql2);
        db.execSQL(sql3);
        db.execSQL(sql4);
    }

    /** Whether the note of the model is open in a co-edit session. */
    public static boolean isCoeditMode(ComposerModel model) {
        return model.getMdeManager().getCoeditAdapter().isCoeditMode();
    }

    /** Whether co-editing is enabled for the note of the model. */
    public static boolean isCoeditEnabled(ComposerModel model) {
        return model.getMdeManager().getCoeditAdapter().isEnabled();
    }

    /** Whether the note of the model is a co-edit note. */
    public static boolean isCoeditNote(ComposerModel model) {
        return model.getMdeManager().getCoeditAdapter().isCoeditNote();
    }

    public static boolean isCoeditDocument(ComposerModel model) {
        return isCoeditNote(model);
    }

    /** The co-edit flag that the object manager is initialized with. */
    public static boolean getCoeditInfo(ComposerModel model) {
        return isCoeditNote(model);
    }

    /** The co-edit flag that a saved copy of the note is imported with. */
    public static boolean getImportInfo(ComposerModel model) {
        return isCoeditNote(model);
    }

    /** Whether a file or folder is at path. */
    public static boolean exists(String path) {
        return new File(path).exists();
    }

    /** Whether a file or folder is at path. */
    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static int getLayoutDirection(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection();
    }

    /** The layout direction of the language that the context's configuration names. */
    public static int getLayoutDirectionFromLocale(Context context) {
        return TextUtils.getLayoutDirectionFromLocale(context.getResources().getConfiguration().getLocales().get(0));
    }

    /** Whether a file or folder is at path. */
    public static boolean isExist(String path) {
        return new File(path).exists();
    }

    /** Whether a file or folder is at path. */
    public static boolean isExistFile(String path) {
        return new File(path).exists();
    }

    /** Whether a file or folder is at path. */
    public static boolean isExistingFile(String path) {
        return new File(path).exists();
    }

    /** Whether a file or folder is at path. */
    public static boolean isExistingPath(String path) {
        return new File(path).exists();
    }

    public static boolean isFile(String path) {
        return new File(path).isFile();
    }

    public static boolean isFileAccessible(String path) {
        return new File(path).canRead();
    }

    /** Whether a file or folder is at path. */
    public static boolean isFileExist(String path) {
        return new File(path).exists();
    }

    /** Whether a file or folder is at path. */
    public static boolean isFileExists(String path) {
        return new File(path).exists();
    }

    /** Whether a file or folder is at path. */
    public static boolean isFileValid(String path) {
        return new File(path).exists();
    }

    /** Whether a file with content was written at path. */
    public static boolean isSavedFile(String path) {
        return new File(path).length() > 0;
    }

    /** Whether a file or folder is at path. */
    public static boolean isValidFile(String path) {
        return new File(path).exists();
    }

    /** Whether a file or folder is at path. */
    public static boolean isValidPath(String path) {
        return new File(path).exists();
    }

    public static int layoutDirection(Context context) {
        return getLayoutDirection(context);
    }

    public static void log(java.io.FileNotFoundException e, StringBuilder builder, String tag) {
        log(Log.DEBUG, tag, builder.append(e.getMessage()).toString());
    }

    public static void log(java.io.IOException e, StringBuilder builder, String tag) {
        log(Log.DEBUG, tag, builder.append(e.getMessage()).toString());
    }

    public static void log(String text1, int value1, String text2, int value2, String tag) {
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    public static void log(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    public static void logConcat(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    public static void logCounts(String text1, int value1, String text2, int value2, String tag) {
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    public static void logError(java.io.IOException e, StringBuilder builder, String tag) {
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    public static void logException(android.database.sqlite.SQLiteException e, StringBuilder builder, String tag) {
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    public static void logException(Exception e, StringBuilder builder, String tag) {
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    public static void logExceptionMessage(android.database.sqlite.SQLiteException e, StringBuilder builder, String tag) {
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    public static void logExceptionWithMessage(java.io.IOException e, StringBuilder builder, String tag) {
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    public static void logInfo(String text1, int value1, String text2, int value2, String tag) {
        log(Log.INFO, tag, text1 + value1 + text2 + value2);
    }

    public static void logMessage(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    public static void logRange(String text1, int value1, String text2, int value2, String tag) {
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    public static void logThrowable(java.io.IOException e, StringBuilder builder, String tag) {
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    public static void logTwoInts(String text1, int value1, String text2, int value2, String tag) {
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    public static void logValue(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    public static void logValues(String text1, int value1, String text2, int value2, String tag) {
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    public static void logVerbose(Exception e, StringBuilder builder, String tag) {
        log(Log.VERBOSE, tag, builder.append(e.getMessage()).toString());
    }

    public static void logWarning(java.io.IOException e, StringBuilder builder, String tag) {
        log(Log.WARN, tag, builder.append(e.getMessage()).toString());
    }

    public static void logWithTwoInts(String text1, int value1, String text2, int value2, String tag) {
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    public static void logWithValue(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    public static void logWithValues(String text1, int value1, String text2, int value2, String tag) {
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    public static void report(Object value) {
        Log.e("ExceptionLogger", "report : " + value);
    }

    /** Fails for a property that is read before it was set. */
    public static void throwUninitialized(Object property) {
        throw new IllegalStateException("property has not been initialized: " + property);
    }

    public static void v(java.io.IOException e, String text, String tag) {
        log(Log.VERBOSE, tag, text + e.getMessage());
    }

    public static void v(Exception e, StringBuilder builder, String tag) {
        log(Log.VERBOSE, tag, builder.append(e.getMessage()).toString());
    }

    private static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
