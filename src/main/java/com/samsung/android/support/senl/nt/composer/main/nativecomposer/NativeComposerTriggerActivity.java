/*
 * Forwards an incoming intent to the composer activity and finishes without UI of its own, except
 * for a low-storage dialog. A voice-memo request made while the screen is not interactive or the
 * keyguard is locked is re-sent after 500 ms with a flag extra set to false. If recording is still
 * unavailable on that second run, a notification is posted instead. Otherwise the same intent is
 * retargeted to the composer class and opened as a new document task, and pen or brush widget
 * actions are logged for analytics.
 */
package com.samsung.android.support.senl.nt.composer.main.nativecomposer;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.app.KeyguardManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.os.PowerManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.access.composer.ComposerAccessHandler;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.NotificationUtils;
import com.samsung.android.support.senl.nt.base.common.util.StorageUtils;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;
import com.samsung.android.support.senl.nt.composer.R;

public class NativeComposerTriggerActivity extends AppCompatActivity {
    private static final String TAG = "NativeComposerTriggerActivity";
    /**
     * This id is fixed, so a repeated notice replaces the earlier one instead of stacking.
     */
    private static final int NOTIFICATION_ID_NOTES_COMPOSER = 1001;
    /**
     * Read with a default of true, so a launch without this extra counts as the first attempt; the
     * delayed relaunch sets it to false.
     */
    private static final String ARG_NEED_TO_CHECK_KEYGUARD = "app_need_to_check_keyguard";
    private static final String CHANNEL_ID_NOTIFICATION_NOTES_COMPOSER = "CHANNEL_ID_NOTIFICATION_NOTES_COMPOSER";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        ComposerLogger.log("onCreate, action: ", intent.getAction(), TAG);

        // The voice check comes before the storage check, so a blocked voice request never reaches
        // the storage dialog.
        if (isForVoiceRecord(intent) && !canUseVoiceRecord()) {
            LoggerBase.i(TAG, "cannot UseVoiceRecord");
            boolean isHandled = intent.getBooleanExtra(ARG_NEED_TO_CHECK_KEYGUARD, true);
            if (!isHandled) {
                final Context applicationContext = getApplicationContext();
                notifyNotification(applicationContext);
                finish();
                return;
            } else {
                // Relaunch once after a delay; the second attempt shows a notification instead
                Handler handler = new Handler();
                // The no-argument Handler posts to the current thread's looper; the runnable runs
                // after this activity has finished and re-sends the same intent object with the
                // extra set.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final Intent retryIntent = intent;
                        retryIntent.putExtra(ARG_NEED_TO_CHECK_KEYGUARD, false);
                        startActivity(retryIntent);
                    }
                }, 500);
                finish();
                return;
            }
        }
        if (!StorageUtils.isAvailableMemoryForNewMemo()) {
            // Returning here keeps the activity open behind the dialog; it finishes only through
            // the dialog's callback.
            DialogUtils.showNotEnoughStorageDialog(this, new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
            return;
        }
        // When no composer class is available, PostLaunchManager base logic runs before the class
        // is read again on the next line.
        if (null == ComposerAccessHandler.getComposerActivityClass()) {
            PostLaunchManager.getInstance().executeBaseLogic(1);
        }
        // Retargets the received intent, so its action and extras reach the composer unchanged.
        intent.setClass(getApplicationContext(), ComposerAccessHandler.getComposerActivityClass());
        // setFlags replaces any flags the incoming intent carried, so the composer opens in a task
        // of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        startActivity(intent);
        String widgetAction = intent.getStringExtra("MEMO_WIDGET_ACTION");
        if (!TextUtils.isEmpty(widgetAction)) {
            if (widgetAction.equals("NEW_MEMO_WRITING_OPEN")) {
                NotesSamsungAnalytics.insertStatusLog("9985", "Task Edge_Pen");
            } else if (widgetAction.equals("NEW_MEMO_DRAWING_OPEN")) {
                NotesSamsungAnalytics.insertStatusLog("9985", "Task Edge_Brush");
            }
        }
        finish();
    }

    private boolean canUseVoiceRecord() {
        // Recording is allowed only when the screen is interactive and the keyguard is not locked.
        return PowerManagerCompat.getInstance(getApplicationContext()).isInteractive()
                && !KeyguardManagerCompat.getInstance().isKeyguardLocked(getApplicationContext());
    }

    /**
     * Whether the intent asks to open a new memo with voice recording.
     */
    private boolean isForVoiceRecord(Intent intent) {
        // The constant is on the left, so a missing extra yields false.
        return "NEW_MEMO_VOICE_OPEN".equals(intent.getStringExtra("MEMO_WIDGET_ACTION"));
    }


    private void notifyNotification(Context context) {

        // set message
        String message = context.getResources().getString(R.string.voice_notification_can_not_start_recording);
        // BigTextStyle shows the full message when expanded, and auto-cancel removes the notice
        // when it is tapped.
        Notification notification = NotificationUtils.createNotification(context, CHANNEL_ID_NOTIFICATION_NOTES_COMPOSER, TAG)
                .setSmallIcon(R.drawable.stat_notify_notes)
                .setContentText(message)
                .setStyle(new Notification.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .build();

        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            nm.notify(NOTIFICATION_ID_NOTES_COMPOSER, notification);
        } catch (IllegalArgumentException e) {
            LoggerBase.e(TAG, e.getMessage());
        }
    }



}
