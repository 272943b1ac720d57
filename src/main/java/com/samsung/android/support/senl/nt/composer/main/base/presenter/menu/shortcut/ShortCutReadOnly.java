/*
 * Maps the Enter key to the read-only mode action and returns whatever ActionManager reports.
 * Unlike most shortcuts here, the first setKeyCode flag is false and the second is true.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action.ActionManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutReadOnly extends AbsShortCutAction {
    private static final String TAG = Logger.createTag(ShortCutReadOnly.class.getSimpleName());

    private final ActionManager mActionManager;

    public ShortCutReadOnly(ActionManager actionManager) {
        setKeyCode(KeyEvent.KEYCODE_ENTER, false, true, false);
        mActionManager = actionManager;
    }

    @Override
    public boolean doAction() {
        // The action type and TAG go to ActionManager, and its boolean result is passed back
        // unfiltered.
        return mActionManager.doAction(ActionManager.ActionType.ReadOnlyMode, TAG);
    }
}
