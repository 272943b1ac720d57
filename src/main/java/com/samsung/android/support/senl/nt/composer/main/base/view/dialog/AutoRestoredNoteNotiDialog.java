/*
 * Builds an alert dialog telling the user that a corrupted note was restored, with a single OK
 * button that only dismisses it. The built dialog goes into the inherited mDialog field, and its
 * dismissal reaches the presenter through the base class's default dismiss listener.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogContract;

class AutoRestoredNoteNotiDialog extends Dialog {
    public AutoRestoredNoteNotiDialog(Context context, DialogContract.IPresenter presenter) {
        LoggerBase.d("TextBoxMoreDialog", "TextBoxMoreDialog");

        LayoutInflater inflater = LayoutInflater.from(context);
        // Without an inflater the constructor returns early, so mDialog stays unassigned and no
        // dialog is built.
        if (inflater == null) {
            return;
        }

        AlertDialogBuilderForAppCompat builder = new AlertDialogBuilderForAppCompat(context);

        builder.setPositiveButton(context.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setTitle(R.string.composer_corrupt_restored_dialog_title);
        builder.setMessage(context.getResources().getString(R.string.composer_corrupt_restored_dialog_body));

        mDialog = builder.create();
        // Set on the created dialog rather than the builder, so every dismissal, whether from OK,
        // back or cancel, reaches the presenter.
        mDialog.setOnDismissListener(getDefaultDismissListener(presenter));
    }
}
