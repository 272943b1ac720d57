/*
 * Menu action that logs its description and sends the fixed event code 12 to the menu manager. It
 * always returns true.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ActionCoverEditor extends AbsAction {
    private static final String TAG = Logger.createTag("ActionCoverEditor");

    private final MenuPresenterContract.IMenuManager mMenuManager;

    public ActionCoverEditor(MenuPresenterContract.IMenuManager menuManager) {
        mMenuManager = menuManager;
    }

    @Override
    public boolean doAction(String contentDescription) {
        ComposerLogger.logPrefixed("doAction# ", contentDescription, TAG);

        // The meaning of code 12 lives in the menu manager; this class only forwards it.
        mMenuManager.onEvent(12);

        return true;
    }
}
