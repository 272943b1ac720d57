/*
 * Keyboard shortcut on KEYCODE_R that asks ActionManager to toggle the voice panel, with input
 * gated through UserInputSkipper under the ComposerActivity tag.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action.ActionManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutVoicePanel extends AbsShortCutAction {
    private static final String TAG = Logger.createTag("ShortCutVoicePanel");
    private final ActionManager mActionManager;

    public ShortCutVoicePanel(ActionManager actionManager) {
        setKeyCode(KeyEvent.KEYCODE_R, false, true, false);
        this.mActionManager = actionManager;
    }

    @Override
    public boolean doAction() {
        // If UserInputSkipper rejects the event for this tag, the press is dropped with false. An
        // accepted press sets a holding time of 1000L on the same tag before the toggle, and
        // ActionManager's result is returned unchanged.
        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.ComposerActivity)) {
            return false;
        }
        UserInputSkipper.setHoldingEventTime(1000L, UserInputSkipper.Tag.ComposerActivity);
        return mActionManager.doAction(ActionManager.ActionType.ToggleVoicePanel, TAG);
    }
}
