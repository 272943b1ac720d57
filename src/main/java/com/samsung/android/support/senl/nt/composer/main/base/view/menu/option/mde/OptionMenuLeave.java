/*
 * Shows a confirmation dialog for leaving a coedit space and passes a confirmed choice to the
 * OptionMenuPresenter. No dialog is built when the activity is unusable, when it is the task root
 * in lock-task mode, or when one is already showing. The open dialog is held in mDialog and
 * cleared on dismiss, so calls made while it is up are ignored. The message and the positive label
 * depend on whether the presenter reports the user as leader.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.option.mde;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.app.popover.AlertDialogWrapper;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class OptionMenuLeave {
    private static final String TAG = Logger.createTag("OptionMenuLeave");

    private final Activity mActivity;
    private final OptionMenuPresenter mPresenter;
    /**
     * This is non-null only while a dialog from this helper exists. The dismiss listener sets it
     * back to null, which lets the next call build a new dialog.
     */
    private AlertDialog mDialog;

    public OptionMenuLeave(Activity activity, OptionMenuPresenter presenter) {
        mActivity = activity;
        mPresenter = presenter;
    }

    public void showLeaveConfirmDialog() {
        // Selection is cleared before the availability checks, so it is cleared even when no
        // dialog ends up shown.
        mPresenter.clearSelectionForEachMode();
        if (CommonUtil.isNotAvailableActivity(mActivity) || CommonUtil.isTaskRootAndLockTaskMode(mActivity)) {
            return;
        }

        // Repeated taps while the dialog is open do not stack a second dialog.
        if (mDialog != null && mDialog.isShowing()) {
            LoggerBase.d(TAG, "showLeaveConfirmDialog# already shown");
            return;
        }

        Resources res = mActivity.getResources();
        AlertDialogBuilderForAppCompat builder = new AlertDialogBuilderForAppCompat(mActivity);

        int positiveBtnTextResId;
        String message = res.getString(R.string.coedit_leave_standalone_dialog_message);
        // Leaders get the standalone message plus a leader-specific sentence, joined by one space,
        // and an OK label instead of the Leave label.
        if (mPresenter.isLeader()) {
            StringBuilder msgStringBuilder = new StringBuilder(message);
            msgStringBuilder.append(" ");
            msgStringBuilder.append(res.getString(R.string.coedit_leave_space_dialog_message_for_leader));
            message = msgStringBuilder.toString();
            positiveBtnTextResId = R.string.OK;
        } else {
            positiveBtnTextResId = R.string.coedit_action_leave;
        }
        builder.setTitle(R.string.coedit_leave_standalone_dialog_title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveBtnTextResId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.onClickLeave();
                        dialog.dismiss();
                    }
                }).setNeutralButton(R.string.composer_string_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        mDialog = builder.create();
        // Positions the dialog relative to the toolbar view, using the toolbar anchor type.
        AlertDialogWrapper.setAnchorView(mDialog, mActivity.findViewById(R.id.toolbar), AlertDialogWrapper.AnchorType.TOOLBAR);
        // The listener is attached before show() so every dismissal path resets mDialog.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mDialog = null;
            }
        });
        mDialog.show();
        // Logged only after the dialog is shown; the first id is chosen by isEditMode.
        NotesSamsungAnalytics.insertLog(mPresenter.isEditMode() ? "683" : "682", "7575");
    }
}
