/*
 * Presenter for a confirmation dialog shown before a manual save. show stores the action to run
 * and the collaborator flag, then has the creator build the dialog with this presenter as its
 * callback. getMessageId picks the message from that flag, and a positive click runs the stored
 * action. While a dialog is showing, further show calls are ignored.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog;

import android.app.Activity;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ManualSaveConfirmDialogPresenter implements DialogContract.IManualSaveConfirmDialogPresenter {
    private final static String TAG = Logger.createTag("ManualSaveConfirmDialogPresenter");

    private DialogContract.IDialog mDialog;
    private Runnable mAction;
    private boolean mIsCollaborator;

    @Override
    public int getMessageId() {
        // true gives the co-edit message; false gives the shared-notebook message.
        return mIsCollaborator ?
                R.string.coedit_manual_save_confirm : R.string.shared_notebook_manual_save_confirm;
    }

    public void hide() {
        // mDialog is kept after dismiss, so isShowing depends on the dialog's own state, not on a
        // null check.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void onDetachView() {
        // Dismissed on detach so the dialog does not outlive its view; the warning marks that one
        // was still held.
        if (mDialog != null) {
            LoggerBase.w(TAG, "onDetachView# dialog is attached");
            mDialog.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        LoggerBase.d(TAG, "onDismiss#");
    }

    @Override
    public void onPositiveButtonClick() {
        // With a null action, the positive button only closes the dialog's flow and runs nothing.
        if (null != mAction) {
            mAction.run();
        }
    }

    public void show(DialogContract.IDialogCreator dialogCreator, Activity activity,
            Runnable action, boolean isCollaborator) {
        // An unavailable activity returns before any stored state changes.
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return;
        }
        // A second call while visible keeps the first action and flag.
        if (isShowing()) {
            LoggerBase.d(TAG, "show# dialog is showing");
            return;
        }
        // These are set before the dialog is created, so any getMessageId call made during
        // creation already sees the new flag.
        mAction = action;
        mIsCollaborator = isCollaborator;
        mDialog = dialogCreator.createManualSaveConfirmDialog(activity, this);
        mDialog.show();
    }
}
