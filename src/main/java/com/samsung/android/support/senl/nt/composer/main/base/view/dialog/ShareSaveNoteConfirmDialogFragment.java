/*
 * Asks the user whether to save the note before sharing, with save and cancel buttons that both
 * delegate to a ShareSaveNoteConfirmDialogPresenter. The presenter is looked up lazily from the
 * fragment tagged "Composer" and cached; if it cannot be found, the dialog dismisses itself.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.ShareSaveNoteConfirmDialogPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShareSaveNoteConfirmDialogFragment extends DialogFragment {
    private static final String TAG = Logger.createTag("ShareSaveNoteConfirmDialogFragment");
    private ShareSaveNoteConfirmDialogPresenter mPresenter;

    @NonNull
    @Override
    public android.app.Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialogBuilderForAppCompat builder = new AlertDialogBuilderForAppCompat(getContext());
        // Uses the default composer_share_save message when no presenter is available.
        builder.setMessage(getPresenter() == null ? R.string.composer_share_save : getPresenter().getMessageId());
        builder.setPositiveButton(R.string.composer_share_save_note, getPositiveButtonClickListener());
        builder.setNeutralButton(R.string.base_string_cancel_type1, getNegativeButtonClickListener());
        return builder.create();
    }

    /**
     * Cancel is the neutral button; it lets the presenter close first and then closes this dialog.
     */
    private DialogInterface.OnClickListener getNegativeButtonClickListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                getPresenter().dismiss();
                dialog.dismiss();
            }
        };
    }

    /**
     * Save leaves dismissal to the presenter, so this listener does not close the dialog itself.
     */
    private DialogInterface.OnClickListener getPositiveButtonClickListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getPresenter().save();
            }
        };
    }

    /**
     * Returns the cached presenter or fetches it from the "Composer" fragment. That fragment must
     * implement DialogContract.IFragmentPresenterContainer, or the cast throws. A null result also
     * dismisses this dialog as a side effect.
     */
    private ShareSaveNoteConfirmDialogPresenter getPresenter() {
        if (mPresenter == null && getActivity() != null) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            Fragment fragment = fm.findFragmentByTag("Composer");
            if (fragment != null) {
                mPresenter = (ShareSaveNoteConfirmDialogPresenter) ((DialogContract.IFragmentPresenterContainer) fragment)
                        .getDialogFragmentPresenter(14);
            }
        }

        if (mPresenter == null) {
            LoggerBase.d(TAG, "getPresenter()# Presenter is null. dismiss call");
            dismiss();
        }
        return mPresenter;
    }
}
