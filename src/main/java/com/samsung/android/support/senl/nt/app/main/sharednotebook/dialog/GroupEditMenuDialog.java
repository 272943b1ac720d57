/*
 * Builds a list dialog of actions for a shared notebook group and sends the chosen action to an
 * IGroupEditMenuDialog callback. Owners get delete and rename, and everyone else gets a single
 * leave entry. Each choice logs an analytics event before the callback runs, and the dialog is
 * then dismissed. The dialog is built once in the constructor, and show only displays it.
 */
package com.samsung.android.support.senl.nt.app.main.sharednotebook.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;

public class GroupEditMenuDialog {
    private AlertDialog mDialog;
    private IGroupEditMenuDialog mEditMenuDialogContract;

    public GroupEditMenuDialog(Context context, String groupName, boolean isOwner, IGroupEditMenuDialog editMenuDialogContract) {
        // With a null context no dialog is built, so mDialog stays null and show does nothing.
        if (context == null) {
            return;
        }

        mEditMenuDialogContract = editMenuDialogContract;
        String[] items;

        if (isOwner) {
            items = new String[]{
                    context.getResources().getString(R.string.gcs_group_edit_menu_dialog_delete),
                    context.getResources().getString(R.string.base_string_rename_type2)};
        } else {
            items = new String[]{
                    context.getResources().getString(R.string.gcs_group_edit_menu_dialog_leave)};
        }

        AlertDialogBuilderForAppCompat builder = new AlertDialogBuilderForAppCompat(context, R.style.NoteAlertDialogListThemeForAppCompat);
        builder.setTitle(groupName + " " + context.getString(R.string.shared_notebooks));

        builder.setItems(items, (dialog, which) -> {
            // The tapped entry is matched by comparing its text with the resource strings rather
            // than by position, so one handler serves both the two-item owner list and the
            // one-item member list.
            String selectedValue = items[which];

            if (context.getResources().getString(R.string.gcs_group_edit_menu_dialog_delete).equals(selectedValue)) {
                CommonSamsungAnalytics.insertLog("662", "6613");
                // Delete passes true and leave passes false, so the callback's flag says whether
                // the current user owns the group.
                mEditMenuDialogContract.delete(true);
            } else if (context.getResources().getString(R.string.base_string_rename_type2).equals(selectedValue)) {
                CommonSamsungAnalytics.insertLog("662", "6614");
                mEditMenuDialogContract.rename();
            } else if (context.getResources().getString(R.string.gcs_group_edit_menu_dialog_leave).equals(selectedValue)) {
                CommonSamsungAnalytics.insertLog("662", "6615");
                mEditMenuDialogContract.delete(false);
            }

            dialog.dismiss();
        });

        mDialog = builder.create();
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public interface IGroupEditMenuDialog {
        void delete(boolean currentUserIsOwner);

        void rename();
    }
}
