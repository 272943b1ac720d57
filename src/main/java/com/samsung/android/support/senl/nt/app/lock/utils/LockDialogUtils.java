/*
 * Builds and shows the lock feature's alert dialogs through one private helper. The helper sets
 * the title, message and two buttons, blocks dismissal by outside touch and shows the dialog at
 * once. The public methods supply resource strings and pass on the caller's listeners. The lockout
 * dialog also starts a daemon Timer that rewrites its countdown message once a second and
 * dismisses it when the count reaches zero.
 */
package com.samsung.android.support.senl.nt.app.lock.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;

import java.util.Timer;
import java.util.TimerTask;

public class LockDialogUtils {
    /**
     * Gets the lock log prefix from LockLogger.createTag.
     */
    private static final String TAG = LockLogger.createTag(LockDialogUtils.class.getSimpleName());

    public static String getTag() {
        return TAG;
    }

    /**
     * Shows the note status dialog asking the user to verify the account
     *
     * @param context Contexts for dialog
     * @param okListener ok button listener
     * @param cancelListener cancel button listener
     */
    public static void showSdocMigrationDialog(Context context, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        LoggerBase.d(TAG, "showSdocMigrationDialog");

        // Joins the account message and the iris failure message with a newline into a single
        // dialog body.
        StringBuilder message = new StringBuilder();
        message.append(context.getResources().getString(R.string.lock_note_cannot_open_another_account));
        message.append("\n");
        message.append(context.getResources().getString(R.string.lock_iris_dialog_failed));

        // Passes a null title, so the dialog shows only the joined message with Verify and Cancel
        // buttons.
        showDialog(context, null, message.toString(),
                context.getResources().getString(R.string.sync_tipcard_btn_verify),
                context.getResources().getString(android.R.string.cancel), okListener, cancelListener);
    }

    public static AlertDialog showRetryIrisDialogWithError(Context context, CharSequence message, DialogInterface.OnClickListener okListener,
                                                       DialogInterface.OnClickListener cancelListener) {
        LoggerBase.d(TAG, "showRetryIrisDialogWithError");

        // Returns the shown dialog so the caller can dismiss it later. The message text comes from
        // the caller.
        return showDialog(context, context.getResources().getString(R.string.lock_iris_error_dialog_try_again), message,
                context.getResources().getString(R.string.lock_retry),
                context.getResources().getString(android.R.string.cancel), okListener, cancelListener);
    }

    /**
     * Shows the lock out dialog when user reaches maximum attemption of unlocking notes
     *
     * @param context Contexts for dialog
     * @param okListener ok button listener
     * @param remainSeconds seconds to count down before the dialog is dismissed
     */
    public static AlertDialog showTimerDialog(Context context, DialogInterface.OnClickListener okListener, int remainSeconds) {
        LoggerBase.d(TAG, "showTimerDialog");

        // Passes no negative button text or listener, so the only action is OK.
        AlertDialog dialog = showDialog(context,
                context.getResources().getString(R.string.lock_out_dialog_title),
                context.getResources().getQuantityString(R.plurals.lock_out_dialog_message, remainSeconds, remainSeconds),
                context.getResources().getString(android.R.string.ok), null, okListener, null);
        // Overrides the false set inside showDialog, so this dialog alone can be closed by an
        // outside touch.
        dialog.setCanceledOnTouchOutside(true);

        // TimerTask runs on the timer's own thread, so message updates are posted to the main
        // looper.
        Handler handler = new Handler(context.getMainLooper());
        // A daemon timer thread does not keep the process alive.
        Timer timer = new Timer(true);
        TimerTask timerTask = new TimerTask() {
            // Counts down from remainSeconds. The first tick runs at once and shows remainSeconds
            // again; with 3, the ticks show 3, 2 and 1, and the fourth tick, about 3 s in, cancels
            // the timer and dismisses the dialog.
            int time = remainSeconds;

            @Override
            public void run() {
                if (time == 0) {
                    timer.cancel();
                    // Dismisses only while the dialog's window is still attached, which skips a
                    // dialog the user already closed.
                    boolean isAttached = dialog.getWindow() != null && dialog.getWindow().getDecorView().isAttachedToWindow();
                    if (isAttached) {
                        dialog.dismiss();
                    }
                    LoggerBase.i(getTag(), "run#, isAttached : " + isAttached);
                    return;
                }
                String message = context.getResources().getQuantityString(R.plurals.lock_out_dialog_message, time, time);
                handler.post(() -> dialog.setMessage(message));
                time--;
            }
        };

        // Starts with no delay and repeats every 1000 ms until the task cancels the timer.
        timer.schedule(timerTask, 0, 1000);

        return dialog;
    }

    /**
     * Shows the alert dialog to users for prevent missing password
     *
     * @param context Contexts for dialog
     * @param makeBackupListener ok button listener
     * @param skipNoMoreAlertcheckListener cancel button listener
     */
    public static void showNoAccountWarningDialog(Context context, DialogInterface.OnClickListener makeBackupListener, DialogInterface.OnClickListener skipNoMoreAlertcheckListener) {
        // OK runs makeBackupListener and Cancel runs skipNoMoreAlertcheckListener.
        showDialog(context, null, context.getResources().getString(R.string.lock_dialog_do_not_forget_password_knox),
                context.getResources().getString(android.R.string.ok),
                context.getResources().getString(android.R.string.cancel), makeBackupListener, skipNoMoreAlertcheckListener);
    }

    /**
     * Creates the dialog, blocks outside-touch dismissal by default and shows it before returning
     * it, so callers change settings on an already visible dialog.
     */
    private static AlertDialog showDialog(Context context, CharSequence dialogTitle, CharSequence message, CharSequence positiveButtonText,
                                   CharSequence negativeButtonText,
                                   DialogInterface.OnClickListener okListener,
                                   DialogInterface.OnClickListener cancelListener) {
        AlertDialog dialog = new AlertDialogBuilderForAppCompat(context)
                .setTitle(dialogTitle)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, okListener)
                .setNegativeButton(negativeButtonText, cancelListener).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        return dialog;
    }

}
