/*
 * Adds a Delete entry to the composer's context menu and removes the selected objects when it is
 * chosen. addMenu always adds the item, but enables it only when canShow passes. canShow needs
 * edit mode, no focused text box and a non-empty selection. executeMenu branches on the page list
 * reported by the selection manager. Without a page list, the selected objects are found as spans
 * in the note and removed directly through ObjectSpanHelper. With one, a TaskDelete is run through
 * the task controller using that page list, and an analytics event is logged on either path.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.view.Menu;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectSpanHelper;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.TaskController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskDelete;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ContextMenuDelete extends ContextMenuItem {
    private static final String TAG = Logger.createTag("ContextMenuDelete");

    /**
     * Collaborators taken from the presenter at construction; no other state is kept, so every
     * check reads the live selection and mode.
     */
    private ObjectManager mObjectManager;
    private ModeManager mModeManager;
    private TaskController mTaskController;

    public ContextMenuDelete(ComposerViewPresenter composerViewPresenter, TaskController taskController) {
        mObjectManager = composerViewPresenter.getObjectManager();
        mModeManager = composerViewPresenter.getComposerModel().getModeManager();
        mTaskController = taskController;
    }

    @Override
    public void addMenu(Menu menu) {
        ContextMenuConstants.ContextMenuCode code = ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_OBJECT_DELETE;
        // The code's id is both the item id and its sort order; the item is added even when
        // disabled, so Delete still appears greyed out when canShow fails.
        menu.add(0, code.getId(), code.getId(), R.string.composer_ctx_menu_delete).setEnabled(canShow());
    }

    @Override
    public boolean canShow() {
        if (!mModeManager.isEditMode()) {
            return false;
        }
        // With a text box focused, object deletion is withheld even if the object list is
        // non-empty.
        if (mObjectManager.isFocusedTextBox()) {
            return false;
        }
        return !mObjectManager.getSelectedObjectList().isEmpty();
    }

    @Override
    public void executeMenu() {
        Logger.addFileLog(TAG, "CTXDel", 0);
        LoggerBase.d(TAG, "executeDeleteMenu#" + mObjectManager.getSelectedObjectList().size());

        if (mObjectManager.getSelectedObjectManager().getSelectedObjectPageList() == null) {
            ObjectSpanHelper objectSpanHelper = new ObjectSpanHelper(mObjectManager.getNote());
            objectSpanHelper.deleteObjectSpan(objectSpanHelper.findObjectSpan(mObjectManager.getSelectedObjectList()));
            // Closes object controls other than a text box one, after the spans are already gone.
            mObjectManager.getSelectedObjectManager().closeObjectControlExceptTextBox();
        } else {
            TaskDelete.InputValues inputValues = new TaskDelete.InputValues(mObjectManager, mObjectManager.getSelectedObjectList(), mObjectManager.getSelectedObjectManager().getSelectedObjectPageList());
            TaskDelete taskDelete = new TaskDelete();
            // Deletion completes through the task's default callback rather than inline here; the
            // final false is passed to TaskController.execute as is.
            mTaskController.execute(taskDelete, inputValues, taskDelete.getDefaultCallback(), false);
        }
        NotesSamsungAnalytics.insertLog("411", "4109");
    }
}
