/*
 * Connects the translation notification to its cancel flow. The constructor creates a
 * TranslationNotification and registers a non-exported receiver on the application context for the
 * notification's cancel broadcast and for locale changes. A cancel broadcast opens a confirmation
 * dialog whose Discard button runs the listener the caller supplied. notifyTranslation posts or
 * refreshes the notification under a fixed ID; removeTranslationNotification cancels it,
 * unregisters the receiver, dismisses the dialog and nulls the notification and manager fields, so
 * the instance is meant for a single run.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.pdf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.support.senl.cm.base.framework.os.BroadcastCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

/**
 * Manager for Translation Notification
 */
public class TranslationNotificationHelper {

    /**
     * The same ID is used for notify and cancel, so each notify call replaces the one entry
     * instead of adding another.
     */
    public static final int NOTIFICATION_ID = 32305935;
    /**
     * The key and action values are written into the broadcast by TranslationNotification and read
     * back in executeWithAction.
     */
    static final String NOTIFICATION_INTENT_KEY = "translation_noti_key";
    static final String NOTIFICATION_INTENT_FILTER = "samsungnotes_translation_noti";
    static final int NOTIFICATION_ACTION_CANCEL = 1;
    static final int NOTIFICATION_ACTION_OPEN_APP = 2;
    private static final String TAG = Logger.createTag("TranslationNotificationHelper");
    private final Context mContext;
    private TranslationNotification mNotification;
    private NotificationManager mNotificationManager;
    private BroadcastReceiver mNotificationReceiver = null;
    private DialogInterface.OnClickListener mCancelListener;
    private AlertDialog mCancelDialog = null;

    /**
     * Constructor
     *
     * @param context Context
     */
    public TranslationNotificationHelper(final Context context, DialogInterface.OnClickListener cancelListener) {
        mContext = context;
        mCancelListener = cancelListener;
        mNotification = new TranslationNotification(mContext);
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        registerNotificationReceiver();
    }

    /**
     * A static bridge from the anonymous receiver to the instance that owns it.
     */
    private static void dispatchIntent(final TranslationNotificationHelper translationNotificationHelper, final Context context, final Intent intent) {
        translationNotificationHelper.executeWithAction(context, intent);
    }

    /**
     * An intent without the extra reads as -1 and is only logged; only the cancel action opens the
     * dialog.
     */
    private void executeWithAction(Context context, Intent intent) {
        int type = intent.getIntExtra(NOTIFICATION_INTENT_KEY, -1);
        LoggerBase.d(TAG, "executeWithAction, type : " + type);
        if (type == NOTIFICATION_ACTION_CANCEL) {
            showCancelDialog(context);
        }
    }

    public Notification getNotification() {
        return mNotification.getNotification();
    }

    /**
     * Does nothing once removeTranslationNotification has cleared the manager; otherwise it
     * updates the same entry in place.
     */
    public void notifyTranslation() {
        Notification notification = getNotification();
        if (notification == null) {
            return;
        }
        LoggerBase.d(TAG, "notify");
        if (mNotificationManager != null) {
            mNotificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * Clears the listener, cancels the posted entry, unregisters the receiver and dismisses any
     * open dialog.
     */
    public void removeTranslationNotification() {
        LoggerBase.d(TAG, "removeTranslationNotification");
        mCancelListener = null;
        if (mNotificationManager != null) {
            mNotificationManager.cancel(NOTIFICATION_ID);
            mNotificationManager = null;
        }
        mNotification = null;
        removeNotificationReceiver();
        hideCancelDialog();
    }

    private void hideCancelDialog() {
        if (mCancelDialog != null) {
            mCancelDialog.dismiss();
            mCancelDialog = null;
        }
    }

    /**
     * The null check stops a second registration. Registering on the application context ties the
     * receiver to the application rather than to the passed context, and RECEIVER_NOT_EXPORTED
     * accepts only broadcasts from inside the app. Locale changes are only logged.
     */
    private void registerNotificationReceiver() {
        if (mNotificationReceiver != null) {
            return;
        }
        mNotificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
                    LoggerBase.d(TAG, "NotificationReceiver onReceive : ACTION_LOCALE_CHANGED");
                } else {
                    TranslationNotificationHelper.dispatchIntent(TranslationNotificationHelper.this, context, intent);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        filter.addAction(NOTIFICATION_INTENT_FILTER);
        BroadcastCompat.registerReceiver(mContext.getApplicationContext(), mNotificationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    private void removeNotificationReceiver() {
        if (mNotificationReceiver != null) {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // which is logged; the finally block clears the field so a repeated call does
                // nothing.
                mContext.getApplicationContext().unregisterReceiver(mNotificationReceiver);
            } catch (IllegalArgumentException e) {
                LoggerBase.e(TAG, "removeNotificationReceiver, e: " + e.getMessage());
            } finally {
                mNotificationReceiver = null;
            }
        }
    }

    /**
     * At most one dialog exists at a time: a second cancel tap while it is open is ignored, and
     * the dismiss listener clears the field so a later tap can open it again. Discard runs the
     * caller's listener, while Cancel only dismisses the dialog.
     */
    private void showCancelDialog(Context context) {
        if (context != null && mCancelDialog == null) {
            AlertDialogBuilderForAppCompat alertDialogBuilder = new AlertDialogBuilderForAppCompat(context);
            alertDialogBuilder.setMessage("Saving with translation will be stopped.\nDiscard it?");
            alertDialogBuilder.setNegativeButton(context.getResources().getString(R.string.string_discard), mCancelListener)
                    .setNeutralButton(context.getResources().getString(R.string.string_cancel), (dialog, which) -> dialog.dismiss());
            alertDialogBuilder.setOnDismissListener(dialog -> mCancelDialog = null);
            alertDialogBuilder.setCancelable(true);
            mCancelDialog = alertDialogBuilder.create();
            if (mCancelDialog.getWindow() != null) {
                mCancelDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
            }
            mCancelDialog.setCanceledOnTouchOutside(true);
            mCancelDialog.show();
        }
    }

}
