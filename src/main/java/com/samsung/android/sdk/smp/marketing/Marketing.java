/*
 * Models one pushed marketing message and drives it through its lifecycle: resource download and
 * unzip, resource parsing, an optional server status check, display scheduling and final display.
 * Progress is stored per message id through DBHandler as MarketingState values, with a fail
 * counter that paces retries. Every asynchronous next step is an STaskDispatcher alarm whose
 * SMarketingTask bundle names a "marketing_sub_action", such as "download_res",
 * "get_marketing_status" or "display". Timing fields are kept raw, and the getters convert them
 * according to the time base. Most failure paths go through the static setToFail, which marks the
 * message FAILED, records feedback and deletes its resource directory, but only from one of the
 * three INCOMP states.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.smp.common.constants.Constants;
import com.samsung.android.sdk.smp.common.constants.FeedbackEvent;
import com.samsung.android.sdk.smp.common.constants.MarketingConstants;
import com.samsung.android.sdk.smp.common.constants.MarketingState;
import com.samsung.android.sdk.smp.common.database.DBHandler;
import com.samsung.android.sdk.smp.common.exception.InternalException.DBException;
import com.samsung.android.sdk.smp.common.exception.InternalException.DisplayErrorDueToDoNotDisturbTimeException;
import com.samsung.android.sdk.smp.common.exception.InternalException.IllegalPushChannelException;
import com.samsung.android.sdk.smp.common.exception.InternalException.InvalidArgumentException;
import com.samsung.android.sdk.smp.common.exception.InternalException.InvalidReferrerException;
import com.samsung.android.sdk.smp.common.exception.InternalException.LocaleNotMatchException;
import com.samsung.android.sdk.smp.common.exception.InternalException.NotSupportedTypeException;
import com.samsung.android.sdk.smp.common.exception.InternalException.WrongMarketingDataException;
import com.samsung.android.sdk.smp.common.network.NetworkManager;
import com.samsung.android.sdk.smp.common.network.NetworkResult;
import com.samsung.android.sdk.smp.common.preference.InitOptionsHolder;
import com.samsung.android.sdk.smp.common.preference.PrefManager;
import com.samsung.android.sdk.smp.common.sharedvariable.SharedMemoryVariableManager;
import com.samsung.android.sdk.smp.common.util.DeviceInfoUtil;
import com.samsung.android.sdk.smp.common.util.FileIOUtil;
import com.samsung.android.sdk.smp.common.util.FilePathUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.common.util.TimeUtil;
import com.samsung.android.sdk.smp.common.util.TimeUtil.Time;
import com.samsung.android.sdk.smp.common.util.TimeUtil.TimeRange;
import com.samsung.android.sdk.smp.display.DisplayManager;
import com.samsung.android.sdk.smp.display.DisplayMeta;
import com.samsung.android.sdk.smp.display.DisplayResultHandler;
import com.samsung.android.sdk.smp.task.SMarketingTask;
import com.samsung.android.sdk.smp.task.STask;
import com.samsung.android.sdk.smp.task.STaskDispatcher;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Concrete instances come from getMarketingByMarketingType. Scheduling fields stay at Java
 * defaults until their setters are called, so they must be filled before any time-based method
 * runs. getDisplayMeta implements DisplayMeta and supplies the Bundle that DisplayManager.display
 * receives.
 */
public class Marketing implements DisplayMeta {
    private static final String TAG = "Marketing";

    // TTL time
    private long mTtlStartMillis;
    /**
     * TTL bounds are stored as given. Read them through getTtlStartMillis and getTtlEndMillis,
     * which pass them through adjustLocalTimeToUtc0 when the time base is "local", so that they
     * can be compared with System.currentTimeMillis.
     */
    private long mTtlEndMillis;
    // Display time
    private int mDisplayTimeHourStart;
    /**
     * The display window is stored as hour and minute pairs. getDisplayTimeStart and
     * getDisplayTimeEnd return them unchanged for a "local" time base and convert them with
     * adjustUtc0ToLocalTime otherwise.
     */
    private int mDisplayTimeMinStart;
    private int mDisplayTimeHourEnd;
    private int mDisplayTimeMinEnd;
    // DoNotDisturb time
    private int mDoNotDisturbTimeHourStart;
    /**
     * Do-not-disturb pairs are never converted by time base. A start hour of -1 switches the whole
     * do-not-disturb rule off (see isDoNotDisturbTimeOff).
     */
    private int mDoNotDisturbTimeMinStart;
    private int mDoNotDisturbTimeHourEnd;
    private int mDoNotDisturbTimeMinEnd;
    // Random
    private int mRandomMinutes;
    // Frequency capping
    private int mFreqCapping_Day;
    /**
     * The day and hour window sizes pair with their limits. checkFrequencyCapping skips the check
     * only when all four values are -1.
     */
    private int mFreqCapping_DayLimit;
    private int mFreqCapping_Hour;
    private int mFreqCapping_HourLimit;
    /**
     * The feedback dispersion bounds are only stored here and exposed through their getters.
     */
    private int mFeedbackDispersionMin;
    private int mFeedbackDispersionMax;
    // Time for get marketing status
    private int mCctimeMinutes;
    // Time base
    private String mTimeBase;
    /**
     * The clear time is handed to DisplayResultHandler through getClearTimeMillis, which converts
     * it the same way as the TTL bounds.
     */
    private long mClearTimeMillis;
    // Screen on
    private int mScreenOnTimeMinutes;
    // Marketing id
    private final String mMid;
    // Msg type
    private final String mMsgType;
    /**
     * Channel type and the p_link flag travel to the display side only through the getDisplayMeta
     * bundle.
     */
    private int mChannelType;
    private boolean mPLink;
    // Filter
    private MarketingFilter mFilter;
    // Contents url
    private JSONObject mContentsUrl;
    // Style
    private JSONObject mStyle;
    // expected display time : common for all type
    private long mExpectedDisplayTimeMillis;
    // Marketing type
    private final String mMarketingType;
    // Display id
    private final int mDisplayId;
    // Resource parsed
    private boolean mIsResourceParsed;

    /**
     * These three tables tune getMarketingStatusRetryDelayTime. Retry n divides cctime by the
     * divider at the matching index and is raised to the floor at that index. Every delay is then
     * capped at one hour.
     */
    private static final long[] CANCEL_RETRY_DELAY_TIME_MIN = {5 * Constants.MINMILLIS, 10 * Constants.MINMILLIS, 15 * Constants.MINMILLIS};
    private static final long CANCEL_RETRY_DELAY_TIME_MAX = 1 * Constants.HOURMILLIS;
    private static final int[] CANCEL_DELAY_TIME_DIVIDER = {6, 3, 2};

    /**
     * Identity fields are final and set only here. The display id is the key that
     * DisplayManager.clear uses later.
     */
    public Marketing(String marketingId, String msgType, String marketingType, int displayId) {
        mMid = marketingId;
        mMsgType = msgType;
        mMarketingType = marketingType;
        mDisplayId = displayId;
    }

    /**
     * The type code "1" builds a NotificationMarketing and "2" builds a PopupMarketing. Any other
     * code, including null, is logged and throws NotSupportedTypeException, so callers must handle
     * that instead of a null return.
     */
    public static Marketing getMarketingByMarketingType(Context context, String mid, String msgType, String marketingType, int displayId) throws NotSupportedTypeException {
        if ("1".equals(marketingType)) {
            return new NotificationMarketing(mid, msgType, marketingType, displayId);
        } else if ("2".equals(marketingType)) {
            return new PopupMarketing(mid, msgType, marketingType, displayId);
        }
        SmpLog.e(TAG, mid, "invalid marketingtype : " + marketingType);
        throw new NotSupportedTypeException();
    }

    /**
     * True only for the exact msgType strings "passive", "test" and "marketing". A null msgType
     * returns false.
     */
    public boolean isSupportType() {
        return "passive".equals(getMsgType())
                || "test".equals(getMsgType())
                || "marketing".equals(getMsgType());
    }

    /**
     * This is the entry point of the status-check step. A failed opt-in or display-time filter has
     * already handled the message (failed or rescheduled it), so the method just returns. The uid
     * is sent only for user-based opt-in. An empty app id fails the message outright. Otherwise
     * the request is made with a timeout argument of 60, and the outcome is routed either to the
     * success parser or to the retry logic with the response code.
     */
    public void requestGetMarketingStatus(Context context) {
        if (!filterBeforeGetMarketingStatus(context)) {
            return;
        }

        String appId = InitOptionsHolder.getInstance().getAppId(context);

        String uid = null;
        if (InitOptionsHolder.getInstance().isUserBasedOptIn(context)) {
            uid = PrefManager.getInstance(context).getUID();
        }

        if (TextUtils.isEmpty(appId)) {
            SmpLog.e(TAG, mMid, "fail to get marketing status. appid null");
            setToFail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, "appid_error");
            return;
        }

