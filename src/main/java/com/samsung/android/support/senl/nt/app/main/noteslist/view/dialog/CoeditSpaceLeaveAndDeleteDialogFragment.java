/*
 * Confirmation for leaving and deleting a shared space, with both the title and the message
 * formatted with the space name.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.support.senl.nt.app.R;

import org.jetbrains.annotations.NotNull;

public class CoeditSpaceLeaveAndDeleteDialogFragment extends DeleteDialogFragment {

    private String mSpaceTitle;

    public CoeditSpaceLeaveAndDeleteDialogFragment(String spaceTitle, int actionBarTitleResId) {
        // Passes a fixed count of 1 and no extra flags to the base; the space name is applied
        // later in onCreateDialog.
        super(R.string.coedit_leave_n_delete_dialog_title, R.string.coedit_leave_n_delete_dialog_message, R.string.coedit_leave_n_delete_dialog_button, 1, 0, 0, false, actionBarTitleResId, false);
        this.mSpaceTitle = spaceTitle;
    }

    public CoeditSpaceLeaveAndDeleteDialogFragment() {
        super();
    }

    @Override
    public @NotNull Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = (AlertDialog) super.onCreateDialog(savedInstanceState);
        // On recreation the fragment comes through the no-argument constructor, where mSpaceTitle
        // starts null, so the saved name replaces the field.
        if (savedInstanceState != null) {
            mSpaceTitle = savedInstanceState.getString("spaceId");
        }
        // Overwrites the title and message the base dialog set, passing the space name as the
        // format argument.
        dialog.setTitle(getResources().getString(mTitleId, mSpaceTitle));
        dialog.setMessage(getResources().getString(mMessageId, mSpaceTitle));
        return dialog;
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("spaceId", mSpaceTitle);
    }
}
