package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutSetItalic extends AbsShortCutAction {
    private static final String TAG = Logger.createTag(ShortCutSetItalic.class.getSimpleName());

    private ModeManager mModeManager;
    private TextManager mTextManager;

    public ShortCutSetItalic(ModeManager modeManager, TextManager textManager) {
        mModeManager = modeManager;
        mTextManager = textManager;
        // Bound with the five-argument setKeyCode form, matching the bold and strikethrough
        // shortcuts.
        setKeyCode(KeyEvent.KEYCODE_I, true, false, false, true);
    }

    @Override
    public boolean doAction() {
        LoggerBase.d(TAG, "doAction# ");
        // Outside text mode, nothing is toggled and false is returned, so the style stays as it
        // was.
        if (!mModeManager.isMode(Mode.Text)) {
            return false;
        }
        // italic style
        mTextManager.toggleStyle(6);
        return true;
    }
}
