/*
 * Builds a Lock or Unlock context-menu entry for the selected objects and toggles their lock state
 * when chosen. The entry is enabled only in edit mode, with a selected page list and a non-empty
 * selection whose objects are all of type 3 or 14 and all share one lock state. The title follows
 * isObjectLock, so it reads Unlock as soon as any selected object is locked. Running the entry
 * flips each object, commits one history entry and then clears the selection.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.view.Menu;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

public class ContextMenuObjectLock extends ContextMenuItem {
    private static final String TAG = Logger.createTag("ContextMenuObjectLock");

    /**
     * Both managers are fetched once in the constructor and shared by the checks and by execute.
     */
    ModeManager mModeManager;
    ObjectManager mObjectManager;

    public void addFileLog() {
        Logger.addFileLog(TAG, "CTXObjectLock", 0);
    }

    public ContextMenuObjectLock(ComposerViewPresenter composerViewPresenter) {
        mObjectManager = composerViewPresenter.getObjectManager();
        mModeManager = composerViewPresenter.getComposerModel().getModeManager();
    }
    @Override
    public void addMenu(Menu menu) {
        // The title is picked before canShow runs, so a mixed selection still gets a title even
        // though the entry is disabled.
        int lockTitle = isObjectLock() ?  R.string.composer_ctx_menu_unlock : R.string.composer_ctx_menu_lock;
        int menuId = ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_OBJECT_LOCK.getId();
        menu.add(Menu.NONE, menuId, menuId, lockTitle).setEnabled(canShow());
    }

    @Override
    public boolean canShow() {
        if (!mModeManager.isEditMode()) {
            return false;
        }
        if(mObjectManager.getSelectedObjectPageList()==null){
            return false;
        }

        List<SpenObjectBase> selectedObjectList = mObjectManager.getSelectedObjectList();
        if (selectedObjectList == null || selectedObjectList.isEmpty()) {
            return false;
        }

        // Only object types 3 and 14 can be locked, and all selected objects must share one lock state
        int lockState = -1;
        for (SpenObjectBase objectBase : selectedObjectList) {
            if (objectBase.getType() != 3 && objectBase.getType() != 14) {
                return false;
            } else {
                // -1 means no object seen yet; 1 and 0 stand for locked and unlocked. For example,
                // locked then unlocked gives 1 then 0 and returns false, while two locked objects
                // keep 1 and pass.
                int objLockState = objectBase.getLockState() ? 1 : 0;
                if (lockState == -1) {
                    lockState = objLockState;
                } else if (lockState != objLockState) {
                    return false;
                }
            }
        }

        return true;
    }

    public void execute() {
        List<SpenObjectBase> selectedObjectList = mObjectManager.getSelectedObjectList();
        // Each object is flipped on its own rather than set to a shared value; canShow requires
        // one common state, so all objects end in the opposite state together.
        for (SpenObjectBase objectBase : selectedObjectList) {
            boolean lockState = objectBase.getLockState();
            objectBase.setLockState(!lockState);
        }
        // History is committed once after the loop, covering the whole batch, and the selection is
        // cleared only afterwards.
        mObjectManager.commitHistory();
        mObjectManager.clearSelectObject();
    }


    @Override
    public void executeMenu() {
        LoggerBase.i(TAG, "executeMenu# ");
        addFileLog();
        execute();
    }

    public boolean isObjectLock() {
        List<SpenObjectBase> selectedObjectList = mObjectManager.getSelectedObjectList();
        if (selectedObjectList == null || selectedObjectList.isEmpty()) {
            LoggerBase.i(TAG, "isObjectLock# getSelectedObjectList is empty");
            return false;
        }
        // Returns true on the first locked object found, so one locked object among unlocked ones
        // is enough.
        for (SpenObjectBase objectBase : selectedObjectList) {
            if (objectBase.getLockState()) {
                return true;
            }
        }

        return false;
    }



}
