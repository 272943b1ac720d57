/*
 * Shows a cancelable two-button confirmation dialog whose title and message come from string
 * resource ids, and passes the user's choice to a contract given through setContract. The ids are
 * set by the two-argument constructor, written to the saved-state bundle, and read back in
 * onCreateDialog when the fragment is rebuilt through the empty constructor. The button handlers
 * are attached only once the dialog is shown. Confirm calls onConfirm and then dismisses. Cancel
 * dismisses and then calls onCancel. Back-key releases and framework cancellation also reach the
 * contract.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.dialog.DialogViewContract;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;

import org.jetbrains.annotations.NotNull;

public class ConvertDialogFragment extends DialogFragment {
    /**
     * Kept in a field so the show listener can look up the dialog's buttons after the dialog has
     * been built.
     */
    private AlertDialog mAlertDialog;

    @StringRes
    private int mTitleId;

    @StringRes
    private int mMessageId;

    private DialogViewContract.IConvertDialog mContract;

    public ConvertDialogFragment() {
    }

    /**
     * The ids are held only in fields, not in the fragment arguments, so they survive recreation
     * only through onSaveInstanceState.
     */
    public ConvertDialogFragment(@StringRes int title, @StringRes int message) {
        mTitleId = title;
        mMessageId = message;
    }

    public void setContract(DialogViewContract.IConvertDialog contract) {
        mContract = contract;
    }

    /**
     * Runs when the cancelable dialog is cancelled by back or outside touch, and tells the
     * contract before the default handling.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        mContract.onCancel();
        super.onCancel(dialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // On recreation the fields start at zero from the empty constructor, so the ids saved in
        // onSaveInstanceState are restored here before they are resolved.
        if (savedInstanceState != null) {
            mTitleId = savedInstanceState.getInt("title_id");
            mMessageId = savedInstanceState.getInt("message_id");
        }

        String title = getResources().getString(mTitleId);
        String message = getResources().getString(mMessageId);

        // The null listeners only create the buttons; their real handlers are set in onShow.
        AlertDialogBuilderForAppCompat builder = (AlertDialogBuilderForAppCompat) new AlertDialogBuilderForAppCompat(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.convert, null)
                .setNegativeButton(R.string.dialog_cancel, null);

        mAlertDialog = builder.create();

        // Setting a click listener directly on a button replaces AlertDialog's default handler, so
        // the dialog closes only through the explicit dismiss calls below.
        mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonSamsungAnalytics.insertLog("764", "7910");
                                // With no contract set, a click logs the event and leaves the
                                // dialog open.
                                if (ConvertDialogFragment.this.mContract == null) {
                                    return;
                                }
                                ConvertDialogFragment.this.mContract.onConfirm();
                                ConvertDialogFragment.this.dismissAllowingStateLoss();
                            }
                        });

                mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonSamsungAnalytics.insertLog("764", "7909");
                                if (ConvertDialogFragment.this.mContract == null) {
                                    return;
                                }

                                ConvertDialogFragment.this.dismissAllowingStateLoss();
                                ConvertDialogFragment.this.mContract.onCancel();
                            }
                        });

            }
        });

        // Returning false leaves the key to the dialog's own back handling, which cancels this
        // cancelable dialog, so onCancel also follows.
        mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Both the down and the up events reach this listener, so checking ACTION_UP makes
                // one back press report once.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    ConvertDialogFragment.this.mContract.onBackPressed();
                }

                return false;
            }
        });

        return mAlertDialog;
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones read in onCreateDialog.
        outState.putInt("title_id", mTitleId);
        outState.putInt("message_id", mMessageId);
    }

}
