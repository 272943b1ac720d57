/*
 * Presents the save-note dialog and forwards its discard and save choices to a navigator, while
 * cancel only logs. showSaveNoteDialog builds the dialog through the creator on the activity set
 * by onAttachView, adds a key listener and shows it. The result is kept in mDialog for isShowing.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

public class SaveNoteDialogPresenter implements DialogContract.ISaveNoteDialogPresenter {
    private static final String TAG = SOLogger.createTag("SaveNoteDialogPresenter");
    private Activity mActivity;
    private final DialogContract.IDialogCreator mCreator;
    private Dialog mDialog;
    private final ISaveNoteDialogNavigator mSaveNoteDialogNavigator;

    /**
     * Receives the user's final choice from the dialog. The manager supplies the implementation in
     * init.
     */
    public interface ISaveNoteDialogNavigator {
        void onSaveNoteDialogDiscard();

        void onSaveNoteDialogSave();
    }

    public SaveNoteDialogPresenter(DialogContract.IDialogCreator creator, ISaveNoteDialogNavigator saveNoteDialogNavigator) {
        LoggerBase.d(TAG, "SaveNoteDialogPresenter#");

        mCreator = creator;
        mSaveNoteDialogNavigator = saveNoteDialogNavigator;
    }

    @Override
    public void cancel() {
        LoggerBase.d(TAG, "cancel#");
    }

    @Override
    public void discard() {
        LoggerBase.d(TAG, "discard#");

        mSaveNoteDialogNavigator.onSaveNoteDialogDiscard();
    }

    public boolean isShowing() {
        // Before the first show there is no dialog, so this reports false.
        if (mDialog == null) {
            return false;
        }

        return mDialog.isShowing();
    }

    public void onAttachView(Activity activity) {
        LoggerBase.d(TAG, "onAttachView#");

        mActivity = activity;
    }

    public void onDetachView() {
        LoggerBase.d(TAG, "onDetachView#");
        mActivity = null;
    }

    @Override
    public void save() {
        LoggerBase.d(TAG, "save#");

        mSaveNoteDialogNavigator.onSaveNoteDialogSave();
    }

    public void showSaveNoteDialog() {
        LoggerBase.d(TAG, "showSaveNoteDialog#");

        // If this runs before onAttachView or after onDetachView, a null activity is passed to the
        // creator. The new dialog replaces any earlier one in mDialog.
        mDialog = mCreator.createSaveNoteDialogPresenter(mActivity, this);
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                LoggerBase.d(TAG, "onKey# " + event.getKeyCode());
                // Back or Home dismisses the dialog and consumes the event. Any other key returns
                // false and gets default handling.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
                    mDialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        mDialog.show();
    }
}
