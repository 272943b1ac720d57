/*
 * Supplies the voice-data texts for the shared rename dialog and passes 50 to its base
 * constructor. The presenter comes lazily from slot 9 of the "Composer" fragment's container and
 * stays cached until detach. The invalid-title toast reuses the invalid-name string.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.dialog;

import android.widget.Toast;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.VoiceDataRenameDialogPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class VoiceDataRenameDialogFragment extends RenameDialogCommonFragment {

    private static final String TAG = Logger.createTag("VoiceDataRenameDialogFragment");

    private VoiceDataRenameDialogPresenter mPresenter = null;

    @Override
    public VoiceDataRenameDialogPresenter getPresenter() {
        // Looks up only when nothing is cached and an activity is attached, and the "Composer"
        // fragment must implement the container interface or the cast throws.
        if (mPresenter == null && getActivity() != null) {
            DialogContract.IFragmentPresenterContainer container = (DialogContract.IFragmentPresenterContainer) getActivity().getSupportFragmentManager().findFragmentByTag("Composer");
            if (container != null) {
                mPresenter = (VoiceDataRenameDialogPresenter) container.getDialogFragmentPresenter(9);
            }
        }
        // A failed lookup dismisses the dialog and returns null, and the next call tries again.
        if (mPresenter == null) {
            LoggerBase.d(TAG, "getPresenter()# Presenter is null. dismiss call");
            dismiss();
        }

        return mPresenter;
    }

    public VoiceDataRenameDialogFragment() {
        super(50);
    }

    @Override
    public String getHintText() {
        return getContext().getString(R.string.voice_recording_rename_tilte);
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
        LoggerBase.d(TAG, "onDetach#");
        // Clearing the cache makes a later attach look the presenter up again instead of reusing
        // the old one.
        mPresenter = null;
        super.onDetach();
    }

    @Override
    public void showInvalidTitleToast() {
        ToastHandler.show(getContext(), R.string.voice_invalid_title_letter, Toast.LENGTH_SHORT);
    }
}
