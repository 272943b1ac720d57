/*
 * Confirmation dialog for one invitation, holding an adapter position and a group id. Its negative
 * and positive buttons pass those two values to the result listener as a decline or an accept.
 * Position and id are saved and read back across recreation. The listener is not saved, so the
 * owner must set it again. showAllowingStateLoss adds the dialog with a state-loss-tolerant commit
 * and does nothing when the manager is null or destroyed.
 */
package com.samsung.android.support.senl.nt.app.main.invitation.View.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;

public class InvitationJoinDialogFragment extends DialogFragment {
    public static final String TAG = "InvitationJoinDialogFragment";

    private static final String KEY_ADAPTER_POSITION = "adapter_position";
    private static final String KEY_GROUP_ID = "group_id";

    private int mAdapterPosition;
    private String mGroupId;

    private IInvitationJoinDialogResultListener mResultListener;

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // Restores the values saved in onSaveInstanceState; on a first show they come from
        // setGroupId instead.
        if (null != savedInstanceState) {
            mGroupId = savedInstanceState.getString(KEY_GROUP_ID);
            mAdapterPosition = savedInstanceState.getInt(KEY_ADAPTER_POSITION);
        }

        AlertDialog dialog = new AlertDialogBuilderForAppCompat(getActivity()).
                setNegativeButton(R.string.gcs_invitations_join_dialog_decline, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After recreation the listener is null until the owner sets it again; a
                        // click in that window only closes the dialog.
                        if (mResultListener != null) {
                            mResultListener.onDecline(mAdapterPosition, mGroupId);
                        }
                    }
                }).
                setPositiveButton(R.string.gcs_invitations_join_dialog_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mResultListener != null) {
                            mResultListener.onAccept(mAdapterPosition, mGroupId);
                        }
                    }
                }).
                create();
        // Back or a touch outside cancels the dialog without calling onAccept or onDecline.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The title string takes the shared notebooks label as its format argument.
        dialog.setTitle(getString(R.string.gcs_invitations_join_dialog_title, getString(R.string.shared_notebooks)));
        dialog.setMessage(getString(R.string.gcs_invitations_join_dialog_message));
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the two values read back in onCreateDialog, under the same keys.
        outState.putString(KEY_GROUP_ID, mGroupId);
        outState.putInt(KEY_ADAPTER_POSITION, mAdapterPosition);
    }

    /**
     * Must be called before the dialog is shown, because the buttons report these stored values.
     */
    public void setGroupId(int adapterPosition, String groupId) {
        this.mAdapterPosition = adapterPosition;
        this.mGroupId = groupId;
    }

    public void setOnResultListener(IInvitationJoinDialogResultListener listener) {
        mResultListener = listener;
    }

    public void showAllowingStateLoss(FragmentManager fm, String tag) {
        // A null or destroyed manager cannot take a transaction, so the show is skipped silently.
        if (fm != null && !fm.isDestroyed()) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(this, tag);
            // Unlike commit, this does not throw after the host has saved its state; the added
            // dialog may then be lost on restore.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Both methods receive the adapter position and group id the dialog was given.
     */
    public interface IInvitationJoinDialogResultListener {

        void onAccept(int adapterPosition, String groupId);

        void onDecline(int adapterPosition, String groupId);
    }
}
