/*
 * Shows a co-edit error alert whose title and message depend on whether the device is a tablet,
 * with a cancel button that asks to close the composer and a save button that asks to save to the
 * device. Both buttons report to an optional Contract and then dismiss the dialog. setContract
 * should be called before the fragment is shown. showAllowingStateLoss adds the fragment under a
 * tag without failing after state has been saved.
 */
package com.samsung.android.support.senl.nt.coedit.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.coedit.R;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;

public class CriticalErrorDialogFragment extends DialogFragment {
    public static final String TAG = "CriticalErrorDialogFragment";
    /**
     * Not kept in arguments or saved state, so it is null after the fragment is recreated until
     * setContract runs again; while null, the buttons only dismiss.
     */
    private Contract mContract;

    public interface Contract {
        void onClickCloseComposer();

        void onClickSaveToDeviceBtn();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        CoeditLogger.d(TAG, "onCreateDialog#");
        // One check picks both the title and the message, so the two always come from the same
        // device variant.
        boolean isTablet = DeviceUtils.isTabletModel();
        Dialog dialog = new AlertDialogBuilderForAppCompat(getActivity())
                .setTitle(isTablet ? R.string.co_edit_error_dialog_title_tablet : R.string.co_edit_error_dialog_title_phone)
                .setMessage(isTablet ? R.string.co_edit_error_dialog_message_tablet : R.string.co_edit_error_dialog_message_phone)
                .setNegativeButton(R.string.co_edit_error_dialog_button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mContract != null) {
                            mContract.onClickCloseComposer();
                        }

                        // The allowing-state-loss variant lets a click that arrives after
                        // onSaveInstanceState dismiss the dialog without an IllegalStateException.
                        CriticalErrorDialogFragment.this.dismissAllowingStateLoss();
                    }
                })
                .setPositiveButton(R.string.co_edit_error_dialog_button_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mContract != null) {
                            mContract.onClickSaveToDeviceBtn();
                        }

                        CriticalErrorDialogFragment.this.dismissAllowingStateLoss();
                    }
                })
                .setCancelable(true)
                .create();
        Window window = dialog.getWindow();
        // getWindow can return null, so the centering is skipped rather than failing.
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }

        return dialog;
    }

    public void setContract(Contract contract) {
        mContract = contract;
    }

    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // With no manager, or a destroyed one, the dialog is silently never shown.
        if (manager == null || manager.isDestroyed()) {
            return;
        }
        // Committing with state loss allows showing after onSaveInstanceState, but the add can be
        // lost if the activity later restores its saved state.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
