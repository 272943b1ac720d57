/*
 * Wraps android.util.Log with an app tag prefix and adds a rotating file log through
 * java.util.logging. Calls to f made before setupFileLogger installs mLogger are queued in
 * mCumulativeLogs under that list's lock. Setup then replays the queue into the file and clears
 * it. The class also masks personal data in user builds, wraps or Base64-encodes strings for logs,
 * formats times, lists the log files and prints heap usage.
 */
package com.samsung.android.support.senl.cm.base.framework.support;

import android.content.Context;
import android.os.Binder;
import android.os.Debug;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UnknownFormatConversionException;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class LoggerBase {
    protected static String APP_TAG = "SENL$";
    /**
     * Built once at class init from APP_TAG's initial value, so a later change to APP_TAG does not
     * alter this tag.
     */
    private static final String TAG = (APP_TAG + "LoggerBase");
    /**
     * Entries that could not be written to the file yet; every read and write of it synchronizes
     * on the list itself.
     */
    private static final ArrayList<LogParam> mCumulativeLogs = new ArrayList<>();
    /**
     * Both flags are constant true, so f always tries the file and w, d, i and v always reach
     * logcat.
     */
    private static final boolean mEnableFileLogger = true;
    private static final boolean mIsEngBuildType = true;
    protected static final float MB_UNIT = 1048576.0f;
    private static final String PKG_NAME = "com.samsung.android.app.notes";
    protected static final String TIME_TAG = "[Performance]";
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat(".##");
    /**
     * SimpleDateFormat is not thread-safe, which is why getTimeString locks on this instance.
     */
    private static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * One shared Date that the file formatter resets to the current time for each record.
     */
    private static final Date mDate = new Date();
    /**
     * Stays null until setupFileLogger succeeds; while null, printFileLog writes nothing and
     * returns false.
     */
    private static Logger mLogger = null;
    /**
     * FileHandler replaces %g with the rotation generation, 0 or 1 here.
     */
    private static final String LOG_FILE_NAME = "NotesFileLog%g.log";
    private static final int LOG_FILE_SIZE_LIMIT = 1048576;
    private static final int LOG_FILE_MAX_COUNT = 2;

    public static class LogParam {
        private final String mMsg;
        private final String mTag;
        private Throwable mT = null;

        public LogParam(String tag, String msg) {
            this.mTag = tag;
            this.mMsg = msg;
        }

        public LogParam(String tag, String msg, Throwable throwable) {
            this.mTag = tag;
            this.mMsg = msg;
            this.mT = throwable;
        }

        /**
         * Goes through writeFileLog, so an entry replayed while no logger is set is dropped rather
         * than queued again.
         */
        public void printFileLog() {
            LoggerBase.writeFileLog(this.mTag, this.mMsg, this.mT);
        }
    }

    public static String createTag(String name) {
        return APP_TAG + name;
    }

    public static void e(String tag, String msg) {
        String fullTag = APP_TAG.concat(tag);
        if (msg == null) {
            msg = "";
        }
        Log.e(fullTag, msg);
    }

    public static void f(String tag, String msg) {
        if (mEnableFileLogger) {
            ArrayList<LogParam> logList = mCumulativeLogs;
            synchronized (logList) {
                // Tries the file first and queues the entry only when nothing was written, that is
                // before setup or after a formatting error.
                if (!printFileLog(tag, msg, null)) {
                    logList.add(new LogParam(tag, msg));
                }
            }
        }
        // Logcat gets the message at info level whether or not the file write succeeded.
        Log.i(APP_TAG.concat(tag), msg);
    }

    public static void f(String tag, String msg, Throwable throwable) {
        if (mEnableFileLogger) {
            ArrayList<LogParam> logList = mCumulativeLogs;
            synchronized (logList) {
                if (!printFileLog(tag, msg, throwable)) {
                    logList.add(new LogParam(tag, msg, throwable));
                }
            }
        }
        // With a throwable the logcat copy is at error level and includes the stack trace, while
        // the file gets only its message.
        Log.e(APP_TAG.concat(tag), msg, throwable);
    }

    public static void w(String tag, String msg) {
        if (mIsEngBuildType) {
            Log.w(APP_TAG.concat(tag), msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(APP_TAG.concat(tag), msg, tr);
    }

    public static Date getDate() {
        return mDate;
    }

    public static String getLogFilePath(Context context) {
        File filesDir;
        File parentFile;
        // Any null among context, files dir or its parent returns an empty string after logging an
        // error.
        if (!(context == null || (filesDir = context.getFilesDir()) == null || (parentFile = filesDir.getParentFile()) == null)) {
            // The log directory sits beside the files directory, in its parent. File.mkdir also
            // returns false when the directory already exists, so the error line appears on calls
            // after it was created.
            String path = parentFile.getAbsolutePath() + "/log/";
            if (!new File(path).mkdir()) {
                String logTag = TAG;
                Log.e(logTag, "getLogFilePath, Failed to make directory " + path);
            }
            String pathLogTag = TAG;
            Log.i(pathLogTag, "getLogFilePath, path = " + path);
            return path;
        }
        String failLogTag = TAG;
        Log.e(failLogTag, "getLogFilePath, Failed to get context or filesDir ");
        return "";
    }

    /**
     * Keeps endUnChange characters at each end and stars the middle; "0123456789AB" with 3 becomes
     * "012******9AB".
     */
    private static String getStarString(String text, int endUnChange) {
        int len = text.length();
        int starLen = len - (endUnChange * 2);
        StringBuilder builder = new StringBuilder();
        builder.append(text.substring(0, endUnChange));
        for (int i = 0; i < starLen; i++) {
            builder.append('*');
        }
        builder.append(text.substring(len - endUnChange, len));
        return builder.toString();
    }

    public static String getTimeString(long time) {
        String format;
        SimpleDateFormat simpleDateFormat = formatter;
        synchronized (simpleDateFormat) {
            // DateFormat.format accepts a Number as milliseconds since the epoch, so the boxed
            // Long formats as a date.
            format = simpleDateFormat.format(Long.valueOf(time));
        }
        return format;
    }

    public static void d(String tag, String msg) {
        if (mIsEngBuildType) {
            Log.i(APP_TAG.concat(tag), msg);
        }
    }

    public static void i(String tag, String msg) {
        if (mIsEngBuildType) {
            Log.i(APP_TAG.concat(tag), msg);
        }
    }

    public static void v(String tag, String msg) {
        if (mIsEngBuildType) {
            Log.v(APP_TAG.concat(tag), msg);
        }
    }

    private static String wrapEncodedLog(String encodedMsg) {
        return "@[/" + encodedMsg + "/]@";
    }

    /**
     * Empty or null gives "<Empty>"; only in user builds is the text masked. Length 11 or more
     * keeps 3 characters at each end, shorter text keeps (length + 1) / 4, so 7 characters keep 2
     * at each end with 3 stars, and 2 characters become "**".
     */
    public static String pii(String data) {
        if (data == null || data.equals("")) {
            return "<Empty>";
        }
        return DeviceInfo.isUserMode() ? getStarString(data, data.length() >= 11 ? 3 : (data.length() + 1) / 4) : data;
    }

    public static String getEncode(String data) {
        int idx;
        String result = data;
        // Drops everything up to and including the app package name and prefixes "."; for example
        // "x/<package>/files" becomes "./files".
        if (!TextUtils.isEmpty(data) && result.contains(PKG_NAME) && (idx = result.indexOf(PKG_NAME)) >= 0) {
            result = "." + result.substring(PKG_NAME.length() + idx);
        }
        if (TextUtils.isEmpty(result)) {
            return result;
        }
        // Non-user builds wrap the plain text; user builds wrap its UTF-8 bytes encoded as Base64
        // with flag 2, NO_WRAP, so no line breaks are added.
        if (!DeviceInfo.isUserMode()) {
            return wrapEncodedLog(result);
        }
        return wrapEncodedLog(Base64.encodeToString(result.getBytes(StandardCharsets.UTF_8), 2));
    }

    public static void writeFileLog(String tag, String msg, Throwable throwable) {
        printFileLog(tag, msg, throwable);
    }

    /**
     * Returns true only when the message reached the logger; false tells f to queue it.
     */
    private static boolean printFileLog(String tag, String msg, Throwable tr) {
        if (mLogger == null) {
            return false;
        }
        try {
            // Each record is " tag(pid): msg" plus a line separator; outside a binder call
            // getCallingPid returns this process's own pid.
            mLogger.log(Level.INFO, String.format(" %s(%d): %s%n", tag, Integer.valueOf(Binder.getCallingPid()), msg));
            if (tr != null) {
                // A throwable adds a second record with only its message, no stack trace.
                mLogger.log(Level.INFO, String.format(" %s(%d): %s%n", tag, Integer.valueOf(Binder.getCallingPid()), tr.getMessage()));
            }
            return true;
        } catch (NoSuchFieldError | UnknownFormatConversionException e) {
            String logTag = TAG;
            Log.e(logTag, "printFileLog# " + e.getMessage());
            return false;
        }
    }

    public static List<File> getLogFiles(Context context) {
        ArrayList<File> list = new ArrayList<>();
        // Checks the two rotation generations by turning %g into %d, giving NotesFileLog0.log and
        // NotesFileLog1.log; only files that exist are returned.
        for (int i = 0; i < 2; i++) {
            String fileName = String.format(getLogFilePath(context) + File.separator + LOG_FILE_NAME.replace("%g", "%d"), Integer.valueOf(i));
            File file = new File(fileName);
            if (file.exists()) {
                list.add(file);
            }
        }
        return list;
    }

    public static void printMemory(String label, String tag) {
        printNativeHeapMemory(label, tag);
        printRuntimeMemory(label, tag);
    }

    /**
     * Sizes are shown in MB with at most two decimals; the ".##" pattern drops the leading zero,
     * so half a megabyte prints as ".5".
     */
    public static void printNativeHeapMemory(String label, String tag) {
        long nativeHeap = Debug.getNativeHeapSize();
        long nativeHeapAlloc = Debug.getNativeHeapAllocatedSize();
        long nativeHeapFree = Debug.getNativeHeapFreeSize();
        StringBuilder append = new StringBuilder().append(TIME_TAG).append(tag).append("# Native Heap (MB) || Size: ");
        DecimalFormat decimalFormat = DECIMAL_FORMAT;
        Log.i(label, append.append(decimalFormat.format(((float) nativeHeap) / MB_UNIT)).append(" \t| Alloc: ").append(decimalFormat.format(((float) nativeHeapAlloc) / MB_UNIT)).append(" \t| Free: ").append(decimalFormat.format(((float) nativeHeapFree) / MB_UNIT)).toString());
    }

    private static void printRuntimeMemory(String label, String tag) {
        long total = Runtime.getRuntime().totalMemory();
        long free = Runtime.getRuntime().freeMemory();
        StringBuilder append = new StringBuilder().append(TIME_TAG).append(tag).append("# Dalvik Heap (MB) || Size: ");
        DecimalFormat decimalFormat = DECIMAL_FORMAT;
        // Alloc is total minus free Java heap, not a separate runtime figure.
        Log.i(label, append.append(decimalFormat.format(((float) total) / MB_UNIT)).append(" \t| Alloc: ").append(decimalFormat.format(((float) (total - free)) / MB_UNIT)).append(" \t| Free: ").append(decimalFormat.format(((float) free) / MB_UNIT)).toString());
    }

    public static void setupFileLogger(Context context) {
        try {
            String logTag = TAG;
            Log.d(logTag, "init Log Path : " + getLogFilePath(context));
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault());
            // Rotating handler: each file is capped at 1 MB, two files are kept, and true appends
            // to existing files instead of truncating them.
            Handler handler = new FileHandler(getLogFilePath(context) + File.separator + LOG_FILE_NAME, 1048576, 2, true);
            handler.setFormatter(new Formatter() {
                @Override
                public String format(LogRecord record) {
                    // The formatter prefixes each message with a month-day time stamp from the
                    // local format, reusing the shared Date.
                    LoggerBase.getDate().setTime(System.currentTimeMillis());
                    return new StringBuilder(80).append(simpleDateFormat.format(LoggerBase.getDate())).append(record.getMessage()).toString();
                }
            });
            // Logger.getLogger returns the existing logger for a name already used, so a second
            // setup with the same name attaches another handler to it.
            Logger tempLogger = Logger.getLogger(Thread.currentThread().getStackTrace()[0].getClassName());
            tempLogger.addHandler(handler);
            tempLogger.setLevel(Level.ALL);
            // Without this, records would also go to the parent loggers' handlers.
            tempLogger.setUseParentHandlers(false);
            ArrayList<LogParam> logList = mCumulativeLogs;
            // Installing the logger and draining the queue under the same lock means no f call can
            // queue between them; entries replay in the order they were added.
            synchronized (logList) {
                mLogger = tempLogger;
                if (!logList.isEmpty()) {
                    for (LogParam logData : logList) {
                        logData.printFileLog();
                    }
                    mCumulativeLogs.clear();
                }
            }
            String successLogTag = TAG;
            Log.d(successLogTag, "initFileLogger success");
        } catch (IOException e) {
            String failLogTag = TAG;
            Log.d(failLogTag, "initFileLogger failure : " + e.getMessage());
        }
    }
}
