/*
 * Records and uploads marketing feedback events. addFeedback checks a new event against the last
 * one stored for its message id and writes it through DBHandler. It then asks getUploadType
 * whether to upload now, upload dispersed, or leave the upload to the FCM service. Click intents
 * either feed that same path, when the sender is this app, or are stored as external paths that
 * sendExternalFeedbacks replays with a bounded fail count and an alarm for the next run. Every
 * method that opens a DBHandler closes it before returning normally.
 */
package com.samsung.android.sdk.smp.marketing;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.smp.common.constants.FeedbackEvent;
import com.samsung.android.sdk.smp.common.constants.MarketingConstants;
import com.samsung.android.sdk.smp.common.database.DBHandler;
import com.samsung.android.sdk.smp.common.database.entity.ExternalFeedbackUrlDataEntity;
import com.samsung.android.sdk.smp.common.network.NetworkManager;
import com.samsung.android.sdk.smp.common.network.NetworkResult;
import com.samsung.android.sdk.smp.common.sharedvariable.SharedMemoryVariableManager;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.data.DataManager;
import com.samsung.android.sdk.smp.task.STask;
import com.samsung.android.sdk.smp.task.STaskDispatcher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackManager {
    private static final String TAG = FeedbackManager.class.getSimpleName();

    /**
     * Message ids whose click intent has already been handled in this process. The set is held
     * only in memory, so it starts empty after a restart and repeats are ignored only within one
     * process lifetime.
     */
    private static final HashSet<String> sExternalClickFeedbackMids = new HashSet<>();

    /**
     * Result of getUploadType. addFeedback triggers nothing for the first value, a dispersed
     * upload for the second, and an immediate upload for the third.
     */
    public enum UploadType {SKIP_NOW_AND_UPLOAD_LATER_IN_FCM_SERVICE, DISPERSION_IN_SMP_SERVICE, UPLOAD_NOW_IN_SMP_SERVICE}

    /**
     * Each element needs a mid and a feedback field whose text parses as a JSON array. An element
     * that fails is logged and skipped, and the rest are still deleted. A null array returns
     * before the database is opened.
     */
    public static void deleteFeedbacks(Context context, JSONArray marketings) {
        if (marketings == null) {
            SmpLog.e(TAG, "deleteFeedbacks. error : marketings empty");
            return;
        }

        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            SmpLog.e(TAG, "deleteFeedbacks. error : dbhandler null");
            return;
        }

        for (int i = 0; i < marketings.length(); i++) {
            try {
                JSONObject marketing = marketings.getJSONObject(i);
                String mid = marketing.getString("mid");
                String feedbacks = marketing.getString("feedback");
                dbHandler.deleteFeedbacks(mid, new JSONArray(feedbacks));
            } catch (Exception e) {
                SepVersionLogger.i(e, new StringBuilder("deleteFeedbacks. error : "), TAG);
            }
        }
        dbHandler.close();
    }

    /**
     * Without a feedback path in the extras, nothing happens. The mid is marked as handled before
     * either branch runs, so a second intent for it is dropped even if the first one's work
     * failed. A null or different sender package takes the external branch.
     */
    public static void handleClickFeedbackIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        String feedbackPath = intent.getStringExtra("com.samsung.android.sdk.smp.EXTRA_FEEDBACK_PATH");
        if (TextUtils.isEmpty(feedbackPath)) {
            return;
        }

        String senderPackage = intent.getStringExtra("com.samsung.android.sdk.smp.EXTRA_SENDER_PACKAGE");
        String mid = intent.getStringExtra("com.samsung.android.sdk.smp.EXTRA_MID");
        String linkType = intent.getStringExtra("com.samsung.android.sdk.smp.LINK_TYPE");

        if(sExternalClickFeedbackMids.contains(mid)) {
            SmpLog.i(TAG, mid, "handleClickFeedbackIntent. click feedback is already generated. ignore this");
            return;
        } else {
            sExternalClickFeedbackMids.add(mid);
        }

        SmpLog.i(TAG, mid, "handleClickFeedbackIntent. feedback path : " + feedbackPath + ", sender:" + senderPackage + ", linkType:" + linkType);

        if (context.getPackageName().equals(senderPackage)) {
            //Send me
            Marketing.setToGone(context, mid, true);
            addFeedback(context, mid, FeedbackEvent.CLICKED, linkType);
        } else {
            //Send to external vendor
            saveExternalFeedback(context, feedbackPath);
            STaskDispatcher.dispatchOnService(context.getApplicationContext(), new STask(STask.CommonAction.UPLOAD_EXTERNAL_FEEDBACK, null));
        }
    }

    /**
     * Nothing is stored when isValidFeedback rejects the event, and an upload is triggered only
     * when the row was actually written.
     */
    public static void addFeedback(Context context, String mid, FeedbackEvent feedbackEvent, String linkType) {
        SmpLog.i(TAG, mid, "==== << " + feedbackEvent + " >> ====");
        if (context == null || TextUtils.isEmpty(mid) || feedbackEvent == null) {
            SmpLog.e(TAG, mid, "fail to add feedback. invalid params");
            return;
        }

        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            SmpLog.e(TAG, mid, "fail to add feedback. db open fail.");
            return;
        }

        try {
            if (!isValidFeedback(dbHandler, mid, feedbackEvent, linkType)) {
                return;
            }

            if (dbHandler.addFeedbackData(mid, feedbackEvent, linkType)) {
                switch (getUploadType(context, mid, feedbackEvent)) {
                    case UPLOAD_NOW_IN_SMP_SERVICE:
                        DataManager.triggerUploadClientsNow(context, false);
                        break;
                    case DISPERSION_IN_SMP_SERVICE:
                        DataManager.triggerUploadClientsForFeedback(context, mid);
                        break;
                    default:
                        //do nothing
                        break;
                }
            }
        } finally {
            dbHandler.close();
        }
    }

    /**
     * Loads every pending feedback only to test whether the map is empty. Also returns false when
     * the database cannot be opened.
     */
    public static boolean hasFeedbacksToSend(Context context) {
        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            return false;
        }
        Map<String, JSONArray> feedbacks = dbHandler.getAllFeedbacksToSend();
        dbHandler.close();
        return feedbacks.size() > 0;
    }

    /**
     * Rejects an event equal to the last one stored for this mid unless isDuplicatesAllowed
     * permits it: CONSUMED after CONSUMED is dropped, while CLICKED after CLICKED is kept.
     * Separately, and whatever the event, link types app_update and reboot are accepted only once
     * per mid.
     */
    private static boolean isValidFeedback(DBHandler dbHandler, String mid, FeedbackEvent feedbackEvent, String linkType) {
        FeedbackEvent lastFeedback = dbHandler.getLastFbid(mid);
        if (feedbackEvent.equals(lastFeedback) && !isDuplicatesAllowed(feedbackEvent)) {
            SmpLog.i(TAG, mid, "the feedback " + feedbackEvent + " is already added");
            return false;
        }

        if ("app_update".equals(linkType) && dbHandler.isAppUpdateFeedbackAdded(mid)) {
            SmpLog.i(TAG, mid, "app update feedback is already added");
            return false;
        } else if ("reboot".equals(linkType) && dbHandler.isRebootFeedbackAdded(mid)) {
            SmpLog.i(TAG, mid, "reboot feedback is already added");
            return false;
        }

        return true;
    }

    private static boolean isDuplicatesAllowed(FeedbackEvent feedbackEvent) {
        return feedbackEvent == FeedbackEvent.CLICKED
                || feedbackEvent == FeedbackEvent.CLICKED_BUTTON_1 || feedbackEvent == FeedbackEvent.CLICKED_BUTTON_2 || feedbackEvent == FeedbackEvent.CLICKED_BUTTON_3
                || feedbackEvent == FeedbackEvent.SYSTEM_EVENT_RECEIVED
                || feedbackEvent == FeedbackEvent.CLIENT_DEBUG;
    }

    /**
     * IGNORED counts as a user action but may not repeat. SYSTEM_EVENT_RECEIVED and CLIENT_DEBUG
     * may repeat but are not user actions.
     */
    private static boolean isUserActionFbid(FeedbackEvent feedbackEvent) {
        return feedbackEvent == FeedbackEvent.CLICKED
                || feedbackEvent == FeedbackEvent.CLICKED_BUTTON_1
                || feedbackEvent == FeedbackEvent.CLICKED_BUTTON_2
                || feedbackEvent == FeedbackEvent.CLICKED_BUTTON_3
                || feedbackEvent == FeedbackEvent.IGNORED;
    }

    /**
     * Checks in order. User-action events upload now. Next, if the mid is running as realtime in
     * the FCM service, a CONSUMED popup uploads now and anything else is left to that service.
     * Otherwise, CONSUMED with randomMinutes above 0 uploads now and everything else disperses;
     * for example, CONSUMED outside the FCM service with randomMinutes 0 gives
     * DISPERSION_IN_SMP_SERVICE. Any exception from the lookups falls back to dispersion.
     */
    private static UploadType getUploadType(Context context, String mid, FeedbackEvent feedbackEvent) {
        if(isUserActionFbid(feedbackEvent)) {
            SmpLog.i(TAG, "user action fbid. upload type: " + UploadType.UPLOAD_NOW_IN_SMP_SERVICE);
            return UploadType.UPLOAD_NOW_IN_SMP_SERVICE;
        }

        try {
            SharedMemoryVariableManager smvManager = SharedMemoryVariableManager.getInstance(context);
            if(smvManager.isRunningRealtimeMidInFcmService(mid)) {
                // marketing type "2" is a popup
                if (feedbackEvent == FeedbackEvent.CONSUMED && "2".equals(MarketingManager.getMarketing(context, mid).getMarketingType())) {
                    SmpLog.i(TAG, "popup and fbid is CONSUMED. upload type: " + UploadType.UPLOAD_NOW_IN_SMP_SERVICE);
                    return UploadType.UPLOAD_NOW_IN_SMP_SERVICE;
                } else {
                    SmpLog.i(TAG, "running in fcm service. upload type: " + UploadType.SKIP_NOW_AND_UPLOAD_LATER_IN_FCM_SERVICE);
                    return UploadType.SKIP_NOW_AND_UPLOAD_LATER_IN_FCM_SERVICE;
                }
            }

            if (feedbackEvent == FeedbackEvent.CONSUMED && MarketingManager.getMarketing(context, mid).getRandomMinutes() > 0) {
                SmpLog.i(TAG, "random is over 0 and fbid is CONSUMED. upload type: " + UploadType.UPLOAD_NOW_IN_SMP_SERVICE);
                return UploadType.UPLOAD_NOW_IN_SMP_SERVICE;
            } else {
                SmpLog.i(TAG, "upload type: " + UploadType.DISPERSION_IN_SMP_SERVICE);
                return UploadType.DISPERSION_IN_SMP_SERVICE;
            }
        } catch(Exception e) {
            SmpLog.e(TAG, e.toString());
            SmpLog.i(TAG, "default upload type: " + UploadType.DISPERSION_IN_SMP_SERVICE);
            return UploadType.DISPERSION_IN_SMP_SERVICE;
        }
    }

    /**
     * Queues a path for sendExternalFeedbacks. A null context or an empty path is logged and
     * ignored.
     */
    public static void saveExternalFeedback(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            SmpLog.e(TAG, "save external feedback fail. ");
            return;
        }
        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            SmpLog.e(TAG, "save external feedback fail. dbHandler null");
            return;
        }
        dbHandler.addExternalFeedbackData(path);
        dbHandler.close();
    }

    public static void sendExternalFeedbacks(Context context) {
        if (context == null) {
            SmpLog.e(TAG, "send external feedbacks fail. context null");
            return;
        }

        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            SmpLog.e(TAG, "db open fail");
            return;
        }

        // Holds the fail count of the last entry, in list order, that failed, not the highest
        // count. Only this value decides the retry alarm below.
        int lastFailCount = 0;
        ArrayList<ExternalFeedbackUrlDataEntity> entityArray = dbHandler.getExternalFeedbackList();
        for(int i = 0; i < entityArray.size(); i++) {
            String path = entityArray.get(i).getPath();

            NetworkResult result = NetworkManager.request(context, new ExternalFeedbackRequest(path), 60);

            // A success or any 400–499 code removes the path, so client errors are never retried.
            // Every other result counts as a failure.
            if(result.isSuccess() || (result.getResponseCode() >= 400 && result.getResponseCode() < 500)) {
                dbHandler.deleteExternalFeedbackData(path);
                continue;
            }

            int failCount = dbHandler.getExternalFeedbackFailCount(path) + 1;
            dbHandler.updateExternalFeedbackFailCount(path, failCount);
            lastFailCount = failCount;

            // Once failCount passes 5, for example a stored 5 becoming 6, the path is deleted
            // instead of being kept for retry.
            if(failCount > 5) {
                dbHandler.deleteExternalFeedbackData(path);
            }
        }

        // Schedules the next UPLOAD_EXTERNAL_FEEDBACK run only while the last fail count is 1 to
        // 5. Counts 1 to 3 wait the first delay and counts 4 and 5 the second. A count of 6 means
        // that path was just deleted, so no alarm is set.
        if(lastFailCount > 0 && lastFailCount <= 5) {
            long nextTime = 0;
            if(lastFailCount <= 3) {
                nextTime = System.currentTimeMillis() + MarketingConstants.UPLOAD_EXTERNAL_FEEDBACK_FIRST_DELAY_MILLIS;
            } else {
                nextTime = System.currentTimeMillis() + MarketingConstants.UPLOAD_EXTERNAL_FEEDBACK_SECOND_DELAY_MILLIS;
            }

            STaskDispatcher.setDispatchAlarm(context,
                    new STask(STask.CommonAction.UPLOAD_EXTERNAL_FEEDBACK, null),
                    nextTime,
                    AlarmManager.RTC);
        }

        dbHandler.close();
    }

    /**
     * Returns -1 when the database cannot be opened, which keeps that case apart from an empty
     * queue at 0.
     */
    public static int getExternalFeedbackDataCount(Context context) {
        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            SmpLog.e(TAG, "db open fail");
            return -1;
        }
        final int count = dbHandler.countExternalFeedbackData();
        dbHandler.close();
        return count;
    }
}
