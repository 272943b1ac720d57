/*
 * Confirmation for leaving a shared space. A leader gets a different button label and an extra
 * message paragraph.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.samsung.android.support.senl.nt.app.R;

import org.jetbrains.annotations.NotNull;

public class CoeditSpaceLeaveDialogFragment extends DeleteDialogFragment {

    private boolean mIsLeader;

    public CoeditSpaceLeaveDialogFragment(boolean isLeader, int actionBarTitleResId) {
        // Leaders get the plain OK label, while other members get the leave label.
        super(R.string.co_edit_leave_space_dialog_title, R.string.co_edit_leave_space_dialog_message, isLeader ? R.string.dialog_ok : R.string.gcs_group_edit_menu_dialog_action_leave, 1, 0, 0, false, actionBarTitleResId, false);
        mIsLeader = isLeader;
    }

    public CoeditSpaceLeaveDialogFragment() {
        super();
    }

    @Override
    public @NotNull Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = (AlertDialog) super.onCreateDialog(savedInstanceState);
        // Restores the role after recreation, since the no-argument constructor leaves mIsLeader
        // false.
        if (savedInstanceState != null) {
            mIsLeader = savedInstanceState.getBoolean("is_leader");
        }
        // For leaders only, the leader note is appended directly after the base message, with no
        // separator added between the two.
        if (mIsLeader) {
            dialog.setMessage(getResources().getString(mMessageId) +
                    getResources().getString(R.string.co_edit_leave_space_dialog_message_for_leader));
        }
        return dialog;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // This key must match the one read back in onCreateDialog.
        outState.putBoolean("is_leader", mIsLeader);
    }
}
