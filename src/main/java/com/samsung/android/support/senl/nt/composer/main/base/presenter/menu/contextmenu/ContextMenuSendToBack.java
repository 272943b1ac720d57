/*
 * Adds a "send to back" item that moves the selected objects to the bottom of the drawing order
 * through the selected-object manager, then logs an analytics event. The item is enabled only when
 * isAvailableToChangeZOrder passes. That method is static so it can be called with any
 * ObjectManager and ModeManager, without an instance of this class. The item reports itself as
 * lock-related.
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

public class ContextMenuSendToBack extends ContextMenuItem {
    private static final String TAG = Logger.createTag("ContextMenuSendToBack");

    private ObjectManager mObjectManager;
    private ModeManager mModeManager;

    public ContextMenuSendToBack(ComposerViewPresenter presenter) {
        mObjectManager = presenter.getObjectManager();
        mModeManager = presenter.getComposerModel().getModeManager();
    }

    /**
     * Needs all four conditions: edit mode, a non-null and non-empty selection, no focused text
     * box, and a selection that is not an object span. Only freely placed selected objects can be
     * reordered.
     */
    public static boolean isAvailableToChangeZOrder(ObjectManager om, ModeManager modeManager) {
        if (!modeManager.isEditMode()) {
            return false;
        }
        // The list is fetched twice; either a null or an empty list disables the item.
        if (om.getSelectedObjectList() == null || om.getSelectedObjectList().isEmpty()) {
            return false;
        }
        if (om.isFocusedTextBox()) {
            return false;
        }
        if (om.isSelectedObjectOfObjectSpan()) {
            return false;
        }
        return true;
    }

    @Override
    public void addMenu(Menu menu) {
        ContextMenuConstants.ContextMenuCode id = ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_OBJECT_SEND_TO_BACK;
        menu.add(Menu.NONE, id.getId(), id.getId(), R.string.composer_ctx_menu_send_to_back).setEnabled(canShow());
    }

    @Override
    public boolean canShow() {
        return isAvailableToChangeZOrder(mObjectManager, mModeManager);
    }

    @Override
    public void executeMenu() {
        LoggerBase.d(TAG, "executeBringToFrontMenu#" + mObjectManager.getSelectedObjectList().size());
        Logger.addFileLog(TAG, "CTXSTB", 0);
        // The reorder itself happens here; logging above and analytics below do not affect it.
        mObjectManager.getSelectedObjectManager().sendToBack();
        NotesSamsungAnalytics.insertLog("411", "4112");
    }

    @Override
    public boolean isLockRelated() {
        return true;
    }
}
