/*
 * Adds a lasso-crop entry to a context menu, reusing the crop checks from its parent class with
 * painting support turned off; choosing the entry only switches the object manager into lasso crop
 * mode.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.view.Menu;

import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ContextMenuLassoCrop  extends ContextMenuCrop{
    private static final String TAG = Logger.createTag("ContextMenuLassoCrop");
    public ContextMenuLassoCrop(ComposerViewPresenter c) {
        super(c);
        // Runs after the parent constructor, so this value replaces whatever the parent set.
        mIsSupportedPainting = false;
    }

    @Override
    public void addMenu(Menu menu) {
        int ctxId =  ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_LASSO_CROP.getId();
        // The menu id also serves as the sort order, and the entry is always added, greyed out
        // through setEnabled when canShow fails.
        menu.add(Menu.NONE, ctxId, ctxId, R.string.composer_ctx_menu_lasso_crop).setEnabled(canShow());
    }

    @Override
    public boolean canShow() {
        return isAvailableToCropImage(mModeManager, mObjectManager);
    }

    @Override
    public void execute() {
        // Sets a flag on the object manager and does nothing else.
        mObjectManager.setLassoCrop(true);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public boolean isLockRelated() {
        return true;
    }
}
