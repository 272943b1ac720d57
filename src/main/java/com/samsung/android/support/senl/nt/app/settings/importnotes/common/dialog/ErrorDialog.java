/*
 * Wraps a fixed server error alert. The title, message and OK button are set once in the
 * constructor, and show displays that same dialog each time.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.common.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.composer.main.base.view.dialog.Dialog;

public class ErrorDialog extends Dialog {

    private final AlertDialog mAlertDialog;

    public ErrorDialog(Context context) {
        // The OK button's listener only dismisses the dialog; nothing is reported back to the
        // caller.
        AlertDialogBuilderForAppCompat alertDialogBuilder = new AlertDialogBuilderForAppCompat(context);

        alertDialogBuilder.setPositiveButton(context.getResources().getString(R.string.sync_network_dialog_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setTitle(R.string.sync_import_dialog_server_error_title);
        alertDialogBuilder.setMessage(R.string.sync_import_dialog_server_error);
        mAlertDialog = alertDialogBuilder.create();
    }

    @Override
    public void show() {
        // mAlertDialog is assigned in the constructor, so repeated calls show the one stored
        // instance.
        if(mAlertDialog != null) {
            mAlertDialog.show();
        }
    }
}
