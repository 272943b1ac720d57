/*
 * Shows a confirmation dialog for disconnecting the in-app client, and the OK button's click is
 * forwarded to a Contract callback. The no-arg constructor, which the framework uses when it
 * re-instantiates a fragment, delegates with a null contract, and onClick then does nothing.
 */
package com.samsung.android.support.senl.nt.app.inapp.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.inapp.common.InAppLogger;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;

public class DisconnectDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    public static final String TAG = "DisconnectDialogFragment";

    public interface Contract {
        void onPositiveButton();
    }

    private final Contract mContract;

    public DisconnectDialogFragment() {
        this(null);
    }

    public DisconnectDialogFragment(Contract contract) {
        mContract = contract;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without a contract, as after the no-arg constructor, clicks are ignored and no branch
        // below runs.
        if (mContract == null) {
            return;
        }

        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                dismissAllowingStateLoss();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                mContract.onPositiveButton();
                break;
            default:
                InAppLogger.e(TAG, "unexpected button type: " + which);
                break;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Only the OK button has this fragment as its listener; the cancel button is given a null
        // listener.
        return new AlertDialogBuilderForAppCompat(getContext())
                .setMessage(R.string.in_app_client_disconnect_dialog_msg)
                .setNegativeButton(R.string.cancel_btn, null)
                .setPositiveButton(R.string.OK, this)
                .create();
    }
}
