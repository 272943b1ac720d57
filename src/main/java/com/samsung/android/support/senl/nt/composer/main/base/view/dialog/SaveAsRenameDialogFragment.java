/*
 * Save-as form of the rename dialog for file names: FILE_NAME mode with a 100-character limit on
 * top of the 200-byte cap, a character pattern that also bans dots and vertical tabs, and
 * file-name texts. Its presenter is looked up lazily from the fragment tagged "Composer" and
 * cached in mPresenter until onDetach clears it.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.dialog;

import android.widget.Toast;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.SaveAsRenameDialogPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class SaveAsRenameDialogFragment extends RenameDialogCommonFragment {
    private static final String TAG = Logger.createTag("SaveAsRenameDialogFragment");

    @Override
    public SaveAsRenameDialogPresenter getPresenter() {
        // Looks up the presenter only when none is cached and an activity is attached.
        if (mPresenter == null && getActivity() != null) {
            DialogContract.IFragmentPresenterContainer presenterContainer = (DialogContract.IFragmentPresenterContainer)
                    getActivity().getSupportFragmentManager().findFragmentByTag("Composer");
            if (presenterContainer != null) {
                mPresenter = (SaveAsRenameDialogPresenter) presenterContainer
                        .getDialogFragmentPresenter(7);
            }
        }
        // When the lookup fails, the dialog is dismissed and null is returned, which the base
        // class checks before building or showing the dialog.
        if (mPresenter == null) {
            LoggerBase.d(TAG, "getPresenter()# Presenter is null. dismiss call");
            dismiss();
        }
        return (SaveAsRenameDialogPresenter) mPresenter;
    }

    public SaveAsRenameDialogFragment() {
        // 100-character limit; FILE_NAME mode adds the byte cap.
        super(100);
        setRenameType(RenameDialogCommonFragment.RenameType.FILE_NAME);
        // Same banned set as the base pattern, plus '.' and the vertical tab.
        setPatternInvalidChars("[*/\\\\?:<>.|\"\\v]+");
    }

    @Override
    public String getHintText() {
        return getContext().getString(R.string.file_name);
    }

    @Override
    public String getInvalidNameError() {
        return getContext().getString(R.string.file_name_invalid);
    }

    @Override
    public String getExistNameError() {
        return getContext().getString(R.string.file_name_already_in_use);
    }

    @Override
    public String getPositiveButtonText() {
        // The positive button reads as save instead of rename.
        return getContext().getString(R.string.tag_editor_btn_save);
    }

    @Override
    public void showInvalidTitleToast() {
        // Shown by the base class's invalid-character filter whenever it rejects input.
        ToastHandler.show(getContext(), R.string.file_name_invalid, Toast.LENGTH_SHORT);
    }
}
