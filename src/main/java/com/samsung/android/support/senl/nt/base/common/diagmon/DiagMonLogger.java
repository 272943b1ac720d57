/*
 * Reports an exception to the DiagMon agent. It writes the stack trace, and optionally an extra
 * message, into a freshly recreated log directory, then raises a custom event carrying the main
 * error code and that directory. The synchronized public methods share the static preferences
 * field. report sends without checking history, reportOnce skips a message ever recorded for the
 * category, and reportOnceDay skips one recorded less than a day ago. After sending, the current
 * time is stored under the exception message, and clearPreferencesForLogger wipes those records.
 */
package com.samsung.android.support.senl.nt.base.common.diagmon;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;
import com.samsung.android.support.senl.nt.base.common.TimeManager;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.sec.android.diagmonagent.log.provider.DiagMonSDK;
import com.sec.android.diagmonagent.log.provider.EventBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class DiagMonLogger {
    private static final String TAG = "DiagMonLogger";
    /**
     * Because this is true, isLoggingState passes on every build and the error logging guarded by
     * it is always on.
     */
    private static final boolean TEST_DIAGMON_LOGGING = true;
    /**
     * Computed when the class loads, from the parent of the app's files directory, so
     * ApplicationManager's context is read at that moment.
     */
    private static final String LOG_DIR = ApplicationManager.getInstance().getAppContext().getFilesDir().getParent() + "/diagmon/";
    private static final String LOG_FILE_NAME = "diagmon.log";
    private static final String LOG_FILE_PATH = LOG_DIR + LOG_FILE_NAME;
    private static final String EXTRA_FILE_NAME = "extra.log";
    private static final String EXTRA_FILE_PATH = LOG_DIR + EXTRA_FILE_NAME;

    /**
     * Category file chosen by the last getSharedPreferences call; postReport writes its timestamp
     * to whatever file is held here, or skips when null.
     */
    private static SharedPreferences preferences = null;

    private static List<String> reportHistory = new ArrayList<>();

    private static void initializeLogger() {
        preferences = null;
    }

    /**
     * An unknown main leaves the field null, which both history checks treat as already reported,
     * so nothing is sent.
     */
    private static void getSharedPreferences(String main) {
        Context appContext = BaseUtils.getApplicationContext();
        switch (main) {
            case DiagMonError.MAIN.SYNC:
                preferences = appContext.getSharedPreferences(DiagMonError.MAIN_PREFERENCE_NAME.SYNC, Context.MODE_PRIVATE);
                break;
            case DiagMonError.MAIN.SERVER:
                preferences = appContext.getSharedPreferences(DiagMonError.MAIN_PREFERENCE_NAME.SERVER, Context.MODE_PRIVATE);
                break;
            case DiagMonError.MAIN.APP:
                preferences = appContext.getSharedPreferences(DiagMonError.MAIN_PREFERENCE_NAME.APP, Context.MODE_PRIVATE);
                break;
            case DiagMonError.MAIN.SPEN:
                preferences = appContext.getSharedPreferences(DiagMonError.MAIN_PREFERENCE_NAME.SPEN, Context.MODE_PRIVATE);
                break;
            default:
                preferences = null;
        }
    }

    /**
     * Each report starts from an empty directory, so old log files are not sent again. If mkdirs
     * returns false, the directory was not created and the report is abandoned.
     */
    private static boolean createLogDirectoryToReport() {
        boolean result = false;
        try {
            final File dir = new File(LOG_DIR);
            if (dir.exists()) {
                FileUtils.deleteFile(dir);
            }
            result = dir.mkdirs();
        } catch (IOException e) {
            return false;
        }
        return result;
    }

    private static boolean isLoggingState() {
        boolean result = false;
        if (DeviceInfo.isEngMode() || TEST_DIAGMON_LOGGING) {
            result = true;
        }
        return result;
    }

    private static boolean isReadyToReport() {
        boolean result = true;
        if (!isLoggingState()) {
            result = false;
        }

        if (result && !createLogDirectoryToReport()) {
            result = false;
        }
        return result;
    }

    /**
     * createNewFile returns false if the file already exists; that case, like an IOException,
     * yields null, which writeFile turns into a false return.
     */
    private static File createLogFileToReport(String filepath) {
        File reportFile = null;
        try {
            reportFile = new File(filepath);
            if (!reportFile.createNewFile()) {
                reportFile = null;
            }
        } catch (IOException e) {
            reportFile = null;
            if (TEST_DIAGMON_LOGGING) ExceptionLogger.logException(e, new StringBuilder("createLogFileToReport() : "), TAG);
        }
        return reportFile;
    }

    /**
     * @return true = false exception has been occurred but exception has been recorded to log file.
     *         false = false exception has been occurred and even recording log data failed.
     * */
    private static boolean writeFile(File file, Throwable t, String msg) {
        if (file != null && file.exists() && t != null) {
            // Append is false, so any earlier content is replaced; text is encoded as UTF-8.
            try (FileOutputStream fos = new FileOutputStream(file, false);
                 PrintStream ps = new PrintStream(fos, false, "UTF-8")) {
                // A non-empty msg is written instead of the stack trace, which is how extra.log
                // gets only the added message.
                if (!TextUtils.isEmpty(msg)) {
                    ps.println(msg);
                } else {
                    t.printStackTrace(ps);
                }
            } catch (IOException e) {
                if (TEST_DIAGMON_LOGGING) ExceptionLogger.logException(e, new StringBuilder("writeFile() : "), TAG);
                // Although false exception has been occurred but exception has been recorded to log file.
                // So return true, not false.
            }
            return true;
        } else {
            if (TEST_DIAGMON_LOGGING) LoggerBase.e(TAG, "writeFile() : Failed to log exception file!");
            return false;
        }
    }

    private static boolean isAlreadyReported(Throwable t, String main) {
        getSharedPreferences(main);
        if (preferences == null) {
            if (TEST_DIAGMON_LOGGING) LoggerBase.e(TAG, "isAlreadyReported() : true <- No main error code!");
            return true;
        }

        // Any stored value, even 0, counts as reported; -1 marks a missing key.
        if (preferences.getLong(t.getMessage(), -1L) > -1L) {
            if (TEST_DIAGMON_LOGGING) LoggerBase.i(TAG, "isAlreadyReported() : Skip this error = " + t.getMessage());
            return true;
        }
        return false;
    }

    private static boolean isAlreadyReportedWhithinDay(Throwable t, String main) {
        getSharedPreferences(main);
        if (preferences == null) {
            if (TEST_DIAGMON_LOGGING) LoggerBase.e(TAG, "isAlreadyReportedWhithinDay() : true <- No main error code!");
            return true;
        }

        // With no entry the time is -1, so the difference exceeds a day and the error is reported.
        // Example: stored 1000 and current 86401001 differ by 86400001, just over the limit, so
        // the error is reported again.
        long repoetTime = preferences.getLong(t.getMessage(), -1L);
        long currentTime = TimeManager.getCurrentTime();
        // 86400000 ms = 24 hours
        boolean isNewReportTime = (currentTime - repoetTime > 86400000L);
        if (!isNewReportTime) {
            if (TEST_DIAGMON_LOGGING) LoggerBase.i(TAG, "isAlreadyReportedWhithinDay() : Skip this error = " + t.getMessage());
            return true;
        }
        return false;
    }

    private static void postReport(Throwable t) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            // Keyed by exception message, so exceptions of different types with the same message
            // share one history entry.
            editor.putLong(t.getMessage(), TimeManager.getCurrentTime());
            editor.apply();
        }
    }

    /**
     * Return values are ignored, so the event is still sent if either file could not be created or
     * written.
     */
    private static void prepareFilesToReport(Throwable exc, String addMsg) {
        File errorFile = createLogFileToReport(LOG_FILE_PATH);
        writeFile(errorFile, exc, null);

        if (!TextUtils.isEmpty(addMsg)) {
            File extraFile = createLogFileToReport(EXTRA_FILE_PATH);
            writeFile(extraFile, exc, addMsg);
        }
    }

    private static void reportForError(Throwable t, String main) {
        Context appContext = ApplicationManager.getInstance().getAppContext();
        // The event carries the main code and the directory where prepareFilesToReport left the
        // log files.
        DiagMonSDK.customEventReport(
                appContext, new EventBuilder(appContext)
                        .setErrorCode(main)
                        .setLogPath(LOG_DIR));

        // History is written only after the event is raised, so a report abandoned earlier leaves
        // no entry.
        postReport(t);
    }

    private static void reportToDiagmon(Throwable t, String main, String addMsg) {
        if (!isReadyToReport()) {
            return;
        }

        prepareFilesToReport(t, addMsg);

        reportForError(t, main);
    }

    public static synchronized void report(Throwable t, String main) {
        // Resetting to null makes postReport store nothing, so these sends never count toward
        // reportOnce or reportOnceDay history.
        initializeLogger();
        reportToDiagmon(t, main, null);
    }

    public static synchronized void reportOnce(Throwable t, String main) {
        // The check also loads the category file into preferences, which postReport later writes
        // to, so it must run before reportToDiagmon.
        if (isAlreadyReported(t, main)) {
            return;
        }
        reportToDiagmon(t, main, null);
    }

    public static synchronized void reportOnceDay(Throwable t, String main) {
        if (isAlreadyReportedWhithinDay(t, main)) {
            return;
        }
        reportToDiagmon(t, main, null);
    }

    public static synchronized void report(Throwable t, String main, String addMsg) {
        initializeLogger();
        reportToDiagmon(t, main, addMsg);
    }

    public static synchronized void reportOnce(Throwable t, String main, String addMsg) {
        if (isAlreadyReported(t, main)) {
            return;
        }
        reportToDiagmon(t, main, addMsg);
    }

    public static synchronized void reportOnceDay(Throwable t, String main, String addMsg) {
        if (isAlreadyReportedWhithinDay(t, main)) {
            return;
        }
        reportToDiagmon(t, main, addMsg);
    }

    /**
     * Example: ("SYNC_ERROR", 101, "id=7") gives "subErrCode = 101, errMsg = Too many objects,
     * id=7"; an empty msg drops the tail, and an unknown pair leaves errMsg empty.
     */
    public static String getExceptionMsg(String main, int sub, String msg) {
        StringBuilder exceptionBuilder = new StringBuilder();
            exceptionBuilder.append("subErrCode = ")
                    .append(sub)
                    .append(", errMsg = ")
                    .append(DiagMonError.getErrorMsg(main, sub));

        if (!TextUtils.isEmpty(msg)) {
            exceptionBuilder.append(", ")
                    .append(msg);
        }
        return exceptionBuilder.toString();
    }

    public static void clearPreferencesForLogger() {
        LoggerBase.d(TAG, "clearPreferencesForLogger()");
        Context appContext = BaseUtils.getApplicationContext();

        // The local variable shadows the static field, which keeps its value; apply writes each
        // cleared file to disk asynchronously.
        SharedPreferences preferences = appContext.getSharedPreferences(DiagMonError.MAIN.SYNC, Context.MODE_PRIVATE);
        if (preferences != null) {
            preferences.edit().clear().apply();
        }

        preferences = appContext.getSharedPreferences(DiagMonError.MAIN.SERVER, Context.MODE_PRIVATE);
        if (preferences != null) {
            preferences.edit().clear().apply();
        }

        preferences = appContext.getSharedPreferences(DiagMonError.MAIN.APP, Context.MODE_PRIVATE);
        if (preferences != null) {
            preferences.edit().clear().apply();
        }

        preferences = appContext.getSharedPreferences(DiagMonError.MAIN.SPEN, Context.MODE_PRIVATE);
        if (preferences != null) {
            preferences.edit().clear().apply();
        }
    }
}
