/*
 * Builds a list dialog of actions for a shared space and forwards the chosen action to an
 * IGroupEditMenuDialog callback. A leader sees rename, leave and delete, while other members see
 * only leave. The dialog is built in the constructor and displayed later through show.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;

public class CoeditSpaceEditMenuDialog {

    private IGroupEditMenuDialog mEditMenuDialogContract;

    private AlertDialog mDialog;

    public CoeditSpaceEditMenuDialog(final Context context, String spaceName, boolean isLeader, IGroupEditMenuDialog editMenuDialogContract) {
        // With a null context nothing is built and mDialog stays null, which turns show into a
        // no-op.
        if (context == null) {
            return;
        }
        mEditMenuDialogContract = editMenuDialogContract;
        String items[];
        // Item order differs by role, so positions are not stable: index 0 is rename for a leader
        // but leave for everyone else.
        if (isLeader) {
            items = new String[] {
                    context.getResources().getString(R.string.co_edit_space_rename),
                    context.getResources().getString(R.string.co_edit_space_leave),
                    context.getResources().getString(R.string.co_edit_space_delete)
            };
        } else {
            items = new String[] {
                    context.getResources().getString(R.string.co_edit_space_leave),
            };
        }
        AlertDialogBuilderForAppCompat builder =
                new AlertDialogBuilderForAppCompat(context, R.style.NoteAlertDialogListThemeForAppCompat);

        builder.setTitle(spaceName + " " + context.getString(R.string.shared_notebooks));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The clicked label is matched against each resource string rather than by
                // position, so the same branches work for both item layouts.
                String selectedItem = items[item];
                if (context.getResources().getString(R.string.co_edit_space_rename).equals(selectedItem)) {
                    mEditMenuDialogContract.rename();
                } else if (context.getResources().getString(R.string.co_edit_space_leave).equals(selectedItem)) {
                    mEditMenuDialogContract.leave();
                } else if (context.getResources().getString(R.string.co_edit_space_delete).equals(selectedItem)) {
                    mEditMenuDialogContract.delete();
                }
                // Dismisses after any branch, including when no label matches.
                dialog.dismiss();
            }
        });

        mDialog = builder.create();
    }

    /**
     * Does nothing when the constructor returned early.
     */
    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public interface IGroupEditMenuDialog {
        void rename();

        void leave();

        void delete();
    }
}
