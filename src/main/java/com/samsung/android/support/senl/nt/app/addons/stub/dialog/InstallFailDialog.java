/*
 * Shows a cancelable alert with a title, a message and one OK button, and reports its closing to
 * an optional IAddonsInstallFailDialog contract. The title and message come from the two-argument
 * constructor and are written to the saved-state bundle, so onCreateDialog can restore them when
 * the framework recreates the fragment through the no-argument constructor. The contract is not
 * saved, so after recreation no callback fires until setContract is called again.
 */
package com.samsung.android.support.senl.nt.app.addons.stub.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;

public class InstallFailDialog extends DialogFragment {
    private IAddonsInstallFailDialog mContract;
    private String mTitle;
    private String mMessage;

    public InstallFailDialog(String title, String message) {
        mTitle = title;
        mMessage = message;
    }

    public InstallFailDialog() {
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // This handles back press or an outside touch. The OK button reports through its own
        // listener, so cancelling and tapping OK each reach onDismiss by a separate route.
        super.onCancel(dialog);
        if (mContract != null) {
            mContract.onDismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null bundle means a first creation, so the constructor values are used as they are.
        if (savedInstanceState != null) {
            mTitle = savedInstanceState.getString("title");
            mMessage = savedInstanceState.getString("message");
        }

        AlertDialogBuilderForAppCompat builder = new AlertDialogBuilderForAppCompat(getContext());
        return builder
                .setTitle(mTitle)
                .setMessage(mMessage)
                .setCancelable(true)
                .setNegativeButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (mContract != null) {
                            mContract.onDismiss();
                        }
                    }
                })
                .create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("title", mTitle);
        outState.putString("message", mMessage);
    }

    public void setContract(IAddonsInstallFailDialog mContract) {
        this.mContract = mContract;
    }

    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state. A null or destroyed manager makes this call do nothing.
        if (manager != null && !manager.isDestroyed()) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

    public interface IAddonsInstallFailDialog {
        void onDismiss();
    }
}
