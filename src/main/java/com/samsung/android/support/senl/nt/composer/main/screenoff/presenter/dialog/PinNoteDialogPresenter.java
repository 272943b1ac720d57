/*
 * Presents the pin-note dialog and forwards its button results to a navigator. showPinNoteDialog
 * asks the creator for a dialog built on the currently attached activity, installs a key listener
 * and shows it. The dialog calls back discard and save, which go to the navigator, while cancel
 * only logs. mDialog holds the latest dialog and is what isShowing and dismiss act on.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.KeyEvent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

public class PinNoteDialogPresenter implements DialogContract.IPinNoteDialogPresenter {
    private static final String TAG = SOLogger.createTag("PinNoteDialogPresenter");
    private Activity mActivity;
    private final DialogContract.IDialogCreator mCreator;
    private Dialog mDialog;
    private final IPinNoteDialogPresenter mPinNoteDialogNavigator;

    /**
     * Callback that receives the dialog's discard and save outcomes. It is supplied as the
     * navigator.
     */
    public interface IPinNoteDialogPresenter {
        void onPinNoteDialogDiscard();

        void onPinNoteDialogSave();
    }

    public PinNoteDialogPresenter(DialogContract.IDialogCreator creator, IPinNoteDialogPresenter pinNoteDialogNavigator) {
        LoggerBase.d(TAG, "PinNoteDialogPresenter#");

        mCreator = creator;
        mPinNoteDialogNavigator = pinNoteDialogNavigator;
    }

    @Override
    public void cancel() {
        LoggerBase.d(TAG, "cancel#");
    }

    @Override
    public void discard() {
        LoggerBase.d(TAG, "discard#");

        mPinNoteDialogNavigator.onPinNoteDialogDiscard();
    }

    @Override
    public void dismiss() {
        LoggerBase.d(TAG, "dismiss#");
        // Needs showPinNoteDialog to have run first, since mDialog stays null until then.
        mDialog.dismiss();
    }

    public boolean isShowing() {
        // With no dialog yet this reports not showing, which lets the manager's first show call
        // through.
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

        mPinNoteDialogNavigator.onPinNoteDialogSave();
    }

    public void showPinNoteDialog(Uri uri) {
        LoggerBase.d(TAG, "showPinNoteDialog#");

        // Uses the activity from the latest onAttachView. Each call replaces mDialog, so only the
        // newest dialog is tracked.
        mDialog = mCreator.createPinNoteDialogPresenter(mActivity, this, uri);
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                LoggerBase.d(TAG, "onKey# " + event.getKeyCode());
                // Back and Home close the dialog directly and consume the key. Returning false for
                // any other key leaves it to the dialog's default handling.
                boolean isDismissKey = event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_HOME;
                if (isDismissKey) {
                    mDialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        mDialog.show();
    }
}
