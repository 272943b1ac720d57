/*
 * Shows a confirm dialog from its own inflated layout, whose positive and negative views dismiss
 * the dialog and then call a DialogListener set through setDialogListener. Back or Escape releases
 * also report onCancel but leave the key to the dialog's own handling.
 */
package com.samsung.android.support.senl.nt.app.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;

/**
 * MeridianDialogFragment
 *
 * It shows a confirm dialog with positive and negative buttons from its own layout.
 */
public class MeridianDialogFragment extends AbsDialogFragment {
    public static final String TAG = "MeridianDialogFragment";

    private DialogListener mDialogListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Inflated with a null parent because setView below attaches the view to the dialog.
        final View dialogView = LayoutInflater.from(getContext()).inflate(
                R.layout.meridian_dialog_fragment, null);

        // The builder only creates the styled dialog; title, view and behaviour are set on the
        // created dialog instead.
        AlertDialog dialog = new AlertDialogBuilderForAppCompat(getContext())
                .create();
        dialog.setView(dialogView);
        dialog.setTitle(R.string.settings_sync_to_ms_sync_login_title);
        dialog.setCancelable(true);
        // Back can still cancel, but taps outside cannot, so closing goes through the buttons or
        // keys that notify the listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Reacting only on release reports each press once; returning false leaves the key
                // to the dialog, which for Back cancels it since it is cancelable.
                if (event.getAction() == KeyEvent.ACTION_UP
                        && (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                        || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE)) {
                    if (mDialogListener != null) {
                        mDialogListener.onCancel();
                    }
                }
                return false;
            }
        });

        dialogView.findViewById(R.id.negative_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before notifying means the listener runs with the dialog already
                // closing; with no listener the button just closes the dialog.
                dismiss();

                if (mDialogListener != null) {
                    mDialogListener.onCancel();
                }
            }
        });

        dialogView.findViewById(R.id.positive_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                if (mDialogListener != null) {
                    mDialogListener.onConfirm();
                }
            }
        });

        return dialog;
    }

    public void setDialogListener(DialogListener listener) {
        mDialogListener = listener;
    }

    public interface DialogListener {
        void onConfirm();

        void onCancel();
    }
}
