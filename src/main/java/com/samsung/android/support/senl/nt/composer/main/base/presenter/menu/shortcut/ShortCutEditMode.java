/*
 * Enter with no modifiers asks the action manager for the EditMode action, and its result is
 * returned as is.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action.ActionManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutEditMode extends AbsShortCutAction {
    private static final String TAG = Logger.createTag("ShortCutEditMode");
    private final ActionManager mActionManager;

    public ShortCutEditMode(ActionManager actionManager) {
        setKeyCode(KeyEvent.KEYCODE_ENTER, false, false, false);
        mActionManager = actionManager;
    }

    @Override
    public boolean doAction() {
        return mActionManager.doAction(ActionManager.ActionType.EditMode, TAG);
    }
}
