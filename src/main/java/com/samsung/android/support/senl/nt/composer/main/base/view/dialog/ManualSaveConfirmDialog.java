/*
 * Builds a confirmation alert asking to save a note, using the message resource supplied by the
 * presenter. Save calls the presenter's positive handler and then dismisses; Cancel only
 * dismisses.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ManualSaveConfirmDialog extends Dialog {

    private static final String TAG = Logger.createTag(ManualSaveConfirmDialog.class.getSimpleName());
    
    public ManualSaveConfirmDialog(Context context, DialogContract.IManualSaveConfirmDialogPresenter presenter) {

        AlertDialogBuilderForAppCompat builder = new AlertDialogBuilderForAppCompat(context);
        builder.setPositiveButton(R.string.composer_share_save_note, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoggerBase.d(TAG, "onPositiveButtonClick");
                presenter.onPositiveButtonClick();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.base_string_cancel_type1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoggerBase.d(TAG, "onNegativeButtonClick");
                dialog.dismiss();
            }
        });
        builder.setMessage(presenter.getMessageId());

        // The built alert is kept in the mDialog field inherited from Dialog. Its dismiss listener
        // comes from that base class's getDefaultDismissListener for this presenter.
        mDialog = builder.create();
        mDialog.setOnDismissListener(getDefaultDismissListener(presenter));
    }
}
