/*
 * Adds a Rename item that is enabled in edit mode when the selection contains at least one
 * page-type object, and on execute opens the rename dialog through DialogPresenterManager. The
 * selected objects are not passed to the dialog; executeMenu only logs how many there are.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.view.Menu;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

import static com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu.ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_RENAME;

public class ContextMenuRename extends ContextMenuItem {
    private static final String TAG = Logger.createTag("ContextMenuRename");
    private ObjectManager mObjectManager;
    private ModeManager mModeManager;
    private DialogPresenterManager mDialogPresenterManager;

    /**
     * constructor
     *
     * @param presenter              ComposerViewPresenter
     * @param dialogPresenterManager DialogPresenterManager
     */
    public ContextMenuRename(ComposerViewPresenter presenter,
                             DialogPresenterManager dialogPresenterManager) {
        mObjectManager = presenter.getObjectManager();
        mModeManager = presenter.getComposerModel().getModeManager();
        mDialogPresenterManager = dialogPresenterManager;
    }

    @Override
    public void addMenu(Menu menu) {
        // Always added; whether it is enabled is decided by canShow when the menu is built.
        menu.add(Menu.NONE, CONTEXT_MENU_ID_RENAME.getId(), CONTEXT_MENU_ID_RENAME.getId(),
                R.string.composer_ctx_menu_rename).setEnabled(canShow());
    }

    @Override
    public boolean canShow() {
        // Mode is checked first, so outside edit mode the selection is never read.
        if (!mModeManager.isEditMode()) {
            return false;
        }
        List<SpenObjectBase> selectObjectList = mObjectManager.getSelectedObjectList();
        if (selectObjectList == null) {
            return false;
        }
        boolean canShow = false;
        // One matching object is enough: a mixed selection such as a stroke plus one type-10
        // object still enables Rename, while an empty or null list disables it.
        for (SpenObjectBase spenObjectBase : selectObjectList) {
            // page object type
            if (spenObjectBase.getType() == 10) {
                canShow = true;
                break;
            }
        }
        return canShow;
    }

    @Override
    public void executeMenu() {
        // Reads the list size with no null check, relying on canShow having seen a non-null list.
        LoggerBase.d(TAG, "executeRenameMenu#" + mObjectManager.getSelectedObjectList().size());
        mDialogPresenterManager.showRenameDialog();
    }
}
