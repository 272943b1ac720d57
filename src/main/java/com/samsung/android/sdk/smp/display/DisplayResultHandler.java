/*
 * Holds one marketing message's id, clear time and first-display flag, and applies the outcome of
 * a display attempt. On success it marks the message displayed, records a CONSUMED feedback and
 * schedules alarms to clear it and, optionally, to check whether the notification was cleared. A
 * failure marks the message failed, and a retryable failure raises a stored fail count and
 * schedules another display. Database state and feedback change only for the first display, while
 * later displays only reschedule alarms. handlePopupDisplayResult rebuilds a handler from a result
 * bundle and routes it by its display_result string.
 */
package com.samsung.android.sdk.smp.display;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.constants.FeedbackEvent;
import com.samsung.android.sdk.smp.common.constants.MarketingConstants;
import com.samsung.android.sdk.smp.common.constants.MarketingState;
import com.samsung.android.sdk.smp.common.database.DBHandler;
import com.samsung.android.sdk.smp.common.util.DeviceInfoUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.marketing.FeedbackManager;
import com.samsung.android.sdk.smp.marketing.Marketing;
import com.samsung.android.sdk.smp.task.SMarketingTask;
import com.samsung.android.sdk.smp.task.STask;
import com.samsung.android.sdk.smp.task.STaskDispatcher;

public class DisplayResultHandler {
    private static final String TAG = DisplayResultHandler.class.getSimpleName();

    private final String mMid;
    private final boolean mIsFirstDisplay;
    private final long mClearTime;

    /**
     * clearTime is an absolute wall-clock time used directly as the alarm time; a negative value
     * means no clear alarm.
     */
    public DisplayResultHandler(String mid, long clearTime, boolean isFirstDisplay) {
        mMid = mid;
        mClearTime = clearTime;
        mIsFirstDisplay = isFirstDisplay;
    }

    /**
     * Clear time 0; used only by the failure paths, which never read it.
     */
    private DisplayResultHandler(String mid, boolean isFirstDisplay) {
        mMid = mid;
        mClearTime = 0;
        mIsFirstDisplay = isFirstDisplay;
    }

    public static void handlePopupDisplayResult(Context context, Bundle data) {
        if (data == null) {
            SmpLog.e(TAG, "fail to handle display result. data null");
            return;
        }
        // The "" default keeps the string switch from receiving null.
        String displayResult = data.getString("display_result", "");
        boolean isFirstDisplay = data.getBoolean("is_first_display");
        String mid = data.getString("mid");
        if (TextUtils.isEmpty(mid)) {
            SmpLog.e(TAG, "fail to handle display result. mid null");
            return;
        }
        switch (displayResult) {
            case "success":
                // A missing clear_time becomes -1, and setAlarmForClearMarketing then logs it and
                // skips the alarm.
                long clearTime = data.getLong("clear_time", -1);
                // The popup path passes checkClear false, so no notification-cleared check is
                // scheduled.
                new DisplayResultHandler(mid, clearTime, isFirstDisplay).onSuccess(context, null, false);
                break;
            case "fail_but_retry":

                new DisplayResultHandler(mid, isFirstDisplay).onFailButRetry(context);
                break;
            case "fail": {
                int feedbackEventValue = data.getInt("feedback_event", -1);
                FeedbackEvent feedbackEvent = FeedbackEvent.fromInt(feedbackEventValue);
                // When fromInt yields null, the failure is dropped without recording anything.
                if (feedbackEvent != null) {
                    String detailCode = data.getString("feedback_detail");
                    new DisplayResultHandler(mid, isFirstDisplay).onFail(context, feedbackEvent, detailCode);
                }
                break;
            }
            case "no_action":
                // Runs whether or not this is the first display.
                Marketing.setToGone(context, mid, false);
                FeedbackManager.addFeedback(context, mid, FeedbackEvent.NONE_REACTION, null);
                break;
            default:
                break;
        }
    }

    public long getClearTime() {
        return mClearTime;
    }

    public boolean isFirstDisplay() {
        return mIsFirstDisplay;
    }

    public String getMid() {
        return mMid;
    }

