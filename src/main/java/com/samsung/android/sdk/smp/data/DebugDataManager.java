/*
 * Builds the pipe-separated detail strings for client debug and deliver feedback, and records a
 * debug feedback for an app only when the new action code comes later than the last one recorded.
 * addFeedback maps the push's marketing_sub_action to a three-digit code, odd for the alarm path
 * and even for the job path, and checks it against the last code stored for the app. If the new
 * code is later, it adds a CLIENT_DEBUG feedback with the device state and the minutes elapsed
 * since the time saved by putTimeDataForDelay. Device state is the standby bucket plus four flags
 * written as "1" or "0".
 */
package com.samsung.android.sdk.smp.data;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.smp.common.constants.Constants;
import com.samsung.android.sdk.smp.common.constants.FeedbackEvent;
import com.samsung.android.sdk.smp.common.database.DBHandler;
import com.samsung.android.sdk.smp.common.preference.PrefManager;
import com.samsung.android.sdk.smp.common.util.DeviceInfoUtil;
import com.samsung.android.sdk.smp.marketing.FeedbackManager;

public class DebugDataManager {

    private static final String STRING_BOOLEAN_DATA_FALSE = "0";
    private static final String STRING_BOOLEAN_DATA_TRUE = "1";

    private static final String STRING_STANDBY_BUCKET_UNKNOWN = "-1";
    private static final String STRING_STANDBY_BUCKET_EXEMPTED = "05";

    private static final String DEBUG_DETAIL_DELIMITER = "|";

    /**
     * Largest value that fits the four-digit %04d field written by
     * generateClientDebugFeedbackDetail.
     */
    private static final long MAX_DELAY_MIN = 9999L;

    /**
     * canAddDebugFeedback compares these codes as strings, so their order decides which events can
     * still be recorded. Each alarm code is one below the job code of the same stage, and the
     * stages rise from deliver to get_marketing_status to display.
     */
    public static final String DEBUG_ALARM_ACTION_RESOURCE_DOWNLOAD = "001";
    public static final String DEBUG_ALARM_ACTION_GET_MARKETING_STATUS = "003";
    public static final String DEBUG_ALARM_ACTION_DISPLAY = "005";

    public static final String DEBUG_JOB_ACTION_RESOURCE_DOWNLOAD = "002";
    public static final String DEBUG_JOB_ACTION_GET_MARKETING_STATUS = "004";
    public static final String DEBUG_JOB_ACTION_DISPLAY = "006";

    /**
     * Produces action|bucket|charging|powerSave|bgRestricted|foreground|delay, with the delay
     * padded to four digits. For example, a display alarm seven minutes late on a pre-P device
     * that is charging and in the foreground gives "005|-1|1|0|0|1|0007".
     */
    public static String generateClientDebugFeedbackDetail(@NonNull Context context, @NonNull String debugAction, long delayMin) {
        StringBuilder detail = new StringBuilder();
        detail.append(debugAction).append(DEBUG_DETAIL_DELIMITER);
        detail.append(getCommonDebugDataForFeedbackDetail(context)).append(DEBUG_DETAIL_DELIMITER);
        detail.append(String.format("%04d", delayMin));
        return detail.toString();
    }

    /**
     * Puts the download try count in front of the common part instead of a debug action, and adds
     * no delay field.
     */
    public static String generateDeliverFeedbackDetail(@NonNull Context context, int downloadTryCount) {
        StringBuilder detail = new StringBuilder();
        detail.append(downloadTryCount).append(DEBUG_DETAIL_DELIMITER);
        detail.append(getCommonDebugDataForFeedbackDetail(context));
        return detail.toString();
    }

    /**
     * Field order is bucket, charging, power save, background restricted, foreground; both detail
     * builders depend on this order.
     */
    private static String getCommonDebugDataForFeedbackDetail(@NonNull Context context) {
        StringBuilder detail = new StringBuilder();

        final String powerForDebugData = convertBooleanDataToString(DeviceInfoUtil.isBatteryCharging(context));
        final String powerSaveForDebugData = convertBooleanDataToString(DeviceInfoUtil.isPowerSaveMode(context));
        final String bgRestrictedForDebugData = convertBooleanDataToString(DeviceInfoUtil.isBackgroundRestricted(context));
        final String isForegroundForDebugData = convertBooleanDataToString(DeviceInfoUtil.isAppForeground(context));

        final String standByBucketForDebugData = getStandByBucketData(context);

        detail.append(standByBucketForDebugData).append(DEBUG_DETAIL_DELIMITER);
        detail.append(powerForDebugData).append(DEBUG_DETAIL_DELIMITER);
        detail.append(powerSaveForDebugData).append(DEBUG_DETAIL_DELIMITER);
        detail.append(bgRestrictedForDebugData).append(DEBUG_DETAIL_DELIMITER);
        detail.append(isForegroundForDebugData);

        return detail.toString();
    }

