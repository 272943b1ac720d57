/*
 * Handles the client-side lifecycle of marketing messages keyed by a mid. Incoming push data is
 * parsed, checked and stored in the database, then passed to a dispatched SMarketingTask. A second
 * handleMessage overload takes the stored fields, builds the Marketing and requests its resources.
 * Parsed Marketing objects are kept in a static map that getMarketing fills and clearMarketingMap
 * or clearMarketingData empties. Boot, update and incomplete-request passes walk the stored states
 * to re-arm alarms, send feedback, mark failures, and delete over-dated rows and orphaned resource
 * folders. The real-time path registers the mid in a shared variable and arms a complementary
 * alarm, and handleMessage pairs it with finishRealtimeMarketing in a finally block.
 */
package com.samsung.android.sdk.smp.marketing;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.smp.common.constants.Constants;
import com.samsung.android.sdk.smp.common.constants.FeedbackEvent;
import com.samsung.android.sdk.smp.common.constants.MarketingConstants;
import com.samsung.android.sdk.smp.common.constants.MarketingState;
import com.samsung.android.sdk.smp.common.database.DBHandler;
import com.samsung.android.sdk.smp.common.exception.InternalException;
import com.samsung.android.sdk.smp.common.preference.PrefManager;
import com.samsung.android.sdk.smp.common.sharedvariable.SharedMemoryVariableManager;
import com.samsung.android.sdk.smp.common.util.DeviceInfoUtil;
import com.samsung.android.sdk.smp.common.util.FileIOUtil;
import com.samsung.android.sdk.smp.common.util.FilePathUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.common.util.TimeUtil;
import com.samsung.android.sdk.smp.data.DataManager;
import com.samsung.android.sdk.smp.data.DebugDataManager;
import com.samsung.android.sdk.smp.display.DisplayManager;
import com.samsung.android.sdk.smp.task.SMarketingTask;
import com.samsung.android.sdk.smp.task.STask;
import com.samsung.android.sdk.smp.task.STaskDispatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * All entry points are static and share the two static fields below across the process.
 */
public class MarketingManager {
    private static final String TAG = "MarketingManager";
    /**
     * Wall-clock time of the last doIncompleteRequest pass that was allowed to run; it starts at
     * 0, so the first pass in a process normally gets past the throttle check.
     */
    private static long sLastDoIncompRequestTime = 0;

    /**
     * cache of parsed marketings. String mid is the key
     */
    private static Map<String, Marketing> mMarketing = new HashMap<>();

    /**
     * Decides whether a freshly received message can be shown right away. Only push type "fcm"
     * qualifies, and any parse failure yields false. Example: with a TTL of 10:00–18:00 and now at
     * 19:00 it returns false before the display window is looked at.
     */
    private static boolean checkRealtimeMarketing(String pushType, String mid, String userdata) {
        if (!"fcm".equals(pushType)) {
            return false;
        }
        MarketingParser.MarketingDisplayTime marketingDisplayTime;
        try {
            // Only the display timing is parsed here; userdata that is not valid JSON throws and
            // is treated as not real-time.
            marketingDisplayTime = MarketingParser.parseMarketingDisplayTime(mid, new JSONObject(userdata));
        } catch (Exception e) {
            SepVersionLogger.i(e, new StringBuilder("check realtime marketing fail : parsing error. "), TAG);
            return false;
        }

        // Must run before the comparisons so that the TTL bounds and the display window are in the
        // same base as now.
        adjustMarketingDisplayTimeByTimeBase(marketingDisplayTime);
        long now = System.currentTimeMillis();
        // The TTL window is inclusive: now equal to either bound still passes.
        if (now < marketingDisplayTime.ttlStartMillis || marketingDisplayTime.ttlEndMillis < now) {
            return false;
        }
        // The display window, the do-not-disturb window and now all go to
        // TimeUtil.isTimeInBetween, whose result is returned directly.
        return TimeUtil.isTimeInBetween(marketingDisplayTime.displayTimeStart, marketingDisplayTime.displayTimeEnd,
                marketingDisplayTime.doNotDisturbTimeStart, marketingDisplayTime.doNotDisturbTimeEnd, now);
    }

    /**
     * A mid is accepted only when it is non-empty and at most 32 characters. A 33-character, empty
     * or null mid is rejected, and insertMarketingToDB then returns -1.
     */
    private static boolean checkValidity(String mid) {
        if (TextUtils.isEmpty(mid) || 32 < mid.length()) {
            return false;
        }
        return true;
    }

