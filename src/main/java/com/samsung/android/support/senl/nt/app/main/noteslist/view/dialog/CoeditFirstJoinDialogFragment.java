/*
 * Shows a prompt for a shared note that can only be answered with join or decline, and reports the
 * choice through a DialogResultListener set by the caller. The title is formatted from a stored
 * title string and the message comes from a string resource id. Both values are saved to and
 * restored from the instance state, so the dialog survives recreation. Both buttons route to
 * onClick, and a cancel routes to onDecline.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.dialog.AbsDialogFragment;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;

import org.jetbrains.annotations.NotNull;

public class CoeditFirstJoinDialogFragment extends AbsDialogFragment implements DialogInterface.OnClickListener {
    public static final String TAG = CoeditFirstJoinDialogFragment.class.getSimpleName();
    /**
     * Receives exactly one of onJoin or onDecline per button press. It is not kept in the saved
     * state, so after recreation it holds only what setResultListener sets again.
     */
    private DialogResultListener mDialogResultListener;
    private String mTitle;
    private int mMessageResID;

    /**
     * No-argument form used when the fragment is recreated; the title stays null until it is
     * restored or defaulted in onCreateDialog.
     */
    public CoeditFirstJoinDialogFragment() {
        mMessageResID = R.string.co_edit_invitations_join_dialog_message_for_standalone;
    }

    public CoeditFirstJoinDialogFragment(String title, int messageResId) {
        mTitle = title;
        mMessageResID = messageResId;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        mDialogResultListener.onDecline();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button joins; the negative button, or any other value of which,
        // declines.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            mDialogResultListener.onJoin();
        } else {
            mDialogResultListener.onDecline();
        }
    }

    @Override
    public @NotNull Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // Restored values override the constructor values, since a recreated fragment comes
        // through the no-argument constructor.
        if (savedInstanceState != null) {
            mTitle = savedInstanceState.getString("title_id");
            mMessageResID = savedInstanceState.getInt("message_id");
        }
        // A null or empty title falls back to a generic shared-note string before it is formatted
        // into the dialog title.
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = getString(R.string.co_edit_notification_shared_note);
        }
        AlertDialogBuilderForAppCompat builder = new AlertDialogBuilderForAppCompat(getActivity());
        Dialog dialog = builder.setTitle(getString(R.string.gcs_invitations_join_dialog_title, mTitle))
                .setMessage(mMessageResID)
                .setCancelable(false)
                .setPositiveButton(R.string.co_edit_invitation_join, this)
                .setNegativeButton(R.string.gcs_invitations_join_dialog_decline, this)
                .create();
        // Together with setCancelable(false), this keeps taps outside the dialog from dismissing
        // it, so the user must pick a button.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreateDialog.
        outState.putString("title_id", mTitle);
        outState.putInt("message_id", mMessageResID);
    }

    public void setResultListener(DialogResultListener listener) {
        mDialogResultListener = listener;
    }

    public interface DialogResultListener {
        void onJoin();

        void onDecline();
    }
}
