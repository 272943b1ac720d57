/*
 * Asks whether to save the note, with save, discard and cancel buttons that pass the choice to a
 * presenter. The presenter is looked up lazily, on each click, through the fragment tagged
 * "Composer". When no presenter can be found, the dialog dismisses itself and the click does
 * nothing. A shared isClicked flag lets only the first successful click reach the presenter.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.dialog;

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
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.SaveNoteConfirmDialogPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class SaveNoteConfirmDialogFragment extends DialogFragment {
    private static final String TAG = Logger.createTag("SaveNoteConfirmDialogFragment");
    /**
     * Cached after the first successful lookup in getPresenter(), and null until then.
     */
    private SaveNoteConfirmDialogPresenter mPresenter;
    /**
     * Set only after a presenter call has run, so a click that found no presenter leaves later
     * clicks free to try again.
     */
    private boolean isClicked = false;

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialogBuilderForAppCompat builder = new AlertDialogBuilderForAppCompat(getContext());
        builder.setMessage(R.string.base_string_popup_ask_save);
        // Save path: presenter.save() runs once, and a second tap, or a tap on another button
        // afterwards, is ignored.
        builder.setPositiveButton(R.string.string_save_full, (DialogInterface dialog, int which) -> {
            // prevent concurrent or continuous click
            if (!isClicked) {
                SaveNoteConfirmDialogPresenter presenter = getPresenter();
                if (presenter == null) { return; }
                presenter.save();
                isClicked = true;
            }
        });
        // Discard follows the same once-only guard as save, calling discard() instead.
        builder.setNegativeButton(R.string.string_discard, (DialogInterface dialog, int which) -> {
            if (!isClicked) {
                SaveNoteConfirmDialogPresenter presenter = getPresenter();
                if (presenter == null) { return; }
                presenter.discard();
                isClicked = true;
            }
        });
        // Cancel notifies the presenter first and then closes the dialog explicitly here, which
        // the other two handlers do not do.
        builder.setNeutralButton(R.string.base_string_cancel_type1, (DialogInterface dialog, int which) -> {
            if (!isClicked) {
                SaveNoteConfirmDialogPresenter presenter = getPresenter();
                if (presenter == null) { return; }
                presenter.dismiss();
                dialog.dismiss();
                isClicked = true;
            }
        });
        return builder.create();
    }

    // Use lazy loading to get the presenter
    private SaveNoteConfirmDialogPresenter getPresenter() {
        // The lookup needs an attached activity; while getActivity() is null, only an already
        // cached presenter can be returned.
        if (mPresenter == null && getActivity() != null) {
            FragmentManager fm = getActivity().getSupportFragmentManager();

            DialogContract.IFragmentPresenterContainer container =
                    (DialogContract.IFragmentPresenterContainer) fm.findFragmentByTag("Composer");
            if (container != null) {
                // The cast assumes the container returns this presenter type for key 8.
                mPresenter = (SaveNoteConfirmDialogPresenter) container.getDialogFragmentPresenter(8);
            }
        }
        // Dismissing here closes the dialog when no presenter exists, but callers still receive
        // null and must return early.
        if (mPresenter == null) {
            LoggerBase.d(TAG, "getPresenter()# Presenter is null. dismiss call");
            dismiss();
        }
        return mPresenter;
    }
}
