/*
 * Builds the save-backup alert from three parts: a title taken from the presenter, a fixed
 * message, and Save and Discard buttons that call the presenter's save() and discard(). The
 * presenter is not passed in. getPresenter() looks it up from the activity's fragment tagged
 * "Composer" and keeps it in mPresenter, so later clicks reuse it. When the lookup fails, the
 * fragment dismisses itself rather than show a dialog that has no handler.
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
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.presenter.dialog.PwSaveBackupDialogPresenter;

/**
 * Asks whether the edits of a PDF that were kept from an earlier session are saved into the PDF
 * or discarded.
 */
public class PwSaveBackupDialogFragment extends DialogFragment {
    private static final String TAG = Logger.createTag("PwSaveBackupDialogFragment");
    /**
     * Cached after the first lookup that succeeds, and null until then, so every getPresenter()
     * call retries the lookup.
     */
    private PwSaveBackupDialogPresenter mPresenter;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialogBuilderForAppCompat builder = new AlertDialogBuilderForAppCompat(getContext());
        PwSaveBackupDialogPresenter presenter = getPresenter();
        // If no presenter is found here, getPresenter() has already asked for dismissal, and the
        // dialog is built without a title.
        if (presenter != null) {
            builder.setTitle(presenter.getTitle());
        }
        builder.setMessage(R.string.pw_save_backup_dialog_message);
        builder.setPositiveButton(R.string.dialog_save, (dialog, which) -> {
            if (getPresenter() != null) {
                getPresenter().save();
            }
        });
        builder.setNegativeButton(R.string.dialog_discard, (dialog, which) -> {
            if (getPresenter() != null) {
                getPresenter().discard();
            }
        });
        return builder.create();
    }

    private PwSaveBackupDialogPresenter getPresenter() {
        // A detached fragment, where getActivity() is null, skips the lookup and returns whatever
        // is cached.
        if (mPresenter == null && getActivity() != null) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("Composer");
            if (fragment != null) {
                // Both casts throw ClassCastException if the "Composer" fragment is not a
                // presenter container or returns another presenter type for TYPE_SAVE_BACKUP.
                mPresenter = (PwSaveBackupDialogPresenter) ((DialogContract.IFragmentPresenterContainer) fragment)
                        .getDialogFragmentPresenter(PwDialogContract.IPwFragmentPresenterContainer.TYPE_SAVE_BACKUP);
            }
        }
        if (mPresenter == null) {
            LoggerBase.d(TAG, "getPresenter()# Presenter is null. dismiss call");
            dismissAllowingStateLoss();
        }
        return mPresenter;
    }
}
