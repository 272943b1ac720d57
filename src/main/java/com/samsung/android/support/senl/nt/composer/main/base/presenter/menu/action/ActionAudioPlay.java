/*
 * Menu action that logs its description and sends the fixed event code 10 to the menu manager. It
 * always reports success.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ActionAudioPlay extends AbsAction {
    private static final String TAG = Logger.createTag("ActionAudioPlay");

    private final MenuPresenterContract.IMenuManager mMenuManager;

    public ActionAudioPlay(MenuPresenterContract.IMenuManager menuManager) {
        mMenuManager = menuManager;
    }

    @Override
    public boolean doAction(String contentDescription) {
        ComposerLogger.logPrefixed("doAction# ", contentDescription, TAG);
        // The code is passed as a raw integer; the menu manager decides what it does.
        mMenuManager.onEvent(10);
        return true;
    }

}
