/*
 * Runs a task once it reaches a worker: the dispatcher's thread, its job or its alarm. Marketing
 * tasks go to handleMarketingTask. Everything else is switched on its common action. A marketing
 * task carries a mid, and a sub-action string in its data. BASIC chooses delivery, resource
 * download, status fetch or display by that string. SCREEN_ON either starts watching for the
 * screen or shows a marketing still waiting for display. Exceptions from marketing work go with
 * the mid to MarketingManager.handleMarketingExceptions; the common actions have no such catch.
 * The handler keeps no state of its own.
 */
package com.samsung.android.sdk.smp.taskhandler;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.sdk.smp.common.constants.FeedbackEvent;
import com.samsung.android.sdk.smp.common.constants.MarketingState;
import com.samsung.android.sdk.smp.common.database.DBHandler;
import com.samsung.android.sdk.smp.common.preference.PrefManager;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.common.util.TimeUtil;
import com.samsung.android.sdk.smp.data.DataManager;
import com.samsung.android.sdk.smp.data.UsageManager;
import com.samsung.android.sdk.smp.gdpr.GDPRManager;
import com.samsung.android.sdk.smp.interfaceimpl.SmpInterfaceImpl;
import com.samsung.android.sdk.smp.marketing.FeedbackManager;
import com.samsung.android.sdk.smp.marketing.MarketingManager;
import com.samsung.android.sdk.smp.push.ack.AckManager;
import com.samsung.android.sdk.smp.spsclient.ScreenOnController;
import com.samsung.android.sdk.smp.task.SMarketingTask;
import com.samsung.android.sdk.smp.task.STask;

/**
 * Runs a dispatched task: each action goes to the SDK part that does its work.
 */
public class STaskHandler {
    private static final String TAG = STaskHandler.class.getSimpleName();

    public static void handle(Context context, STask task) {
        if (context == null || task == null) {
            SmpLog.e(TAG, "fail to handle task. invalid params");
            return;
        }
        SmpLog.i(TAG, "handle " + task);
        // Marketing tasks are checked first because their action is a MarketingAction, and the
        // CommonAction cast below would throw for them.
        if (task instanceof SMarketingTask) {
            handleMarketingTask(context, (SMarketingTask) task);
            return;
        }
        Bundle data = task.getData();
        // A common action that has no case here falls through and does nothing.
        switch ((STask.CommonAction) task.getAction()) {
            case INITIALIZE:
                SmpInterfaceImpl.init(context);
                break;
            case UPLOAD_CLIENTS:
                DataManager.requestUploadClientsData(context);
                break;
            case SEND_ACK:
                AckManager.sendAck(context);
                break;
            case GDPR:
                // Without data the GDPR request is skipped entirely. With data but no request id,
                // null is passed on.
                if (data != null) {
                    GDPRManager.requestGDPR(context, data.getString(GDPRManager.GDPR_REQUEST_ID),
                            GDPRManager.GDPRRequestType.GET);
                }
                break;
            case DEACTIVATE:
                DataManager.deactivate(context);
                break;
            case SAVE_APP_USAGE:
                // A usage save with no data is skipped.
                if (data != null) {
                    UsageManager.saveAppUsage(context, data);
                }
                break;
            case HANDLE_INCOMP_MARKETING_REQUESTS:
                MarketingManager.doIncompleteRequest(context);
                break;
            case UPLOAD_EXTERNAL_FEEDBACK:
                FeedbackManager.sendExternalFeedbacks(context);
                break;
            case HANDLE_APP_UPDATE_EVENT:
                // An app update and a boot differ only in the flag given to MarketingManager,
                // false for an update and true for a boot. DataManager handles both in the same
                // way.
                MarketingManager.handleBootOrUpdateEvent(context, false);
                DataManager.handleBootOrUpdateEvent(context);
                break;
            case HANDLE_BOOT_COMPLETED_EVENT:
                MarketingManager.handleBootOrUpdateEvent(context, true);
                DataManager.handleBootOrUpdateEvent(context);
                break;
            case FCM_SERVICE_COMPLEMENTARY_EVENT:
                // The push service did not finish its real-time marketings in time: they are taken
                // up here as incomplete requests.
                PrefManager pref = PrefManager.getInstance(context);
                // The retry count grows by one each time this event runs, and the increment is
                // made before the incomplete requests are processed.
                pref.setFcmServiceRetryCount(pref.getFcmServiceRetryCount() + 1);
                MarketingManager.doIncompleteRequest(context);
                break;
        }
    }

