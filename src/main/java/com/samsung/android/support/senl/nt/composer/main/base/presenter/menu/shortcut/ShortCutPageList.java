/*
 * Shortcut on the P key that opens the page list through ActionManager; ShortCutManager registers
 * it only when the model is not in single mode.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action.ActionManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutPageList extends AbsShortCutAction {
    private static final String TAG = Logger.createTag("ShortCutPageList");

    private final ActionManager mActionManager;

    public ShortCutPageList(ActionManager actionManager) {
        // Uses the four-flag form of setKeyCode, unlike the other shortcuts in this package shown
        // here.
        setKeyCode(KeyEvent.KEYCODE_P, false, true, false);
        mActionManager = actionManager;
    }

    @Override
    public boolean doAction() {
        return mActionManager.doAction(ActionManager.ActionType.PageList, TAG);
    }

}
