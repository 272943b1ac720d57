/*
 * Builds an untitled alert with a fixed message, a Turn off button that calls the presenter's
 * turnOff(), and a Cancel button with no listener, so Cancel only closes the dialog. The presenter
 * is found lazily from the activity's fragment tagged "Composer" and cached in mPresenter. If it
 * cannot be found, the fragment dismisses itself, allowing state loss, and the click does nothing
 * more.
 */
package com.samsung.android.support.senl.nt.composer.main.pdfwriter.view.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.presenter.dialog.PwDialogContract;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.presenter.dialog.PwTurnOffTranslationDialogPresenter;

/**
 * Asks to turn the translation of the PDF off before an action (save, share, print, add to note,
 * cut or copy) that works on the PDF itself.
 */
public class PwTurnOffTranslationDialogFragment extends DialogFragment {
    private static final String TAG = Logger.createTag("PwTurnOffTranslationDialogFragment");
    /**
     * Set by the first successful lookup; it stays null otherwise, so each click retries.
     */
    private PwTurnOffTranslationDialogPresenter mPresenter;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialogBuilderForAppCompat builder = new AlertDialogBuilderForAppCompat(getContext());
        builder.setMessage(R.string.pw_turn_off_translation_dialog_message);
        builder.setPositiveButton(R.string.hw_toolbar_turn_off, (dialog, which) -> {
            // The presenter is resolved only when this button is pressed; nothing in
            // onCreateDialog needs it.
            if (getPresenter() != null) {
                getPresenter().turnOff();
            }
        });
        builder.setNegativeButton(R.string.base_string_cancel_type1, null);
        return builder.create();
    }

    private PwTurnOffTranslationDialogPresenter getPresenter() {
        if (mPresenter == null && getActivity() != null) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("Composer");
            if (fragment != null) {
                // Throws ClassCastException if the "Composer" fragment is not a presenter
                // container or hands back another type for TYPE_TURN_OFF_TRANSLATION.
                mPresenter = (PwTurnOffTranslationDialogPresenter) ((DialogContract.IFragmentPresenterContainer) fragment)
                        .getDialogFragmentPresenter(PwDialogContract.IPwFragmentPresenterContainer.TYPE_TURN_OFF_TRANSLATION);
            }
        }
        // Dismissing with state loss lets this run even after the activity has saved its state,
        // where plain dismiss() would throw.
        if (mPresenter == null) {
            LoggerBase.d(TAG, "getPresenter()# Presenter is null. dismiss call");
            dismissAllowingStateLoss();
        }
        return mPresenter;
    }
}
