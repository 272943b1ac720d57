/*
 * Presents the voice-recording confirmation dialogs and carries out the action each one reports
 * back. There are three: cancel recording, remove recording and remove an item. Each show method
 * requires an attached, live activity and no visible dialog, then builds its dialog through the
 * creator with this presenter as callback. cancelRecording() and stopRecording() call the static
 * VoiceManager controls, and removeItem() deletes the object from its page through the object
 * manager. onDismiss() clears the dialog reference so another dialog can be shown.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog;

import android.app.Activity;

import com.samsung.android.sdk.composer.voice.VoiceManager;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class VoiceDialogPresenter implements DialogContract.IVoiceDialogPresenter {

    private static final String TAG = Logger.createTag("VoiceDialogPresenter");

    /**
     * Set by onAttachView() and cleared by onDetachView(); while it is null every show method
     * returns without showing anything.
     */
    private Activity mActivity;
    private DialogContract.IDialogCreator mCreator;
    /**
     * One dialog at a time: isAvailableToShow() rejects any show while this dialog is visible,
     * whichever kind it is.
     */
    private DialogContract.IDialog mDialog;
    private ObjectManager mObjectManager;

    public VoiceDialogPresenter(DialogContract.IDialogCreator creator, ObjectManager objectManager) {
        mCreator = creator;
        mObjectManager = objectManager;
    }

    private boolean isAvailableToShow() {
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            LoggerBase.d(TAG, "isAvailableToShow# " + mActivity);
            return false;
        }
        if (mDialog != null && mDialog.isShowing()) {
            LoggerBase.d(TAG, "isAvailableToShow# dialog is showing");
            return false;
        }
        return true;
    }

    @Override
    public void cancelRecording() {
        VoiceManager.cancelRecording();
    }

    public void hide() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void onAttachView(Activity context) {
        mActivity = context;
    }

    public void onDetachView() {
        // The activity is cleared before the dismiss, so no show method succeeds until the next
        // onAttachView().
        mActivity = null;
        if (mDialog != null) {
            LoggerBase.w(TAG, "release# dialog is not null");
            mDialog.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        mDialog = null;
    }

    @Override
    public void removeItem(SpenWPage spenWPage, SpenObjectBase item) {
        // Both the page and the object are required; a null ends in a log line, not an exception.
        if (spenWPage == null || item == null) {
            LoggerBase.d(TAG, "removeItem# page or content is null");
            return;
        }
        mObjectManager.deleteObject(spenWPage, item, true);
    }

    public void showConfirmCancelVoiceDialog() {
        if (!isAvailableToShow()) {
            return;
        }
        mDialog = mCreator.createConfirmCancelVoiceDialog(mActivity, this);
        mDialog.show();
    }

    public void showConfirmRemoveItemDialog(SpenWPage spenWPage, SpenObjectBase item) {
        if (!isAvailableToShow()) {
            return;
        }
        // The page and item go to the dialog along with this presenter, matching the pair that
        // removeItem() takes.
        mDialog = mCreator.createConfirmRemoveItemDialog(mActivity, this, spenWPage, item);
        mDialog.show();
    }

    public void showConfirmRemoveRecordingDialog() {
        if (!isAvailableToShow()) {
            return;
        }
        mDialog = mCreator.createConfirmRemoveRecordingDialog(mActivity, this);
        mDialog.show();
    }

    @Override
    public void stopRecording() {
        VoiceManager.stopRecording();
    }

}
