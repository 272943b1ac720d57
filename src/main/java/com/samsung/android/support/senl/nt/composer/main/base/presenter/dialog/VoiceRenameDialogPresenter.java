/*
 * Runs the rename dialog for a voice object in the composer's selection and writes the new title
 * onto that object. showRenameDialog() adds the fragment under TAG and executes the transaction at
 * once. getDefaultName() finds the first voice object in the selection, remembers it and returns
 * its title. setNewName() sets the title on that object, commits history and forgets it, so
 * getDefaultName() must run first. dismiss() reselects the text box in Text mode; otherwise it
 * clears the selection and hides the keyboard.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SoftInputManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

public class VoiceRenameDialogPresenter extends RenameDialogCommonPresenter {

    private static final String TAG = Logger.createTag("VoiceRenameDialogPresenter");

    private SoftInputManager mSoftInputManager;
    /**
     * Target of the rename, captured by getDefaultName() and cleared by setNewName(); null means
     * there is nothing to rename.
     */
    private SpenObjectVoice mSpenObjectVoice;
    private ModeManager mModeManager;
    private TextManager mTextManager;
    private ObjectManager mObjectManager;
    private ComposerViewPresenter mCompViewPresenter;

    public VoiceRenameDialogPresenter(DialogContract.IDialogCreator creator,
                                      ComposerViewPresenter composerViewPresenter, ControllerManager controllerManager) {
        super(creator);
        mObjectManager = composerViewPresenter.getObjectManager();
        mModeManager = composerViewPresenter.getComposerModel().getModeManager();
        mTextManager = composerViewPresenter.getTextManager();
        mSoftInputManager = controllerManager.getSoftInputManager();
        mCompViewPresenter = composerViewPresenter;
    }

    private void hideSoftInput(View anchorView) {
        // Checks Text mode itself, so any caller keeps the keyboard up while in Text mode.
        if (!mModeManager.isMode(Mode.Text)) {
            mSoftInputManager.hide(anchorView);
        }
    }

    @Override
    public void dismiss(View anchorView) {
        // In Text mode the selection goes back to the current text box; otherwise the selection is
        // cleared and the keyboard hidden.
        if (mModeManager.isMode(Mode.Text)) {
            mObjectManager.selectObject(mTextManager.getTextBox());
        } else {
            mObjectManager.clearSelectObject(false);
            hideSoftInput(anchorView);
        }
    }

    @Override
    public String getDefaultName() {
        // Stops at the first voice object: a selection of a stroke then two voices yields the
        // first voice's title. A null list or a selection without voices returns an empty string
        // and leaves the remembered object unchanged.
        List<SpenObjectBase> selectedObjectList = mObjectManager.getSelectedObjectList();
        if (selectedObjectList != null) {
            for (SpenObjectBase spenObject : selectedObjectList) {
                // 10: voice object type
                if (spenObject.getType() == 10) {
                    mSpenObjectVoice = (SpenObjectVoice) spenObject;
                    return mSpenObjectVoice.getTitle();
                }
            }
        }
        return "";
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public boolean isExistName(String voiceTitle) {
        // No open note means no clash; otherwise the note's voice-name lookup decides.
        return mObjectManager.getNote() != null && mObjectManager.getNote().findVoiceName(voiceTitle);
    }

    public void setBlockContextMenu(boolean isBlockContextMenu) {
        // Passes this presenter's tag and the flag to the context-menu listener, which the
        // composer presenter supplies.
        mCompViewPresenter.getListenerManager().getContextMenuListener().blockContextMenu(getTag(), isBlockContextMenu);
    }

    @Override
    public void setNewName(String name) {
        // Without an earlier getDefaultName() that found a voice object there is no target, so the
        // call is logged and ignored.
        if (mSpenObjectVoice == null) {
            LoggerBase.e(getTag(), "setNewName# mSpenObjectVoice is null");
            return;
        }

        Logger.addFileLog(getTag(), "VoiceRename", 0);
        mSpenObjectVoice.setTitle(name);
        // History is committed after setTitle(), so the commit includes the new title.
        mObjectManager.commitHistory();
        // Cleared so a repeated call does nothing until a fresh getDefaultName() selects a target
        // again.
        mSpenObjectVoice = null;
    }

    public void showRenameDialog() {
        // No selection check happens here; an empty or voice-free selection only makes
        // getDefaultName() return an empty string.
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            LoggerBase.d(getTag(), "showRenameDialog# " + mActivity);
            return;
        }

        // The commit allows state loss and the transaction is executed at once; no anchor view is
        // applied to this dialog.
        DialogFragment dialogFragment = mCreator.createRenameDialogFragment();
        ((AppCompatActivity) mActivity).getSupportFragmentManager()
                .beginTransaction()
                .add(dialogFragment, getTag())
                .commitAllowingStateLoss();

        ((AppCompatActivity) mActivity).getSupportFragmentManager().executePendingTransactions();
    }
}
