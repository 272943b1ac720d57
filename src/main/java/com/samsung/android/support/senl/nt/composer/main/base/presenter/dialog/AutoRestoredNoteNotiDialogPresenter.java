/*
 * Shows a notice for a note that was restored after corruption. show creates the dialog through
 * the supplied creator only when the activity is usable, no dialog from this presenter is showing,
 * and the ComposerModel still allows the notice. onDismiss clears both recovery flags on the
 * model, so any later show call returns early.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class AutoRestoredNoteNotiDialogPresenter implements DialogContract.IPresenter {
    private static final String TAG = Logger.createTag("AutoRestoredNoteNotiDialogPresenter");
    private DialogContract.IDialog mDialog;
    private ComposerModel mComposerModel;

    public AutoRestoredNoteNotiDialogPresenter(ComposerModel model) {
        mComposerModel = model;
    }

    /**
     * Null, finishing or destroyed activities are refused. A second dialog is also refused while
     * mDialog still reports that it is showing.
     */
    private boolean isAvailableToShow(@Nullable Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            LoggerBase.d(TAG, "isAvailableToShow# " + activity);
            return false;
        }

        if (mDialog != null && mDialog.isShowing()) {
            LoggerBase.d(TAG, "isAvailableToShow# dialog is showing");
            return false;
        }

        return true;
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * mDialog is dismissed but the reference is kept, so isShowing then reports whatever that
     * dialog object returns.
     */
    public void onDetachView() {
        if(mDialog != null) {
            LoggerBase.w(TAG, "onDetachView# dialog is attached");
            mDialog.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // Once canShowRecoveredOnCorrupted is cleared, the check in show fails, and the notice
        // cannot appear again for this model.
        mComposerModel.setIsRecoveredOnCorrupted(false);
        mComposerModel.setCanShowRecoveredOnCorrupted(false);
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public void show(DialogContract.IDialogCreator creator, @Nullable Activity activity) {
        if (!isAvailableToShow(activity)) {
            return;
        }

        if(!mComposerModel.canShowRecoveredOnCorrupted()) {
            return;
        }

        mDialog = creator.createAutoRestoredNoteNotiDialog(activity, this);
        mDialog.show();
    }
}
