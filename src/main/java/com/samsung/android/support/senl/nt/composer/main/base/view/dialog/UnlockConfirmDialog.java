/*
 * Builds, without showing, a confirmation that asks to remove the lock. Confirming calls the
 * presenter's unlock with the activity and then dismisses, while cancelling only dismisses. In
 * either case, and on an outside touch, the dismissal reaches the presenter through the inherited
 * default dismiss listener.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class UnlockConfirmDialog extends Dialog {

    private static final String TAG = Logger.createTag("UnlockConfirmDialog");

    public UnlockConfirmDialog(Activity activity, DialogContract.IUnlockConfirmDialogPresenter presenter) {
        LoggerBase.d(TAG, "UnlockConfirmDialog#");

        AlertDialogBuilderForAppCompat dialogBuilder = new AlertDialogBuilderForAppCompat(activity);

        dialogBuilder.setTitle(activity.getResources().getString(R.string.dialog_unlock_for_widget_title));

        dialogBuilder.setMessage(activity.getResources().getString(R.string.dialog_unlock_for_widget));

        dialogBuilder.setPositiveButton(activity.getResources().getString(R.string.dialog_remove_lock), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Unlock runs while the dialog is still up, and the dismiss after it then fires
                // the dismiss listener, so the presenter sees the unlock before the dismissal.
                presenter.unlock(activity);
                dialog.dismiss();
            }
        });
        dialogBuilder.setNegativeButton(activity.getResources().getString(R.string.dialog_unlock_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mDialog = dialogBuilder.create();
        // An outside touch cancels the dialog, which also dismisses it and so reaches the same
        // dismiss listener.
        mDialog.setCanceledOnTouchOutside(true);

        mDialog.setOnDismissListener(getDefaultDismissListener(presenter));
    }
}
