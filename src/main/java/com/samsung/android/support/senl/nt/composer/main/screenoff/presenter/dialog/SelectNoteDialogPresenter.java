/*
 * Presents the select-note dialog and passes its discard and save results on to a navigator, while
 * cancel only logs. showSelectNoteDialog has the creator build the dialog on the activity given to
 * onAttachView, hooks Back and Home to dismiss it, and shows it. It keeps the dialog in mDialog so
 * isShowing can report on it.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

public class SelectNoteDialogPresenter implements DialogContract.ISelectNoteDialogPresenter {
    private static final String TAG = SOLogger.createTag("SelectNoteDialogPresenter");
    private Activity mActivity;
    private final DialogContract.IDialogCreator mCreator;
    private Dialog mDialog;
    private final ISelectNoteDialogNavigator mSelectNoteDialogNavigator;

    /**
     * Implemented by the manager's caller and handed in through init. It gets the dialog's discard
     * or save outcome.
     */
    public interface ISelectNoteDialogNavigator {
        void onSelectNoteDialogDiscard();

        void onSelectNoteDialogSave();
    }

    public SelectNoteDialogPresenter(DialogContract.IDialogCreator creator, ISelectNoteDialogNavigator selectNoteDialogNavigator) {
        LoggerBase.d(TAG, "SelectNoteDialogPresenter#");

        mCreator = creator;
        mSelectNoteDialogNavigator = selectNoteDialogNavigator;
    }

    @Override
    public void cancel() {
        LoggerBase.d(TAG, "cancel#");
    }

    @Override
    public void discard() {
        LoggerBase.d(TAG, "discard#");

        mSelectNoteDialogNavigator.onSelectNoteDialogDiscard();
    }

    public boolean isShowing() {
        // No dialog has been built before the first show, so this counts as not showing.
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

        mSelectNoteDialogNavigator.onSelectNoteDialogSave();
    }

    public void showSelectNoteDialog() {
        LoggerBase.d(TAG, "showSelectNoteDialog#");

        // The activity argument is whatever onAttachView last set, and null after onDetachView.
        // Each call overwrites mDialog with the new dialog.
        mDialog = mCreator.createSelectNoteDialogPresenter(mActivity, this);
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                LoggerBase.d(TAG, "onKey# " + event.getKeyCode());
                // Back and Home both close the dialog and report the key as handled. Other keys
                // fall through to the dialog's normal handling.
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
