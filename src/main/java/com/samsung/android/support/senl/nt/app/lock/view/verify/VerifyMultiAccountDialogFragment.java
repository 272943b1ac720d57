/*
 * Shows a two-button alert dialog whose positive sign-in button reports true to a listener
 * registered through setOnResultListener. The cancel button only dismisses the dialog. Back
 * presses and outside touches are disabled, so a button is the only way out.
 */
package com.samsung.android.support.senl.nt.app.lock.view.verify;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.lock.utils.LockLogger;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;

public class VerifyMultiAccountDialogFragment extends DialogFragment {
    private static final String LOG_TAG = LockLogger.createTag(VerifyMultiAccountDialogFragment.class.getSimpleName());
    /**
     * Plain class-name string, unlike LOG_TAG, which goes through LockLogger.createTag.
     */
    public static final String TAG = "VerifyMultiAccountDialogFragment";

    /**
     * Kept only in this field; it stays null until setOnResultListener is called, and the sign-in
     * button then reports nothing.
     */
    private ResultListener mResultListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = getContext();
        AlertDialog alertDialog = new AlertDialogBuilderForAppCompat(context).create();
        alertDialog.setMessage(context.getString(R.string.lock_multiple_accounts_verify_dialog_message));
        alertDialog.setButton(Dialog.BUTTON_POSITIVE, context.getString(R.string.button_sign_in), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mResultListener != null) {
                    mResultListener.onResult(true);
                }
            }
        });
        alertDialog.setButton(Dialog.BUTTON_NEGATIVE, context.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel dismisses without calling the listener, so onResult(false) is never sent
                // from this dialog.
                dismiss();
            }
        });

        // Both flags are off, so neither the back key nor a tap outside closes the dialog without
        // a choice.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        return alertDialog;
    }

    public void setOnResultListener(ResultListener listener) {
        mResultListener = listener;
    }


    public interface ResultListener {
        void onResult(boolean isPositive);
    }

}
