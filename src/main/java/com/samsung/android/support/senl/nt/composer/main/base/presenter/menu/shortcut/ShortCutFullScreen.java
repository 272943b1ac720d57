/*
 * Alt+F shortcut that asks the action manager for the FullScreen action. Because Alt is part of
 * the packed key, it never collides with the Ctrl+F find shortcut.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action.ActionManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutFullScreen extends AbsShortCutAction {
    private static final String TAG = Logger.createTag("ShortCutFullScreen");
    private final ActionManager mActionManager;

    public ShortCutFullScreen(ActionManager actionManager) {
        setKeyCode(KeyEvent.KEYCODE_F, false, true, false);
        mActionManager = actionManager;
    }

    @Override
    public boolean doAction() {
        return mActionManager.doAction(ActionManager.ActionType.FullScreen, TAG);
    }
}
