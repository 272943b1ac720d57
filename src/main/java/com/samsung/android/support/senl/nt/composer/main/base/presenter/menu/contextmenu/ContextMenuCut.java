/*
 * Adds a Cut item that is enabled only in edit mode and only when the Copy item's
 * isAvailableToCopy rule passes. executeMenu dispatches on the selection: a focused text box's
 * range, the range holding object-span objects, or a copy of the safe selected object list. Each
 * case becomes a TaskCut run through the TaskController with no callback. Unlike Copy, there is no
 * PDF branch.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.view.Menu;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectSpanHelper;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.TaskController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskCut;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ContextMenuCut extends ContextMenuItem {
    private static final String TAG = Logger.createTag("ContextMenuCut");
    private ObjectManager mObjectManager;
    private TextManager mTextManager;
    private ModeManager mModeManager;
    private TaskController mTaskController;

    public ContextMenuCut(ComposerViewPresenter composerViewPresenter, TaskController taskController) {
        mObjectManager = composerViewPresenter.getObjectManager();
        mModeManager = composerViewPresenter.getComposerModel().getModeManager();
        mTextManager = composerViewPresenter.getTextManager();
        mTaskController = taskController;
    }

    /**
     * Cuts the text box's current selection, with cursor[0] as start and cursor[1] as end. The
     * TextManager is passed too so that the task can change the text.
     */
    private void cutText() {
        Logger.addFileLog(TAG, "CTXCutText", 0);
        int[] cursor = mTextManager.getCursor(mTextManager.getTextBox());
        TaskCut.InputValues inputValues = new TaskCut.InputValues(
                mActivity, mObjectManager, mTextManager, mTextManager.getTextBox(), cursor[0],
                cursor[1]);
        mTaskController.execute(new TaskCut(), inputValues, null, false);
    }

    /**
     * ObjectSpanHelper finds, within the note, the cursor range that holds the selected objects,
     * and that range is cut from the text box like a text selection.
     */
    private void cutObjectOfObjectSpan() {
        Logger.addFileLog(TAG, "CTXCutOS", 0);
        ObjectSpanHelper objectSpanHelper = new ObjectSpanHelper(mObjectManager.getNote());
        int[] cursor = objectSpanHelper.findObjectSpanCursorPosition(mObjectManager.getSelectedObjectList());
        TaskCut.InputValues inputValues = new TaskCut.InputValues(
                mActivity, mObjectManager, mTextManager, mTextManager.getTextBox(), cursor[0],
                cursor[1]);
        mTaskController.execute(new TaskCut(), inputValues, null, false);
    }

    @Override
    public void addMenu(Menu menu) {
        int id = ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_CUT.getId();
        menu.add(Menu.NONE, id, id, R.string.composer_ctx_menu_cut)
                .setEnabled(canShow());
    }

    @Override
    public boolean canShow() {
        if (!mModeManager.isEditMode()) {
            return false;
        }
        return ContextMenuCopy.isAvailableToCopy(mObjectManager, mTextManager);
    }

    @Override
    public void executeMenu() {
        NotesSamsungAnalytics.insertLog(null, "9959", "2");
        LoggerBase.d(TAG, "executeCutMenu#" + mObjectManager.isFocusedTextBox());
        // Edit mode is checked again here so that a cut never runs outside edit mode, even if
        // executeMenu is called without canShow.
        if (!mModeManager.isEditMode()) {
            LoggerBase.d(TAG, "executeCutMenu# mode is not edit." + mModeManager.getMode());
            return;
        }
        if (mObjectManager.isFocusedTextBox()) {
            cutText();
        } else if (mObjectManager.isSelectedObjectOfObjectSpan()) {
            cutObjectOfObjectSpan();
        } else {
            Logger.addFileLog(TAG, "CTXCutObj", 0);
            List<SpenObjectBase> selectedObjects = mObjectManager.getSelectedSafeObjectList();
            // The task receives a new ArrayList holding the selected objects, not the manager's
            // own list.
            TaskCut.InputValues inputValues = new TaskCut.InputValues(mActivity, mObjectManager, new ArrayList<SpenObjectBase>(selectedObjects));
            mTaskController.execute(new TaskCut(), inputValues, null, false);
        }
    }
}
