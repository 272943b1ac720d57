/*
 * Shows a confirmation dialog before an unlock and runs the caller's action when the dialog
 * reports the unlock. onAttachView() must supply the activity before show(). show() refuses when
 * no activity is attached, when it is finishing or destroyed, or when a dialog is already up.
 * onDetachView() dismisses any dialog and drops both the stored action and the activity.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog;

import android.app.Activity;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class UnlockConfirmDialogPresenter implements DialogContract.IUnlockConfirmDialogPresenter {

    private static final String TAG = "UnlockConfirmDialogPresenter";
    private Activity mActivity;
    private DialogContract.IDialog mDialog;
    private DialogContract.IDialogCreator mDialogCreator;
    private Runnable mRunnable;

    public UnlockConfirmDialogPresenter(DialogContract.IDialogCreator creator) {
        mDialogCreator = creator;
    }

    private boolean isAvailableToShow() {
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            LoggerBase.d(TAG, "isAvailableToShow# " + mActivity);
            return false;
        }
        if (mDialog != null && mDialog.isShowing()) {
            LoggerBase.d(TAG, "isAvailableToShow# dialog is showing");
            return false;
        }
        return true;
    }

    public void hide() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void onAttachView(Activity activity) {
        mActivity = activity;

    }

    public void onDetachView() {
        onDismiss();
        mRunnable = null;
        mActivity = null;
    }

    @Override
    public void onDismiss() {
        // Dismisses only a visible dialog, then always drops the reference so a later show()
        // passes the visibility check.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    public void show(Runnable runnable) {
        if (!isAvailableToShow()) {
            return;
        }
        mDialog = mDialogCreator.createUnlockConfirmDialog(mActivity, this);
        mDialog.show();

        // Stored after the dialog is shown, so a show() that returned early keeps whatever action
        // was stored before.
        mRunnable = runnable;
    }

    @Override
    public void unlock(Activity activity) {
        // The activity argument is not used; nothing runs if show() never stored an action or
        // onDetachView() cleared it.
        if (mRunnable != null) {
            mRunnable.run();
        }
    }

}
