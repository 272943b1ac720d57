/*
 * Arrow-key shortcut that turns a DPAD key into a vertical or horizontal scroll request through
 * ActionManager; it does nothing in text mode.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action.ActionManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutMoveScroll extends AbsShortCutAction {

    private static final String TAG = Logger.createTag("ShortCutMoveScroll");

    private final ModeManager mModeManager;
    private final ActionManager mActionManager;

    private final boolean mIsVertical;
    private final boolean mIsUpOrLeft;

    public ShortCutMoveScroll(ModeManager modeManager, ActionManager actionManager, boolean isVertical, boolean isUpOrLeft) {
        mModeManager = modeManager;
        mActionManager = actionManager;

        mIsVertical = isVertical;
        mIsUpOrLeft = isUpOrLeft;

        // The two flags pick the key. For example, vertical true with upOrLeft false gives
        // DPAD_DOWN, and vertical false with upOrLeft true gives DPAD_LEFT.
        int keyCode = isVertical ? (isUpOrLeft ? KeyEvent.KEYCODE_DPAD_UP : KeyEvent.KEYCODE_DPAD_DOWN) :
                (isUpOrLeft ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT);
        setKeyCode(keyCode, false, true, false, false);
    }

    @Override
    public boolean doAction(KeyEvent event) {
        LoggerBase.i(TAG, "doAction# ");

        // In text mode it returns false, so the shortcut manager leaves the arrow key unhandled.
        if (mModeManager.isMode(Mode.Text)) {
            return false;
        }

        // The direction flag is passed along as an extra argument to the chosen scroll action.
        return mActionManager.doAction(mIsVertical ? ActionManager.ActionType.MoveVerticalScroll : ActionManager.ActionType.MoveHorizontalScroll, TAG, mIsUpOrLeft);
    }
}
