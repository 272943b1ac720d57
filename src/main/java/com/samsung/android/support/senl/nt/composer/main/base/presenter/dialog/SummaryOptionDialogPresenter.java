/*
 * Shows a summary-option dialog through the injected creator and forwards the option picked in it
 * to a caller-supplied Contract. onDismiss clears the contract, so setOption calls are expected
 * between showDialog and the dialog's dismissal.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog;

import android.app.Activity;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class SummaryOptionDialogPresenter implements DialogContract.ISummaryOptionDialogPresenter {
    private static final String TAG = Logger.createTag("SummaryOptionDialogPresenter");

    private final DialogContract.IDialogCreator mCreator;
    private Contract mContract;
    private DialogContract.IDialog mDialog;

    public SummaryOptionDialogPresenter(DialogContract.IDialogCreator creator) {
        mCreator = creator;
    }

    public void hide() {
        if (isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void onDetachView() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        mContract = null;
    }

    @Override
    public void setOption(int option) {
        mContract.setOption(option);
    }

    public void showDialog(Activity activity, int option, Contract contract) {
        if (CommonUtil.isNotAvailableActivity(activity)) {
            LoggerBase.w(TAG, "showDialog# " + activity);
            return;
        }

        // Set before the already-showing check, so a second showDialog call while the dialog is up
        // sends later setOption calls to the new contract without recreating the dialog.
        mContract = contract;
        if (null != mDialog && mDialog.isShowing()) {
            LoggerBase.w(TAG, "showDialog# dialog is already shown");
            return;
        }

        // The presenter passes itself so the created dialog can reach setOption and onDismiss,
        // which this class overrides from its interface.
        mDialog = mCreator.createSummaryOptionDialog(activity, option, this);
        mDialog.show();
    }

    public interface Contract {
        void setOption(int option);
    }

}
