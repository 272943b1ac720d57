/*
 * Warns with a dialog that the pen can't be used when the display's pen support changes while in
 * writing mode. The constructor records the current support state. showDialog compares that state
 * with the live one through canCreateDialog and records the new state. It then dismisses a showing
 * dialog if support came back, or creates one if support is gone. onAttachView must supply the
 * activity first, and onDetachView dismisses the dialog and drops the activity.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog;

import android.app.Activity;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.ModelFeature;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerSpenUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class CanNotUseSpenDialogPresenter implements DialogContract.ICanNotUseSpenDialogPresenter {
    private static final String TAG = Logger.createTag("CanNotUseSpenDialogPresenter");
    private static final String CAN_NOT_USE_SPEN_PREF = "CanNotUseSpenPref";
    /**
     * onClicked stores this value under CAN_NOT_USE_SPEN_PREF in the Composer preferences. Any
     * other stored value, including the default 0, lets the dialog appear.
     */
    private static final int CAN_NOT_USE_SPEN_DIALOG_OK_CLICKED = 1;
    private final DialogContract.IDialogCreator mCreator;
    private final WritingToolManager mWritingToolManager;
    private final ComposerModel mComposerModel;
    private DialogContract.IDialog mDialog;
    private Activity mActivity;
    /**
     * Support state from the last time it was recorded. Only the constructor and a passing
     * showDialog update it, so each change is acted on once.
     */
    private boolean mIsSpenSupportDisplay;

    public CanNotUseSpenDialogPresenter(DialogContract.IDialogCreator creator, WritingToolManager manager, ComposerModel composerModel) {
        mCreator = creator;
        mWritingToolManager = manager;
        mComposerModel = composerModel;
        mIsSpenSupportDisplay = mWritingToolManager.isSupportedSpenDisplay();
    }

    /**
     * Every condition must hold, including a live support state that differs from the recorded
     * one. When any condition fails, showDialog leaves the recorded state alone, so the change
     * stays pending for the next call.
     */
    private boolean canCreateDialog() {
        return (ModelFeature.getFeature().isQ2Device() || ModelFeature.getFeature().isQ4Device() || ModelFeature.getFeature().isQ5Device() || ModelFeature.getFeature().isQ6Device())
                && ComposerSpenUtils.isSpenActivated() && mComposerModel.getModeManager().isMode(Mode.Writing) && (mIsSpenSupportDisplay != mWritingToolManager.isSupportedSpenDisplay())
                && SharedPreferencesCompat.getInstance("Composer").getInt(CAN_NOT_USE_SPEN_PREF, 0) != CAN_NOT_USE_SPEN_DIALOG_OK_CLICKED;
    }

    public void onAttachView(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onClicked() {
        SharedPreferencesCompat.getInstance("Composer").putInt(CAN_NOT_USE_SPEN_PREF, CAN_NOT_USE_SPEN_DIALOG_OK_CLICKED);
    }

    public void onDetachView() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mActivity = null;
    }

    @Override
    public void onDismiss() {
    }

    public void showDialog() {
        if (CommonUtil.isNotAvailableActivity(mActivity)) {
            LoggerBase.w(TAG, "showDialog# " + mActivity);
            return;
        }

        // Example: recorded true, live false. canCreateDialog passes, the recorded value becomes
        // false, and a new dialog is shown. A later switch back to true passes again and dismisses
        // it.
        if (canCreateDialog()) {
            mIsSpenSupportDisplay = mWritingToolManager.isSupportedSpenDisplay();
            if (mDialog != null && mDialog.isShowing()) {
                LoggerBase.w(TAG, "showDialog# dialog is already shown");
                if (mIsSpenSupportDisplay) {
                    mDialog.dismiss();
                }
                return;
            }
            if (!mIsSpenSupportDisplay) {
                mDialog = mCreator.createCanNotUsePenDialog(mActivity, this);
                mDialog.show();
            }
        } else {
            LoggerBase.w(TAG, "showDialog# fail create dialog ");
        }
    }
}
