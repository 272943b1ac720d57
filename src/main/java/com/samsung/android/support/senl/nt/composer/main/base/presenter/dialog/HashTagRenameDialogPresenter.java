/*
 * Presenter for the hashtag rename dialog: it shows the dialog at most once per fragment manager,
 * passing the current tag name as the "tag_name" argument, and hands the old and new names to the
 * hashtag controller.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.hashtag.HashTagController;

public class HashTagRenameDialogPresenter extends AbsDialogFragmentPresenter {
    private DialogContract.IDialogCreator mCreator;
    private HashTagController mHashTagController;

    public HashTagRenameDialogPresenter(DialogContract.IDialogCreator creator,
            HashTagController hashTagController) {
        mCreator = creator;
        mHashTagController = hashTagController;
    }

    @Override
    public DialogFragment findFragmentByTag(Activity activity) {
        // This literal must match the tag passed to show() below, or the duplicate check there
        // always passes.
        return findFragmentByTag(activity, "HashTagRenameDialog");
    }

    public void rename(String oldTagName, String newTagName) {
        // Both names are forwarded unchanged; any validation is left to the controller.
        mHashTagController.onHashTagRenameed(oldTagName, newTagName);
    }

    public void showHashTagRenameDialog(String tagName) {
        // A new dialog is created only when none is found under the tag, so repeated calls do not
        // stack copies.
        if (findFragmentByTag(mActivity) == null) {
            DialogFragment dialog = mCreator.createHashTagRenameDialogFragment();
            Bundle args = new Bundle();
            args.putString("tag_name", tagName);
            dialog.setArguments(args);

            dialog.show(((AppCompatActivity) mActivity).
                            getSupportFragmentManager(), "HashTagRenameDialog");
        }
    }
}
