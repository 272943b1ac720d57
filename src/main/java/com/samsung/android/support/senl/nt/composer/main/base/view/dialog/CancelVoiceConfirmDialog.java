/*
 * Asks what to do with a voice recording through three buttons: save stops the recording, discard
 * cancels it, and cancel only closes the dialog. Each button also logs an analytics event with its
 * own code. However the dialog closes, the custom dismiss listener calls the presenter's onDismiss
 * and then clears mDialog. That listener replaces the base class's default one, so the presenter
 * only learns of closing through onDismiss.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

class CancelVoiceConfirmDialog extends Dialog {
    private static final String TAG = Logger.createTag("CancelVoiceConfirmDialog");


    public CancelVoiceConfirmDialog(Activity activity, DialogContract.IVoiceDialogPresenter presenter) {
        LoggerBase.d(TAG, "CancelVoiceConfirmDialog#");
        // The note alert theme is passed to the plain AppCompat builder directly.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.NoteAlertDialogThemeForAppCompat);
        builder.setMessage(activity.getResources().getString(R.string.voice_alertdialog_message));
        builder.setPositiveButton(activity.getResources().getString(R.string.string_save_full), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Save calls stopRecording, while discard below calls cancelRecording.
                presenter.stopRecording();
                dialog.dismiss();
                NotesSamsungAnalytics.insertLog("709", "7093");
            }
        });
        builder.setNegativeButton(activity.getResources().getString(R.string.string_discard), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.cancelRecording();
                dialog.dismiss();
                NotesSamsungAnalytics.insertLog("709", "7092");
            }
        });
        // The neutral button makes no recording call, so only onDismiss reaches the presenter.
        builder.setNeutralButton(activity.getResources().getString(R.string.base_string_cancel_type1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                NotesSamsungAnalytics.insertLog("709", "7091");
            }
        });

        mDialog = builder.create();
        // Closing by outside touch or back writes no analytics log, unlike the three buttons.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                presenter.onDismiss();
                // The dialog reference is cleared once it is dismissed, so the finished instance
                // is not kept.
                mDialog = null;
            }
        });
    }
}
