/*
 * Adds a bring-to-front entry to a context menu and, when chosen, raises the selected objects in
 * drawing order through the selected object manager. Whether the entry is enabled comes from the
 * same z-order check the send-to-back item uses, so the two entries turn on and off together.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.view.Menu;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ContextMenuBringToFront extends ContextMenuItem {
    private static final String TAG = Logger.createTag("ContextMenuBringToFront");
    private    ObjectManager mObjectManager;

    private    ModeManager mModeManager;

    public ContextMenuBringToFront(ComposerViewPresenter coreViewPresenter) {
        super();
        mObjectManager = coreViewPresenter.getObjectManager();
        mModeManager = coreViewPresenter.getComposerModel().getModeManager();
    }

    @Override
    public void addMenu(Menu menu) {
        ContextMenuConstants.ContextMenuCode codeId = ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_OBJECT_BRING_TO_FRONT;
        // The enum ordinal serves as both item id and sort order. The item is always added and is
        // only disabled when canShow is false.
        menu.add(Menu.NONE, codeId.getId(), codeId.getId(), R.string.composer_ctx_menu_bring_to_front)
                .setEnabled(canShow());
    }

    @Override
    public boolean canShow() {
        return ContextMenuSendToBack.isAvailableToChangeZOrder(mObjectManager, mModeManager);
    }

    @Override
    public void executeMenu() {
        // Logs the selection size before the change, so the log records how many objects were
        // moved.
        LoggerBase.d(TAG, "executeBringToFrontMenu#" + mObjectManager.getSelectedObjectList().size());
        Logger.addFileLog(TAG, "CTXBTF", 0);
        mObjectManager.getSelectedObjectManager().bringToFront();
        NotesSamsungAnalytics.insertLog("411", "4111");
    }

    @Override
    public boolean isLockRelated() {
        // Always true, whatever the selection or mode.
        return true;
    }
}