    /**
     * If the database cannot be opened, the method returns before setting any alarm, so no clear
     * alarm is set either.
     */
    public void onSuccess(Context context, String consumedDetail, boolean checkClear) {
        if (isFirstDisplay()) {
            DBHandler dbHandler = DBHandler.open(context);
            if (dbHandler == null) {
                SmpLog.e(TAG, "Fail to handle display success. dbHandler null");
                return;
            }
            dbHandler.updateMarketingState(getMid(), MarketingState.DISPLAYED);
            FeedbackManager.addFeedback(context, getMid(), FeedbackEvent.CONSUMED, consumedDetail);
            dbHandler.updateMarketingDisplayedTime(getMid(), System.currentTimeMillis());
            dbHandler.close();
        }

        // Runs for every successful display, first or not.
        setAlarmForClearMarketing(context, getClearTime(), getMid());

        if (checkClear) {
            setAlarmForCheckNotificationCleared(context, getMid());
        }
    }

    public void onFail(Context context, FeedbackEvent feedbackEvent, String detailCode) {
        if (isFirstDisplay()) {
            Marketing.setToFail(context, getMid(), feedbackEvent, detailCode);
        }
    }

    /**
     * The count is read before it is incremented. Reads of 0 through 4 schedule a retry, giving 5
     * retries; a read of 5 gives up with code C1009. The finally block closes the database before
     * the retry alarm is set.
     */
    private void onFailButRetry(Context context) {

        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            SmpLog.e(TAG, getMid(), "fail to retry display. db open fail");
            return;
        }
        try {
            int failCount = dbHandler.getMarketingFailCount(getMid());
            dbHandler.updateMarketingFailCount(getMid(), failCount + 1);
            if (failCount >= 5) {
                SmpLog.w(TAG, getMid(), "fail to retry display. over retry count");
                if (isFirstDisplay()) {
                    Marketing.setToFail(context, getMid(), FeedbackEvent.CONSUME_FAIL, "C1009");
                }
                return;
            }
        } finally {
            dbHandler.close();
        }
        setAlarmForRetryDisplay(context);

    }

    /**
     * Schedules a BASIC marketing task with the display sub-action after
     * DISPLAY_RETRY_DELAY_MILLIS, keeping the first-display flag.
     */
    public void setAlarmForRetryDisplay(Context context) {
        Bundle data = new Bundle();
        data.putString("marketing_sub_action", "display");
        data.putBoolean("is_first_display", isFirstDisplay());

        STaskDispatcher.setDispatchAlarm(context,
                new SMarketingTask(STask.MarketingAction.BASIC, data, getMid()),
                System.currentTimeMillis() + MarketingConstants.DISPLAY_RETRY_DELAY_MILLIS,
                0);
    }

    /**
     * Runs only when the app targets SDK 31 or higher and the device runs S or later, and is
     * skipped when the database marks the landing as redirected.
     */
    private void setAlarmForCheckNotificationCleared(Context context, String mid) {
        if (DeviceInfoUtil.getTargetSdkVersion(context) < 31 || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return;
        }

        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            SmpLog.e(TAG, mid, "db open fail");
            return;
        }
        boolean isLandingRedirected = dbHandler.isMarketingLandingRedirected(mid);
        if (isLandingRedirected) {
            SmpLog.i(TAG, mid, "landing is redirected. skip to set check notification cleared alarm");
            dbHandler.close();
            return;
        }
        dbHandler.close();

        SMarketingTask smTask = new SMarketingTask(STask.MarketingAction.CHECK_NOTIFICATION_CLEARED, null, mid);
        long time = System.currentTimeMillis() + MarketingConstants.INITIAL_CHECK_NOTIFICATION_CLEARED_DELAY_MILLIS;
        STaskDispatcher.setDispatchAlarm(context, smTask, time, 0);
    }

    private void setAlarmForClearMarketing(final Context context, long clearTime, String mid) {

        // A negative time is rejected; any other value is used directly as the alarm time, not as
        // a delay.
        if (clearTime < 0) {
            SmpLog.e(TAG, "Fail to set clear alarm. Invalid clearTime : " + clearTime);
            return;
        }

        SMarketingTask smTask = new SMarketingTask(STask.MarketingAction.CLEAR, null, mid);
        STaskDispatcher.setDispatchAlarm(context, smTask, clearTime, 0);

    }

}
