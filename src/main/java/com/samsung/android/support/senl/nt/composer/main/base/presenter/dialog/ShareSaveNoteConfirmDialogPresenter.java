/*
 * Presents a confirm dialog before sharing or exporting a note. It stores the message string id
 * that the dialog reads through `getMessageId`, and a callback that `save()` runs. Either `show`
 * overload picks the message and adds the fragment; `dismiss` drops the callback.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;

import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShareSaveNoteConfirmDialogPresenter extends AbsDialogFragmentPresenter {
    private static final String TAG = Logger.createTag("ShareSaveNoteConfirmDialogPresenter");

    private final DialogContract.IDialogCreator mCreator;
    protected Runnable mSavePostAction;
    private int mMessageId;

    public ShareSaveNoteConfirmDialogPresenter(DialogContract.IDialogCreator creator) {
        this.mCreator = creator;
    }

    public int getMessageId() {
        return mMessageId;
    }

    public void dismiss() {
        mSavePostAction = null;
    }

    @Override
    public DialogFragment findFragmentByTag(Activity activity) {
        return findFragmentByTag(activity, TAG);
    }

    /**
     * Saves nothing itself; all saving work is left to the stored callback.
     */
    public void save() {
        if (mSavePostAction != null) {
            mSavePostAction.run();
        }
    }

    public void show(int messageResId, Runnable savePostAction) {
        if (!canShow(mActivity, TAG)) {
            return;
        }
        mMessageId = messageResId;

        show(mActivity, TAG, mCreator.createShareSaveNoteConfirmDialogFragment());

        mSavePostAction = savePostAction;
    }

    /**
     * `isShareAppCall` picks the share-save message when true, and the save-as-file message
     * otherwise.
     */
    public void show(boolean isShareAppCall, Runnable savePostAction) {
        if (!canShow(mActivity, TAG)) {
            return;
        }
        mMessageId = isShareAppCall ? R.string.composer_share_save : R.string.composer_save_as_file_save;

        show(mActivity, TAG, mCreator.createShareSaveNoteConfirmDialogFragment());

        mSavePostAction = savePostAction;
    }
}
