/*
 * Shows a non-cancelable prompt whose message includes the date and time from the
 * "lastModifiedTime" argument. Its Restore and Discard buttons call the matching Contract method
 * on the parent fragment. If the parent does not implement Contract, either button just closes the
 * dialog.
 */
package com.samsung.android.support.senl.nt.composer.main.pdfwriter.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.composer.R;

/**
 * Offers to restore the edits of this PDF that were kept when the writer last closed
 * unexpectedly (argument "lastModifiedTime": when they were kept). The fragment that shows it
 * implements Contract.
 */
public class RestoreDialogFragment extends DialogFragment {
    public interface Contract {
        void onRestoreClicked();

        void onDiscardClicked();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A missing bundle or key gives 0, which formats as the start of the epoch rather than
        // failing.
        long lastModifiedTime = getArguments() != null ? getArguments().getLong("lastModifiedTime") : 0;
        String time = DateUtils.formatDateTime(requireContext(), lastModifiedTime,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
        AlertDialogBuilderForAppCompat builder = new AlertDialogBuilderForAppCompat(getContext());
        builder.setMessage(getString(R.string.pw_restore_dialog_message, time));
        builder.setPositiveButton(R.string.action_restore, (dialog, which) -> {
            Contract contract = getContract();
            if (contract != null) {
                contract.onRestoreClicked();
            }
        });
        builder.setNegativeButton(R.string.dialog_discard, (dialog, which) -> {
            Contract contract = getContract();
            if (contract != null) {
                contract.onDiscardClicked();
            }
        });
        // Back presses and outside touches do not close the dialog, so the user must pick Restore
        // or Discard.
        setCancelable(false);
        return builder.create();
    }

    /**
     * Returns null when the dialog was not shown from a child fragment manager or when the parent
     * is not a Contract.
     */
    private Contract getContract() {
        Fragment parent = getParentFragment();
        return parent instanceof Contract ? (Contract) parent : null;
    }
}
