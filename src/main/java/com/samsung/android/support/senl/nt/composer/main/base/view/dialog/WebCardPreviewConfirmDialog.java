/*
 * Builds and at once shows a bottom-anchored dialog asking whether to show a web preview, wiring
 * in only the listeners the caller supplies. No reference to the dialog is kept, so the caller
 * reaches it only through those listeners.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

class WebCardPreviewConfirmDialog {
    private static final String TAG = Logger.createTag("WebCardPreviewConfirmDialog");

    public WebCardPreviewConfirmDialog(Activity activity, DialogInterface.OnClickListener positiveButtonClickListener,
                                       DialogInterface.OnClickListener negativeButtonClickListener,
                                       DialogInterface.OnDismissListener onDismissListener) {
        // An unusable activity ends construction early: nothing is shown and no listener ever
        // runs.
        if (CommonUtil.isNotAvailableActivity(activity)) {
            LoggerBase.e(TAG, "WebCardPreviewConfirmDialog# activity is invalid");
            return;
        }
        LoggerBase.i(TAG, "WebCardPreviewConfirmDialog#");

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.NoteAlertDialogThemeForAppCompat);
        dialogBuilder.setMessage(activity.getResources().getString(R.string.show_web_preview));

        // Each button is added only when its listener is given, so with both listeners null the
        // dialog has no buttons and can only be cancelled.
        if (positiveButtonClickListener != null) {
            dialogBuilder.setPositiveButton(activity.getResources().getString(R.string.show_web_preview_dialog_positive), positiveButtonClickListener);
        }
        if (negativeButtonClickListener != null) {
            dialogBuilder.setNegativeButton(activity.getResources().getString(R.string.dialog_cancel), negativeButtonClickListener);
        }
        if (onDismissListener != null) {
            dialogBuilder.setOnDismissListener(onDismissListener);
        }
        android.app.Dialog dialog = dialogBuilder.create();
        // Gravity is set on the window before show, so the dialog first appears at the bottom.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }

}
