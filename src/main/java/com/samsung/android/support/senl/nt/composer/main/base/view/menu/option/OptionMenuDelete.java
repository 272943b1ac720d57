/*
 * Shows the confirmation dialog for deleting the current note, either by moving it to the trash or
 * by erasing it permanently, and passes the user's choice to OptionMenuPresenter.
 * showDeleteConfirmDialog goes through a chain of early exits before it builds anything: a
 * finishing or lock-task activity, nothing to delete, a dialog already on screen, and, for a
 * co-edit note, no network. It then picks the dialog text from the mode. The dialog it creates is
 * kept in mDialog so that a repeat call while it shows does nothing, and the dismiss listener
 * clears mDialog so the next call can build a fresh dialog.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.option;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.app.popover.AlertDialogWrapper;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.mde.OptionMenuStartCoeditPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class OptionMenuDelete {
    private static final String TAG = Logger.createTag("OptionMenuDelete");
    /**
     * MODE_PERMANENTLY_DELETE selects the erase text and the red positive button, and any other
     * value gets the move-to-trash text; the presenter's delete callback receives true only for
     * MODE_DELETE.
     */
    public static final int MODE_DELETE = 1;
    public static final int MODE_PERMANENTLY_DELETE = 2;

    private final Activity mActivity;
    private final OptionMenuPresenter mPresenter;
    /**
     * Holds the dialog built by showDeleteConfirmDialog; it is null when no dialog is alive and is
     * reset by the dismiss listener.
     */
    private AlertDialog mDialog;

    public OptionMenuDelete(Activity activity, OptionMenuPresenter presenter) {
        mActivity = activity;
        mPresenter = presenter;
    }

    public void showDeleteConfirmDialog(int mode) {
        // No dialog appears for a finishing activity or when CommonUtil.isTaskRootAndLockTaskMode
        // reports true.
        if (mActivity.isFinishing() || CommonUtil.isTaskRootAndLockTaskMode(mActivity)) {
            return;
        }

        // When there is nothing deletable, a long toast is shown instead of the dialog.
        if (!mPresenter.canDelete()) {
            ToastHandler.show(mActivity, R.string.composer_no_items_to_delete, Toast.LENGTH_LONG);
            return;
        }

        // Repeated taps cannot stack a second dialog, because mDialog is cleared only on dismiss.
        if (mDialog != null && mDialog.isShowing()) {
            LoggerBase.d(TAG, "delete dialog is already shown");
            return;
        }

        // Only the co-edit permanent-delete case sets a title, so in every other case the builder
        // gets no title.
        String title = null;
        String message;
        int positiveTextRes;
        Resources res = mActivity.getResources();
        AlertDialogBuilderForAppCompat builder = new AlertDialogBuilderForAppCompat(mActivity);

        if (mode == MODE_PERMANENTLY_DELETE) {
            if (mPresenter.isCoeditNote()) {
                // Permanently deleting a co-edit note needs the network, so without it a short
                // toast is shown and the method returns before any dialog is built.
                if (!OptionMenuStartCoeditPresenter.isNetworkAvailable(mActivity)) {
                    ToastHandler.show(mActivity, R.string.coedit_delete_network_fail, Toast.LENGTH_SHORT);
                    return;
                }
                title = res.getString(R.string.coedit_delete_standalone_dialog_title);
                message = res.getString(R.string.coedit_delete_standalone_dialog_message);
                NotesSamsungAnalytics.insertLog(mPresenter.isEditMode() ? "683" : "682",
                        mPresenter.isStandAlone() ? "7574" : "7573");
            } else {
                // The plural message is resolved for exactly one note, with quantity 1 and format
                // argument 1.
                message = res.getQuantityString(R.plurals.plurals_permanently_delete_n_note_erased_dialog_msg, 1, 1);
            }
            positiveTextRes = R.string.action_delete;
        } else {
            message = res.getString(R.string.composer_move_note_to_the_trash_dialog_msg);
            positiveTextRes = R.string.composer_move_to_trash_btn;
        }
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(positiveTextRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        NotesSamsungAnalytics.insertLog(mPresenter.isInAppCollaborationMode() ? "672" : "703",
                                "7032");
                        // Delegates first and then dismisses, which fires the dismiss listener
                        // that clears mDialog.
                        mPresenter.onClickDeleteBtn(mode == MODE_DELETE);
                        dialog.dismiss();
                    }
                })
                .setNeutralButton(R.string.composer_string_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        NotesSamsungAnalytics.insertLog(mPresenter.isInAppCollaborationMode() ? "672" : "703",
                                "7031");
                        dialog.dismiss();
                    }
                });
        mDialog = builder.create();
        // Anchors the dialog to the activity's toolbar view.
        View anchorView = mActivity.findViewById(R.id.toolbar);
        AlertDialogWrapper.setAnchorView(mDialog, anchorView, AlertDialogWrapper.AnchorType.TOOLBAR);
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                NotesSamsungAnalytics.insertLog("703");
                // The positive button is read in onShow, after the dialog is on screen, and is
                // tinted red only for permanent delete.
                if (mode == MODE_PERMANENTLY_DELETE) {
                    mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mActivity.getResources()
                            .getColor(R.color.composer_default_button_color_red, null));
                }
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the reference lets the already-shown guard at the top allow the next
                // dialog.
                mDialog = null;
            }
        });
        mDialog.show();
        // Logged once for each dialog actually shown.
        NotesSamsungAnalytics.insertLog("301", "3012");
    }
}
