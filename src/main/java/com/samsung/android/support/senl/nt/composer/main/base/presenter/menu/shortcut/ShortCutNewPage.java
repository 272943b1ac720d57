/*
 * Shortcut on the N key that asks ActionManager to insert a new page. It overrides the no-argument
 * doAction and ignores the event.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action.ActionManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutNewPage extends AbsShortCutAction {
    private static final String TAG = Logger.createTag("ShortCutNewPage");
    private final ActionManager mActionManager;

    public ShortCutNewPage(ActionManager actionManager) {
        setKeyCode(KeyEvent.KEYCODE_N, true, false, false, true);
        mActionManager = actionManager;
    }

    @Override
    public boolean doAction() {
        return mActionManager.doAction(ActionManager.ActionType.InsertNewPage, TAG);
    }
}
