/*
 * Runs the rename dialog for a single voice recording selected in the voice model and hands the
 * chosen name back to a caller-supplied listener instead of applying it. showRenameDialog()
 * requires a usable activity and exactly one selection. It then adds the fragment under TAG,
 * executes the transaction at once and anchors the dialog to the given view. The overridden
 * callbacks supply the current name, check for duplicate names in the open note, and forward
 * either the new name or a dismissal to the listener.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.app.popover.AlertDialogWrapper;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.voice.VoiceModel;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SoftInputManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class VoiceDataRenameDialogPresenter extends RenameDialogCommonPresenter {

    public static final String TAG = Logger.createTag("VoiceDataRenameDialogPresenter");

    private SoftInputManager mSoftInputManager;
    private ObjectManager mObjectManager;
    private ModeManager mModeManager;
    private VoiceModel mVoiceModel;
    private OnClickListener mClickListener;

    public VoiceDataRenameDialogPresenter(DialogContract.IDialogCreator creator, ComposerModel composerModel,
                                          ControllerManager controllerManager, ComposerViewPresenter composerViewPresenter) {
        super(creator);
        // Collaborators are fetched once from the model and presenters here and are not looked up
        // again later.
        mVoiceModel = composerModel.getVoiceModel();
        mModeManager = composerModel.getModeManager();
        mObjectManager = composerViewPresenter.getObjectManager();
        mSoftInputManager = controllerManager.getSoftInputManager();
    }


    private void hideSoftInput(View anchorView) {
        mSoftInputManager.hide(anchorView);
    }

    @Override
    public void dismiss(View anchorView) {
        // In Text mode the soft keyboard is left as it is; in any other mode it is hidden against
        // the anchor view.
        if (!mModeManager.isMode(Mode.Text)) {
            hideSoftInput(anchorView);
        }
        // The listener is null until the first showRenameDialog() gets past its checks, so an
        // early dismiss() only handles the keyboard.
        if (mClickListener != null) {
            mClickListener.dismiss(anchorView);
        }
    }

    @Override
    public DialogFragment findFragmentByTag(Activity activity) {
        return findFragmentByTag(activity, getTag());
    }

    @Override
    public String getDefaultName() {
        // A default name exists only for exactly one selected recording; two selected recordings,
        // for example, yield an empty string.
        if (mVoiceModel.getSelectedVoiceListSize() == 1) {
            return mVoiceModel.getSelectedVoiceList().get(0);
        }
        return "";
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public boolean isExistName(@NonNull String name) {
        // With no open note no name can clash, so every name is reported as unused.
        return mObjectManager.getNote() != null && mObjectManager.getNote().findVoiceName(name);
    }

    @Override
    public void setNewName(String name) {
        // The name is not applied here; the listener receives it and decides what to do.
        if (mClickListener != null) {
            mClickListener.onClick(name);
        }
    }

    public void showRenameDialog(OnClickListener listener, View anchorView) {
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            LoggerBase.d(getTag(), "showRenameDialog# " + mActivity);
            return;
        }
        // Several selected recordings cannot be renamed together, which matches the
        // single-selection rule in getDefaultName().
        if (mVoiceModel.getSelectedVoiceListSize() != 1) {
            return ;
        }

        DialogFragment dialogFragment = mCreator.createVoiceDataRenameDialogFragment();
        ((AppCompatActivity) mActivity).getSupportFragmentManager()
                .beginTransaction()
                .add(dialogFragment, getTag())
                .commitAllowingStateLoss();
        ((AppCompatActivity) mActivity).getSupportFragmentManager().executePendingTransactions();

        mClickListener = listener;
        // set anchor
        AlertDialogWrapper.setAnchorView(dialogFragment.getDialog(), anchorView);
        AlertDialogWrapper.anchorLayoutStyle(dialogFragment.getDialog());
    }

    /**
     * onClick receives the new title from setNewName(), and dismiss receives the anchor view
     * passed to dismiss().
     */
    public interface OnClickListener {
        void onClick(String title);

        void dismiss(View anchorView);
    }
}
