/*
 * Shows a confirmation dialog fragment for deleting the voice recordings currently selected in the
 * voice model, anchored to a given view. showDialog() stores the caller's listener and adds the
 * fragment under this class's tag. It executes the transaction at once, then anchors the
 * fragment's dialog to the view. delete() forwards to the stored listener, and getItemCount()
 * reports how many recordings are selected.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.app.popover.AlertDialogWrapper;
import com.samsung.android.support.senl.nt.composer.main.base.model.voice.VoiceModel;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class VoiceDataDeleteConfirmDialogPresenter extends AbsDialogFragmentPresenter {

    private static final String TAG = Logger.createTag("VoiceDataDeleteConfirmDialogPresenter");
    private final DialogContract.IDialogCreator mCreator;
    private final VoiceModel mVoiceModel;
    private OnClickListener mClickListener;

    public VoiceDataDeleteConfirmDialogPresenter(DialogContract.IDialogCreator creator, VoiceModel voiceModel) {
        mCreator = creator;
        mVoiceModel = voiceModel;
    }

    public void delete() {
        if (mClickListener != null) {
            mClickListener.onClick();
        }
    }

    @Override
    public DialogFragment findFragmentByTag(Activity activity) {
        // Looks up the fragment under the same tag showDialog() adds it with.
        return findFragmentByTag(activity, TAG);
    }

    public int getItemCount() {
        return mVoiceModel.getSelectedVoiceListSize();
    }

    public void showDialog(OnClickListener listener, View anchorView) {
        // mActivity comes from the base class; without a usable activity nothing is shown and the
        // listener is left unchanged.
        if (CommonUtil.isNotAvailableActivity(mActivity)) {
            LoggerBase.d(TAG, "showDialog# " + mActivity);
            return;
        }
        // Set before the fragment is added, so delete() already has a listener once the dialog
        // exists.
        mClickListener = listener;
        // The commit allows state loss, so it goes ahead even after the activity saved its state;
        // the pending transaction is executed at once so the fragment is attached before its
        // dialog is anchored.
        DialogFragment dialogFragment = mCreator.createVoiceDeleteConfirmDialog();

        ((AppCompatActivity) mActivity).getSupportFragmentManager()
                .beginTransaction()
                .add(dialogFragment, TAG)
                .commitAllowingStateLoss();
        ((AppCompatActivity) mActivity).getSupportFragmentManager().executePendingTransactions();

        // set anchor
        AlertDialogWrapper.setAnchorView(dialogFragment.getDialog(), anchorView);
        AlertDialogWrapper.anchorLayoutStyle(dialogFragment.getDialog());
    }

    /**
     * The confirmed-delete callback takes no arguments because the recordings to delete are the
     * ones selected in the voice model.
     */
    public interface OnClickListener {
        void onClick();
    }
}
