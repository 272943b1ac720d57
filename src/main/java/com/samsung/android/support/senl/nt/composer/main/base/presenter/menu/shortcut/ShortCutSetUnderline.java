/*
 * Keyboard shortcut that toggles underline on the text in the note composer, and only while the
 * editor is in text mode. The constructor registers KEYCODE_U through setKeyCode. On each press,
 * doAction checks the mode and then calls TextManager.toggleStyle.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutSetUnderline extends AbsShortCutAction {
    private static final String TAG = Logger.createTag("ShortCutSetUnderline");
    private ModeManager mModeManager;
    private TextManager mTextManager;

    public ShortCutSetUnderline(ModeManager modeManager, TextManager textManager) {
        mModeManager = modeManager;
        mTextManager = textManager;
        setKeyCode(KeyEvent.KEYCODE_U, true, false, false, true);
    }

    @Override
    public boolean doAction() {
        LoggerBase.d(TAG, "doAction# ");
        // Outside text mode the press is reported as unhandled by returning false, and no style
        // changes. KeyboardShortcutManager lists this action under Ctrl+U.
        if (!mModeManager.isMode(Mode.Text)) {
            return false;
        }
        // 7 is the underline style
        mTextManager.toggleStyle(7);
        return true;
    }
}
