/*
 * Builds an app-compat alert shown for an in-progress voice recording, offering three choices:
 * Discard, Cancel and Save. Discard logs an analytics event and cancels the recording on a new
 * background thread, Cancel logs a different event and only closes the dialog, and Save stops the
 * recording on the calling thread. The dialog is stored in the inherited mDialog field, closes on
 * an outside touch, and every dismissal runs the listener from getDefaultDismissListener with the
 * presenter.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

class RemoveRecordingConfirmDialog extends Dialog {
    private static final String TAG = Logger.createTag("RemoveRecordingConfirmDialog");

    public RemoveRecordingConfirmDialog(Activity activity, DialogContract.IVoiceDialogPresenter presenter) {
        LoggerBase.d(TAG, "RemoveRecordingConfirmDialog#");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.NoteAlertDialogThemeForAppCompat);
        builder.setMessage(activity.getResources().getString(R.string.voice_alertdialog_message));
        // cancelRecording runs on a separate thread, so the click returns and the dialog closes
        // without waiting, and the dismiss listener may run before the cancellation has finished.
        builder.setNegativeButton(activity.getResources().getString(R.string.dialog_discard), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NotesSamsungAnalytics.insertLog("724", "7242");
                new SenlThreadFactory(TAG).newThread(new Runnable() {
                    @Override
                    public void run() {
                        presenter.cancelRecording();
                    }
                }).start();
                dialog.dismiss();
            }
        });
        // Cancel logs its own event and closes the dialog, leaving the recording as it is.
        builder.setNeutralButton(activity.getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NotesSamsungAnalytics.insertLog("724", "7241");
                dialog.dismiss();
            }
        });
        // Save stops the recording before closing the dialog, and no analytics event is logged for
        // this button.
        builder.setPositiveButton(activity.getResources().getString(R.string.dialog_save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.stopRecording();
                dialog.dismiss();
            }
        });

        this.mDialog = builder.create();
        // Closing by an outside touch leaves the recording as Cancel does, but logs no analytics
        // event, since only the buttons log.
        this.mDialog.setCanceledOnTouchOutside(true);
        this.mDialog.setOnDismissListener(getDefaultDismissListener(presenter));
    }
}
