/*
 * Routes each broadcast by its action. A task alarm rebuilds the task from the extras and
 * dispatches it. A tap on the notification or on one of three buttons opens a landing page. A
 * clear hides the marketing and records it as ignored. Intents without an action are dropped, and
 * unknown actions are only logged.
 */
package com.samsung.android.sdk.smp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.sdk.smp.common.constants.FeedbackEvent;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.display.DisplayManager;
import com.samsung.android.sdk.smp.marketing.FeedbackManager;
import com.samsung.android.sdk.smp.marketing.LandingIntentGenerator;
import com.samsung.android.sdk.smp.marketing.Marketing;
import com.samsung.android.sdk.smp.marketing.MarketingLink;
import com.samsung.android.sdk.smp.task.STask;
import com.samsung.android.sdk.smp.task.STaskDispatcher;

import java.util.ArrayList;

/**
 * Receives the SDK's own broadcasts: task alarms, and the taps and dismissals of a marketing
 * notification.
 */
public class SmpReceiver extends BroadcastReceiver {
    private static final String TAG = SmpReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case STaskDispatcher.ACTION_TASK_ALARM:
                STask task = STask.fromBundle(intent.getExtras());
                // Extras that don't rebuild a task are skipped silently.
                if (task != null) {
                    STaskDispatcher.dispatchOnService(context, task);
                }
                break;
            case "com.samsung.android.sdk.smp.MARKETING_CLICK":
            case "com.samsung.android.sdk.smp.MARKETING_BUTTON_1_CLICK":
            case "com.samsung.android.sdk.smp.MARKETING_BUTTON_2_CLICK":
            case "com.samsung.android.sdk.smp.MARKETING_BUTTON_3_CLICK":
                handleClick(context, intent);
                break;
            case "com.samsung.android.sdk.smp.MARKETING_CLEAR":
                String mid = intent.getStringExtra("mid");
                SmpLog.i(TAG, mid, "marketing cleared by user");
                // Clearing records IGNORED, whereas a tap records CLICKED or the event carried in
                // the intent.
                Marketing.setToGone(context, mid, false);
                FeedbackManager.addFeedback(context, mid, FeedbackEvent.IGNORED, null);
                break;
            default:
                SmpLog.w(TAG, "unknown action : " + action);
                break;
        }
    }

    /**
     * Opens the first landing page of the tapped notification (or button) that can be launched,
     * then records the tap.
     */
    private void handleClick(Context context, Intent intent) {
        String mid = intent.getStringExtra("mid");
        boolean isPLink = intent.getBooleanExtra("p_link", false);
        // A missing feedback_event extra defaults to CLICKED's value; a null from fromInt is
        // replaced by CLICKED when the feedback is added.
        FeedbackEvent event = FeedbackEvent.fromInt(intent.getIntExtra("feedback_event", FeedbackEvent.CLICKED.value()));
        Bundle extras = intent.getExtras();
        // Without extras the list is empty, so no page opens but the tap is still recorded.
        ArrayList<Bundle> links = extras == null ? new ArrayList<Bundle>() : DisplayManager.getLinkList(extras, "click_link");
        try {
            LandingIntentGenerator generator = new LandingIntentGenerator(LandingIntentGenerator.RunType.RUN_DIRECT);
            // Links are tried in order, and the first one that yields a non-null intent is
            // started, so later links act as fallbacks.
            for (Bundle bundle : links) {
                Intent landing = generator.getLandingIntentByLinkType(context, mid, MarketingLink.parse(bundle), true, true, isPLink);
                if (landing != null) {
                    // NEW_TASK is needed because the activity is started from a receiver's context
                    // rather than an activity.
                    landing.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(landing);
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure is only logged, so the marketing is still hidden and the feedback still
            // recorded.
            SmpLog.e(TAG, mid, "fail to open landing page. " + e.toString());
        }
        Marketing.setToGone(context, mid, true);
        FeedbackManager.addFeedback(context, mid, event == null ? FeedbackEvent.CLICKED : event, null);
    }
}