    private static void handleMarketingTask(Context context, SMarketingTask task) {
        String mid = task.getMid();
        // A task without data gets an empty Bundle, so each getString below returns null and each
        // getInt returns 0 instead of throwing. For example, a BASIC task with no data ends in the
        // unknown sub action branch.
        Bundle data = task.getData() == null ? new Bundle() : task.getData();
        String subAction = data.getString("marketing_sub_action");
        try {
            switch ((STask.MarketingAction) task.getAction()) {
                case BASIC:
                    if ("deliver".equals(subAction)) {
                        // A missing display_id reads as 0.
                        MarketingManager.handleMessage(context, mid, data.getString("msg_type"),
                                data.getString("userdata"), data.getInt("display_id"));
                    } else if ("download_res".equals(subAction)) {
                        // Anything thrown here, as in every branch, reaches
                        // handleMarketingExceptions below.
                        MarketingManager.getMarketing(context, mid).requestDownloadResource(context);
                    } else if ("get_marketing_status".equals(subAction)) {
                        MarketingManager.getMarketing(context, mid).requestGetMarketingStatus(context);
                    } else if ("display".equals(subAction)) {
                        MarketingManager.getMarketing(context, mid).displayMarketing(context, true);
                    } else {
                        SmpLog.e(TAG, mid, "unknown sub action : " + subAction);
                    }
                    break;
                case SCREEN_ON:
                    if ("listening_start".equals(subAction)) {
                        // Each Time is an hour and minute pair read from the bundle. Missing keys
                        // read as 0, so an absent window becomes 00:00 to 00:00. A missing
                        // screen_on_end_time reads as 0L.
                        ScreenOnController.getInstance().startCheckingScreenOn(context, mid,
                                new TimeUtil.Time(data.getInt("display_start_hour"), data.getInt("display_start_min")),
                                new TimeUtil.Time(data.getInt("display_end_hour"), data.getInt("display_end_min")),
                                new TimeUtil.Time(data.getInt("do_not_disturb_start_hour"), data.getInt("do_not_disturb_start_min")),
                                new TimeUtil.Time(data.getInt("do_not_disturb_end_hour"), data.getInt("do_not_disturb_end_min")),
                                data.getLong("screen_on_end_time"));
                    } else if (isWaitingForDisplay(context, mid)) {
                        MarketingManager.getMarketing(context, mid).displayMarketing(context, true);
                    }
                    break;
                case CLEAR:
                    MarketingManager.getMarketing(context, mid).clearDisplayedMarketing(context);
                    break;
                case CHECK_NOTIFICATION_CLEARED:
                    MarketingManager.checkNotificationCleared(context, mid);
                    break;
                case CUSTOM_FEEDBACK:
                    // The app names the event; a name the SDK doesn't know is dropped.
                    String custom = data.getString("custom_feedback");
                    FeedbackEvent event = null;
                    try {
                        // The name is upper-cased before valueOf, so "abc" is looked up as "ABC".
                        // Locale.US keeps that conversion from depending on the device locale.
                        event = custom == null ? null : FeedbackEvent.valueOf(custom.toUpperCase(java.util.Locale.US));
                    } catch (IllegalArgumentException e) {
                        SmpLog.e(TAG, mid, "unknown custom feedback : " + custom);
                    }
                    if (event != null) {
                        FeedbackManager.addFeedback(context, mid, event, null);
                    }
                    break;
            }
        } catch (Exception e) {
            // Catches any Exception from the marketing actions, database and manager failures
            // included, and hands it on with the mid.
            MarketingManager.handleMarketingExceptions(e, context, mid);
        }
    }

    private static boolean isWaitingForDisplay(Context context, String mid) {
        // When DBHandler.open returns null, the marketing counts as not waiting.
        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            return false;
        }
        try {
            return MarketingState.INCOMP_DISPLAY.equals(dbHandler.getMarketingState(mid));
        } finally {
            dbHandler.close();
        }
    }
}
