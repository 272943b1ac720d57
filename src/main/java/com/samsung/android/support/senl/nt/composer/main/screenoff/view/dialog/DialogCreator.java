/*
 * Implements the dialog factory of the screen-off dialog contract by constructing the matching
 * AbsDialog subclass for each request. Each method only builds the dialog with the given activity
 * and presenter; showing it is left to the caller.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.dialog.DialogContract;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

public class DialogCreator implements DialogContract.IDialogCreator {

    private static final String TAG = SOLogger.createTag("DialogCreator");

    /**
     * The pinned note URI is passed through for the dialog's preview image; it is read when the
     * dialog runs onCreate, not here.
     */
    @Override
    public Dialog createPinNoteDialogPresenter(Activity activity, DialogContract.IPinNoteDialogPresenter presenter, Uri pinnedNoteUri) {
        LoggerBase.d(TAG, "createPinNoteDialogPresenter");

        return new PinNoteDialog(activity, presenter, pinnedNoteUri);
    }

    @Override
    public Dialog createSaveNoteDialogPresenter(Activity activity, DialogContract.ISaveNoteDialogPresenter presenter) {
        LoggerBase.d(TAG, "createSaveNoteDialogPresenter");

        return new SaveNoteDialog(activity, presenter);
    }

    @Override
    public Dialog createSelectNoteDialogPresenter(Activity activity, DialogContract.ISelectNoteDialogPresenter presenter) {
        LoggerBase.d(TAG, "createSelectNoteDialogPresenter");

        return new SelectNoteDialog(activity, presenter);
    }
}
