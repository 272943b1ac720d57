/*
 * Base for presenter-backed dialogs that wrap an AlertDialog a subclass assigns to mDialog: show()
 * places its window at the bottom of the screen and displays it, while dismiss() and isShowing()
 * accept a missing or hidden dialog.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.dialog;

import android.content.DialogInterface;
import android.view.Gravity;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogContract;

public abstract class Dialog implements DialogContract.IDialog {
    protected AlertDialog mDialog;

    @Override
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public DialogInterface.OnDismissListener getDefaultDismissListener(DialogContract.IPresenter presenter) {
        return new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                presenter.onDismiss();
                // Clearing the reference after telling the presenter makes isShowing() false and
                // dismiss() a no-op until a subclass assigns a new dialog.
                mDialog = null;
            }
        };
    }

    @Override
    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    @Override
    public void show() {
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        mDialog.show();
    }
}