    /**
     * Resumes every stored marketing from its saved state. The pass is throttled by
     * DO_INCOMP_REQUEST_PREVENT_MILLIS, so repeated triggers close together run only one pass.
     */
    public static void doIncompleteRequest(Context context) {
        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            SmpLog.e(TAG, "doIncompleteRequest. dbHandler null");
            return;
        }

        long now = System.currentTimeMillis();
        // Example: if the window were 60000 ms and the previous pass ran 20000 ms ago, 60000 >
        // 20000 and this pass is skipped. The timestamp is updated only when a pass goes ahead.
        if (Constants.DO_INCOMP_REQUEST_PREVENT_MILLIS > (now - sLastDoIncompRequestTime)) {
            SmpLog.i(TAG, "doIncompleteRequest. execution time is too short");
            // The handler is already open, so this early exit has to close it too.
            dbHandler.close();
            return;
        }
        sLastDoIncompRequestTime = now;

        Map<String, MarketingState> states = dbHandler.getAllMarketingStates();
        for (Map.Entry<String, MarketingState> entry : states.entrySet()) {
            String mid = entry.getKey();
            // Mids registered by startRealtimeMarketing are left to the real-time path and are not
            // resumed here.
            if (SharedMemoryVariableManager.getInstance(context).isRunningRealtimeMidInFcmService(mid)) {
                SmpLog.i(TAG, "doIncompleteRequest. skip " + mid + ". It is already running in FcmService");
                continue;
            }
            doIncompleteRequest(context, mid, entry.getValue());
        }
        dbHandler.close();
    }

    /**
     * Returns the cached Marketing for mid when there is one. Otherwise it rebuilds it from the
     * stored type, userdata and display id through the five-argument overload, which also caches
     * it. On both paths an expected display time of zero or less is recomputed before returning.
     */
    public static Marketing getMarketing(Context context, String mid) throws
            InternalException.DBException,
            InternalException.DisplayErrorDueToDoNotDisturbTimeException,
            InternalException.InvalidArgumentException,
            InternalException.NotSupportedTypeException,
            InternalException.WrongMarketingDataException {
        if (context == null || TextUtils.isEmpty(mid)) {
            SmpLog.e(TAG, mid, "fail to get marketing. invalid params");
            throw new InternalException.InvalidArgumentException();
        }
        if (mMarketing.get(mid) != null) {
            Marketing marketing = mMarketing.get(mid);
            if (marketing.getExpectedDisplayTimeMillis() <= 0) {
                marketing.updateExpectedDisplayTime(context);
            }
            return marketing;
        }

        // This handler only supplies the stored fields; the finally block closes it even when
        // parsing throws.
        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler != null) {
            try {
                Marketing marketing = getMarketing(context, mid,
                        dbHandler.getMarketingMsgType(mid),
                        dbHandler.getMarketingUserdata(mid),
                        dbHandler.getMarketingDisplayId(mid));
                if (marketing.getExpectedDisplayTimeMillis() <= 0) {
                    marketing.updateExpectedDisplayTime(context);
                }
                return marketing;
            } finally {
                dbHandler.close();
            }
        } else {
            SmpLog.e(TAG, mid, "db open fail");
            throw new InternalException.DBException();
        }
    }

    /**
     * Entry point for a raw pushed message. It parses the app data, may start the real-time path,
     * stores the marketing and dispatches a BASIC task with sub action "deliver".
     * messageReceivedResult only feeds the detail of the deliver feedback.
     */
    public static void handleMessage(Context context, String message, int messageReceivedResult) {
        if (context == null) {
            SmpLog.e(TAG, "fail to handle message. context is null");
            return;
        }
        MarketingParser.AppData appData = MarketingParser.parseAppData(message);
        if (appData == null) {
            SmpLog.e(TAG, "fail to handle message. invalid data");
            return;
        }
        // Evaluated before insertion, so the row never exists in the database before the mid is
        // registered as running, and doIncompleteRequest skips it.
        boolean realtimeMarketing = checkRealtimeMarketing(PrefManager.getInstance(context).getPushType(),
                appData.mid, appData.userdata);
        SmpLog.i(TAG, appData.mid, "real time marketing : " + realtimeMarketing);
        if (realtimeMarketing) {
            startRealtimeMarketing(context, appData.mid);
        }

        try {
            int displayId = insertMarketingToDB(context, appData.mid, appData.msgType, appData.userdata);
            // A negative id means one of four cases: the mid was invalid, it was already stored, a
            // previous entry could not be cleared, or the database could not be opened. In those
            // cases nothing is dispatched and no deliver feedback is added.
            if (displayId >= 0) {
                FeedbackManager.addFeedback(context, appData.mid, FeedbackEvent.DELIVER,
                        DebugDataManager.generateDeliverFeedbackDetail(context, messageReceivedResult));
                // handle downloading
                Bundle extra = new Bundle();
                // The task gets the stored fields plus the display id returned by the insert, the
                // same values the five-argument handleMessage takes.
                extra.putString("marketing_sub_action", "deliver");
                extra.putString("mid", appData.mid);
                extra.putString("msg_type", appData.msgType);
                extra.putString("userdata", appData.userdata);
                extra.putInt("display_id", displayId);
                STaskDispatcher.dispatchOnService(context, new SMarketingTask(STask.MarketingAction.BASIC, extra, appData.mid));
            }
        } catch (InternalException.WrongMarketingDataException e) {
            // Only an invalid msg type or invalid userdata reaches here; insertMarketingToDB has
            // already stored a row for this mid before throwing.
            handleMarketingExceptions(e, context, appData.mid);
        } finally {
            // Runs on every exit, including unchecked exceptions, so a started real-time mid is
            // unregistered and its alarm handled even when insertion fails.
            if (realtimeMarketing) {
                finishRealtimeMarketing(context, appData.mid);
            }
        }
    }

    /**
     * Accepts a msgType of 1 to 20 characters and userdata of 1 to 10240 characters. For example,
     * a 21-character msgType or 10241-character userdata makes insertMarketingToDB store a null
     * row and throw WrongMarketingDataException.
     */
    private static boolean checkValidity(String msgType, String userdata) {
        if (TextUtils.isEmpty(msgType) || 20 < msgType.length()) {
            return false;
        } else if (TextUtils.isEmpty(userdata) || 10240 < userdata.length()) {
            return false;
        }
        return true;
    }

    /**
     * Resumes one marketing according to its stored state; states other than the four listed are
     * ignored. Each failure from getMarketing maps to the same FeedbackEvent and detail that
     * handleMarketingExceptions uses, but without its logging.
     */
    private static void doIncompleteRequest(Context context, String mid, MarketingState state) {
        if (MarketingState.INCOMP_GET_STATUS_API.equals(state) ||
                MarketingState.INCOMP_RESOURCE.equals(state) ||
                MarketingState.INCOMP_DISPLAY.equals(state) ||
                MarketingState.DISPLAYED.equals(state)) {
            try {
                SmpLog.i(TAG, mid, "Incomplete Request. state:" + state);
                Marketing marketing = getMarketing(context, mid);
                // Still waiting for the status call: re-arms the screen-on listener alarm and the
                // status alarm.
                if (MarketingState.INCOMP_GET_STATUS_API.equals(state)) {
                    marketing.setAlarmForScreenOnListener(context);
                    marketing.setAlarmForGetMarketingStatus(context);
                } else if (MarketingState.INCOMP_RESOURCE.equals(state)) {
                    // Resources are still missing: dispatches a BASIC task with sub action
                    // "download_res", due at the current time.
                    Bundle extra = new Bundle();
                    extra.putString("marketing_sub_action", "download_res");
                    STaskDispatcher.setDispatchAlarm(context,
                            new SMarketingTask(STask.MarketingAction.BASIC, extra, mid),
                            System.currentTimeMillis(), 0);
                } else if (MarketingState.INCOMP_DISPLAY.equals(state)) {
                    // Not shown yet: re-arms the screen-on listener and display alarms.
                    marketing.setAlarmForScreenOnListener(context);
                    marketing.setAlarmForDisplay(context);
                } else {
                    // Already displayed: it is cleared only once the TTL end has passed, and a TTL
                    // end equal to now counts as passed.
                    if (marketing.getTtlEndMillis() <= System.currentTimeMillis()) {
                        marketing.clearDisplayedMarketing(context);
                    }
                }
            } catch (InternalException.DBException e) {
                Marketing.setToFail(context, mid, FeedbackEvent.CLIENT_INTERNAL_ERROR, "dberror");
            } catch (InternalException.InvalidArgumentException e) {
                Marketing.setToFail(context, mid, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
            } catch (InternalException.NotSupportedTypeException e) {
                Marketing.setToFail(context, mid, FeedbackEvent.UNSUPPORTED_TYPE, null);
            } catch (InternalException.WrongMarketingDataException e) {
                Marketing.setToFail(context, mid, FeedbackEvent.WRONG_META_DATA, null);
            } catch (InternalException.DisplayErrorDueToDoNotDisturbTimeException e) {
                Marketing.setToFail(context, mid, FeedbackEvent.CONSUME_FAIL, "fail_due_to_do_not_disturb_time");
            }
        }
    }

    /**
     * Always parses anew from the given fields without reading the cache, and replaces any cached
     * entry for mid. The expected display time comes from the database and is recomputed when
     * stored as zero or less. The handler is closed even when parsing throws, and the exception
     * then propagates.
     */
    public static Marketing getMarketing(Context context, String mid, String msgType, String userData, int displayId)
            throws InternalException.DBException,
            InternalException.DisplayErrorDueToDoNotDisturbTimeException,
            InternalException.InvalidArgumentException,
            InternalException.NotSupportedTypeException,
            InternalException.WrongMarketingDataException {
        if (context == null || TextUtils.isEmpty(mid)) {
            SmpLog.e(TAG, mid, "fail to get marketing. invalid params");
            throw new InternalException.InvalidArgumentException();
        }

        Marketing marketing = null;
        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler != null) {
            try {
                marketing = MarketingParser.parseAppData(context, mid, msgType, userData, displayId);
                marketing.setExpectedDisplayTimeMillis(dbHandler.getExpectedDisplayTime(mid));
                if (marketing.getExpectedDisplayTimeMillis() <= 0) {
                    marketing.updateExpectedDisplayTime(context);
                }
                mMarketing.put(mid, marketing);
            } finally {
                dbHandler.close();
            }

        } else {
            SmpLog.e(TAG, "db open fail");
            throw new InternalException.DBException();
        }
        return marketing;
    }

    /**
     * Second stage after delivery: builds the Marketing from the stored fields and requests its
     * resource download. The over-dated and orphan-resource cleanups then run whether or not that
     * succeeded.
     */
    public static void handleMessage(Context context, String mid, String msgType, String userData, int displayId) {
        try {
            Marketing marketing = getMarketing(context, mid, msgType, userData, displayId);
            marketing.requestDownloadResource(context);
        } catch (InternalException.DBException |
                 InternalException.InvalidArgumentException |
                 InternalException.NotSupportedTypeException |
                 InternalException.WrongMarketingDataException |
                 InternalException.DisplayErrorDueToDoNotDisturbTimeException e) {
            handleMarketingExceptions(e, context, mid);
        }

        deleteOverDatedMarketings(context);
        deleteUnusedResources(context);
    }

    /**
     * Brings the two halves of the timing into one base. With time base "local", the TTL bounds
     * are moved to UTC0 to match currentTimeMillis. With any other value, including null, the
     * daily display window is moved from UTC0 to local time.
     */
    private static void adjustMarketingDisplayTimeByTimeBase(MarketingParser.MarketingDisplayTime marketingDisplayTime) {
        if ("local".equals(marketingDisplayTime.timeBase)) {
            marketingDisplayTime.ttlStartMillis = TimeUtil.adjustLocalTimeToUtc0(marketingDisplayTime.ttlStartMillis);
            marketingDisplayTime.ttlEndMillis = TimeUtil.adjustLocalTimeToUtc0(marketingDisplayTime.ttlEndMillis);
        } else {
            marketingDisplayTime.displayTimeStart = TimeUtil.adjustUtc0ToLocalTime(marketingDisplayTime.displayTimeStart);
            marketingDisplayTime.displayTimeEnd = TimeUtil.adjustUtc0ToLocalTime(marketingDisplayTime.displayTimeEnd);
        }
    }

    /**
     * Cancels the BASIC, CLEAR and CHECK_NOTIFICATION_CLEARED alarms for mid, building each task
     * with null extras; clearMarketingData calls it before deleting files and the row.
     */
    public static void cancelAllMarketingAlarms(Context context, String mid) {
        STaskDispatcher.cancelDispatchAlarm(context, new SMarketingTask(STask.MarketingAction.BASIC, null, mid));
        STaskDispatcher.cancelDispatchAlarm(context, new SMarketingTask(STask.MarketingAction.CLEAR, null, mid));
        STaskDispatcher.cancelDispatchAlarm(context,
                new SMarketingTask(STask.MarketingAction.CHECK_NOTIFICATION_CLEARED, null, mid));
    }

    /**
     * Polls whether a displayed notification is still on screen. While it is visible, this re-arms
     * itself CHECK_NOTIFICATION_CLEARED_DELAY_MILLIS later. Once it is gone, the marketing is
     * passed to setToGone with true and CLICKED feedback is recorded. Any state other than
     * DISPLAYED ends the polling.
     */
    public static void checkNotificationCleared(Context context, String mid) {
        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            SmpLog.e(TAG, mid, "db open fail");
            return;
        }

        MarketingState marketingState = dbHandler.getMarketingState(mid);
        if (!MarketingState.DISPLAYED.equals(marketingState)) {
            SmpLog.w(TAG, mid, "checkNotificationCleared. not displayed state. ignore this");
            dbHandler.close();
            return;
        }

        int displayId = dbHandler.getMarketingDisplayId(mid);
        if (DeviceInfoUtil.isNotificationVisible(context, displayId)) {
            SmpLog.i(TAG, mid, "checkNotificationCleared. notification is visible");
            STaskDispatcher.setDispatchAlarm(context,
                    new SMarketingTask(STask.MarketingAction.CHECK_NOTIFICATION_CLEARED, null, mid),
                    System.currentTimeMillis() + MarketingConstants.CHECK_NOTIFICATION_CLEARED_DELAY_MILLIS,
                    0);
        } else {
            SmpLog.i(TAG, mid, "checkNotificationCleared. notification is cleared. generate click feedback");
            Marketing.setToGone(context, mid, true);
            FeedbackManager.addFeedback(context, mid, FeedbackEvent.CLICKED, null);
        }
        dbHandler.close();
    }

    /**
     * Removes everything stored for mid: the shown notification when displayed, its alarms,
     * resource files, database row and cache entry. It returns true when nothing was stored. It
     * returns false on bad params, a DB open failure or an exception while clearing the
     * notification, and in that last case nothing else is deleted.
     */
    private static boolean clearMarketingData(Context context, String mid) {
        if (context == null || TextUtils.isEmpty(mid)) {
            SmpLog.e(TAG, mid, "fail to clear data. invalid params");
            return false;
        }

        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            SmpLog.e(TAG, mid, "fail to clear data. db open fail");
            return false;
        }

        try {
            if (dbHandler.isMarketingExist(mid)) {
                if (MarketingState.DISPLAYED.equals(dbHandler.getMarketingState(mid))) {
                    // clear the displayed marketing
                    try {
                        Marketing marketing = getMarketing(context, mid);
                        DisplayManager displayManager = DisplayManager.getDisplayManager(marketing.getMarketingType());
                        int displayId = dbHandler.getMarketingDisplayId(mid);
                        // A display id of 0 or less, or no DisplayManager for the type, skips
                        // clearing the notification without failing.
                        if (displayManager != null && 0 < displayId) {
                            displayManager.clear(context, displayId);
                        }
                    } catch (Exception e) {
                        SmpLog.e(TAG, "fail to clear data. " + e.toString());
                        return false;
                    }
                }
                // delete alarms
                cancelAllMarketingAlarms(context, mid);
                // delete res files
                FileIOUtil.deleteFiles(FilePathUtil.getResDirectory(context, mid));
                // delete db
                dbHandler.deleteMarketingData(mid);
                // remove from cache
                clearMarketingMap(mid);

                SmpLog.d(TAG, mid, "successfully delete all related data");
            }
        } finally {
            dbHandler.close();
        }
        return true;
    }

    /**
     * Drops only the cached Marketing; the database row and files stay, so the next getMarketing
     * rebuilds it from storage.
     */
    public static void clearMarketingMap(String mid) {
        mMarketing.remove(mid);
    }

    /**
     * Walks every stored marketing and handles those past MARKETING_SAVE_TIME_MILLIS. Displayed
     * ones are cleared and incomplete ones are marked failed, and both keep their row a while
     * longer for feedback. Any other state is deleted at once.
     */
    private static void deleteOverDatedMarketings(Context context) {
        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            return;
        }
        ArrayList<String> marketings = dbHandler.getAllMarketingList();
        for (int i = 0; i < marketings.size(); i++) {
            String mid = marketings.get(i);
            try {
                if (isMarketingOverDated(context, mid)) {
                    MarketingState marketingState = dbHandler.getMarketingState(mid);
                    if (MarketingState.DISPLAYED.equals(marketingState)) {
                        Marketing marketing;
                        try {
                            // If the marketing cannot be rebuilt, it is left alone this pass and
                            // its received time is not moved.
                            marketing = getMarketing(context, mid);
                        } catch (Exception e) {
                            continue;
                        }
                        SmpLog.d(TAG, mid, "overdated but delete later to send feedback");
                        marketing.clearDisplayedMarketing(context);
                    } else if (MarketingState.INCOMP_GET_STATUS_API.equals(marketingState) ||
                            MarketingState.INCOMP_RESOURCE.equals(marketingState) ||
                            MarketingState.INCOMP_DISPLAY.equals(marketingState)) {
                        SmpLog.d(TAG, mid, "overdated but delete later to send feedback");
                        // Failure reason priority is power saving first, then data saver,
                        // otherwise CONSUME_FAIL; with both modes on, POWER_SAVING_MODE is
                        // reported.
                        FeedbackEvent failReason = DeviceInfoUtil.isPowerSaveMode(context) ?
                                FeedbackEvent.POWER_SAVING_MODE :
                                DeviceInfoUtil.isDataSaverMode(context) ? FeedbackEvent.DATA_SAVER_MODE :
                                        FeedbackEvent.CONSUME_FAIL;
                        Marketing.setToFail(context, mid, failReason, null);
                    } else {
                        // other states are deleted right away
                        clearMarketingData(context, mid);
                        // The continue skips the received-time update below, since the row is
                        // already deleted.
                        continue;
                    }
                    // change marketing received time for being deleted later
                    dbHandler.updateMarketingReceivedTime(mid, System.currentTimeMillis()
                            - MarketingConstants.MARKETING_SAVE_TIME_MILLIS + Constants.DAYMILLIS);
                }
            } catch (InternalException.InvalidArgumentException e) {
                SmpLog.e(TAG, mid, "fail to delete overdated marketings:" + e.getMessage());
            }
        }
        dbHandler.close();
    }

    /**
     * Treats every entry name under the resource directory as a mid and deletes those with no
     * database row. A missing directory, an unreadable listing or a DB open failure ends the pass
     * without deleting anything.
     */
    private static void deleteUnusedResources(Context context) {
        if (context == null) {
            return;
        }
        String resDirectory = FilePathUtil.getResDirectory(context);
        File file = new File(resDirectory);
        if (!file.exists()) {
            return;
        }

        File[] listFiles = file.listFiles();
        if (listFiles == null) {
            return;
        }

        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            return;
        }
        for (int i = 0; i < listFiles.length; ++i) {
            String mid = listFiles[i].getName();
            if (dbHandler.isMarketingExist(mid)) {
                continue;
            }
            SmpLog.d(TAG, "delete unused resource[" + listFiles[i].getPath() + "]");
            FileIOUtil.deleteFiles(resDirectory + "/" + listFiles[i].getName());
        }
        dbHandler.close();
    }

    /**
     * Undoes startRealtimeMarketing: requests the client data upload, resets the retry count and
     * unregisters the mid. The count is read before this mid is removed, so a count of 1 means
     * only this mid is left and the complementary alarm is cancelled. With 2 or more, the alarm is
     * kept.
     */
    private static void finishRealtimeMarketing(Context context, String mid) {
        SmpLog.i(TAG, mid, "finish real time marketing");
        DataManager.requestUploadClientsData(context);
        SharedMemoryVariableManager smartPushManager = SharedMemoryVariableManager.getInstance(context);

        if (1 < smartPushManager.countRunningRealtimeMidsInFcmService()) {
            SmpLog.i(TAG, mid, "multiple real-time marketings are running. " +
                    "do not cancel FCM_SERVICE_COMPLEMENTARY_EVENT alarm");
        } else { // if it is the last one
            STaskDispatcher.cancelDispatchAlarm(context,
                    new STask(STask.CommonAction.FCM_SERVICE_COMPLEMENTARY_EVENT, null));
        }
        PrefManager.getInstance(context).setFcmServiceRetryCount(0);
        smartPushManager.removeRunningRealtimeMidInFcmService(mid);
    }

    /**
     * Collects displayed marketings of type "1" whose channel type matches the request (1 for the
     * alert channel, 2 otherwise) and whose notification is still visible. Returns an empty list,
     * not null, when the DB cannot be opened or the mid list is null; marketings that fail to load
     * are skipped.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static ArrayList<Marketing> getVisibleNotifications(Context context, boolean alertChannel) {
        ArrayList<Marketing> visibleMarketings = new ArrayList<>();

        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            SmpLog.e(TAG, "getVisibleNotifications. dbHandler null");
            return visibleMarketings;
        }

        ArrayList<String> marketings = dbHandler.getMarketingList(MarketingState.DISPLAYED);
        // Closed right after reading the list; getMarketing in the loop opens its own handler for
        // each mid.
        dbHandler.close();

        if (marketings == null) {
            SmpLog.e(TAG, "getVisibleNotifications. fail to get marketings");
            return visibleMarketings;
        }
        int requestedChannelType = alertChannel ? 1 : 2;

        for (int i = 0; i < marketings.size(); i++) {
            String mid = marketings.get(i);
            try {
                Marketing marketing = getMarketing(context, mid);
                if ("1".equals(marketing.getMarketingType())) {
                    int channelType = marketing.getChannelType();
                    if (channelType == requestedChannelType &&
                            DeviceInfoUtil.isNotificationVisible(context, marketing.getDisplayId())) {
                        visibleMarketings.add(marketing);
                    }
                }
            } catch (Exception e) {
                // it is normal case. ignore this error
            }
        }

        return visibleMarketings;
    }

    /**
     * Order: displayed marketings are marked gone and reported first, then stored states are
     * resumed, then over-dated rows and orphaned resources are removed. doIncompleteRequest is
     * still subject to its throttle here.
     */
    public static void handleBootOrUpdateEvent(Context context, boolean isBootEvent) {
        handleDisplayedMarketingsWhenBootOrUpdate(context, isBootEvent);
        doIncompleteRequest(context);
        deleteOverDatedMarketings(context);
        deleteUnusedResources(context);
    }

    /**
     * For each displayed marketing, calls setToGone with false, unlike the true used in
     * checkNotificationCleared. It reports SYSTEM_EVENT_RECEIVED with "reboot" or "app_update"
     * only if the end time is still ahead. The end time is the clear time when non-zero, otherwise
     * the TTL end. Example: a clear time of 0 and a TTL end of tomorrow gives a report.
     */
    private static void handleDisplayedMarketingsWhenBootOrUpdate(Context context, boolean isBootEvent) {
        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            SmpLog.e(TAG, "handleDisplayedMarketingsWhenBootOrUpdate. dbHandler null");
            return;
        }
        for (String mid : dbHandler.getAllDisplayedMarketingList()) {
            // Runs before parsing, so it happens even when getMarketing throws below.
            Marketing.setToGone(context, mid, false);
            try {
                Marketing marketing = MarketingManager.getMarketing(context, mid);
                long ttlEndMillis = marketing.getClearTimeMillis() == 0 ?
                        marketing.getTtlEndMillis() : marketing.getClearTimeMillis();
                if (ttlEndMillis > System.currentTimeMillis()) {
                    String eventDetail = isBootEvent ? "reboot" : "app_update";
                    FeedbackManager.addFeedback(context, mid, FeedbackEvent.SYSTEM_EVENT_RECEIVED, eventDetail);
                }
            } catch (Exception e) {
                SmpLog.e(TAG, mid, "handleDisplayedMarketingsWhenBootOrUpdate. error while parsing " + e.toString());
            }
        }
        dbHandler.close();
    }

    /**
     * Maps each known exception type to a failure event for Marketing.setToFail. DB errors carry
     * the detail "dberror". Do-not-disturb errors become CONSUME_FAIL with
     * "fail_due_to_do_not_disturb_time". Any unlisted type falls back to CLIENT_INTERNAL_ERROR.
     */
    public static void handleMarketingExceptions(Exception e, Context context, String mid) {
        if (e instanceof InternalException.DBException) {
            SmpLog.e(TAG, mid, "fail to handle message. db error. " + e.toString());
            Marketing.setToFail(context, mid, FeedbackEvent.CLIENT_INTERNAL_ERROR, "dberror");
        } else if (e instanceof InternalException.InvalidArgumentException) {
            SmpLog.e(TAG, mid, "fail to handle message. internal error");
            Marketing.setToFail(context, mid, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
        } else if (e instanceof InternalException.NotSupportedTypeException) {
            SmpLog.e(TAG, mid, "fail to handle message. not supported type");
            Marketing.setToFail(context, mid, FeedbackEvent.UNSUPPORTED_TYPE, null);
        } else if (e instanceof InternalException.WrongMarketingDataException) {
            SmpLog.e(TAG, mid, "fail to handle message. wrong meta data");
            Marketing.setToFail(context, mid, FeedbackEvent.WRONG_META_DATA, null);
        } else if (e instanceof InternalException.DisplayErrorDueToDoNotDisturbTimeException) {
            SmpLog.e(TAG, mid, "fail to handle message. display not available due to do not disturb time");
            Marketing.setToFail(context, mid, FeedbackEvent.CONSUME_FAIL, "fail_due_to_do_not_disturb_time");
        } else if (e instanceof InternalException.InvalidReferrerException) {
            SmpLog.e(TAG, mid, "fail to handle message. invalid referrer");
            Marketing.setToFail(context, mid, FeedbackEvent.REFERRER_VALIDATION_FAIL, null);
        } else {
            SmpLog.e(TAG, mid, "fail to handle message. unknown exception");
            Marketing.setToFail(context, mid, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
        }
    }

    /**
     * insert marketing into db
     *
     * @return display id, -1 if the marketing is not inserted
     * @throws InternalException.WrongMarketingDataException if msg type or user data is invalid
     */
    private static int insertMarketingToDB(Context context, String mid, String msgType, String userData)
            throws InternalException.WrongMarketingDataException {
        // Order: validate the mid, clear a test or FAILED predecessor, reject duplicates, then
        // validate the fields. This lets a test message or a failed one be received again under
        // the same mid.
        if (!checkValidity(mid)) {
            SmpLog.e(TAG, "fail to insert marketing. invalid mid");
            return -1;
        }

        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            SmpLog.e(TAG, mid, "fail to insert marketing. db open fail");
            return -1;
        }

        try {
            if (Marketing.isTestMsg(mid, msgType) ||
                    MarketingState.FAILED.equals(dbHandler.getMarketingState(mid))) {
                // If clearing fails the old row stays, and returning -1 here stops the insert.
                if (!clearMarketingData(context, mid)) {
                    SmpLog.e(TAG, mid, "fail to delete previous marketing");
                    return -1;
                }
            }
            if (dbHandler.isMarketingExist(mid)) {
                SmpLog.w(TAG, mid, "already have the same marketing");
                return -1;
            }

            if (!checkValidity(msgType, userData)) {
                // A row with null type and userdata is stored before throwing, so the mid exists
                // in the database when the caller marks it failed.
                dbHandler.insertMarketingData(mid, null, null);
                throw new InternalException.WrongMarketingDataException();
            }

            return dbHandler.insertMarketingData(mid, userData, msgType);
        } finally {
            dbHandler.close();
        }
    }

    /**
     * Over-dated means now >= latest + MARKETING_SAVE_TIME_MILLIS, where latest is the received
     * time, or the TTL start if that is later. A parse failure falls back to the received time. A
     * negative received time or a DB failure throws InvalidArgumentException, which
     * deleteOverDatedMarketings logs before moving on.
     */
    private static boolean isMarketingOverDated(Context context, String mid) throws InternalException.InvalidArgumentException {
        if (context == null || mid == null) {
            SmpLog.e(TAG, mid, "invalid params");
            throw new InternalException.InvalidArgumentException();
        }

        long latestTime = 0;
        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            SmpLog.e(TAG, mid, "db open fail");
            throw new InternalException.InvalidArgumentException();
        }

        try {
            long marketingReceivedTime = dbHandler.getMarketingReceivedTime(mid);
            if (marketingReceivedTime < 0) {
                SmpLog.e(TAG, mid, "fail to get marketing received time");
                throw new InternalException.InvalidArgumentException();
            }
            latestTime = marketingReceivedTime;
            try {
                Marketing marketing = getMarketing(context, mid);
                if (latestTime < marketing.getTtlStartMillis()) {
                    latestTime = marketing.getTtlStartMillis();
                }
            } catch (Exception e) {
                // fail to get marketing. use received time
            }
        } finally {
            dbHandler.close();
        }

        return System.currentTimeMillis() >= latestTime + MarketingConstants.MARKETING_SAVE_TIME_MILLIS;
    }

    /**
     * Returns 0 when the database cannot be opened, so a result of 0 does not prove there are no
     * incomplete marketings.
     */
    public static long numberOfIncompletedMarketings(Context context) {
        long count = 0;
        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler != null) {
            count = dbHandler.countIncompletedMarketings();
            dbHandler.close();
        }
        return count;
    }

    /**
     * Shows each given marketing again in list order, passing false to displayMarketing.
     */
    public static void redisplayMarketing(Context context, ArrayList<Marketing> visibleMarketings) {
        for (Marketing visibleMarketing : visibleMarketings) {
            visibleMarketing.displayMarketing(context, false);
        }
    }

    /**
     * Registers mid as running so that doIncompleteRequest skips it, resets the retry count, and
     * arms the complementary alarm FCM_SERVICE_COMPLEMENTARY_MILLIS from now.
     */
    private static void startRealtimeMarketing(Context context, String mid) {
        SmpLog.i(TAG, mid, "start real time marketing");
        SharedMemoryVariableManager.getInstance(context).addRunningRealtimeMidInFcmService(mid);

        PrefManager.getInstance(context).setFcmServiceRetryCount(0);
        STaskDispatcher.setDispatchAlarm(context,
                new STask(STask.CommonAction.FCM_SERVICE_COMPLEMENTARY_EVENT, null),
                System.currentTimeMillis() + Constants.FCM_SERVICE_COMPLEMENTARY_MILLIS, 0);
    }
}
