/*
 * Asks the user to confirm what to do with a deleted note: OK calls keep on the presenter and
 * Cancel calls finish. The presenter is looked up lazily as key 6 of the fragment tagged
 * "Composer" and cached; when none is found the dialog dismisses itself and the button does
 * nothing.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DeletedNoteConfirmDialogPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class DeletedNoteConfirmDialogFragment extends DialogFragment {
    private static final String TAG = Logger.createTag(DeletedNoteConfirmDialogFragment.class.getSimpleName());
    private DeletedNoteConfirmDialogPresenter mPresenter;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialogBuilderForAppCompat builder = new AlertDialogBuilderForAppCompat(getContext());
        builder.setMessage(R.string.composer_deleted_note_confirm);
        // OK keeps the note through the presenter, and is skipped when no presenter is available.
        builder.setPositiveButton(R.string.OK, (dialog, which) -> {
            DeletedNoteConfirmDialogPresenter presenter = getPresenter();
            if (presenter != null) {
                presenter.keep();
            }
        });
        // Cancel finishes through the presenter. Both button handlers skip the call when no
        // presenter is found.
        builder.setNegativeButton(R.string.base_string_cancel_type1, (dialog, which) -> {
            DeletedNoteConfirmDialogPresenter presenter = getPresenter();
            if (presenter != null) {
                presenter.finish();
            }
        });
        return builder.create();
    }

    /**
     * Caches the presenter once it has been found; when none exists it calls dismiss and returns
     * null, which is why both button handlers check for null.
     */
    private DeletedNoteConfirmDialogPresenter getPresenter() {
        if (mPresenter == null && getActivity() != null) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("Composer");
            if (fragment != null) {
                mPresenter = (DeletedNoteConfirmDialogPresenter) ((DialogContract.IFragmentPresenterContainer) fragment).getDialogFragmentPresenter(6);
            }
        }

        if (mPresenter == null) {
            LoggerBase.d(TAG, "getPresenter()# Presenter is null. dismiss call");
            dismiss();
        }
        return mPresenter;
    }
}
