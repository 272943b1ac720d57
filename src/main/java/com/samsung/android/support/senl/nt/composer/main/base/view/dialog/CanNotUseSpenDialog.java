/*
 * Shows a message dialog with one OK button that reports the click to the presenter before
 * dismissing. The dialog is kept in the inherited mDialog field, and its dismissal goes through
 * the base class's default dismiss listener.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogContract;

class CanNotUseSpenDialog extends Dialog {
    public CanNotUseSpenDialog(Context context, DialogContract.ICanNotUseSpenDialogPresenter presenter) {
        AlertDialogBuilderForAppCompat builder = new AlertDialogBuilderForAppCompat(context);

        builder.setMessage(context.getResources().getString(R.string.can_not_use_spen_cover_screen_dialog_text));
        builder.setPositiveButton(context.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the OK path calls onClicked; cancelling by outside touch or back skips it.
                presenter.onClicked();
                dialog.dismiss();
            }
        });

        mDialog = builder.create();
        // An outside touch cancels and dismisses the dialog, so the dismiss listener still runs.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnDismissListener(getDefaultDismissListener(presenter));
    }
}
