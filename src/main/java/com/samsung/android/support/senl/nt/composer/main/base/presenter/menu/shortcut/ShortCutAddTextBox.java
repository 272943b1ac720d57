/*
 * Ctrl+Shift+T shortcut that adds a text box through the option menu's add presenter. It acts only
 * while the mode manager reports Text mode. In any other mode it returns false, leaving the key
 * unhandled.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutAddTextBox extends AbsShortCutAction {
    private static final String TAG = Logger.createTag("ShortCutAddTextBox");
    private final ModeManager mModeManager;
    private final OptionMenuPresenter mOptionMenuPresenter;

    public ShortCutAddTextBox(ModeManager modeManager, OptionMenuPresenter optionMenuPresenter) {
        mModeManager = modeManager;
        mOptionMenuPresenter = optionMenuPresenter;
        // The fifth argument marks this as an edit-type shortcut, which isEditType reads back; the
        // other shortcuts here leave it false.
        setKeyCode(KeyEvent.KEYCODE_T, true, false, true, true);
    }

    @Override
    public boolean doAction() {
        LoggerBase.i(TAG, "doAction#");
        boolean consumed = false;
        if (mModeManager.isMode(Mode.Text)) {
            mOptionMenuPresenter.getOptionMenuAddPresenter().addTextBox();
            consumed = true;
        }
        return consumed;
    }
}
