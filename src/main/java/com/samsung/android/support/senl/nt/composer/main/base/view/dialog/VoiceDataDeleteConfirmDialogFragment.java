/*
 * Asks the user to confirm deleting voice data items, with a plural message sized to the
 * presenter's item count and a red delete button. The presenter is found lazily through the
 * container held by the "Composer" fragment at slot 13 and then cached. Every use goes through
 * getPresenter, which dismisses the fragment when no presenter can be found. Delete calls the
 * presenter before closing the dialog, while cancel only closes it.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.VoiceDataDeleteConfirmDialogPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class VoiceDataDeleteConfirmDialogFragment extends DialogFragment {
    private static final String TAG = Logger.createTag("VoiceDataDeleteConfirmDialog");

    private VoiceDataDeleteConfirmDialogPresenter mPresenter;

    public VoiceDataDeleteConfirmDialogPresenter getPresenter() {
        // The lookup needs an attached activity, and the fragment tagged "Composer" must implement
        // the presenter container interface or the cast throws.
        if (mPresenter == null && getActivity() != null) {
            DialogContract.IFragmentPresenterContainer container = (DialogContract.IFragmentPresenterContainer) getActivity().getSupportFragmentManager().findFragmentByTag("Composer");
            if (container != null) {
                mPresenter = (VoiceDataDeleteConfirmDialogPresenter) container.getDialogFragmentPresenter(13);
            }
        }
        // Each call made while the presenter is still null retries the lookup, then dismisses and
        // returns null, so callers must check for null.
        if (mPresenter == null) {
            LoggerBase.d(TAG, "getPresenter()# Presenter is null. dismiss call");
            dismiss();
        }
        return mPresenter;
    }

    @NonNull
    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a presenter the count stays 0, and that 0 both picks the plural form and fills
        // the message.
        int selectCount = 0;
        if (getPresenter() != null) {
            selectCount = getPresenter().getItemCount();
        }

        AlertDialogBuilderForAppCompat builder = new AlertDialogBuilderForAppCompat(this.getActivity());
        builder.setMessage(this.getActivity().getResources().getQuantityString(R.plurals.voice_delete_confirm_message, selectCount, selectCount));
        builder.setPositiveButton(this.getActivity().getResources().getString(R.string.dialog_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The presenter is fetched again at click time, so a lost presenter skips the
                // delete but the dialog still closes.
                if (getPresenter() != null) {
                    getPresenter().delete();
                }

                dialog.dismiss();
            }
        });
        builder.setNegativeButton(this.getActivity().getResources().getString(R.string.composer_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog alertDialog = builder.create();
        // The buttons exist only once the dialog is shown, so the red tint is applied in the show
        // callback.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setTextColor(getActivity().getResources().getColor(R.color.composer_default_button_color_red, null));
            }
        });
        return alertDialog;
    }
}
