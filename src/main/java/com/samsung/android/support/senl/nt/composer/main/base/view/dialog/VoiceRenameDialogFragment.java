/*
 * Supplies the voice texts for the shared rename dialog, passes 50 to the base constructor, and
 * uses the inherited mPresenter field to cache the presenter found at slot 1 of the "Composer"
 * fragment's container. While the dialog is resumed it tells the presenter to block the context
 * menu, and on detach it lifts that block.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.dialog;

import android.widget.Toast;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.VoiceRenameDialogPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class VoiceRenameDialogFragment extends RenameDialogCommonFragment {
    private static final String TAG = Logger.createTag("VoiceRenameDialogFragment");

    @Override
    public VoiceRenameDialogPresenter getPresenter() {
        if (mPresenter == null && getActivity() != null) {
            DialogContract.IFragmentPresenterContainer container = (DialogContract.IFragmentPresenterContainer) getActivity().getSupportFragmentManager().findFragmentByTag("Composer");
            if (container != null) {
                mPresenter = (VoiceRenameDialogPresenter) container.getDialogFragmentPresenter(1);
            }
        }
        // If nothing is found, the dialog dismisses itself and returns null, and each later call
        // retries the lookup.
        if (mPresenter == null) {
            LoggerBase.d(TAG, "getPresenter()# Presenter is null. dismiss call");
            dismiss();
        }

        // The cast narrows the inherited field to this dialog's presenter type.
        return (VoiceRenameDialogPresenter) mPresenter;
    }

    public VoiceRenameDialogFragment() {
        super(50);
    }

    @Override
    public String getHintText() {
        return getContext().getString(R.string.voice_alertdialog_rename_title);
    }

    @Override
    public String getExistNameError() {
        return getContext().getString(R.string.voice_already_in_use);
    }

    @Override
    public String getInvalidNameError() {
        return getContext().getString(R.string.voice_invalid_title_letter);
    }

    @Override
    public void onDetach() {
        // Uses the field directly rather than getPresenter, so detaching never triggers a lookup
        // or a dismiss, and the block is lifted only if a presenter was found.
        if (mPresenter != null) {
            ((VoiceRenameDialogPresenter) mPresenter).setBlockContextMenu(false);
        }
        super.onDetach();
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the block is set again each time the dialog returns to the
        // foreground.
        VoiceRenameDialogPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.setBlockContextMenu(true);
        }
        super.onResume();
    }

    @Override
    public void showInvalidTitleToast() {
        ToastHandler.show(getContext(), R.string.voice_invalid_title_letter, Toast.LENGTH_SHORT);
    }
}
