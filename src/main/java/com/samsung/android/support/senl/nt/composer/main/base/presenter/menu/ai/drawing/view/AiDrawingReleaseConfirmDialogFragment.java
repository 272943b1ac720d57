/*
 * Confirmation dialog asking whether to discard the AI drawing, built with the app's alert
 * builder; the positive button calls the contract's onConfirm() and the negative button only
 * closes the dialog. The contract comes from setContract(), and with none set the positive button
 * just logs. showAllowingStateLoss() adds the fragment under its tag once per instance.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.drawing.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class AiDrawingReleaseConfirmDialogFragment extends DialogFragment {

    /**
     * Serves as both the log tag and the fragment tag used in showAllowingStateLoss().
     */
    public static final String TAG = Logger.createTag("AiDrawingCloseDialogFragment");

    public interface Contract {
        void onConfirm();
    }

    private Contract mContract;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialogBuilderForAppCompat builder = new AlertDialogBuilderForAppCompat(getContext());
        builder.setMessage(R.string.ai_drawing_close_dialog_message);
        builder.setPositiveButton(R.string.dialog_delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoggerBase.d(TAG, "delete button clicked");
                if (mContract != null) mContract.onConfirm();
            }
        });
        // A null listener means cancel just closes the dialog.
        builder.setNegativeButton(R.string.dialog_cancel, null);
        return builder.create();
    }

    public void setContract(Contract contract) {
        this.mContract = contract;
    }

    public void showAllowingStateLoss(FragmentManager manager) {
        // A missing or destroyed manager and an already-added dialog are skipped; committing with
        // state loss lets the dialog be added even after the host has saved its state.
        if (manager == null || manager.isDestroyed()) return;
        if (isAdded()) return;
        manager.beginTransaction().add(this, TAG).commitAllowingStateLoss();
    }
}
