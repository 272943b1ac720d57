/*
 * Keeps the SDK's app filter and app referrer key/value pairs in the local database and schedules
 * the clients upload. Every database helper opens its own DBHandler, throws
 * SmpException.DBException when opening or writing fails, and closes the handle afterwards.
 * Uploads are throttled by the last upload try time stored in preferences plus the upload period.
 * triggerUploadClients either dispatches an UPLOAD_CLIENTS task right away or sets an alarm for
 * the first allowed time, and requestUploadClientsData runs the initial or the normal clients
 * handler. Two static flags shared across calls stop a repeated upload and the re-arming of the
 * initial alarm.
 */
package com.samsung.android.sdk.smp.data;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.SmpException;
import com.samsung.android.sdk.smp.SmpResult;
import com.samsung.android.sdk.smp.common.constants.Constants;
import com.samsung.android.sdk.smp.common.database.DBHandler;
import com.samsung.android.sdk.smp.common.network.NetworkErrorCodeParser;
import com.samsung.android.sdk.smp.common.network.NetworkManager;
import com.samsung.android.sdk.smp.common.network.NetworkResult;
import com.samsung.android.sdk.smp.common.preference.PrefManager;
import com.samsung.android.sdk.smp.common.sharedvariable.SharedMemoryVariableManager;
import com.samsung.android.sdk.smp.common.util.DeviceInfoUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.marketing.Marketing;
import com.samsung.android.sdk.smp.marketing.MarketingManager;
import com.samsung.android.sdk.smp.task.STask;
import com.samsung.android.sdk.smp.task.STaskDispatcher;
import com.samsung.android.sdk.smp.testmode.TestModeChecker;

import java.util.Map;
import java.util.Random;
import java.util.Set;

public class DataManager {
    private static final String TAG = DataManager.class.getSimpleName();

    /**
     * Once setUploadAlarmForInitCanceled sets this to true, setUploadClientsAlarmForInit stops
     * arming its alarm. As a static field it starts false again whenever the class is loaded in a
     * new process.
     */
    private static boolean mIsCanceledUploadAlarmForInit = false;
    /**
     * Set true while requestUploadClientsData runs a handler; triggerUploadClientsNow reads it to
     * skip a dispatch when its caller asks for that check.
     */
    private static boolean mIsClientsUploading = false;

    /**
     * Writes one filter pair through a handle that the caller owns and closes. An empty or null
     * value removes the key instead, and that removal opens a second handle of its own.
     */
    private static void setAppFilterData(Context context, DBHandler dbHandler, String key, String value) throws SmpException.DBException {
        // 값이 없으면 clear 처리한다.
        if (TextUtils.isEmpty(value)) {
            SmpLog.i(TAG, "setAppFilterData. value is empty. change to clear appFilter : " + key);
            clearAppFilterData(context, key);
            return;
        }

        final boolean result = dbHandler.setAppFilter(key, value);

        // A false result from the database is reported as DBException, so callers never take a
        // failed write for success.
        if (!result) {
            throw new SmpException.DBException();
        }
    }

    /**
     * Same contract as the filter variant, applied to the referrer table: an empty value deletes
     * the key and a false write throws.
     */
    private static void setAppReferrerData(Context context, DBHandler dbHandler, String key, String value) throws SmpException.DBException {
        // 값이 없으면 clear 처리한다.
        if (TextUtils.isEmpty(value)) {
            SmpLog.i(TAG, "setAppReferrerData. value is empty. change to clear appReferrer : " + key);
            clearAppReferrerData(context, key);
            return;
        }

        final boolean result = dbHandler.setAppReferrer(key, value);

        if (!result) {
            throw new SmpException.DBException();
        }
    }

    /**
     * Opens the database, stores one pair and closes the handle in finally, so it is closed even
     * when the write throws.
     */
    public static void setAppFilterData(Context context, String key, String value) throws SmpException.DBException {
        final DBHandler dbHandler = openDBAndThrowExceptionIfFailed(context, "setAppFilterData");

        try {
            setAppFilterData(context, dbHandler, key, value);

        } finally {
            dbHandler.close();
        }
    }

