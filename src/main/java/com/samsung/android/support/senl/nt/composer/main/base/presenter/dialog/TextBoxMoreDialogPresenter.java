/*
 * Shows the more-options dialog for a shape's text and pauses the text cursor while it is open.
 * show() checks that the activity is usable and that no dialog is open. In Text mode it records
 * whether the cursor was blinking or text was selected, then builds the dialog through the
 * supplied creator with this presenter as callback. For co-edited notes it also remembers the
 * shape and registers a cached object listener; that listener closes the dialog when the shape is
 * changed or removed. onDismiss() restores the cursor, unregisters the listener and drops the
 * dialog so the next show() is accepted.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog;

import android.app.Activity;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.changedInfo.SpenObjectChangedInfo;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.ListenerManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;

public class TextBoxMoreDialogPresenter implements DialogContract.IPresenter {

    private static final String TAG = Logger.createTag("TextBoxMoreDialogPresenter");

    private ComposerModel mComposerModel;
    private DialogContract.IDialog mDialog;
    private TextManager mTextManager;
    private ListenerManager mListenerManager;
    /**
     * Whether the cursor should blink again after the dialog closes; it is captured in show() and
     * applied in onDismiss(), both only in Text mode.
     */
    private boolean mIsLastTextCursorBlinking;

    /**
     * Shape whose change or removal closes the dialog; set only for co-edited notes and compared
     * with equals() against the objects the listener reports.
     */
    private SpenObjectBase mTextBox;

    /**
     * Cached listener, kept non-null while registered so onDismiss() removes the same instance
     * that show() added.
     */
    private SpenWNote.ObjectEventListener mObjectEventListener;

    public TextBoxMoreDialogPresenter(ComposerModel composerModel, TextManager textManager, ListenerManager listenerManager) {
        mComposerModel = composerModel;
        mTextManager = textManager;
        mListenerManager = listenerManager;
    }

    public void show(DialogContract.IDialogCreator creator, Activity activity, SpenObjectShape items, String coeditMode) {
        if (!isAvailableToShow(activity)) {
            return;
        }

        // A selection counts as blinking here, so a note with selected text gets its cursor turned
        // back on when the dialog closes.
        if (mComposerModel.getModeManager().isMode(Mode.Text)) {
            mIsLastTextCursorBlinking = mTextManager.isSelected() || mTextManager.isCursorBlinking();
            mTextManager.setCursorBlink(false);
        }

        // The dialog gets only the shape's text and the co-edit mode, plus this presenter for its
        // callbacks.
        mDialog = creator.createTextBoxMoreDialog(activity, items.getText(), coeditMode, this);
        mDialog.show();

        // only track changes of the text box when the note is co-edited
        if (ExceptionLogger.isCoeditNote(mComposerModel)) {
            mTextBox = items;
            mListenerManager.addSpenObjectEventListener(getObjectEventListener());
        }
    }


    /**
     * Returns the same listener on repeated calls until onDismiss() nulls it; a later show() then
     * builds a fresh one.
     */
    private SpenWNote.ObjectEventListener getObjectEventListener() {
        if (mObjectEventListener != null) {
            return mObjectEventListener;
        }

        mObjectEventListener = new SpenWNote.ObjectEventListener() {

            @Override
            public void onObjectAdded(SpenWPage spenWPage, ArrayList<SpenObjectBase> arrayList, int i) {
                // do nothing
            }

            @Override
            public void onObjectChanged(SpenWPage spenWPage, SpenObjectChangedInfo spenObjectChangedInfo, int i) {
                // Only a change to the exact tracked shape closes the dialog; changes to other
                // objects on the page are ignored.
                if (mTextBox != null && spenObjectChangedInfo != null && mTextBox.equals(spenObjectChangedInfo.object)) {
                    LoggerBase.i(TAG, "onObjectChanged# ");
                    hide();
                }
            }

            @Override
            public void onObjectRemoved(SpenWPage spenWPage, ArrayList<SpenObjectBase> arrayList, int i) {
                // Scans the removed batch and returns at the first match, so hide() runs once even
                // if the shape is listed twice.
                if (mTextBox != null && arrayList != null && !arrayList.isEmpty()) {
                    for (SpenObjectBase spenObjectBase : arrayList) {
                        if (mTextBox.equals(spenObjectBase)) {
                            LoggerBase.i(TAG, "onObjectRemoved# ");
                            hide();
                            return;
                        }
                    }
                }
            }
        };
        return mObjectEventListener;
    }

    /**
     * Rejects a finishing or destroyed activity, which cannot host the dialog, and rejects a
     * second dialog while one is visible.
     */
    private boolean isAvailableToShow(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            LoggerBase.i(TAG, "isAvailableToShow# " + activity);
            return false;
        }

        if (isShowing()) {
            LoggerBase.i(TAG, "isAvailableToShow# dialog is showing");
            return false;
        }
        return true;
    }

    public void hide() {
        // Only dismisses; restoring the cursor, removing the listener and clearing the reference
        // happen in onDismiss().
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void onDetachView() {
        if (mDialog != null && mDialog.isShowing()) {
            LoggerBase.w("TextBoxMoreDialogPresenter", "onDetachView# dialog is attached");
            mDialog.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        if (mComposerModel.getModeManager().isMode(Mode.Text)) {
            mTextManager.setCursorBlink(mIsLastTextCursorBlinking);
        }
        // The listener exists only when show() registered it for a co-edited note, so other notes
        // skip the removal.
        if (mObjectEventListener != null) {
            mListenerManager.removeSpenObjectEventListener(mObjectEventListener);
            mObjectEventListener = null;
        }
        // Clearing the reference makes isShowing() false and lets isAvailableToShow() accept the
        // next show().
        mDialog = null;
    }
}
