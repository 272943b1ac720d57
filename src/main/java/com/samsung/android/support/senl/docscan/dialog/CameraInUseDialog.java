/*
 * Shows a message that the camera is busy, with a single OK button that only logs. When the dialog
 * is dismissed, the optional Contract is notified through onDismiss.
 */
package com.samsung.android.support.senl.docscan.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.samsung.android.support.senl.docscan.R;
import com.samsung.android.support.senl.docscan.common.Logger;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;

public class CameraInUseDialog extends DialogFragment {
    public static final String TAG = "CameraAccessErrorDialog";

    /**
     * Set only through setContract and not written to saved state, so a recreated fragment has
     * none until it is set again.
     */
    private Contract mContract;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialogBuilderForAppCompat builder = new AlertDialogBuilderForAppCompat(getContext());
        Dialog dialog = builder.setMessage(R.string.camera_access_error_camera_busy_to_open)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Logger.d(TAG, "onPositiveButtonClicked# ");
                    }
                })
                .create();
        // Whether the dialog closes through OK or in another way, it ends in onDismiss, which
        // forwards to the contract.
        dialog.setOnDismissListener(this);
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // With no contract set, dismissal has no effect beyond the default fragment handling.
        if (mContract != null) {
            mContract.onDismissed();
        }
    }

    public void setContract(Contract contract) {
        this.mContract = contract;
    }

    public interface Contract {
        void onDismissed();
    }
}
