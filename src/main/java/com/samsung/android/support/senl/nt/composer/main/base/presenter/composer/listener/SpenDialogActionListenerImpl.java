/*
 * Turns the pen SDK's dialog requests into composer dialogs and toasts. Each confirm or warning
 * request first hides the soft keyboard, though only in multi-window mode, then asks the dialog
 * presenter to show the matching dialog. The device-not-supported request never opens a dialog: it
 * shows a long toast naming the app, and only while the composer is in read-only mode.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import android.app.Activity;
import android.widget.Toast;

import com.samsung.android.sdk.composer.listener.SpenDialogActionListener;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SoftInputManager;

public class SpenDialogActionListenerImpl extends SpenDialogActionListener {
    SoftInputManager mSoftInputManager;
    ListenerImplContract.IDialogPresenter mDialogManager;
    Activity mActivity;
    ModeManager mModeManager;

    public SpenDialogActionListenerImpl(ListenerImplContract.IPresenter presenter, ControllerManager controllerManager) {
        mActivity = presenter.getActivity();
        mSoftInputManager = controllerManager.getSoftInputManager();
        mDialogManager = presenter.getDialogPresenterManager();
        mModeManager = presenter.getComposerModel().getModeManager();
    }

    @Override
    public void onRequestShowCancelVoiceDialog() {
        hideSoftInput();
        mDialogManager.showConfirmCancelVoiceDialog();
    }

    @Override
    public void onRequestShowConfirmRemoveDialog(SpenObjectBase object) {
        hideSoftInput();
        // The null first argument goes straight to showConfirmRemoveItemDialog, together with the
        // object to remove.
        mDialogManager.showConfirmRemoveItemDialog(null, object);
    }

    @Override
    public void onRequestShowDeviceNotSupportedDialog() {
        // Outside read-only mode this request does nothing; the app-name string placed in the
        // message depends on isSecBrandAsGalaxy().
        if (mModeManager.isMode(Mode.ReadOnly)) {
            ToastHandler.show(mActivity, mActivity.getString(R.string.composer_a_new_version_available_update_it_to_continue,
                    CscFeature.getInstance().isSecBrandAsGalaxy()
                            ? mActivity.getResources().getString(R.string.notes_jp)
                            : mActivity.getResources().getString(R.string.notes)
            ), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onRequestShowNotEnoughSpaceDialog() {
        hideSoftInput();
        mDialogManager.showNotEnoughStorageDialog();
    }

    @Override
    public void onRequestShowRemoveRecordingVoiceDialog() {
        hideSoftInput();
        mDialogManager.showConfirmRemoveRecordingDialog();
    }

    private void hideSoftInput() {
        // Outside multi-window mode the keyboard is left as it is; when it is hidden, false is
        // passed to hide.
        if (WindowManagerCompat.getInstance().isMultiWindowMode(mActivity)) {
            mSoftInputManager.hide(false);
        }
    }
}