        NetworkResult networkResult = NetworkManager.request(context, new GetMarketingStatusRequest(mMid, appId, uid), 60);
        if (networkResult.isSuccess()) {
            onGetMarketingStatusSuccess(context, networkResult.getResponseMsg());
        } else {
            onGetMarketingStatusFail(context, networkResult.getResponseCode());
        }
    }

    /**
     * The body must be JSON with the integer fields "status", "sts" and "tip". A null body or any
     * missing or malformed field is turned into error 1015 and takes the same retry path as a
     * network failure. Status 200 or 300 schedules display, 400 cancels the message, 301 fails it
     * as DISAGREE, and any other value is also treated as 1015.
     */
    private void onGetMarketingStatusSuccess(Context context, String responseBody) {
        if (responseBody == null) {
            onGetMarketingStatusFail(context, 1015);
            return;
        }

        int status;
        long sts;
        int tip;
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            status = jsonObject.getInt("status");
            sts = jsonObject.getLong("sts");
            tip = jsonObject.getInt("tip");
        } catch (JSONException e) {
            SmpLog.e(TAG, mMid, "fail to get marketing status. " + e.toString());
            onGetMarketingStatusFail(context, 1015);
            return;
        }

        if (status == 200 || status == 300) {
            DBHandler dbHandler = DBHandler.open(context);
            // If the database cannot be opened, the method returns silently. The state stays
            // INCOMP_GET_STATUS_API and no alarm is set.
            if (dbHandler == null) {
                return;
            }
            // The device clock must lie no more than tip seconds past the server timestamp, and
            // sts must fall before TTL end. For example, with tip = 60, sts 10 s ago passes, while
            // sts 5 min ago fails as a changed date or time. If the device clock is behind sts,
            // the difference is negative and the test passes.
            if (System.currentTimeMillis() - sts <= tip * Constants.SECMILLIS && sts < getTtlEndMillis()) {
                dbHandler.updateMarketingState(mMid, MarketingState.INCOMP_DISPLAY);
                dbHandler.updateMarketingFailCount(mMid, 0);
                // The handle is closed before setAlarmForDisplay, which needs no database access
                // here.
                dbHandler.close();
                setAlarmForDisplay(context);
            } else {
                setToFail(context, FeedbackEvent.USER_CHANGE_DATE_AND_TIME_ERROR, null);
                dbHandler.close();
            }
        } else if (status == 400) {
            setToCanceled(context);
        } else if (status == 301) {
            setToFail(context, mMid, FeedbackEvent.DISAGREE, null);
        } else {
            onGetMarketingStatusFail(context, 1015);
        }
    }

    /**
     * Power-save and data-saver modes fail the message at once instead of retrying. Other errors
     * bump the persisted fail counter, and a 4xx code abandons the status check but still lets the
     * message go on to display.
     */
    private void onGetMarketingStatusFail(Context context, int errorCode) {
        if (DeviceInfoUtil.isPowerSaveMode(context)) {
            setToFail(context, mMid, FeedbackEvent.POWER_SAVING_MODE, null);
            return;
        }

        if (DeviceInfoUtil.isDataSaverMode(context)) {
            setToFail(context, mMid, FeedbackEvent.DATA_SAVER_MODE, null);
            return;
        }

        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            SmpLog.e(TAG, mMid, "db open fail");
            return;
        }
        try {
            int failCount = dbHandler.getMarketingFailCount(mMid);

            // Error 1002 leaves the counter untouched. A run of 1002 errors therefore keeps
            // retrying at the same attempt number and never reaches the three-retry limit.
            if (errorCode != 1002) {
                failCount++;
                dbHandler.updateMarketingFailCount(mMid, failCount);
            }

            // For a 4xx response the counter is reset and the state moves to INCOMP_DISPLAY, so
            // the message is shown without server confirmation after a GET_MARKETING_STATUS_FAIL
            // feedback.
            if (400 <= errorCode && errorCode < 500) {
                dbHandler.updateMarketingState(mMid, MarketingState.INCOMP_DISPLAY);
                dbHandler.updateMarketingFailCount(mMid, 0);
                FeedbackManager.addFeedback(context, mMid, FeedbackEvent.GET_MARKETING_STATUS_FAIL, errorCode + "");
            } else {
                // Counts 1 to 3 schedule another status request and return before
                // setAlarmForDisplay; the finally block still closes the handle. On the fourth
                // counted failure, the state moves to INCOMP_DISPLAY with a
                // "C1009_<code>_<network>" detail.
                if (failCount <= 3) {
                    long delayTimeMillis = getMarketingStatusRetryDelayTime(failCount);
                    long triggerTime = System.currentTimeMillis() + delayTimeMillis;
                    Bundle bundle = new Bundle();
                    bundle.putString("marketing_sub_action", "get_marketing_status");
                    STaskDispatcher.setDispatchAlarm(context, new SMarketingTask(STask.MarketingAction.BASIC, bundle, mMid), triggerTime, 0);
                    return;
                } else {
                    dbHandler.updateMarketingState(mMid, MarketingState.INCOMP_DISPLAY);
                    dbHandler.updateMarketingFailCount(mMid, 0);
                    String reason = "C1009_" + errorCode;
                    String detail = reason + "_" + DeviceInfoUtil.getNetworkConnectionValue(context);
                    FeedbackManager.addFeedback(context, mMid, FeedbackEvent.GET_MARKETING_STATUS_FAIL, detail);
                }
            }
            // This line is reached only for a 4xx code or after retries are exhausted, so display
            // proceeds even though the status check never succeeded.
            setAlarmForDisplay(context);
        } finally {
            dbHandler.close();
        }
    }

    /**
     * Worked example with cctime = 60 min. Fail count 1 gives 60/6 = 10 min, which is above the
     * 5-minute floor. Count 2 gives 60/3 = 20 min and count 3 gives 60/2 = 30 min. With cctime =
     * 12 min, count 1 gives 2 min, which is raised to 5. With cctime = 600 min, count 3 gives 300
     * min, which is capped to 60.
     */
    private long getMarketingStatusRetryDelayTime(int failCount) {
        long cctimeMillis = mCctimeMinutes * Constants.MINMILLIS;
        long delayTimeMillis = cctimeMillis;
        switch (failCount) {
            case 0:
            case 1:
                delayTimeMillis = cctimeMillis / CANCEL_DELAY_TIME_DIVIDER[0];
                delayTimeMillis = delayTimeMillis < CANCEL_RETRY_DELAY_TIME_MIN[0] ? CANCEL_RETRY_DELAY_TIME_MIN[0] : delayTimeMillis;
                break;
            case 2:
                delayTimeMillis = cctimeMillis / CANCEL_DELAY_TIME_DIVIDER[1];
                delayTimeMillis = delayTimeMillis < CANCEL_RETRY_DELAY_TIME_MIN[1] ? CANCEL_RETRY_DELAY_TIME_MIN[1] : delayTimeMillis;
                break;
            default:
                delayTimeMillis = cctimeMillis / CANCEL_DELAY_TIME_DIVIDER[2];
                delayTimeMillis = delayTimeMillis < CANCEL_RETRY_DELAY_TIME_MIN[2] ? CANCEL_RETRY_DELAY_TIME_MIN[2] : delayTimeMillis;
                break;
        }

        if (delayTimeMillis > CANCEL_RETRY_DELAY_TIME_MAX) {
            delayTimeMillis = CANCEL_RETRY_DELAY_TIME_MAX;
        }
        return delayTimeMillis;
    }

    /**
     * True when the do-not-disturb end lies within the display window and is not exactly the
     * window start. An end that equals the start counts as not cutting into the window.
     */
    private boolean isDoNotDisturbEndInBetweenDisplayTime(Time displayTimeStart, Time displayTimeEnd, Time doNotDisturbTimeEnd) {
        if (TimeUtil.isTimeInBetween(displayTimeStart, displayTimeEnd, doNotDisturbTimeEnd)
                && !TimeUtil.equals(displayTimeStart, doNotDisturbTimeEnd)) {
            return true;
        }

        return false;
    }

    /**
     * The local display window is split around do-not-disturb into one or two ranges. When
     * do-not-disturb covers the whole window, DisplayErrorDueToDoNotDisturbTimeException is
     * thrown, which callers turn into a CONSUME_FAIL. The branches depend on whether the
     * do-not-disturb start, its end and the window start fall inside the other interval according
     * to TimeUtil.isTimeInBetween.
     */
    private List<TimeRange> adjustDisplayTimeRange() throws DisplayErrorDueToDoNotDisturbTimeException {
        List<TimeRange> displayTimeRangeList = new ArrayList<>();
        Time displayTimeStart = getDisplayTimeStart();
        Time displayTimeEnd = getDisplayTimeEnd();
        Time doNotDisturbTimeStart = getDoNotDisturbTimeStart();
        Time doNotDisturbTimeEnd = getDoNotDisturbTimeEnd();

        String rangeValueStr = "displayTime in local : [" + displayTimeStart.toString() + "~" + displayTimeEnd.toString() + ")"
                + ", doNotDisturbTime : [" + doNotDisturbTimeStart.toString() + "~" + doNotDisturbTimeEnd.toString() + ")";
        SmpLog.i(TAG, getMid(), rangeValueStr);

        String logMsg;

        // With do-not-disturb off, the window is returned whole as a single range.
        if (isDoNotDisturbTimeOff()) {
            displayTimeRangeList.add(new TimeRange(displayTimeStart, displayTimeEnd));
            logMsg = "doNotDisturbTime is off. display range : " + displayTimeRangeList.get(0).toString()
                    + ((displayTimeRangeList.size() == 2) ? (", " + displayTimeRangeList.get(1).toString()) : "");
            SmpLog.i(TAG, getMid(), logMsg);
            return displayTimeRangeList;
        }

        // From here on the do-not-disturb start lies inside the display window.
        if (TimeUtil.isTimeInBetween(displayTimeStart, displayTimeEnd, doNotDisturbTimeStart)) {

            // The do-not-disturb period runs past the window end, so only the part before it
            // remains. For example, display 09:00 to 21:00 with do-not-disturb 20:00 to 08:00
            // becomes 09:00 to 20:00.
            if (!isDoNotDisturbEndInBetweenDisplayTime(displayTimeStart, displayTimeEnd, doNotDisturbTimeEnd)) {
                displayTimeRangeList.add(new TimeRange(displayTimeStart, doNotDisturbTimeStart));
                logMsg = "updated display range : " + displayTimeRangeList.get(0).toString();
                SmpLog.i(TAG, getMid(), logMsg);
                return displayTimeRangeList;
            }

            // The window start is itself inside do-not-disturb, so only the gap from
            // do-not-disturb end to its start remains. For example, display 00:00 to 23:00 with
            // do-not-disturb 22:00 to 02:00 leaves 02:00 to 22:00.
            if (TimeUtil.isTimeInBetween(doNotDisturbTimeStart, doNotDisturbTimeEnd, displayTimeStart)) {
                displayTimeRangeList.add(new TimeRange(doNotDisturbTimeEnd, doNotDisturbTimeStart));
            } else {
                // Do-not-disturb sits inside the window, which yields two ranges. For example,
                // display 09:00 to 21:00 with do-not-disturb 12:00 to 13:00 gives 09:00 to 12:00
                // and 13:00 to 21:00.
                displayTimeRangeList.add(new TimeRange(displayTimeStart, doNotDisturbTimeStart));
                displayTimeRangeList.add(new TimeRange(doNotDisturbTimeEnd, displayTimeEnd));
            }
            logMsg = "updated display range : " + displayTimeRangeList.get(0).toString()
                    + ((displayTimeRangeList.size() == 2) ? (", " + displayTimeRangeList.get(1).toString()) : "");
            SmpLog.i(TAG, getMid(), logMsg);
            return displayTimeRangeList;

        } else {

            if (!isDoNotDisturbEndInBetweenDisplayTime(displayTimeStart, displayTimeEnd, doNotDisturbTimeEnd)) {

                // Neither do-not-disturb bound is inside the window but the window start is inside
                // do-not-disturb, so do-not-disturb covers the whole window. For example, display
                // 10:00 to 12:00 with do-not-disturb 09:00 to 13:00 leaves nothing to show.
                if (TimeUtil.isTimeInBetween(doNotDisturbTimeStart, doNotDisturbTimeEnd, displayTimeStart)) {
                    SmpLog.e(TAG, "display not available after applying doNotDisturbTime");
                    throw new DisplayErrorDueToDoNotDisturbTimeException();
                }
                // The two periods do not overlap, so the window is kept as it is.
                displayTimeRangeList.add(new TimeRange(displayTimeStart, displayTimeEnd));
                logMsg = "updated display range : " + displayTimeRangeList.get(0).toString();
                SmpLog.i(TAG, getMid(), logMsg);
                return displayTimeRangeList;

            } else {

                // Do-not-disturb covers the start of the window, so display begins when it ends.
                // For example, display 07:00 to 22:00 with do-not-disturb 23:00 to 08:00 becomes
                // 08:00 to 22:00.
                displayTimeRangeList.add(new TimeRange(doNotDisturbTimeEnd, displayTimeEnd));
                logMsg = "updated display range : " + displayTimeRangeList.get(0).toString();
                SmpLog.i(TAG, getMid(), logMsg);
                return displayTimeRangeList;

            }

        }
    }

    private boolean isDoNotDisturbTimeOff() {
        return (getDoNotDisturbTimeStart().getHour() == -1);
    }

    /**
     * When a status check is needed, the alarm fires cctime minutes before the expected display
     * time. Otherwise the state jumps straight to INCOMP_DISPLAY and the display alarm is set.
     * Either way, mExpectedDisplayTimeMillis must already hold the computed time.
     */
    public void setAlarmForGetMarketingStatus(Context context) {
        if (needToCallGetMarketingStatusApi()) {
            Bundle bundle = new Bundle();
            bundle.putString("marketing_sub_action", "get_marketing_status");
            STaskDispatcher.setDispatchAlarm(context,
                    new SMarketingTask(STask.MarketingAction.BASIC, bundle, mMid),
                    getMarketingStatusAlarmTime(),
                    0);
        } else {
            SmpLog.d(TAG, "skip get status");
            DBHandler dbHandler = DBHandler.open(context);
            if (dbHandler == null) {
                SmpLog.e(TAG, mMid, "db open fail");
                return;
            }

            dbHandler.updateMarketingState(mMid, MarketingState.INCOMP_DISPLAY);
            dbHandler.close();
            setAlarmForDisplay(context);
        }
    }

    /**
     * Test messages, and a cctime of -1, skip the server status check entirely.
     */
    private boolean needToCallGetMarketingStatusApi() {
        return !isTestMsg() && (mCctimeMinutes != -1);
    }

    /**
     * For example, an expected display at 20:00 with 30 screen-on minutes arms the listener at
     * 19:30.
     */
    private long getScreenOnAlarmTime() {
        return mExpectedDisplayTimeMillis - (mScreenOnTimeMinutes * Constants.MINMILLIS);
    }

    /**
     * For example, an expected display at 20:00 with a cctime of 120 min triggers the status
     * request at 18:00.
     */
    private long getMarketingStatusAlarmTime() {
        return mExpectedDisplayTimeMillis - (mCctimeMinutes * Constants.MINMILLIS);
    }

    /**
     * A non-positive screen-on setting disables this step, and so does an expected display time
     * that has already passed. The bundle carries the display window in local time, the
     * unconverted do-not-disturb times, and "screen_on_end_time" set to the expected display time,
     * so the SCREEN_ON task can run without this object.
     */
    public void setAlarmForScreenOnListener(Context context) {
        if (mScreenOnTimeMinutes <= 0) {
            return;
        }

        if (getExpectedDisplayTimeMillis() < System.currentTimeMillis()) {
            SmpLog.i(TAG, "already display time. skip screen on listening");
            return;
        }

        Time displayTimeStart = getDisplayTimeStart();
        Time displayTimeEnd = getDisplayTimeEnd();
        Time dndTimeStart = getDoNotDisturbTimeStart();
        Time dndTimeEnd = getDoNotDisturbTimeEnd();

        Bundle bundle = new Bundle();
        bundle.putString("marketing_sub_action", "listening_start");
        bundle.putInt("display_start_hour", displayTimeStart.getHour());
        bundle.putInt("display_start_min", displayTimeStart.getMin());
        bundle.putInt("display_end_hour", displayTimeEnd.getHour());
        bundle.putInt("display_end_min", displayTimeEnd.getMin());
        bundle.putInt("do_not_disturb_start_hour", dndTimeStart.getHour());
        bundle.putInt("do_not_disturb_start_min", dndTimeStart.getMin());
        bundle.putInt("do_not_disturb_end_hour", dndTimeEnd.getHour());
        bundle.putInt("do_not_disturb_end_min", dndTimeEnd.getMin());
        bundle.putLong("screen_on_end_time", getExpectedDisplayTimeMillis());
        STaskDispatcher.setDispatchAlarm(context,
                new SMarketingTask(STask.MarketingAction.SCREEN_ON, bundle, mMid),
                getScreenOnAlarmTime(),
                0);
    }

    /**
     * This is the download step. The filters run first, then the contents URL and referrer are
     * parsed from mContentsUrl, and the file is downloaded into the per-message resource directory
     * and unzipped in place. A successful unzip continues to parsing. A failed unzip of a name
     * ending in "zip" goes to the retry path as error 1007, and any other failed unzip fails the
     * message as WRONG_META_DATA.
     */
    public void requestDownloadResource(Context context) {
        if (!filterBeforeResourceDownload(context)) {
            return;
        }

        String contentsUrl = null;
        String referrer = null;
        String resFileName = null;
        String destPath = null;
        try {
            Pair<String, String> urls = MarketingParser.parseResourceUrl(context, mContentsUrl);
            contentsUrl = urls.first;
            referrer = urls.second;

            if (TextUtils.isEmpty(contentsUrl)) {
                SmpLog.e(TAG, mMid, "fail to request resource. contents url not found");
                setToFail(context, FeedbackEvent.WRONG_META_DATA, "contents_url_not_found");
                return;
            }

            resFileName = contentsUrl.substring(contentsUrl.lastIndexOf("/") + 1);
            destPath = FilePathUtil.getResDirectory(context, mMid);
        } catch (JSONException | IndexOutOfBoundsException e) {
            SmpLog.e(TAG, mMid, "fail to request resource. invalid contents url. " + e.toString());
            setToFail(context, FeedbackEvent.WRONG_META_DATA, "contents_url_not_found");
            return;
        }

        NetworkResult networkResult = NetworkManager.downloadResource(context, contentsUrl, resFileName, destPath, 60);

        if (networkResult.isSuccess()) {
            boolean isUnzipped = FileIOUtil.unzip(destPath, resFileName, destPath);
            if (isUnzipped) {
                onResourceDownloadSuccess(context, referrer);
                return;
            } else {
                // The check is case-insensitive and has no dot, so "RES.ZIP" matches and so does
                // any name that merely ends in "zip".
                if (resFileName.toLowerCase().endsWith("zip")) {
                    onResourceDownloadFail(context, 1007);
                    return;
                }
                setToFail(context, FeedbackEvent.WRONG_META_DATA, null);
                return;
            }
        }

        onResourceDownloadFail(context, networkResult.getResponseCode());
    }

    /**
     * The state moves to INCOMP_GET_STATUS_API before parsing so that a parse failure can still
     * reach FAILED, because canChangeStateToFail accepts that state. The screen-on and status
     * alarms are set only when parsing succeeds, and both use the expected display time as their
     * base.
     */
    private void onResourceDownloadSuccess(Context context, String referrer) {
        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            SmpLog.e(TAG, mMid, "db open fail");
            return;
        }

        dbHandler.updateMarketingState(mMid, MarketingState.INCOMP_GET_STATUS_API);
        dbHandler.updateMarketingFailCount(mMid, 0);
        FeedbackManager.addFeedback(context, mMid, FeedbackEvent.DOWNLOADED, referrer);
        boolean isParsed = parseResource(context);

        if (isParsed) {
            setAlarmForScreenOnListener(context);
            setAlarmForGetMarketingStatus(context);
        }
        dbHandler.close();
    }

    /**
     * Each parser exception maps to its own feedback event and fails the message. The method
     * returns true only when parseResource completes normally. FileNotFoundException is singled
     * out inside the IOException branch so that a missing text file reports CONTENTS_FILE_ERROR
     * instead of a generic I/O error. The final catch of Exception covers anything else as
     * CLIENT_INTERNAL_ERROR.
     */
    private boolean parseResource(Context context) {
        try {
            MarketingParser.parseResource(context, this);
            return true;
        } catch (LocaleNotMatchException e) {
            SmpLog.e(TAG, mMid, "fail to parse resource. no matched locale");
            setToFail(context, FeedbackEvent.LOCALE_NOT_MATCHED, null);
        } catch (NotSupportedTypeException e) {
            SmpLog.e(TAG, mMid, "fail to parse resource. not supported type");
            setToFail(context, FeedbackEvent.UNSUPPORTED_TYPE, null);
        } catch (WrongMarketingDataException e) {
            SmpLog.e(TAG, mMid, "fail to parse resource. invalid data");
            setToFail(context, FeedbackEvent.CONTENTS_FILE_ERROR, null);
        } catch (InvalidArgumentException e) {
            SmpLog.e(TAG, mMid, "fail to parse resource");
            setToFail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
        } catch (IOException e) {
            if (e instanceof FileNotFoundException) {
                SmpLog.e(TAG, mMid, "fail to parse resource. file not found" + e.toString());
                setToFail(context, FeedbackEvent.CONTENTS_FILE_ERROR, "txt_file_not_found");
            } else {
                SmpLog.e(TAG, mMid, "fail to parse resource. IOException");
                setToFail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, "file_io_error");
            }
        } catch (InvalidReferrerException e) {
            SmpLog.e(TAG, mMid, "fail to parse resource. invalid referrer");
            setToFail(context, FeedbackEvent.REFERRER_VALIDATION_FAIL, null);
        } catch (Exception e) {
            SmpLog.e(TAG, mMid, "fail to parse resource." + e.toString());
            setToFail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
        }
        return false;
    }

    /**
     * A 4xx code fails the message immediately, before the power-save and data-saver checks. Codes
     * 1004, 1008 and 1011 are also final and report "C" plus the code. Any other code retries
     * after REQUEST_RESOURCE_DELAY_MILLIS until the persisted fail counter reaches 5.
     */
    private void onResourceDownloadFail(Context context, int errorCode) {
        if (400 <= errorCode && errorCode < 500) {
            setToFail(context, mMid, FeedbackEvent.DOWNLOAD_FAIL, errorCode + "");
            return;
        }

        if (DeviceInfoUtil.isPowerSaveMode(context)) {
            setToFail(context, mMid, FeedbackEvent.POWER_SAVING_MODE, null);
            return;
        }

        if (DeviceInfoUtil.isDataSaverMode(context)) {
            setToFail(context, mMid, FeedbackEvent.DATA_SAVER_MODE, null);
            return;
        }

        if (errorCode == 1004
                || errorCode == 1008
                || errorCode == 1011) {
            setToFail(context, mMid, FeedbackEvent.DOWNLOAD_FAIL, "C" + errorCode);
            return;
        }

        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            SmpLog.e(TAG, mMid, "db open fail");
            return;
        }
        try {
            int failCount = dbHandler.getMarketingFailCount(mMid);
            // Starting from a count of 0, failures at counts 0 to 4 each increment the counter and
            // retry, so the failure seen at count 5 ends with a "C1009_<code>_<network>" detail.
            if (failCount >= 5) {
                String reason = "C1009_" + errorCode;
                String detail = reason + "_" + DeviceInfoUtil.getNetworkConnectionValue(context);
                setToFail(context, mMid, FeedbackEvent.DOWNLOAD_FAIL, detail);
                return;
            }

            dbHandler.updateMarketingFailCount(mMid, failCount + 1);
        } finally {
            dbHandler.close();
        }

        // The handle has already been closed by the finally block. The retry alarm reuses the
        // "download_res" sub action, so it re-enters requestDownloadResource via the task
        // dispatcher.
        Bundle bundle = new Bundle();
        bundle.putString("marketing_sub_action", "download_res");
        STaskDispatcher.setDispatchAlarm(context,
                new SMarketingTask(STask.MarketingAction.BASIC, bundle, mMid),
                System.currentTimeMillis() + MarketingConstants.REQUEST_RESOURCE_DELAY_MILLIS,
                0);
    }

    /**
     * The alarm fires at mExpectedDisplayTimeMillis with "is_first_display" set to true. Callers
     * must update the expected time first, for example via updateExpectedDisplayTime or
     * forceDisplay.
     */
    public void setAlarmForDisplay(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("marketing_sub_action", "display");
        bundle.putBoolean("is_first_display", true);
        STaskDispatcher.setDispatchAlarm(context,
                new SMarketingTask(STask.MarketingAction.BASIC, bundle, mMid),
                mExpectedDisplayTimeMillis,
                0);
    }

    public boolean isTestMsg() {
        return isTestMsg(getMid(), getMsgType());
    }

    public void setToFail(Context context, FeedbackEvent feedbackEvent, String detailReason) {
        setToFail(context, mMid, feedbackEvent, detailReason);
    }

    /**
     * The expected display time is set to now and persisted, and the resulting DBException
     * propagates. The next step depends on the stored state. INCOMP_GET_STATUS_API runs the status
     * request, whose success schedules display at this new time. INCOMP_DISPLAY displays at once
     * with all filters skipped. Any other state is only logged.
     */
    public void forceDisplay(Context context) throws DBException {
        SmpLog.i(TAG, mMid, "force display");
        setExpectedDisplayTime(context, System.currentTimeMillis());

        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            SmpLog.e(TAG, mMid, "forceDisplay. db open fail");
            throw new DBException();
        }
        MarketingState state = dbHandler.getMarketingState(mMid);
        dbHandler.close();

        if (MarketingState.INCOMP_GET_STATUS_API.equals(state)) {
            requestGetMarketingStatus(context);
        } else if (MarketingState.INCOMP_DISPLAY.equals(state)) {
            displayMarketing(context, true);
        } else {
            SmpLog.w(TAG, "forceDisplay. state not supported : " + state);
        }
    }

    /**
     * Unlike setToFail, this does not check the current state before writing CANCELED. The
     * resource files are removed as well.
     */
    private void setToCanceled(Context context) {
        if (context == null) {
            return;
        }

        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            SmpLog.e(TAG, mMid, "db open fail");
            return;
        }
        dbHandler.updateMarketingState(mMid, MarketingState.CANCELED);
        FeedbackManager.addFeedback(context, mMid, FeedbackEvent.MARKETING_CANCELED, null);
        FileIOUtil.deleteFiles(FilePathUtil.getResDirectory(context, mMid));
        dbHandler.close();
    }

    /**
     * The in-memory time is updated before the database write. If the write reports false,
     * DBException is thrown while the field already holds the new value.
     */
    private void setExpectedDisplayTime(Context context, long expectedDisplayTime) throws DBException {
        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            SmpLog.e(TAG, mMid, "updateExpectedDisplayTime. db open fail");
            throw new DBException();
        }

        try {
            setExpectedDisplayTimeMillis(expectedDisplayTime);
            boolean isUpdated = dbHandler.updateMarketingExpectedDisplayTime(mMid, expectedDisplayTime);
            if (!isUpdated) {
                SmpLog.e(TAG, mMid, "updateExpectedDisplayTime. update fail");
                throw new DBException();
            }
        } finally {
            dbHandler.close();
        }
    }

    /**
     * The base time is now, or TTL start if that is later. It is placed into the one-range or
     * two-range calculation from adjustDisplayTimeRange and then persisted. Both the DBException
     * and the do-not-disturb exception reach the caller, and checkDisplayTime maps them to failure
     * events.
     */
    public void updateExpectedDisplayTime(Context context) throws DBException, DisplayErrorDueToDoNotDisturbTimeException {
        List<TimeRange> displayTimeRangeList = adjustDisplayTimeRange();
        long ttlStartTimeMillis = getTtlStartMillis();
        Calendar expectedCalendar = Calendar.getInstance();
        if (System.currentTimeMillis() < ttlStartTimeMillis) {
            expectedCalendar.setTimeInMillis(ttlStartTimeMillis);
        }

        long expectedDisplayTime = 0;
        if (displayTimeRangeList.size() == 1) {
            TimeRange timeRange = displayTimeRangeList.get(0);
            expectedDisplayTime = calculateDisplayTimeForOneRange(context, timeRange.getStartTime(), timeRange.getEndTime(), expectedCalendar);
        } else {
            expectedDisplayTime = calculateDisplayTimeForTwoRanges(context, displayTimeRangeList.get(0), displayTimeRangeList.get(1), expectedCalendar);
        }
        setExpectedDisplayTime(context, expectedDisplayTime);

        SmpLog.i(TAG, mMid, "update expected display time:" + expectedDisplayTime + "(" + TimeUtil.getString(expectedDisplayTime) + ")");
    }

    // adds a random delay to expectedCal, bounded by the display end time and by ttlEnd minus 30 min
    private void applyRandomTimeForDisplay(Calendar expectedCal, int endHour, int endMin, long ttlEndMillis, int randomMinutes) {
        long leftTimeOfTtlEnd = ttlEndMillis - expectedCal.getTimeInMillis();
        if (leftTimeOfTtlEnd > Constants.MINMILLIS * 30) { // if more than 30 min left until ttlEnd
            // This gives the time from the candidate to the window end in local clock fields. For
            // example, a candidate of 21:10:30 with an end of 22:00 gives 60 - 10 min - 30 s =
            // 49.5 min. A negative result wraps by a day, so a candidate of 23:00 with an end of
            // 01:00 gives -22 h + 24 h = 2 h.
            long leftTimeFromDisplayTimeToDisplayEnd = (endHour - expectedCal.get(Calendar.HOUR_OF_DAY)) * Constants.HOURMILLIS
                    + (endMin - expectedCal.get(Calendar.MINUTE)) * Constants.MINMILLIS - expectedCal.get(Calendar.SECOND) * Constants.SECMILLIS;
            if (leftTimeFromDisplayTimeToDisplayEnd < 0) {
                leftTimeFromDisplayTimeToDisplayEnd += Constants.DAYMILLIS;
            }
            // The random span is the smaller of the random minutes and the time left to the window
            // end, and is then capped so the display stays at least 30 minutes before TTL end. For
            // example, random 60 min, 49.5 min to the window end and 40 min to TTL end give 49.5
            // min, capped to 10.
            long randomRangeMillis = randomMinutes * Constants.MINMILLIS <= leftTimeFromDisplayTimeToDisplayEnd ? randomMinutes * Constants.MINMILLIS : leftTimeFromDisplayTimeToDisplayEnd;
            if (randomRangeMillis > leftTimeOfTtlEnd - 30 * Constants.MINMILLIS) {
                randomRangeMillis = leftTimeOfTtlEnd - 30 * Constants.MINMILLIS;
            }
            long randomMillis = TimeUtil.getRandomMillis(0, randomRangeMillis);
            expectedCal.setTimeInMillis(expectedCal.getTimeInMillis() + randomMillis);
            SmpLog.i(TAG, mMid, "random display(s):" + randomMillis / Constants.SECMILLIS + ", display(m):" + randomMillis / Constants.MINMILLIS + ", range(m) : [0," + randomRangeMillis / Constants.MINMILLIS + "]");
        } else {
            SmpLog.i(TAG, mMid, "do not random display. less than 30 min left until ttlEnd");
        }
    }

    /**
     * If the candidate time of day is outside the range, it snaps to the range start on the
     * candidate's date. It is pushed one day later when that start is before TTL start or before
     * now. For example, at 22:30 with a range of 09:00 to 21:00, today's 09:00 is past, so the
     * result is tomorrow at 09:00. A random offset may then be added.
     */
    private long calculateDisplayTimeForOneRange(Context context, Time rangeStartTime, Time rangeEndTime, Calendar expectedCal) {
        long ttlStartTimeMillis = getTtlStartMillis();
        long ttlEndTimeMillis = getTtlEndMillis();
        int randomMinutes = getRandomMinutes();

        if (!TimeUtil.isTimeInBetween(rangeStartTime, rangeEndTime, expectedCal.get(Calendar.HOUR_OF_DAY), expectedCal.get(Calendar.MINUTE))) {
            // display start time is next day's time or not between display time
            TimeUtil.setTime(expectedCal, rangeStartTime.getHour(), rangeStartTime.getMin(), 0);
            if (expectedCal.getTimeInMillis() < ttlStartTimeMillis        // display start time cannot be earlier than ttlStartTime
                || (expectedCal.getTimeInMillis() < System.currentTimeMillis())) {  // display start time cannot be earlier than now
                expectedCal.setTimeInMillis(expectedCal.getTimeInMillis() + Constants.DAYMILLIS);
            }
        }
        if (needRandomDisplay(context)) {
            applyRandomTimeForDisplay(expectedCal, rangeEndTime.getHour(), rangeEndTime.getMin(), ttlEndTimeMillis, randomMinutes); // if more than 30 min left until ttlEnd, expectedCal.getTimeInMillis + random millis
        }

        return expectedCal.getTimeInMillis();
    }

    /**
     * True when the candidate time of day falls between the end of range 1 and the end of range 2.
     * Range 1 then has nothing left today, so only range 2 needs to be considered.
     */
    private boolean canIgnoreRange1(TimeRange range1, TimeRange range2, int calendarHour, int calendarMin) {
        if (TimeUtil.isTimeInBetween(range1.getEndTime(), range2.getEndTime(), calendarHour, calendarMin)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Random delay is skipped for test messages and for the message id that the FCM service is
     * currently handling in real time. All other messages get it.
     */
    private boolean needRandomDisplay(Context context) {
        if (isTestMsg()) {
            SmpLog.i(TAG, mMid, "skip random display : test message");
            return false;
        }

        if (SharedMemoryVariableManager.getInstance(context).isRunningRealtimeMidInFcmService(getMid())) {
            SmpLog.i(TAG, mMid, "skip random display : real time marketing");
            return false;
        }

        return true;
    }

    /**
     * When range 1 cannot be ignored, the two ranges are treated as one continuous span by moving
     * the candidate forward by the gap between them. Range 1's start is shifted the same way and
     * computed against range 2's end. A result that lands inside the gap is shifted back. For
     * example, with ranges 09:00 to 12:00 and 13:00 to 21:00, the gap is 60 min, and a result of
     * 12:30 in the gap becomes 11:30.
     */
    private long calculateDisplayTimeForTwoRanges(Context context, TimeRange range1, TimeRange range2, Calendar expectedCal) {
        long expectedTime = expectedCal.getTimeInMillis();

        if (canIgnoreRange1(range1, range2, expectedCal.get(Calendar.HOUR_OF_DAY), expectedCal.get(Calendar.MINUTE))) {
            SmpLog.v(TAG, "can ignore range " + range1.toString() + ". calculate display time with range " + range2.toString());
            expectedTime = calculateDisplayTimeForOneRange(context, range2.getStartTime(), range2.getEndTime(), expectedCal);
        } else {
            int diffMin = TimeUtil.getTimeDiffMin(range1.getEndTime(), range2.getStartTime());
            long shiftedTime = diffMin * Constants.MINMILLIS;

            // shift by the gap between the two ranges, calculate, then shift back if needed
            expectedCal.setTimeInMillis(expectedCal.getTimeInMillis() + shiftedTime);
            Time shiftedRange2StartTime = TimeUtil.shiftTime(range1.getStartTime(), shiftedTime);
            SmpLog.v(TAG, "shift " + range1.getStartTime().toString() + " to " + shiftedRange2StartTime.toString() + ". shifted:" + diffMin + "(m)");
            long calculatedTime = calculateDisplayTimeForOneRange(context, shiftedRange2StartTime, range2.getEndTime(), expectedCal);
            if (TimeUtil.isTimeInBetween(range1.getEndTime(), range2.getStartTime(), calculatedTime)) { // not in range2 display time
                SmpLog.v(TAG, "calculated display time is not in display time range. shift time back");
                expectedTime = calculatedTime - shiftedTime;
            } else {
                expectedTime = calculatedTime;
            }
        }

        return expectedTime;
    }

    /**
     * The on-screen item for this display id is cleared whatever the state. Only a DISPLAYED
     * message then moves to GONE, without recording a click time.
     */
    public void clearDisplayedMarketing(Context context) {
        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            SmpLog.e(TAG, "fail to clear. db open fail");
            return;
        }

        DisplayManager displayManager = DisplayManager.getDisplayManager(getMarketingType());
        if (displayManager != null) {
            displayManager.clear(context, getDisplayId());
        }

        MarketingState state = dbHandler.getMarketingState(mMid);
        if (!MarketingState.DISPLAYED.equals(state)) {
            dbHandler.close();
            return;
        }

        setToGone(context, mMid, false);
        dbHandler.close();
        return;
    }

    /**
     * Passing checkFilter = false skips every filter, as forceDisplay does. The flag is also
     * handed to DisplayResultHandler. Resources are parsed on demand when not yet parsed, and a
     * parse failure has already failed the message, so nothing is displayed.
     */
    public void displayMarketing(Context context, boolean checkFilter) {
        // filter
        if (checkFilter && !filterBeforeDisplay(context)) {
            return;
        }

        DisplayManager displayManager = DisplayManager.getDisplayManager(mMarketingType);
        if (displayManager == null) {
            SmpLog.e(TAG, mMid, "fail to display. displaymanager null");
            setToFail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
            return;
        }

        if (isResourceParsed() || parseResource(context)) {
            displayManager.display(context, getDisplayMeta(), new DisplayResultHandler(getMid(), getClearTimeMillis(), checkFilter));
        }
    }

    /**
     * The checks short-circuit in order, and each failing check has already failed the message or
     * rescheduled it. A display attempt outside the window therefore sets a new display alarm and
     * never reaches the frequency or package filters.
     */
    public boolean filterBeforeDisplay(Context context) {
        return checkOptIn(context) && checkFrequencyCapping(context) && checkDisplayTime(context, true) && checkFilterPkg(context);
    }

    /**
     * Here the display-time check tests the stored expected display time instead of now, and it
     * does not set an alarm when that time is recomputed.
     */
    public boolean filterBeforeGetMarketingStatus(Context context) {
        return checkOptIn(context) && checkDisplayTime(context, false);
    }

    public boolean filterBeforeResourceDownload(Context context) {
        return checkOptIn(context) && checkDisplayTime(context, false);
    }

    /**
     * Opt-in is required only when msgType is "marketing". Passive and test messages pass even for
     * opted-out users.
     */
    private boolean checkOptIn(Context context) {
        boolean isMarketingMessage = "marketing".equals(getMsgType());
        if (!isMarketingMessage || PrefManager.getInstance(context).getOptIn()) {
            return true;
        }

        SmpLog.w(TAG, getMid(), "fail to display. currently opt out.");
        setToFail(context, FeedbackEvent.DISAGREE, null);
        return false;
    }

    private boolean isLocalTimeBase() {
        return "local".equals(getTimeBase());
    }

    /**
     * Only the three INCOMP states can become FAILED. DISPLAYED, GONE, CANCELED, FAILED and null
     * are left untouched.
     */
    private static boolean canChangeStateToFail(MarketingState currState) {
        if (MarketingState.INCOMP_GET_STATUS_API.equals(currState)
                || MarketingState.INCOMP_RESOURCE.equals(currState)
                || MarketingState.INCOMP_DISPLAY.equals(currState)) {
            return true;
        }
        return false;
    }

    /**
     * A message counts as a test message if its type is "test" or its id ends in "test" in any
     * case. For example, "promoTEST" qualifies.
     */
    public static boolean isTestMsg(String mid, String msgType) {
        return ("test".equals(msgType)) || (mid != null && mid.toLowerCase().endsWith("test"));
    }

    /**
     * Null context, empty mid or null event make this a silent no-op, and so does a message id
     * missing from the database. The feedback and file deletion happen only when the state change
     * is allowed.
     */
    public static void setToFail(Context context, String mid, FeedbackEvent feedbackEvent, String detailReason) {
        if ((context == null) || TextUtils.isEmpty(mid) || (feedbackEvent == null)) {
            return;
        }
        DBHandler dbHandler = DBHandler.open(context);

        if (dbHandler == null) {
            SmpLog.e(TAG, mid, "db open fail");
            return;
        }

        try {
            if (dbHandler.isMarketingExist(mid)) {
                MarketingState currState = dbHandler.getMarketingState(mid);
                if (canChangeStateToFail(currState)) {
                    dbHandler.updateMarketingState(mid, MarketingState.FAILED);
                    FeedbackManager.addFeedback(context, mid, feedbackEvent, detailReason);
                    FileIOUtil.deleteFiles(FilePathUtil.getResDirectory(context, mid));
                } else {
                    SmpLog.w(TAG, mid, "Fail to change to [fail] - current state : " + ((currState == null) ? "" : currState.name()));
                }
            }
        } finally {
            dbHandler.close();
        }
    }

    /**
     * In display mode (true) the current time is tested. A miss recomputes the expected time, arms
     * the display alarm and returns false, so display waits for that alarm. In pre-check mode
     * (false) the stored expected time is tested, and after a recompute the method returns true
     * unless the new time overruns the TTL.
     */
    private boolean checkDisplayTime(Context context, boolean setAlarmForDisplay) {
        if (isOverTtl(context)) {
            return false;
        }

        Calendar calendar = Calendar.getInstance();
        if (!setAlarmForDisplay) {
            calendar.setTimeInMillis(getExpectedDisplayTimeMillis());
        }

        if (isValidDisplayTimeRange(calendar.getTimeInMillis())) {
            return true;
        }

        int curHour = calendar.get(Calendar.HOUR_OF_DAY);
        int curMin = calendar.get(Calendar.MINUTE);
        SmpLog.w(TAG, mMid, "not valid display time range. " + TimeUtil.timeToString(curHour, curMin)
                + " is not in " + getDisplayTimeStart().toString() + "~" + getDisplayTimeEnd().toString());
        try {
            updateExpectedDisplayTime(context);
        } catch (DBException e) {
            setToFail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, "dberror");
            return false;
        } catch (DisplayErrorDueToDoNotDisturbTimeException e) {
            setToFail(context, FeedbackEvent.CONSUME_FAIL, "fail_due_to_do_not_disturb_time");
            return false;
        }

        // This second check is needed because the recomputed expected time can fall after TTL end,
        // and isOverTtl compares that value as well as now.
        if (isOverTtl(context)) {
            return false;
        }

        if (setAlarmForDisplay) {
            setAlarmForDisplay(context);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Overrun means either that TTL end has passed or that the expected display falls after it.
     * The failure is reported as power saving, then data saver, then CONSUME_FAIL, in that order,
     * so callers only need to return.
     */
    private boolean isOverTtl(Context context) {
        long ttlEndTimeMillis = getTtlEndMillis();
        if ((ttlEndTimeMillis < System.currentTimeMillis()) || ttlEndTimeMillis < getExpectedDisplayTimeMillis()) {
            SmpLog.i(TAG, mMid, "current:" + TimeUtil.getString(System.currentTimeMillis()) + ", until:" + TimeUtil.getString(ttlEndTimeMillis));
            SmpLog.e(TAG, mMid, "over display time");
            FeedbackEvent step = DeviceInfoUtil.isPowerSaveMode(context) ? FeedbackEvent.POWER_SAVING_MODE
                    : DeviceInfoUtil.isDataSaverMode(context) ? FeedbackEvent.DATA_SAVER_MODE
                            : FeedbackEvent.CONSUME_FAIL;
            setToFail(context, step, null);
            return true;
        }
        return false;
    }

    /**
     * The whole rule, both window and do-not-disturb, is delegated to TimeUtil for the given
     * instant. The window is in local time, and do-not-disturb is passed unconverted.
     */
    private boolean isValidDisplayTimeRange(long currentMillis) {
        return TimeUtil.isTimeInBetween(
                getDisplayTimeStart(),
                getDisplayTimeEnd(),
                getDoNotDisturbTimeStart(),
                getDoNotDisturbTimeEnd(),
                currentMillis);
    }

    /**
     * If the database cannot be opened, capping is skipped and display is allowed. For example,
     * with day = 1 and day limit = 3, three messages displayed in the last day reject this one as
     * FC_LIMIT_OVER. The hour rule is checked only after the day rule passes.
     */
    private boolean checkFrequencyCapping(Context context) {
        if (isTestMsg() || isFreqCappingOff()) {
            return true;
        }

        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            return true;
        }
        try {
            int countMsgDisplayedIn = dbHandler.countMarketingsDisplayedIn(mFreqCapping_Day * Constants.DAYMILLIS);
            if (countMsgDisplayedIn >= mFreqCapping_DayLimit) {
                SmpLog.w(TAG, mMid, "over frequency capping rule(day)");
                setToFail(context, FeedbackEvent.FC_LIMIT_OVER, null);
                return false;
            }

            countMsgDisplayedIn = dbHandler.countMarketingsDisplayedIn(mFreqCapping_Hour * Constants.HOURMILLIS);
            if (countMsgDisplayedIn >= mFreqCapping_HourLimit) {
                SmpLog.w(TAG, mMid, "over frequency capping rule(hour)");
                setToFail(context, FeedbackEvent.FC_LIMIT_OVER, null);
                return false;
            }
        } finally {
            dbHandler.close();
        }
        return true;
    }

    private boolean isFreqCappingOff() {
        return ((mFreqCapping_Day == -1) && (mFreqCapping_DayLimit == -1) && (mFreqCapping_Hour == -1) && (mFreqCapping_HourLimit == -1));
    }

    /**
     * A null filter allows display. The install rule is checked before the not-install rule, and
     * each failure reports its own feedback event.
     */
    private boolean checkFilterPkg(Context context) {
        if (mFilter == null) {
            SmpLog.d(TAG, "mFilter is null");
            return true;
        }
        if (!checkFilterInstall(context)) {
            setToFail(context, FeedbackEvent.INSTALL_CHECK_FAIL, null);
            return false;
        }
        if (checkFilterNotInstall(context)) {
            return true;
        }
        setToFail(context, FeedbackEvent.NOT_INSTALL_CHECK_FAIL, null);
        return false;
    }

    /**
     * Listed packages are counted as installed until installCount is used up. For example, with
     * [a, b, c], a count of 2, and a and c installed, the count goes 2, 1, 0 and the result is
     * true. A null list passes, but an empty list returns false. An exception during the scan is
     * logged and leaves the result found so far.
     */
    private boolean checkFilterInstall(Context context) {
        JSONArray installArray = mFilter.getInstallPkg();
        int installCount = mFilter.getInstallCount();
        boolean isInstalled = false;
        if (installArray == null) {
            SmpLog.d(TAG, "installArray is null");
            return true;
        }
        try {
            for (int i = 0; i < installArray.length(); i++) {
                if (!isInstalled && DeviceInfoUtil.isPkgInstalled(context, installArray.getString(i))) {
                    installCount--;
                    if (installCount <= 0) {
                        isInstalled = true;
                    }
                }
            }
        } catch (Exception e) {
            SepVersionLogger.i(e, new StringBuilder("checkFilterInstall exception: "), TAG);
        }
        return isInstalled;
    }

    /**
     * This mirrors checkFilterInstall but counts packages that are not installed. A null list
     * passes, an empty list returns false, and an exception stops the scan with the result found
     * so far.
     */
    private boolean checkFilterNotInstall(Context context) {
        JSONArray notInstallArray = mFilter.getNotInstallPkg();
        int notInstallCount = mFilter.getNotInstallCount();
        boolean isNotInstalled = false;
        if (notInstallArray == null) {
            SmpLog.d(TAG, "notInstallArray is null");
            return true;
        }
        try {
            for (int i = 0; i < notInstallArray.length(); i++) {
                if (!isNotInstalled && !DeviceInfoUtil.isPkgInstalled(context, notInstallArray.getString(i))) {
                    notInstallCount--;
                    if (notInstallCount <= 0) {
                        isNotInstalled = true;
                    }
                }
            }
        } catch (Exception e) {
            SepVersionLogger.i(e, new StringBuilder("checkFilterNotInstall exception: "), TAG);
        }
        return isNotInstalled;
    }

    /**
     * Only DISPLAYED moves to GONE. An existing GONE state returns quietly and any other state is
     * logged. On the move, the click time is optionally stored, the resources are deleted, and the
     * pending CLEAR and CHECK_NOTIFICATION_CLEARED alarms for this id are cancelled.
     */
    public static void setToGone(Context context, String mid, boolean updateClickTime) {
        if (context == null || TextUtils.isEmpty(mid)) {
            SmpLog.e(TAG, mid, "Fail to change to [gone] - invalid params");
            return;
        }
        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            SmpLog.e(TAG, mid, "Fail to change to [gone] - db open fail");
            return;
        }

        try {
            MarketingState state = dbHandler.getMarketingState(mid);
            if (MarketingState.GONE.equals(state)) {
                return;
            } else if (!MarketingState.DISPLAYED.equals(state)) {
                SmpLog.w(TAG, mid, "Fail to change to [gone] - not displayed/incomp_api");
                return;
            }
            if (updateClickTime) {
                dbHandler.updateMarketingClickedTime(mid, System.currentTimeMillis());
            }
            dbHandler.updateMarketingState(mid, MarketingState.GONE);
            FileIOUtil.deleteFiles(FilePathUtil.getResDirectory(context, mid));
            STaskDispatcher.cancelDispatchAlarm(context, new SMarketingTask(STask.MarketingAction.CLEAR, null, mid));
            STaskDispatcher.cancelDispatchAlarm(context, new SMarketingTask(STask.MarketingAction.CHECK_NOTIFICATION_CLEARED, null, mid));
        } finally {
            dbHandler.close();
        }
    }

    public int getFeedbackDispersionMax() {
        return mFeedbackDispersionMax;
    }

    public int getFeedbackDispersionMin() {
        return mFeedbackDispersionMin;
    }

    /**
     * A disabled notification option for the channel id mapped from the push channel type fails
     * the message as DISABLE_NOTI_OPTION. A channel that does not exist surfaces as
     * IllegalPushChannelException and fails it as PUSH_CHANNEL_NOT_CREATED.
     */
    public boolean checkNotificationSettingOption(Context context, int pushChannelType) {
        try {
            PrefManager prefManager = PrefManager.getInstance(context);
            if (DeviceInfoUtil.isNotiSettingOptionDisabled(context, prefManager.getNotiChannelId(pushChannelType))) {
                SmpLog.e(TAG, getMid(), "cannot show notification : disabled notification option");
                setToFail(context, FeedbackEvent.DISABLE_NOTI_OPTION, null);
                return false;
            }
            return true;
        } catch (IllegalPushChannelException e) {
            SmpLog.e(TAG, getMid(), "cannot show notification : channel not created");
            setToFail(context, FeedbackEvent.PUSH_CHANNEL_NOT_CREATED, null);
            return false;
        }
    }

    public boolean isResourceParsed() {
        return mIsResourceParsed;
    }

    /**
     * Once this flag is set, displayMarketing skips parseResource. The flag is never cleared in
     * this class.
     */
    public void setToResourceParsed() {
        mIsResourceParsed = true;
    }

    /**
     * The bundle holds the id, the display id, the channel type and the p_link flag under fixed
     * keys, which the display side reads.
     */
    @Override
    public Bundle getDisplayMeta() {
        Bundle metaData = new Bundle();
        metaData.putString("mid", getMid());
        metaData.putInt("displayid", getDisplayId());
        metaData.putInt("channel_type", getChannelType());
        metaData.putBoolean("p_link", isPLink());
        return metaData;
    }

    public boolean isPLink() {
        return mPLink;
    }

    public String getMsgType() {
        return mMsgType;
    }

    public String getMid() {
        return mMid;
    }

    /**
     * TTL start is returned in UTC0 for a "local" time base and raw otherwise. The setter stores
     * its argument unconverted.
     */
    public long getTtlStartMillis() {
        return isLocalTimeBase() ? TimeUtil.adjustLocalTimeToUtc0(mTtlStartMillis) : mTtlStartMillis;
    }

    public void setTtlStartMillis(long ttlStartMillis) {
        mTtlStartMillis = ttlStartMillis;
    }

    public long getTtlEndMillis() {
        return isLocalTimeBase() ? TimeUtil.adjustLocalTimeToUtc0(mTtlEndMillis) : mTtlEndMillis;
    }

    public void setTtlEndMillis(long ttlEndMillis) {
        mTtlEndMillis = ttlEndMillis;
    }

    /**
     * The getter returns local time, but the setter stores its argument raw. Feeding a converted
     * value back on a non-"local" base would therefore shift the stored window.
     */
    public Time getDisplayTimeStart() {
        return isLocalTimeBase() ? new Time(mDisplayTimeHourStart, mDisplayTimeMinStart) : TimeUtil.adjustUtc0ToLocalTime(mDisplayTimeHourStart, mDisplayTimeMinStart);
    }

    public void setDisplayTimeStart(Time displayTimeStart) {
        mDisplayTimeHourStart = displayTimeStart.getHour();
        mDisplayTimeMinStart = displayTimeStart.getMin();
    }

    public Time getDisplayTimeEnd() {
        return isLocalTimeBase() ? new Time(mDisplayTimeHourEnd, mDisplayTimeMinEnd) : TimeUtil.adjustUtc0ToLocalTime(mDisplayTimeHourEnd, mDisplayTimeMinEnd);
    }

    public void setDisplayTimeEnd(Time displayTimeEnd) {
        mDisplayTimeHourEnd = displayTimeEnd.getHour();
        mDisplayTimeMinEnd = displayTimeEnd.getMin();
    }

    /**
     * Do-not-disturb is returned exactly as stored, whatever the time base.
     */
    public Time getDoNotDisturbTimeStart() {
        return new Time(mDoNotDisturbTimeHourStart, mDoNotDisturbTimeMinStart);
    }

    public void setDoNotDisturbTimeStart(Time doNotDisturbTimeStart) {
        mDoNotDisturbTimeHourStart = doNotDisturbTimeStart.getHour();
        mDoNotDisturbTimeMinStart = doNotDisturbTimeStart.getMin();
    }

    public Time getDoNotDisturbTimeEnd() {
        return new Time(mDoNotDisturbTimeHourEnd, mDoNotDisturbTimeMinEnd);
    }

    public void setDoNotDisturbTimeEnd(Time doNotDisturbTimeEnd) {
        mDoNotDisturbTimeHourEnd = doNotDisturbTimeEnd.getHour();
        mDoNotDisturbTimeMinEnd = doNotDisturbTimeEnd.getMin();
    }

    public void setFreqCapping(int freqCappingDay, int freqCappingDayLimit, int freqCappingHour, int freqCappingHourLimit) {
        mFreqCapping_Day = freqCappingDay;
        mFreqCapping_DayLimit = freqCappingDayLimit;
        mFreqCapping_Hour = freqCappingHour;
        mFreqCapping_HourLimit = freqCappingHourLimit;
    }

    /**
     * A cctime of -1 disables the status request. Other values set how early the request fires
     * before display and scale the retry delays.
     */
    public int getCctimeMinutes() {
        return mCctimeMinutes;
    }

    public void setCctimeMinutes(int cctimeMinutes) {
        mCctimeMinutes = cctimeMinutes;
    }

    /**
     * Clear time is converted like the TTL bounds before it is handed to DisplayResultHandler.
     */
    public long getClearTimeMillis() {
        return isLocalTimeBase() ? TimeUtil.adjustLocalTimeToUtc0(mClearTimeMillis) : mClearTimeMillis;
    }

    public void setClearTimeMillis(long clearTimeMillis) {
        mClearTimeMillis = clearTimeMillis;
    }

    public int getRandomMinutes() {
        return mRandomMinutes;
    }

    public void setRandomMinutes(int randomMinutes) {
        mRandomMinutes = randomMinutes;
    }

    /**
     * Zero or negative minutes make setAlarmForScreenOnListener return without arming anything.
     */
    public void setScreenOnTimeMinutes(int screenOnTimeMinutes) {
        mScreenOnTimeMinutes = screenOnTimeMinutes;
    }

    /**
     * Only the exact string "local" marks local timestamps. Any other value, including null, makes
     * the getters treat stored values as UTC0.
     */
    public void setTimeBase(String timeBase) {
        mTimeBase = timeBase;
    }

    public String getTimeBase() {
        return mTimeBase;
    }

    public void setFeedbackDispersionMin(int minute) {
        mFeedbackDispersionMin = minute;
    }

    public void setFeedbackDispersionMax(int minute) {
        mFeedbackDispersionMax = minute;
    }

    public void setPLink(boolean isPLink) {
        mPLink = isPLink;
    }

    public int getChannelType() {
        return mChannelType;
    }

    public void setChannelType(int channelType) {
        mChannelType = channelType;
    }

    public void setFilter(MarketingFilter filter) {
        mFilter = filter;
    }

    public MarketingFilter getFilter() {
        return mFilter;
    }

    public void setContentsUrl(JSONObject url) {
        mContentsUrl = url;
    }

    public void setStyle(JSONObject style) {
        mStyle = style;
    }

    public JSONObject getStyle() {
        return mStyle;
    }

    /**
     * This is the in-memory value only. setExpectedDisplayTime writes it to the database as well,
     * and the display, status and screen-on alarms are all derived from it.
     */
    public long getExpectedDisplayTimeMillis() {
        return mExpectedDisplayTimeMillis;
    }

    public void setExpectedDisplayTimeMillis(long expectedDisplayTimeMillis) {
        mExpectedDisplayTimeMillis = expectedDisplayTimeMillis;
    }

    public String getMarketingType() {
        return mMarketingType;
    }

    public int getDisplayId() {
        return mDisplayId;
    }
}
