/*
 * Context menu entry that anchors selected objects into the body text as object spans. canShow
 * requires edit mode, a selected page list and a non-empty selection made up only of object types
 * 3, 10, 13, 14 or 17. executeMenu copies the selection and its pages, deselects, enables object
 * spans, and then runs a TaskAnchor through the task controller. The task gets an auto-scroll hook
 * that calls back into the presenter. On success the selection is cleared in writing mode; in any
 * other mode the note's body text is selected.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.view.Menu;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.TaskController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskAnchor;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.TaskContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ContextMenuAnchorToText extends ContextMenuItem {

    private static final String TAG = Logger.createTag("ContextMenuAnchorToText");
    private ObjectManager mObjectManager;
    private ModeManager mModeManager;
    private TaskController mTaskController;
    private TextManager mTextManager;
    /**
     * Kept only so the auto-scroll hook can reach the presenter.
     */
    private ComposerViewPresenter mPresenter;

    public ContextMenuAnchorToText(ComposerViewPresenter presenter, TaskController taskController) {
        mObjectManager = presenter.getObjectManager();
        mTextManager = presenter.getTextManager();
        mModeManager = presenter.getComposerModel().getModeManager();
        mTaskController = taskController;
        mPresenter = presenter;
    }

    @Override
    public boolean isLockRelated() {
        // Always reports the entry as lock-related.
        return true;
    }

    @Override
    public void addMenu(Menu contextMenu) {
        ContextMenuConstants.ContextMenuCode contextMenuCode = ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_ANCHOR_TO_TEXT;
        contextMenu.add(
                Menu.NONE,
                contextMenuCode.getId(),
                contextMenuCode.getId(), R.string.composer_ctx_menu_anchor_to_text)
                .setEnabled(canShow());
    }

    @Override
    public boolean canShow() {
        if (!(mModeManager.isEditMode())) {
            return false;
        }
        List<SpenWPage> selectedObjectPageList = mObjectManager.getSelectedObjectPageList();
        // The page list becomes the task's target pages, so without it the entry stays disabled.
        if (selectedObjectPageList == null) {
            return false;
        }
        List<SpenObjectBase> selectedObjectList = mObjectManager.getSelectedObjectList();
        if (selectedObjectList == null || selectedObjectList.isEmpty()) {
            return false;
        }
        // One unsupported object disables the entry for the whole selection. For example, types 3
        // and 14 pass, but adding a type 2 object fails.
        for (SpenObjectBase selectedObject : selectedObjectList) {
            if (!isObjectSpanSupportedType(selectedObject.getType())) {
                return false;
            }
        }
        return true;
    }

    private boolean isObjectSpanSupportedType(int objectType) {
        return (objectType == 14 || objectType == 3 || objectType == 10
                || objectType == 13 || objectType == 17);
    }

    @Override
    public void executeMenu() {
        LoggerBase.d(TAG, "executeAnchorMenu#" + mObjectManager.getSelectedObjectList().size());
        Logger.addFileLog(TAG, "CTXATT", 0);
        NotesSamsungAnalytics.insertLog("401", "4150", "a");
        // Copies are taken first, so the task keeps the original objects and pages after
        // selectObject(null) clears the selection. Both lists must be non-null, which canShow
        // checks.
        List<SpenObjectBase> selectedObjects = new ArrayList<>(mObjectManager.getSelectedObjectList());
        List<SpenWPage> targetPages = new ArrayList<>(mObjectManager.getSelectedObjectPageList());
        mObjectManager.selectObject(null);
        // Object spans are enabled before the anchor task starts.
        mObjectManager.setObjectSpanEnable(true);
        executeAnchor(selectedObjects, targetPages);
    }

    private void executeAnchor(List<SpenObjectBase> selectedObjects, List<SpenWPage> targetPages) {
        // The auto-scroll contract passes the task's enable and disable requests on to the
        // presenter.
        final TaskAnchor.InputValues requestValues = new TaskAnchor.InputValues(mObjectManager, mTextManager, new TaskContract.AutoScrollContract() {
            @Override public void setAutoScrollEnabled(boolean enable) {
                mPresenter.setAutoScrollEnabled(enable);
            }
        }, selectedObjects, targetPages);

        // A failure is only logged: the selection stays cleared and nothing is reselected.
        mTaskController.execute(new TaskAnchor(), requestValues, new Task.Callback<TaskAnchor.ResultValues>() {
            @Override
            public void onError(TaskAnchor.ResultValues resultValues) {
                LoggerBase.e(TAG, "Anchor fail#");
            }

            @Override
            public void onSuccess(TaskAnchor.ResultValues resultValues) {
                // The mode is checked when the task succeeds, not when the menu was chosen.
                if (mModeManager.isMode(Mode.Writing)) {
                    mObjectManager.clearSelectObject();
                } else {
                    mObjectManager.selectObject(mObjectManager.getNote().getBodyText());
                }
            }
        }, false);
    }
}
