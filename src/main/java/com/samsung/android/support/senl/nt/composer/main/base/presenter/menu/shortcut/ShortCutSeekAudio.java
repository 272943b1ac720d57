/*
 * Sends a seek-forward or seek-rewind action to ActionManager from a shortcut, with one instance
 * per direction.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action.ActionManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutSeekAudio extends AbsShortCutAction {
    private static final String TAG = Logger.createTag(ShortCutSeekAudio.class.getSimpleName());

    private final ActionManager mActionManager;
    /**
     * Fixed at construction. It selects both the key (period for forward, comma for backward) and
     * the action type, so the key and the action always stay paired.
     */
    private final boolean mIsForward;

    public ShortCutSeekAudio(ActionManager actionManager, boolean isForward) {
        mIsForward = isForward;
        setKeyCode(isForward ? KeyEvent.KEYCODE_PERIOD : KeyEvent.KEYCODE_COMMA, true, false, false);
        mActionManager = actionManager;
    }

    @Override
    public boolean doAction() {
        LoggerBase.d(TAG, "doAction# ");
        // ActionManager's result is returned as is.
        return mActionManager.doAction(mIsForward ? ActionManager.ActionType.SeekForward : ActionManager.ActionType.SeekRewind, TAG);
    }
}
