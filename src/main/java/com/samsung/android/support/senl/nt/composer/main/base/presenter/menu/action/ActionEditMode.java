/*
 * Menu action that switches the composer into Text or Writing mode. The Boolean data argument
 * picks the mode, and the one-argument form means Text. The switch goes ahead only when the note
 * is editable, server write permission is granted and the current mode allows it.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

public class ActionEditMode extends AbsAction {
    private static final String TAG = Logger.createTag("ActionEditMode");

    private final ComposerViewPresenter mComposerViewPresenter;
    private final ModeManager mModeManager;

    public ActionEditMode(ComposerViewPresenter presenter) {
        mComposerViewPresenter = presenter;
        mModeManager = mComposerViewPresenter.getComposerModel().getModeManager();
    }

    @Override
    public boolean doAction(String contentDescription) {
        return executeDoAction(contentDescription, true);
    }

    @Override
    public boolean doAction(String contentDescription, Object objData) {
        return executeDoAction(contentDescription, objData);
    }

    /**
     * Checks run in this order: the argument type, editability, server write permission, then
     * mode. Any failure logs the reason and returns false with no mode change.
     */
    private boolean executeDoAction(String contentDescription, Object objData) {
        if (!(objData instanceof Boolean)) {
            LoggerBase.e(TAG, "executeDoAction# error arg" + objData);
            return false;
        }

        if (!mComposerViewPresenter.getComposerModel().isEditable()) {
            LoggerBase.e(TAG, "executeDoAction# error is not editable ");
            return false;
        }

        // Permission is asked for before the mode check, so it is requested even when the mode
        // check then rejects the action.
        if (!mComposerViewPresenter.getComposerModel().getCoeditAdapter().takeServerWritePermission()) {
            LoggerBase.e(TAG, "executeDoAction# don't have permission to write to server ");
            return false;
        }

        // From View or Search the switch goes ahead. From Text it goes ahead only when no object
        // is selected, and then the body text is selected first. Every other mode is refused.
        if (!mModeManager.isMode(Mode.View) && !mModeManager.isMode(Mode.Search)) {
            LoggerBase.e(TAG, "executeDoAction# error mode = " + mModeManager.getMode());
            if (!mModeManager.isMode(Mode.Text)) {
                return false;
            }
            List<SpenObjectBase> selectedList = mComposerViewPresenter.getObjectManager().getSelectedObjectManager().getSelectedObjectList();
            if (selectedList != null && !selectedList.isEmpty()) {
                return false;
            }

            mComposerViewPresenter.getObjectManager().getSelectedObjectManager().selectObject(mComposerViewPresenter.getDoc().getBodyText());
        }

        boolean isTextMode = (boolean) objData;
        LoggerBase.i(TAG, "executeDoAction# isTextMode =" + isTextMode + " / " + contentDescription);
        // The context menu and the selection are cleared before the mode change, whatever the
        // starting mode.
        mComposerViewPresenter.setContextMenu(false);
        mComposerViewPresenter.getObjectManager().clearSelection();
        if (isTextMode) {
            // For Text mode the cursor is placed on the current page index taken from the page
            // manager.
            mComposerViewPresenter.getNoteManager().setCursorOnScreen(mComposerViewPresenter.getPageManager().getDocPageInfo().getCurrentPageIndex());
        }
        mModeManager.setMode(isTextMode ? Mode.Text : Mode.Writing, TAG + contentDescription, true);
        return true;
    }
}
