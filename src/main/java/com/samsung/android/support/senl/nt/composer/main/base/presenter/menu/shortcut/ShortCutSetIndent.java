/*
 * Sends a text indent or outdent action to ActionManager from the M key shortcut, with one
 * instance per direction.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action.ActionManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutSetIndent extends AbsShortCutAction {
    private static final String TAG = Logger.createTag(ShortCutSetIndent.class.getSimpleName());

    private final ActionManager mActionManager;
    private final boolean mIsIndent;

    public ShortCutSetIndent(ActionManager actionManager, boolean isIndent) {
        mIsIndent = isIndent;
        // Both directions use KEYCODE_M. Only the third setKeyCode flag differs: false for indent
        // and true for outdent.
        if (isIndent) {
            setKeyCode(KeyEvent.KEYCODE_M, true, false, false, true);
        } else {
            setKeyCode(KeyEvent.KEYCODE_M, true, false, true, true);
        }
        mActionManager = actionManager;
    }

    @Override
    public boolean doAction() {
        SepVersionLogger.appendAndLog(new StringBuilder("doAction# mIsIndent = "), mIsIndent, TAG);
        mActionManager.doAction(mIsIndent ? ActionManager.ActionType.TextIndent : ActionManager.ActionType.TextOutdent, TAG);
        // True is returned whatever ActionManager.doAction reports, so the key counts as handled
        // even when ActionManager returns false.
        return true;
    }
}