    /**
     * Returns without effect when the debug policy for this path is off, the push data or app id
     * is missing, the sub action is unknown, or the database cannot be opened. The stored last
     * action is updated only when a feedback is actually added, so a push with no saved time does
     * not block a later one.
     */
    public static void addFeedback(@NonNull Context context, Bundle pushData, String appId, boolean isByJob) {
        if (!isDebugPolicyOn(context, isByJob)) return;
        if (pushData == null || TextUtils.isEmpty(appId)) return;

        final String marketingSubAction = pushData.getString("marketing_sub_action", "");
        final String debugAction = isByJob ? convertToDebugJobAction(marketingSubAction) : convertToDebugAlarmAction(marketingSubAction);
        if (TextUtils.isEmpty(debugAction)) return;

        final DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) return;

        final String lastDebugAction = dbHandler.getDebugAction(appId);

        if (canAddDebugFeedback(debugAction, lastDebugAction)) {
            long delayMin = getDelayMin(pushData, isByJob);
            if (delayMin >= 0) {
                FeedbackManager.addFeedback(context, appId, FeedbackEvent.CLIENT_DEBUG,
                        generateClientDebugFeedbackDetail(context, debugAction, delayMin));
                dbHandler.updateDebugAction(appId, debugAction);
            }
        }

        dbHandler.close();
    }

    /**
     * The codes are digit strings of equal length, so string order matches numeric order. Example:
     * a last code of "003" lets "004" or "005" through but blocks "001" to "003".
     */
    private static boolean canAddDebugFeedback(String newDebugAction, String lastDebugAction) {
        // only an action code later than the last recorded one is added
        return TextUtils.isEmpty(lastDebugAction) || newDebugAction.compareTo(lastDebugAction) > 0;
    }

    private static String convertBooleanDataToString(boolean value) {
        return value ? STRING_BOOLEAN_DATA_TRUE : STRING_BOOLEAN_DATA_FALSE;
    }

    private static String convertToDebugAlarmAction(String marketingSubAction) {
        switch (marketingSubAction) {
            case "deliver":
                return DEBUG_ALARM_ACTION_RESOURCE_DOWNLOAD;
            case "get_marketing_status":
                return DEBUG_ALARM_ACTION_GET_MARKETING_STATUS;
            case "display":
                return DEBUG_ALARM_ACTION_DISPLAY;
            default:
                return "";
        }
    }

    private static String convertToDebugJobAction(String marketingSubAction) {
        switch (marketingSubAction) {
            case "deliver":
                return DEBUG_JOB_ACTION_RESOURCE_DOWNLOAD;
            case "get_marketing_status":
                return DEBUG_JOB_ACTION_GET_MARKETING_STATUS;
            case "display":
                return DEBUG_JOB_ACTION_DISPLAY;
            default:
                return "";
        }
    }

    /**
     * Returns -1 when no positive time is stored under the key, which makes addFeedback skip the
     * event. A time in the future gives 0, and large delays are capped at MAX_DELAY_MIN. Example:
     * a time stored 125.5 minutes ago gives 125 through integer division, written as "0125".
     */
    private static long getDelayMin(Bundle pushData, boolean isByJob) {
        final String key = isByJob ? "job_execute_time" : "alarm_setting_time";
        final long between = pushData.getLong(key, 0);
        if (between <= 0)
            return -1;

        long delay = System.currentTimeMillis() - between;
        if (delay < 0) {
            return 0L;
        }

        long delayMin = delay / Constants.MINMILLIS;

        return delayMin > MAX_DELAY_MIN ? MAX_DELAY_MIN : delayMin;
    }

    /**
     * Returns "-1" below Android P or for a bucket not listed, and "05" for bucket 5 so it has two
     * digits like the other codes. Otherwise it returns the bucket number as decimal text.
     */
    private static String getStandByBucketData(@NonNull Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
            return STRING_STANDBY_BUCKET_UNKNOWN;

        int standByBucket = DeviceInfoUtil.getStandByBucket(context);

        // exempted bucket
        if (standByBucket == 5) {
            return STRING_STANDBY_BUCKET_EXEMPTED;
        }

        if (standByBucket == UsageStatsManager.STANDBY_BUCKET_ACTIVE
                || standByBucket == UsageStatsManager.STANDBY_BUCKET_WORKING_SET
                || standByBucket == UsageStatsManager.STANDBY_BUCKET_FREQUENT
                || standByBucket == UsageStatsManager.STANDBY_BUCKET_RARE
                || standByBucket == UsageStatsManager.STANDBY_BUCKET_RESTRICTED
                || standByBucket == 50) { // never bucket
            return Integer.toString(standByBucket);
        }

        return STRING_STANDBY_BUCKET_UNKNOWN;
    }

    /**
     * The alarm path and the job path are switched on separately through preference flags.
     */
    private static boolean isDebugPolicyOn(Context context, boolean isByJob) {
        final PrefManager prefManager = PrefManager.getInstance(context);
        return isByJob ? prefManager.isDebugJobOn() : prefManager.isDebugAlarmOn();
    }

    /**
     * Stores the reference time under the same key that getDelayMin reads for this path; a null
     * bundle is ignored.
     */
    public static void putTimeDataForDelay(Bundle pushData, long timeData, boolean isByJob) {
        if (pushData == null) {
            return;
        }
        final String extraKey = isByJob ? "job_execute_time" : "alarm_setting_time";
        pushData.putLong(extraKey, timeData);
    }
}
