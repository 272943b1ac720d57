/*
 * Builds an app-compat alert that asks whether to delete a selected item in a voice-related flow.
 * Delete calls the presenter's removeItem with the page and object captured at construction and
 * then closes the dialog, while Cancel only closes it. The built dialog is stored in the inherited
 * mDialog field, closes on an outside touch, and every dismissal runs the listener from
 * getDefaultDismissListener with the same presenter.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

class RemoveItemConfirmDialog extends Dialog {
    private static final String TAG = Logger.createTag("RemoveItemConfirmDialog");

    public RemoveItemConfirmDialog(Activity activity, DialogContract.IVoiceDialogPresenter presenter,
                                   SpenWPage pageDoc, SpenObjectBase content) {
        LoggerBase.d(TAG, "RemoveItemConfirmDialog#");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.NoteAlertDialogThemeForAppCompat);
        builder.setMessage(activity.getResources().getString(R.string.dialog_selected_item));
        builder.setPositiveButton(activity.getResources().getString(R.string.dialog_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each dialog is bound to the one page and object passed to its constructor.
                presenter.removeItem(pageDoc, content);
                dialog.dismiss();
            }
        });
        // The neutral button acts as Cancel; it, an outside touch and the back key all close the
        // dialog without removing anything.
        builder.setNeutralButton(activity.getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        this.mDialog = builder.create();
        this.mDialog.setCanceledOnTouchOutside(true);
        this.mDialog.setOnDismissListener(getDefaultDismissListener(presenter));
    }
}
