/*
 * Menu action that turns any call into event 9 on the menu manager and always reports it handled;
 * the action name passed in is not read.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ActionVoicePanel extends AbsAction {
    private static final String TAG = Logger.createTag("ActionNewPage");
    private final MenuPresenterContract.IMenuManager mMenuManager;

    public ActionVoicePanel(MenuPresenterContract.IMenuManager menuManager) {
        mMenuManager = menuManager;
    }

    @Override
    public boolean doAction(String actionName) {
        // The event is handed to the manager given at construction, which must not be null.
        mMenuManager.onEvent(9);
        return true;
    }
}