    public static void setAppReferrerData(Context context, String key, String value) throws SmpException.DBException {
        final DBHandler dbHandler = openDBAndThrowExceptionIfFailed(context, "setAppReferrerData");

        try {
            setAppReferrerData(context, dbHandler, key, value);

        } finally {
            dbHandler.close();
        }
    }

    /**
     * Writes every map entry through one shared handle. The first failing entry throws and ends
     * the loop; entries written before it stay in the database and later ones are not tried.
     * Entries with empty values are deleted rather than stored.
     */
    public static void setAppFilterData(Context context, Map<String, String> map) throws SmpException.DBException {
        final DBHandler dbHandler = openDBAndThrowExceptionIfFailed(context, "setAppFilterData");

        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                setAppFilterData(context, dbHandler, entry.getKey(), entry.getValue());
            }

        } finally {
            dbHandler.close();
        }
    }

    /**
     * Referrer counterpart of the map version above, with the same partial-write result when an
     * entry fails.
     */
    public static void setAppReferrerData(Context context, Map<String, String> map) throws SmpException.DBException {
        final DBHandler dbHandler = openDBAndThrowExceptionIfFailed(context, "setAppReferrerData");

        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                setAppReferrerData(context, dbHandler, entry.getKey(), entry.getValue());
            }

        } finally {
            dbHandler.close();
        }
    }

    /**
     * Uses the same UPLOAD_CLIENTS action and null payload as the alarm setters in this class.
     */
    public static void cancelUploadClientsAlarm(Context context) {
        STaskDispatcher.cancelDispatchAlarm(context, new STask(STask.CommonAction.UPLOAD_CLIENTS, null));
    }

    /**
     * Removes every filter pair; a false result from the delete becomes DBException.
     */
    public static void clearAllAppFilterData(Context context) throws SmpException.DBException {
        final DBHandler dbHandler = openDBAndThrowExceptionIfFailed(context, "clearAllAppFilterData");

        try {
            final boolean result = dbHandler.deleteAllAppFilter();
            if (!result) {
                throw new SmpException.DBException();
            }

        } finally {
            dbHandler.close();
        }
    }

    public static void clearAllAppReferrerData(Context context) throws SmpException.DBException {
        final DBHandler dbHandler = openDBAndThrowExceptionIfFailed(context, "clearAllAppReferrerData");

        try {
            final boolean result = dbHandler.deleteAllAppReferrer();
            if (!result) {
                throw new SmpException.DBException();
            }

        } finally {
            dbHandler.close();
        }
    }

    /**
     * Deletes a single key and throws DBException when DBHandler.deleteAppFilter reports false.
     */
    public static void clearAppFilterData(Context context, String key) throws SmpException.DBException {
        final DBHandler dbHandler = openDBAndThrowExceptionIfFailed(context, "clearAppFilterData");

        try {
            final boolean result = dbHandler.deleteAppFilter(key);
            if (!result) {
                throw new SmpException.DBException();
            }

        } finally {
            dbHandler.close();
        }
    }

    public static void clearAppReferrerData(Context context, String key) throws SmpException.DBException {
        final DBHandler dbHandler = openDBAndThrowExceptionIfFailed(context, "clearAppReferrerData");

        try {
            final boolean result = dbHandler.deleteAppReferrer(key);
            if (!result) {
                throw new SmpException.DBException();
            }

        } finally {
            dbHandler.close();
        }
    }

    /**
     * Clears SMP data, first on the server and then locally. Unless localOnly is true, a
     * DeleteRequest is sent, and a network failure is returned as the parsed error without
     * touching local data. After that the pending upload alarm is cancelled, every table is
     * deleted and the preferences are removed. The local phase fails only when the database cannot
     * be opened, which returns error code SMP_0401.
     */
    public static SmpResult clearSmpData(Context context, String appId, String smpId, String uid,
                                         boolean isUserOptInMode, int timeoutMillis,
                                         boolean localOnly, String testDeviceName) {
        if (!localOnly) {
            final NetworkResult networkResult = NetworkManager.request(context,
                    new DeleteRequest(appId, smpId, uid, isUserOptInMode, testDeviceName), timeoutMillis);
            if (!networkResult.isSuccess()) {
                return NetworkErrorCodeParser.parseErrorToSmpResult(networkResult.getResponseCode(), networkResult.getResponseMsg());
            }
        }

        // cancel upload client
        cancelUploadClientsAlarm(context);

        // clear all data
        final DBHandler dbHandler = DBHandler.open(context);
        // On this path the server copy may already be deleted while the local tables and
        // preferences remain, and the upload alarm has already been cancelled.
        if (dbHandler == null) {
            SmpLog.e(TAG, "clear data fail. dbHandler is null");
            Bundle errorBundle = new Bundle();
            errorBundle.putString("error_code", "SMP_0401");
            errorBundle.putString("error_message", "Internal error");
            return new SmpResult(false, errorBundle);

        } else {
            dbHandler.deleteAll();
            dbHandler.close();
        }

        // clear preference
        PrefManager.getInstance(context).removeData();

        return new SmpResult(true, new Bundle());
    }

    /**
     * Local-only wipe that removes the preferences first and then every table. A database that
     * cannot be opened is only logged, so the preferences stay removed while the tables remain.
     */
    public static void deactivate(Context context) {
        // delete preference
        PrefManager.getInstance(context).removeData();

        // delete all table
        final DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            SmpLog.e(TAG, "deactivate. fail to delete db. dbHandler is null");
        } else {
            dbHandler.deleteAll();
            dbHandler.close();
        }
    }

    /**
     * Returns whatever DBHandler.getAppFilter gives for the key, and closes the handle before
     * returning.
     */
    public static String getAppFilterData(Context context, String key) throws SmpException.DBException {
        final DBHandler dbHandler = openDBAndThrowExceptionIfFailed(context, "getAppFilterData");
        String value = dbHandler.getAppFilter(key);
        dbHandler.close();

        return value;
    }

    /**
     * The key set comes straight from DBHandler.getAppFilterKeySet.
     */
    public static Set<String> getAppFilterKeySet(Context context) throws SmpException.DBException {
        final DBHandler dbHandler = openDBAndThrowExceptionIfFailed(context, "getAppFilterKeySet");
        final Set<String> keySet = dbHandler.getAppFilterKeySet();
        dbHandler.close();

        return keySet;
    }

    public static String getAppReferrerData(Context context, String key) throws SmpException.DBException {
        final DBHandler dbHandler = openDBAndThrowExceptionIfFailed(context, "getAppReferrerData");
        final String value = dbHandler.getAppReferrer(key);
        dbHandler.close();

        return value;
    }

    public static Set<String> getAppReferrerKeySet(Context context) throws SmpException.DBException {
        final DBHandler dbHandler = openDBAndThrowExceptionIfFailed(context, "getAppReferrerKeySet");
        final Set<String> keySet = dbHandler.getAppReferrerKeySet();
        dbHandler.close();

        return keySet;
    }

    /**
     * Returns an absolute wall-clock time in milliseconds: the last upload try time plus the
     * upload period. Example: a last try at T with a period of 60 gives T + 60 ×
     * Constants.MINMILLIS, and any time before that is inside the throttle window.
     */
    public static long getAvailableUploadPeriod(Context context) {
        final long lastUploadTryTime = PrefManager.getInstance(context).getLastUploadTryTime();
        return lastUploadTryTime + getUploadPeriodTime(context);
    }

    /**
     * The period is a count that is multiplied by Constants.MINMILLIS. Test mode fixes the count
     * at 60 instead of reading the value stored in preferences.
     */
    private static long getUploadPeriodTime(Context context) {
        long uploadPeriod;

        if (TestModeChecker.isTestMode()) {
            uploadPeriod = 60; // 1hour

        } else {
            uploadPeriod = PrefManager.getInstance(context).getUploadPeriod();
        }
        return uploadPeriod * Constants.MINMILLIS;
    }

    /**
     * After a boot or an app update, the upload is rescheduled only once the initial upload is
     * done, and the running-upload check is requested.
     */
    public static void handleBootOrUpdateEvent(Context context) {
        if (isInitialUploadDone(context)) {
            triggerUploadClients(context, true);
        }
    }

    private static boolean isClientsUploading() {
        return mIsClientsUploading;
    }

    /**
     * The initial upload counts as done once a first upload time greater than zero is stored. On
     * devices where isSamsungPushService is true, a random smpId must also have been generated.
     */
    public static boolean isInitialUploadDone(Context context) {
        final PrefManager prefManager = PrefManager.getInstance(context);

        if (prefManager.getSmpFirstUploadTime() <= 0) {
            return false;

        } else if (DeviceInfoUtil.isSamsungPushService(context)) {
            // check whether random smpId was generated
            return prefManager.isRandomSmpIdGenerated();

        } else {
            return true;
        }
    }

    private static boolean isUploadAlarmForInitCanceled() {
        return mIsCanceledUploadAlarmForInit;
    }

    /**
     * Shared opener for the helpers. A null handle is logged with the caller's prefix and turned
     * into DBException, so callers can use the returned handle without a null check.
     */
    private static DBHandler openDBAndThrowExceptionIfFailed(Context context, String prefix) throws SmpException.DBException {
        final DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            SmpLog.e(TAG, prefix + " error. db null");
            throw new SmpException.DBException("database open failed");
        }
        return dbHandler;
    }

    /**
     * Devices that only support general push are skipped, as is data marked cleared in shared
     * memory. Otherwise the uploading flag is raised, any pending upload alarm is cancelled and
     * the try time is stored before a handler is chosen. Throttling therefore counts from this
     * attempt even if the request fails.
     */
    public static void requestUploadClientsData(Context context) {
        if (DeviceInfoUtil.isOnlySupportGeneralPush(context)) {
            SmpLog.i(TAG, "device does not upload clients data");
            return;
        }

        // deny posting upload clients action if smp data is cleared.
        if (SharedMemoryVariableManager.getInstance(context).isDataCleared()) {
            SmpLog.i(TAG, "Upload clients request is no more valid. This may because smp data is cleared");
            return;
        }

        setClientsUploading(true);
        cancelUploadClientsAlarm(context);
        PrefManager.getInstance(context).setLastUploadTryTime(System.currentTimeMillis());

        // isInitialUploadDone reads only the first upload time and the random smpId state, so the
        // try time stored just above does not change this choice.
        final boolean isInitialUpload = !isInitialUploadDone(context);
        SmpLog.d(TAG, "initial upload : " + isInitialUpload);

        if (isInitialUpload) {
            final ClientsInitialHandler clientsHandler = new ClientsInitialHandler(context);
            clientsHandler.request();

        } else {
            final ClientsNormalHandler clientsHandler = new ClientsNormalHandler(context);
            clientsHandler.request();
        }

        setClientsUploading(false);
    }

    private static void setClientsUploading(boolean isClientsUploading) {
        DataManager.mIsClientsUploading = isClientsUploading;
    }

    public static void setUploadAlarmForInitCanceled(boolean cancelUploadAlarmForInit) {
        DataManager.mIsCanceledUploadAlarmForInit = cancelUploadAlarmForInit;
    }

    /**
     * millis is an absolute RTC wall-clock time, not a delay. Callers pass
     * getAvailableUploadPeriod or the current time plus a dispersion.
     */
    public static void setUploadClientsAlarm(Context context, long millis) {
        final STask task = new STask(STask.CommonAction.UPLOAD_CLIENTS, null);
        STaskDispatcher.setDispatchAlarm(context, task, millis, AlarmManager.RTC);
    }

    /**
     * Arms the first-upload alarm at the current time plus Constants.UPLOAD_ALARM_FOR_INIT_MILLIS
     * and records when it was set. It does nothing once the static cancel flag has been raised in
     * this process.
     */
    public static void setUploadClientsAlarmForInit(Context context) {
        if (DataManager.isUploadAlarmForInitCanceled()) {
            SmpLog.d(TAG, "uploadAlarmForInit is already canceled");
            return;
        }

        PrefManager.getInstance(context).setLastSetUploadAlarmForInitTime(System.currentTimeMillis());

        final STask task = new STask(STask.CommonAction.UPLOAD_CLIENTS, null);
        STaskDispatcher.setDispatchAlarm(context, task,
                System.currentTimeMillis() + Constants.UPLOAD_ALARM_FOR_INIT_MILLIS, AlarmManager.RTC);
    }

    /**
     * Dispatches the upload immediately once the throttle window has passed; otherwise it sets an
     * alarm for the exact end of the window. Devices with the SPP force-activation feature never
     * upload from here. Example: with a last try at T and a period P, a call at T + P/2 sets an
     * alarm for T + P, while a call at or after T + P dispatches now.
     */
    public static void triggerUploadClients(Context context, boolean checkIsClientsUploading) {
        if (DeviceInfoUtil.hasSppForceActivationFeature()) {
            SmpLog.i(TAG, "do not proceed upload clients request. spp force activation mode");
            return;
        }

        final long availableUploadPeriod = getAvailableUploadPeriod(context);
        if (System.currentTimeMillis() >= availableUploadPeriod) {
            triggerUploadClientsNow(context, checkIsClientsUploading);

        } else {
            setUploadClientsAlarm(context, availableUploadPeriod);
        }
    }

    /**
     * Resets the upload fail count, then always schedules an alarm instead of dispatching
     * directly. Inside the throttle window the alarm is set for the end of the window. After the
     * window, the alarm is pushed back by a random number of minutes taken from the campaign's
     * dispersion range.
     */
    public static void triggerUploadClientsForFeedback(Context context, String stid) {
        PrefManager.getInstance(context).setUploadFailCount(0);

        final long availableUploadPeriod = getAvailableUploadPeriod(context);
        if (System.currentTimeMillis() >= availableUploadPeriod) {
            // These are the defaults when the Marketing for stid cannot be read. If reading throws
            // after min was read, that min is kept together with the default max.
            int min = 1;
            int max = 10;
            try {
                Marketing marketing = MarketingManager.getMarketing(context, stid);
                min = marketing.getFeedbackDispersionMin();
                max = marketing.getFeedbackDispersionMax();

            } catch (Exception e) {
                SmpLog.e(TAG, e.toString());
            }

            // nextInt(max - min + 1) yields 0 to max - min, so adding min gives a value from min
            // to max inclusive. Example: min 1 and max 10 give nextInt(10), which returns 0 to 9,
            // so the delay is 1 to 10 minutes.
            int rand = new Random().nextInt(max - min + 1) + min;
            SmpLog.i(TAG, "Feedback dispersion - min: " + rand);

            long uploadClientsAlarmTime = System.currentTimeMillis() + rand * Constants.MINMILLIS;
            setUploadClientsAlarm(context, uploadClientsAlarmTime);

        } else {
            setUploadClientsAlarm(context, availableUploadPeriod);
        }
    }

    /**
     * Dispatches the UPLOAD_CLIENTS task to the service without the throttle check. When
     * checkIsClientsUploading is true, it returns early while requestUploadClientsData is running.
     * The pending alarm is cancelled first so it does not fire the same upload again. The try time
     * is stored afterwards, so the next triggerUploadClients waits a full period.
     */
    public static void triggerUploadClientsNow(Context context, boolean checkIsClientsUploading) {
        if (DeviceInfoUtil.hasSppForceActivationFeature()) {
            SmpLog.i(TAG, "do not proceed upload clients request. spp force activation mode");
            return;
        }

        if (checkIsClientsUploading && DataManager.isClientsUploading()) {
            SmpLog.i(TAG, "do not proceed upload clients request. isClientsUploading : " + true);
            return;
        }

        cancelUploadClientsAlarm(context);
        final STask task = new STask(STask.CommonAction.UPLOAD_CLIENTS, null);
        STaskDispatcher.dispatchOnService(context, task);

        PrefManager.getInstance(context).setLastUploadTryTime(System.currentTimeMillis());
    }
}
