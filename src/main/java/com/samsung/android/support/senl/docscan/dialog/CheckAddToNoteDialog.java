/*
 * Asks whether to add the captured scans to the note or discard them, and words the message in
 * singular or plural from the scan count. The count is written to saved instance state and read
 * back when the dialog is recreated. The contract is kept only in memory. Button clicks are routed
 * through onClick to the Contract callbacks.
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

public class CheckAddToNoteDialog extends DialogFragment implements DialogInterface.OnClickListener {
    public static final String TAG = "CheckAddToNoteDialog";

    /**
     * Bundle key for the scan count kept across recreation.
     */
    private static final String KEY_SCAN_DATA_COUNT = "key_scan_data_count";

    private Contract mContract;
    private int mScanDataCount;

    /**
     * Used by callers to supply the count and the click receiver in one step.
     */
    public CheckAddToNoteDialog(int scanDataCount, Contract contract) {
        this.mScanDataCount = scanDataCount;
        this.mContract = contract;
    }

    @SuppressWarnings("unused") // used by reflection because it's DialogFragment
    public CheckAddToNoteDialog() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // After recreation through the no-argument constructor there is no contract, so clicks
        // only close the dialog.
        if (mContract == null) {
            return;
        }
        switch (which) {
            // The Discard button (negative) is reported through onNeutralButtonClicked. The real
            // neutral button, Cancel, has a null listener and just closes the dialog without
            // reaching here.
            case DialogInterface.BUTTON_NEGATIVE:
                mContract.onNeutralButtonClicked();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                mContract.onPositiveButtonClicked();
                break;
            default:
                Logger.e(TAG, "unexpected button type: " + which);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Restores the count lost on recreation; on first creation the constructor value is used.
        if (savedInstanceState != null) {
            mScanDataCount = savedInstanceState.getInt(KEY_SCAN_DATA_COUNT);
        }
        AlertDialogBuilderForAppCompat builder = new AlertDialogBuilderForAppCompat(getContext());
        // A count above 1 picks the plural message; 0 and 1 both get the singular one.
        return builder.setMessage(mScanDataCount > 1 ? R.string.add_these_scans_to_your_note_or_discard_them_q : R.string.add_this_scan_to_your_note_or_discard_it_q)
                .setNeutralButton(R.string.action_cancel, null)
                .setNegativeButton(R.string.action_discard, this)
                .setPositiveButton(R.string.action_add, this)
                .create();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the count under the same key that onCreateDialog reads back.
        outState.putInt(KEY_SCAN_DATA_COUNT, mScanDataCount);
    }

    public interface Contract {
        void onPositiveButtonClicked();

        void onNeutralButtonClicked();
    }
}
