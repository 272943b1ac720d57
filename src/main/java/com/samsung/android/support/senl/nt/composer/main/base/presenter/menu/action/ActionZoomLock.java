/*
 * Menu action that forwards each call to the menu manager as event 11 and always returns true; the
 * action name is not used.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ActionZoomLock extends AbsAction {
    private static final String TAG = Logger.createTag("ActionZoomLock");
    private final MenuPresenterContract.IMenuManager mMenuManager;

    public ActionZoomLock(MenuPresenterContract.IMenuManager menuManager)    {
        mMenuManager = menuManager;
    }

    @Override
    public boolean doAction(String actionName) {
        // The event is handed to the manager given at construction.
        mMenuManager.onEvent(11);
        return true;
    }
}
