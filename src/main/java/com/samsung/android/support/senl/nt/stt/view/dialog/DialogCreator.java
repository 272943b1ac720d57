/*
 * Creates the discard-confirm dialog, returning a new DiscardConfirmDialog bound to the given
 * activity and presenter on each call.
 */
package com.samsung.android.support.senl.nt.stt.view.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.samsung.android.support.senl.nt.stt.common.Logger;

public class DialogCreator implements DialogContract.IDialogCreator {
    private static final String TAG = "DialogCreator";

    @Override
    public Dialog createDiscardConfirmDialog(Activity activity, DialogContract.IDiscardConfirmDialogPresenter presenter) {
        Logger.i(TAG, "createDiscardConfirmDialog");
        return new DiscardConfirmDialog(activity, presenter);
    }
}
