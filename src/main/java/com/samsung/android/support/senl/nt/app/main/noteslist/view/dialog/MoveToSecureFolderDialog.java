/*
 * Asks the user to confirm moving one or more notes to the secure folder, with a message that the
 * notes must be unlocked first. The constructor builds an inner AlertDialog anchored to the given
 * view, and show() displays that inner dialog rather than this Dialog. Continue sets a memo list
 * input hold, then hands off to the presenter contract; Cancel makes no presenter call.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.dialog.DialogViewContract;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.winset.app.popover.AlertDialogWrapper;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.model.securefolder.common.SecureFolderUtils;

public class MoveToSecureFolderDialog extends Dialog {
    private final AlertDialog mDialog;

    public MoveToSecureFolderDialog(Context context, int n, View view, DialogViewContract.IMoveToSecureFolderDialog presenterContract) {
        super(context);

        // The title is the secure folder's menu name, or empty when that name is empty.
        String secureFolderMenuName = SecureFolderUtils.getMenuName(context);

        String title;
        if (secureFolderMenuName.isEmpty()) {
            title = "";
        } else {
            title = secureFolderMenuName;
        }

        // An n above 1 picks the plural message; 1 or less picks the singular one.
        String summaryString = context.getString(
                n > 1 ? R.string.noteslist_unlock_notes_for_move_to_secure_folder : R.string.noteslist_unlock_note_for_move_to_secure_folder);
        mDialog = new AlertDialogBuilderForAppCompat(context)
                .setTitle(title)
                .setMessage(summaryString)
                .setCancelable(true)
                .setPositiveButton(R.string.dialog_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // The memo list hold is registered with a value of 1000 before the
                        // presenter is told, so it is in place when the move begins.
                        UserInputSkipper.setHoldingEventTime(1000, UserInputSkipper.Tag.MemoList);
                        presenterContract.onConfirm();
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        dismiss();
                    }
                })
                .create();
        // Places the dialog relative to the given view.
        AlertDialogWrapper.setAnchorView(mDialog, view);
    }

    @Override
    public void show() {
        // The inner AlertDialog may be missing, so this guards against null; the outer Dialog
        // itself is never shown.
        if (mDialog != null) {
            mDialog.show();
        }
    }
}
