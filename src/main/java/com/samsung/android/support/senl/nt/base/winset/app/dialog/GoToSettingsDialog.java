/*
 * Builds a centred alert dialog with a fixed message plus a positive and a negative button; the
 * back key can cancel it but a touch outside cannot.
 */
package com.samsung.android.support.senl.nt.base.winset.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class GoToSettingsDialog extends DialogFragment {
    /**
     * Set by the one-argument constructor; the no-argument constructor, which the framework uses
     * when it recreates a fragment, leaves it null.
     */
    private final Activity mActivity;

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The builder takes getContext rather than mActivity.
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setMessage("To use shared notes that everyone can edit, turn on sync with Samsung Cloud in Settings")
                .setPositiveButton("Go to settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton("Not now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        // getWindow can return null, so gravity is applied only when a window exists.
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
        return dialog;
    }

    public GoToSettingsDialog() {
        mActivity = null;
    }

    public GoToSettingsDialog(Activity activity) {
        mActivity = activity;
    }

    /**
     * Declares a positive and a negative callback.
     */
    public interface DialogListener {
        void onPositive();

        void onNegative();
    }
}
