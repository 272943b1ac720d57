/*
 * Asks the user to confirm unlocking notes, taking the title, message and both button labels from
 * the helper. Confirming logs an analytics event, sets a memo list input hold and calls the
 * presenter's unLock. Declining only logs its own event. The constructor builds an inner
 * AlertDialog, and show() displays that.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.dialog.DialogViewContract;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.dialog.UnlockConfirmDialogHelper;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;

public class UnlockedConfirmDialog extends Dialog {
    private final AlertDialog mDialog;
    /**
     * Read only while the dialog is built.
     */
    private final UnlockConfirmDialogHelper mHelper;

    public UnlockedConfirmDialog(Context context, UnlockConfirmDialogHelper unlockConfirmDialogHelper, DialogViewContract.IUnlockConfirmDialog presenterContract) {
        super(context);
        mHelper = unlockConfirmDialogHelper;
        mDialog = new AlertDialogBuilderForAppCompat(context)
                .setTitle(mHelper.getTitle())
                .setMessage(mHelper.getMessage())
                .setCancelable(true)
                .setPositiveButton(mHelper.getPositiveButton(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        CommonSamsungAnalytics.insertLog("744", "7442");
                        UserInputSkipper.setHoldingEventTime(1000, UserInputSkipper.Tag.MemoList);
                        presenterContract.unLock();
                    }
                })
                .setNegativeButton(mHelper.getNegativeButton(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // No presenter call here; declining only records the event.
                        CommonSamsungAnalytics.insertLog("744", "7441");
                    }
                })
                .create();
    }

    @Override
    public void show() {
        // Guards against a missing inner dialog; the outer Dialog itself is never shown.
        if (mDialog != null) {
            mDialog.show();
        }
    }
}
