/*
 * Keeps one ongoing notification for voice recording and playback in step with the recorder and
 * player, and turns taps on its actions into calls on VoiceManager. The constructor builds a
 * VoiceNotification, can post it at once, and can register a receiver for the notification's own
 * broadcasts and for locale changes. Status and time updates rebuild the notification through
 * VoiceNotification and repost it under one fixed ID, and connectService promotes a service to the
 * foreground with that same notification. Cancelling a recording shows either a normal alert
 * dialog or a full-window dialog sized to the cover screen, with an activity as a fallback.
 * removeVoiceNotification tears all of this down, and after it the update methods do nothing.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.voice;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.PdfLogHelper;
import com.samsung.android.sdk.composer.voice.VoiceManager;
import com.samsung.android.spen.libsdl.SeCompatUtils;
import com.samsung.android.support.senl.cm.base.framework.os.BroadcastCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.SViewManager;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ButtonBackgroundUtils;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.voice.VoiceState;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class VoiceNotificationHelper {
    private static final String TAG = Logger.createTag("VoiceNotificationHelper");

    /**
     * Every post, cancel and foreground call uses this one ID, so each update replaces the
     * previous notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 32305934;

    /**
     * Action codes carried in the broadcast under NOTIFICATION_INTENT_KEY and dispatched by
     * executeWithAction; a missing extra reads as -1 and matches no case.
     */
    static final int NOTIFICATION_ACTION_START_RECORDING = 0;
    static final int NOTIFICATION_ACTION_PAUSE_RECORDING = 1;
    static final int NOTIFICATION_ACTION_STOP_RECORDING = 2;
    static final int NOTIFICATION_ACTION_CANCEL_RECORDING = 3;

    static final int NOTIFICATION_ACTION_PLAY = 4;
    static final int NOTIFICATION_ACTION_PAUSE = 5;
    private static final int NOTIFICATION_ACTION_STOP = 6;
    static final int NOTIFICATION_ACTION_CANCEL = 7;
    static final int NOTIFICATION_ACTION_NEW_RECORD = 9;
    static final int NOTIFICATION_ACTION_OPEN_APP = 8;


    static final String NOTIFICATION_INTENT_KEY = "voice_noti_key";
    static final String NOTIFICATION_INTENT_NEW_RECORD = "voice_new_record";
    static final String NOTIFICATION_INTENT_FILTER = "samsungnotes_voice_noti";
    static final String NOTIFICATION_INTENT_STOP_RECORD_NOTI = "voice_stop_record_noti";

    /**
     * The context that dialogs, resources and the notification service come from; receivers are
     * registered on its application context.
     */
    private final Context mContext;
    /**
     * Set to null by removeVoiceNotification, which turns later notify calls into no-ops.
     */
    private NotificationManager mNotificationManager;
    /**
     * Built once in the constructor and cleared on removal; each update method checks it for null
     * first, so updates after removal are skipped.
     */
    private VoiceNotification mNotification;
    private BroadcastReceiver mNotificationReceiver = null;

    private AlertDialog mCancelDialog = null;
    private Dialog mCancelDialogOnCover = null;

    /**
     * Last play position shown, in whole seconds, used by needsUpdateTime to skip reposts within
     * the same second.
     */
    private int mPlayTime = 0;
    private int mRecordTime = 0;
    /**
     * Copied from each notification broadcast before the action runs, and read later by
     * updateNewRecordStatus to choose between reposting and tearing down.
     */
    private boolean mIsStop = false;
    private final ObjectManager mObjectManager;

    /**
     * Skips the repost when the formatted status string is null or the notification has already
     * been removed.
     */
    public void updatePlayStatus(int status, VoiceState state) {
        String statusString = VoiceUtil.createTimeString(status);
        if (mNotification != null && statusString != null) {
            notify(mNotification.updatePlayStatus(statusString, state));
        }
    }

    /**
     * Throttled to at most one repost per second of play time: needsUpdateTime both checks and
     * stores the new second, so the text is built from mPlayTime, not from the raw time.
     */
    public void updatePlayTime(int time) {
        if (mNotification == null || !mNotification.isValid() || !needsUpdateTime(time)) {
            return;
        }

        String timeString = VoiceUtil.createTimeString(mPlayTime);
        Notification notification = mNotification.updatePlayTime(timeString);
        if (notification != null) {
            notify(notification);
        } else {
            LoggerBase.d(TAG, "updatePlayTime: empty notification. skip.");
        }
    }

    /**
     * Returns false when the notification was already removed, so the caller knows the service was
     * not made foreground. From API 33 the foreground service type is passed through
     * SeCompatUtils; on older versions the type is not used and the notification is posted under
     * NOTIFICATION_ID.
     */
    public boolean connectService(Service service, int type) {
        if (mNotification != null) {
            Notification recNotification = mNotification.getNotification();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                SeCompatUtils.startForegroundWithNotification(service, recNotification, type);
            } else {
                service.startForeground(NOTIFICATION_ID, recNotification);
            }
            return true;
        }
        return false;
    }

    /**
     * Same shape as updatePlayStatus, but VoiceNotification builds the recording form of the
     * notification.
     */
    public void updateRecordStatus(int status, VoiceState state) {
        String statusString = VoiceUtil.createTimeString(status);
        if (mNotification != null && statusString != null) {
            notify(mNotification.updateRecordStatus(statusString, state));
        }
    }

    /**
     * When the last broadcast did not mark a stop, the notification and the voice service are both
     * torn down; only a stop broadcast leads to the new-recording form being posted.
     */
    public void updateNewRecordStatus(int status, VoiceState state) {
        PdfLogHelper.logWithBoolean(new StringBuilder("updateNewRecordStatus. "), mIsStop, TAG);
        if (!mIsStop){
            removeVoiceNotification();
            VoiceService.stopService();
        } else {
            String statusString = VoiceUtil.createTimeString(status);
            if (mNotification != null && statusString != null) {
                notify(mNotification.updateNewRecordingStatus(statusString, state));
            }
        }
    }

    /**
     * Unlike updatePlayTime this is not throttled, so every call rebuilds and reposts the
     * notification.
     */
    public void updateRecordTime(int time) {
        if (mNotification == null || !mNotification.isValid()) {
            return;
        }

        mRecordTime = time;

        String timeString = VoiceUtil.createTimeString(mRecordTime);
        Notification notification = mNotification.updateRecordTime(timeString);
        if (notification != null) {
            notify(notification);
        } else {
            LoggerBase.d(TAG, "updateRecordTime: empty notification. skip.");
        }
    }

    /**
     * Converts milliseconds to whole seconds and reports a change only when the second differs
     * from the stored one. For example, 12345 gives 12; if mPlayTime is already 12 this returns
     * false, and 13000 then gives 13, stores it and returns true.
     */
    private boolean needsUpdateTime(int time) {
        int versionTime = time / 1000;
        if (mPlayTime != versionTime) {
            mPlayTime = versionTime;
            return true;
        }
        return false;
    }

    /**
     * Called from the receiver after setIsStop. Each case logs an analytics event and then drives
     * VoiceManager; start-recording and play are refused with a toast while a call is active, and
     * the stop and cancel play actions also remove the notification.
     */
    public void executeWithAction(Context applicationContext, Intent intent) {
        int notificationType = intent.getIntExtra(NOTIFICATION_INTENT_KEY, -1);
        androidx.room.util.ValueLogUtils.logValue("NotificationReceiver onReceive, type : ", notificationType, TAG);
        switch (notificationType) {
            case NOTIFICATION_ACTION_START_RECORDING:
                NotesSamsungAnalytics.insertLog("403", "4084");
                if (VoiceUtil.isCalling(applicationContext)) {
                    ToastHandler.show(applicationContext, R.string.voice_warning_call_isactive, Toast.LENGTH_SHORT);
                    break;
                }
                VoiceManager.resumeRecording();
                break;
            case NOTIFICATION_ACTION_STOP_RECORDING:
                NotesSamsungAnalytics.insertLog("403", "4081");
                VoiceManager.stopRecording();
                break;
            case NOTIFICATION_ACTION_PAUSE_RECORDING:
                NotesSamsungAnalytics.insertLog("403", "4082");
                VoiceManager.pauseRecording();
                break;
            case NOTIFICATION_ACTION_CANCEL_RECORDING:
                NotesSamsungAnalytics.insertLog("403", "4083");
                executeToCancelReording(applicationContext, intent);
                break;
            case NOTIFICATION_ACTION_PLAY:
                NotesSamsungAnalytics.insertLog("403", "4086");
                if (VoiceUtil.isCalling(applicationContext)) {
                    ToastHandler.show(applicationContext, R.string.voice_unable_to_play_during_call, Toast.LENGTH_SHORT);
                    break;
                }
                VoiceManager.resumePlaying();
                break;
            case NOTIFICATION_ACTION_PAUSE:
                NotesSamsungAnalytics.insertLog("403", "4082");
                VoiceManager.pausePlaying();
                break;
            case NOTIFICATION_ACTION_STOP:
                NotesSamsungAnalytics.insertLog("403", "4081");
                VoiceManager.stopPlaying();
                removeVoiceNotification();
                break;
            case NOTIFICATION_ACTION_CANCEL:
                NotesSamsungAnalytics.insertLog("403", "4083");
                VoiceManager.stopPlaying();
                removeVoiceNotification();
                break;
            // Hands the recording to the object manager instead of VoiceManager; this is the one
            // action that uses mObjectManager.
            case NOTIFICATION_ACTION_NEW_RECORD:
                mObjectManager.insertVoiceData();
                break;
        }
    }

    /**
     * With the cover closed the full-window cover dialog is shown, and if that throws, any
     * half-built dialogs are dismissed. Otherwise a cancel from the new-recording notification
     * tears down at once, and a normal cancel asks the user through an alert dialog; if showing
     * that throws, the dialogs are cleared and a dialog activity is started instead.
     */
    private void executeToCancelReording(Context applicationContext, Intent intent) {
        if (SViewManager.getInstance().isCoverClosed(applicationContext, false))
        {
            try {
                showRecordCancelDialogOnCover();
            } catch (Exception e) {
                ComposerLogger.logError(e, new StringBuilder("error: "), TAG);
                hideRecordCancelDialog();
            }
        }
        else{
            try {
                final boolean isNewRecordingCancel = intent.getBooleanExtra(NOTIFICATION_INTENT_NEW_RECORD, false);
                LoggerBase.d(TAG, "NotificationReceiver RecordCancel. " + isNewRecordingCancel);

                if (isNewRecordingCancel) {
                    removeVoiceNotification();
                    VoiceService.stopService();
                } else {
                    showCancelDialog(applicationContext);
                }
            } catch (Exception e) {
                ComposerLogger.logError(e, new StringBuilder("error: "), TAG);
                hideRecordCancelDialog();
                showCancelDialogActivity(applicationContext);
            }
        }
    }

    /**
     * Clears state in a fixed order: cancel the posted notification, drop the manager and the
     * notification so later updates stop, unregister the receiver, dismiss any cancel dialog, and
     * release the cover registration. Calling it twice is harmless because each step checks for
     * null or is guarded.
     */
    public void removeVoiceNotification() {

        LoggerBase.d(TAG, "removeVoiceNotification");

        if (mNotificationManager != null) {
            mNotificationManager.cancel(NOTIFICATION_ID);
            mNotificationManager = null;
        }

        mNotification = null;
        removeNotificationReceiver();
        hideRecordCancelDialog();
        SViewManager.getInstance().unregister(SViewManager.RegisterID.NOTIFICATION);
    }

    /**
     * Dismisses both kinds of cancel dialog and clears the fields, so the next show starts fresh.
     */
    private void hideRecordCancelDialog() {
        if (mCancelDialog != null) {
            mCancelDialog.dismiss();
            mCancelDialog = null;
        }

        if (mCancelDialogOnCover != null) {
            mCancelDialogOnCover.dismiss();
            mCancelDialogOnCover = null;
        }
    }

    /**
     * When isOnlyNeedNotes is false the notification is posted right away. When
     * initNotificationReceiver is true the cover listener is registered and the broadcast receiver
     * is attached; removeVoiceNotification undoes both.
     */
    public VoiceNotificationHelper(Context context, boolean isOnlyNeedNotes, boolean initNotificationReceiver, ObjectManager objectManager, int sessionId) {
        mContext = context;

        mNotification = new VoiceNotification(mContext, VoiceManager.isRecordingActivated(), sessionId);
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mObjectManager = objectManager;
        if (!isOnlyNeedNotes) {
            initNotification();
        }
        if (initNotificationReceiver) {
            SViewManager.getInstance().register(mContext, SViewManager.RegisterID.NOTIFICATION);
            registerNotificationReceiver();
        }
    }

    /**
     * Also used to repost after a locale change; nothing is posted when VoiceNotification returns
     * no notification.
     */
    private void initNotification() {
        Notification recNotification = mNotification.getNotification();
        if (recNotification != null) {
            notify(recNotification);
        }
    }

    private void notify(Notification recordNotification) {
        LoggerBase.d(TAG, "notify");

        if (mNotificationManager == null) {
            return;
        }

        mNotificationManager.notify(NOTIFICATION_ID, recordNotification);
    }

    /**
     * Returns early when a receiver already exists, so the same instance is never registered
     * twice. One receiver handles both actions: a locale change reposts the notification, and any
     * other matching broadcast is treated as a notification action.
     */
    private void registerNotificationReceiver() {
        if (mNotificationReceiver != null) {
            return;
        }

        mNotificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context applicationContext, Intent intent) {
                if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
                    LoggerBase.d(TAG, "NotificationReceiver onReceive : ACTION_LOCALE_CHANGED");
                    reinitNotification(VoiceNotificationHelper.this);
                } else {
                    // The stop flag must be stored before the action runs, because the action can
                    // lead to updateNewRecordStatus reading it.
                    setIsStop(VoiceNotificationHelper.this, intent.getBooleanExtra(NOTIFICATION_INTENT_STOP_RECORD_NOTI, false));
                    executeWithAction(applicationContext, intent);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        intentFilter.addAction(NOTIFICATION_INTENT_FILTER);
        BroadcastCompat.registerReceiver(mContext.getApplicationContext(), mNotificationReceiver, intentFilter, 4);
    }

    /**
     * An IllegalArgumentException from a receiver that is no longer registered is logged, and the
     * field is cleared in finally so registration can happen again.
     */
    private void removeNotificationReceiver() {
        if (mNotificationReceiver == null) {
            return;
        }

        try {
            mContext.getApplicationContext().unregisterReceiver(mNotificationReceiver);
        } catch (IllegalArgumentException e) {
            LoggerBase.e(TAG, e.toString());
        } finally {
            mNotificationReceiver = null;
        }
    }

    /**
     * Shows at most one dialog at a time: while mCancelDialog is set, further calls do nothing.
     * Save stops the recording and tears down the notification and service, Discard only cancels
     * the recording, and Cancel just closes the dialog.
     */
    private void showCancelDialog(Context applicationContext) {
        if (applicationContext != null && mCancelDialog == null) {
            AlertDialogBuilderForAppCompat builder = new AlertDialogBuilderForAppCompat(applicationContext);
            builder.setMessage(applicationContext.getString(R.string.voice_alertdialog_message));

            builder.setPositiveButton(applicationContext.getResources().getString(R.string.string_save), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    VoiceManager.stopRecording();
                    dialog.dismiss();
                    removeVoiceNotification();
                    VoiceService.stopService();
                    NotesSamsungAnalytics.insertLog("709", "7093");
                }
            }).setNegativeButton(applicationContext.getResources().getString(R.string.string_discard),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            VoiceManager.cancelRecording();
                            dialog.dismiss();

                            NotesSamsungAnalytics.insertLog("709", "7092");
                        }
                    }).setNeutralButton(applicationContext.getResources().getString(R.string.string_cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();

                            NotesSamsungAnalytics.insertLog("709", "7091");
                        }
                    });

            // Dismissal by any path, including a back press or a touch outside, clears the field
            // so the next cancel request can build a new dialog.
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    clearCancelDialog(VoiceNotificationHelper.this);
                }
            });

            builder.setCancelable(true);
            mCancelDialog = builder.create();
            if (mCancelDialog.getWindow() != null) {
                // The window type has to be set before show() adds the window, and it is skipped
                // when the dialog has no window.
                mCancelDialog.getWindow().setType(2009);
            }
            mCancelDialog.setCanceledOnTouchOutside(true);
            mCancelDialog.show();
        }
    }

    /**
     * The intent carries FLAG_ACTIVITY_NEW_TASK because it is started from a context that is not
     * an activity.
     */
    private void showCancelDialogActivity(Context applicationContext) {
        if (applicationContext != null) {
            Intent cancelDialogActivityIntent = new Intent(applicationContext,
                    VoiceNotificationDialogActivity.class);
            cancelDialogActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            applicationContext.startActivity(cancelDialogActivityIntent);
        }
    }

    /**
     * Any previous dialog is hidden first so only one cancel dialog exists. The content view must
     * be set before initializeWindow and initializeButtons, which look up views through the decor
     * view.
     */
    private void showRecordCancelDialogOnCover() {
        hideRecordCancelDialog();

        mCancelDialogOnCover = new Dialog(new ContextThemeWrapper(mContext, android.R.style.Theme_DeviceDefault_Light));
        mCancelDialogOnCover.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mCancelDialogOnCover.setCancelable(true);
        mCancelDialogOnCover.setContentView(R.layout.voice_dialog_recording_cancel_on_cover);

        initializeWindow();
        initializeButtons();

        // Once the dialog is shown and laid out, the three buttons are measured and the bar is
        // switched to a vertical stack if they do not fit side by side.
        mCancelDialogOnCover.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Window window = getCancelDialogOnCover(VoiceNotificationHelper.this).getWindow();
                if (window == null) {
                    return;
                }
                LinearLayout buttons = window.getDecorView().findViewById(R.id.cover_canceldialog_button_bar);
                Button cancel = window.getDecorView().findViewById(R.id.cover_canceldialog_cancel);
                Button discard = window.getDecorView().findViewById(R.id.cover_canceldialog_discard);
                Button save = window.getDecorView().findViewById(R.id.cover_canceldialog_save);

                if (buttons == null || save == null || cancel == null || discard == null) {
                    return;
                }

                save.measure(0, 0); //measure button's width before showing;
                cancel.measure(0, 0);
                discard.measure(0, 0);
                // For example, buttons measuring 100, 120 and 90 px give 310 px, and 8 dp times 4
                // at a density of 2 gives 64 px, for 374 px in total. A 360 px bar then switches
                // to vertical, while a 400 px bar stays horizontal.
                float buttonWidth = save.getMeasuredWidth() + cancel.getMeasuredWidth() + discard.getMeasuredWidth();
                float buttonLayoutMargin = 8;
                float margin =
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, buttonLayoutMargin, getContext(VoiceNotificationHelper.this).getResources()
                                .getDisplayMetrics()) * 4;
                float totalWidth = (margin + buttonWidth);
                if ((int) (totalWidth) > buttons.getWidth()) {
                    buttons.setOrientation(LinearLayout.VERTICAL);
                }
            }
        });

        mCancelDialogOnCover.show();
    }

    /**
     * Each button first gets the borderless background, which is then replaced by the bordered one
     * when the system's button-shape setting is on. A button missing from the layout is skipped.
     */
    private void initializeButtons() {
        Window window = mCancelDialogOnCover.getWindow();
        if (window == null) {
            return;
        }
        boolean isShowBackground = ButtonBackgroundUtils.isShowButtonShapeEnabled(mContext);

        Button cancel = window.getDecorView().findViewById(R.id.cover_canceldialog_cancel);
        if (cancel != null) {
            cancel.setBackgroundResource(R.drawable.dialog_btn_borderless_material);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only closes the dialog and leaves the recording as it is.
                    dismissRecordCancelDialog(VoiceNotificationHelper.this);
                }
            });
            cancel.setTextColor(mContext.getResources().getColor(R.color.primary));
            if (isShowBackground) {
                cancel.setBackgroundResource(R.drawable.dialog_btn_border_material);
            }
        }

        Button discard = window.getDecorView().findViewById(R.id.cover_canceldialog_discard);
        if (discard != null) {
            discard.setBackgroundResource(R.drawable.dialog_btn_borderless_material);
            discard.setTextColor(mContext.getResources().getColor(R.color.primary));
            discard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoggerBase.d(getTag(),
                            "cancel recording in quickpanel while recording or pause by stop recording dialog");
                    // Discard cancels the recording but leaves the dialog, the notification and
                    // the service in place.
                    VoiceManager.cancelRecording();
                }
            });
            if (isShowBackground) {
                discard.setBackgroundResource(R.drawable.dialog_btn_border_material);
            }
        }

        Button save = window.getDecorView().findViewById(R.id.cover_canceldialog_save);
        if (save != null) {
            save.setBackgroundResource(R.drawable.dialog_btn_borderless_material);
            save.setTextColor(mContext.getResources().getColor(R.color.primary));
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoggerBase.d(getTag(),
                            "cancel recording in quickpanel while recording or pause by stop recording dialog");
                    // Save stops the recording and then tears everything down;
                    // removeVoiceNotification also dismisses this dialog through
                    // hideRecordCancelDialog.
                    VoiceManager.stopRecording();
                    removeVoiceNotification();
                    VoiceService.stopService();
                }
            });
            if (isShowBackground) {
                save.setBackgroundResource(R.drawable.dialog_btn_border_material);
            }
        }
    }

    /**
     * Sizes the window to the cover screen's dimensions from SViewManager, pads it horizontally,
     * turns off dimming and animation, and lets it show over the lock screen. Nothing is changed
     * when the dialog has no window.
     */
    private void initializeWindow() {
        Window window = mCancelDialogOnCover.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawableResource(R.color.dialog_bg);
        window.setType(2099);
        window.setLayout(SViewManager.getInstance().getCoverWindowWidth(),
                SViewManager.getInstance().getCoverWindowHeight());
        window.getDecorView().setPadding(
                mContext.getResources().getDimensionPixelSize(
                        R.dimen.cover_dialog_start_padding), 0,
                mContext.getResources().getDimensionPixelSize(
                        R.dimen.cover_dialog_start_padding), 0);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.windowAnimations = 0;
        window.setAttributes(wlp);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    /**
     * With no helper, the notification is still cancelled through a fresh NotificationManager,
     * which works because the ID is fixed; in that case no receiver or dialog is touched. A null
     * context with a null helper does nothing.
     */
    public static void removeVoiceNotification(Context context, VoiceNotificationHelper helper) {
        if (helper != null) {
            helper.removeVoiceNotification();
        } else {
            if (context == null) {
                return;
            }
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(NOTIFICATION_ID);
            SViewManager.getInstance().unregister(SViewManager.RegisterID.NOTIFICATION);
        }
    }

    /**
     * Static accessors give the anonymous listeners access to the helper's private state. This one
     * returns null when no cover dialog is showing.
     */
    public static Dialog getCancelDialogOnCover(VoiceNotificationHelper helper) {
        return helper.mCancelDialogOnCover;
    }

    public static Context getContext(VoiceNotificationHelper helper) {
        return helper.mContext;
    }

    public static void clearCancelDialog(VoiceNotificationHelper helper) {
        helper.mCancelDialog = null;
    }

    public static void setIsStop(VoiceNotificationHelper helper, boolean isStop) {
        helper.mIsStop = isStop;
    }

    public static void dismissRecordCancelDialog(VoiceNotificationHelper helper) {
        helper.hideRecordCancelDialog();
    }

    public static void reinitNotification(VoiceNotificationHelper helper) {
        helper.initNotification();
    }

    public static String getTag() {
        return TAG;
    }
}
