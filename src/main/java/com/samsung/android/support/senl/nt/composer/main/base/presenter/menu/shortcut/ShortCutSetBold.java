/*
 * Toggles bold on the text through TextManager from the B key shortcut. It acts only while the
 * mode manager is in text mode and returns false otherwise.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutSetBold extends AbsShortCutAction {
    private static final String TAG = Logger.createTag(ShortCutSetBold.class.getSimpleName());

    private ModeManager mModeManager;
    private TextManager mTextManager;

    public ShortCutSetBold(ModeManager modeManager, TextManager textManager) {
        mModeManager = modeManager;
        mTextManager = textManager;
        // Bound with the five-argument setKeyCode form, like the italic and strikethrough
        // shortcuts.
        setKeyCode(KeyEvent.KEYCODE_B, true, false, false, true);
    }

    @Override
    public boolean doAction() {
        LoggerBase.d(TAG, "doAction# ");
        // The mode check comes before any style change, so in other modes the text is untouched
        // and the shortcut reports unhandled.
        if (!mModeManager.isMode(Mode.Text)) {
            return false;
        }
        // bold style
        mTextManager.toggleStyle(5);
        return true;
    }
}
