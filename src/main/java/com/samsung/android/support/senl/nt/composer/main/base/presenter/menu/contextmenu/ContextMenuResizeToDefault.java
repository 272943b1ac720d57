/*
 * Adds a Resize to default item that reuses the fitting checks inherited from
 * ContextMenuFitToPageWidth. It is enabled only when isAvailableToFit passes and isObjectFit
 * reports the selection as already fitted. Executing it logs an analytics event and calls
 * setFitWidth(false) on ObjectManager.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.view.Menu;

import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import static com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu.ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_RESIZE_TO_DEFAULT;

public class ContextMenuResizeToDefault extends ContextMenuFitToPageWidth {
    private static final String TAG = Logger.createTag("ContextMenuResizeToDefault");

    /**
     * constructor
     *
     * @param presenter ComposerViewPresenter
     */
    public ContextMenuResizeToDefault(ComposerViewPresenter presenter) {
        super(presenter);
    }

    @Override
    public void addMenu(Menu menu) {
        menu.add(Menu.NONE, CONTEXT_MENU_ID_RESIZE_TO_DEFAULT.getId(), CONTEXT_MENU_ID_RESIZE_TO_DEFAULT.getId(),
                R.string.composer_ctx_menu_resize_to_default).setEnabled(canShow());
    }

    @Override
    public boolean canShow() {
        // Both checks are inherited and use the parent's mModeManager and mObjectManager; an
        // object that is not already fitted leaves this item disabled.
        if (!isAvailableToFit(mModeManager, mObjectManager)) {
            return false;
        } else if (!isObjectFit(mObjectManager)) {
            return false;
        }

        return true;
    }

    @Override
    public void execute() {
        NotesSamsungAnalytics.insertLog("401", "4068");
        // Only the fit-width flag is changed here; any resizing is left to ObjectManager.
        mObjectManager.setFitWidth(false);
    }

    @Override
    public boolean isLockRelated() {
        return true;
    }

    @Override
    public void addFileLog() {
        // File log entry for this item, written through the addFileLog override rather than inside
        // execute.
        Logger.addFileLog(TAG, "CTXRTD", 0);

    }
}
