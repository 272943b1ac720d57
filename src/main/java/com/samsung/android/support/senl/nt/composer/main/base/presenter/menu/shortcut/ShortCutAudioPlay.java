/*
 * Ctrl+' shortcut that asks the action manager for the ToggleAudioPlay action, passing its tag.
 * Whether the key counts as handled is whatever the action manager returns.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action.ActionManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutAudioPlay extends AbsShortCutAction {
    private static final String TAG = Logger.createTag("ShortCutAudioPlay");
    private final ActionManager mActionManager;

    public ShortCutAudioPlay(ActionManager actionManager) {
        setKeyCode(KeyEvent.KEYCODE_APOSTROPHE, true, false, false);
        mActionManager = actionManager;
    }

    @Override
    public boolean doAction() {
        LoggerBase.d(TAG, "doAction# ");
        return mActionManager.doAction(ActionManager.ActionType.ToggleAudioPlay, TAG);
    }

}
