/*
 * Keyboard shortcut on KEYCODE_L that forwards each press to ActionManager as a ToggleZoomLock
 * action with its tag. It returns whatever ActionManager reports and makes no mode or input checks
 * of its own.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action.ActionManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutZoomLock extends AbsShortCutAction {
    private static final String TAG = Logger.createTag("ShortCutZoomLock");
    private final ActionManager mActionManager;

    public ShortCutZoomLock(ActionManager actionManager) {
        setKeyCode(KeyEvent.KEYCODE_L, true, true, false);
        this.mActionManager = actionManager;
    }

    @Override
    public boolean doAction() {
        return mActionManager.doAction(ActionManager.ActionType.ToggleZoomLock, TAG);
    }
}
