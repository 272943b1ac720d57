/*
 * Owns the three screen-off dialog presenters and routes lifecycle and show requests to them. init
 * builds all three around one creator and their navigators, onAttachView and onDetachView pass the
 * current activity to each, and the show methods open a dialog only when one of that kind is not
 * already showing. The call order is init, then onAttachView, then show or configuration calls,
 * then onDetachView, because the presenters only exist after init.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.dialog;

import android.app.Activity;
import android.net.Uri;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

public class DialogPresenterManager {
    private static final String TAG = SOLogger.createTag("DialogPresenterManager");
    private Activity mActivity;
    private DialogContract.IDialogCreator mCreator;
    private PinNoteDialogPresenter mPinNoteDialogPresenter;
    private SaveNoteDialogPresenter mSaveNoteDialogPresenter;
    private SelectNoteDialogPresenter mSelectNoteDialogPresenter;

    public void init(DialogContract.IDialogCreator creator,
                     SaveNoteDialogPresenter.ISaveNoteDialogNavigator saveNoteDialogNavigator,
                     SelectNoteDialogPresenter.ISelectNoteDialogNavigator selectNoteDialogNavigator,
                     PinNoteDialogPresenter.IPinNoteDialogPresenter pinNoteDialogNavigator) {
        LoggerBase.d(TAG, "init#");

        mCreator = creator;

        mSaveNoteDialogPresenter = new SaveNoteDialogPresenter(mCreator, saveNoteDialogNavigator);
        mSelectNoteDialogPresenter = new SelectNoteDialogPresenter(mCreator, selectNoteDialogNavigator);
        mPinNoteDialogPresenter = new PinNoteDialogPresenter(mCreator, pinNoteDialogNavigator);
    }

    public void onAttachView(Activity activity) {
        LoggerBase.d(TAG, "onAttachView#");

        mActivity = activity;

        mSaveNoteDialogPresenter.onAttachView(mActivity);
        mSelectNoteDialogPresenter.onAttachView(mActivity);
        mPinNoteDialogPresenter.onAttachView(mActivity);
    }

    /**
     * Rebuilds an open pin dialog for the new configuration. Calling dismiss first makes isShowing
     * false, so the guard in showPinNoteDialog passes and a fresh dialog is created with the given
     * uri. Open save and select dialogs are left as they are.
     */
    public void onConfigurationChanged(Uri uri) {
        if (mPinNoteDialogPresenter != null && mPinNoteDialogPresenter.isShowing()) {
            mPinNoteDialogPresenter.dismiss();
            showPinNoteDialog(uri);
        }
    }

    public void onDetachView() {
        LoggerBase.d(TAG, "onDetachView#");

        // The activity is cleared before the guard so it is dropped even if init never ran. A null
        // creator means the presenters were never built, and returning early avoids dereferencing
        // them.
        mActivity = null;

        if (mCreator == null) {
            return;
        }

        mSaveNoteDialogPresenter.onDetachView();
        mSelectNoteDialogPresenter.onDetachView();
        mPinNoteDialogPresenter.onDetachView();
    }

    public void showPinNoteDialog(Uri uri) {
        LoggerBase.d(TAG, "showPinNoteDialog#");

        // Skipping when a dialog is already showing keeps the presenter's mDialog pointing at the
        // visible dialog instead of overwriting it with a second one.
        if (!mPinNoteDialogPresenter.isShowing()) {
            mPinNoteDialogPresenter.showPinNoteDialog(uri);
        }
    }

    public void showSaveNoteDialog() {
        LoggerBase.d(TAG, "showSaveNoteDialog#");

        if (!mSaveNoteDialogPresenter.isShowing()) {
            mSaveNoteDialogPresenter.showSaveNoteDialog();
        }
    }

    public void showSelectNoteDialog() {
        LoggerBase.d(TAG, "showSelectNoteDialog#");

        if (!mSelectNoteDialogPresenter.isShowing()) {
            mSelectNoteDialogPresenter.showSelectNoteDialog();
        }
    }
}
