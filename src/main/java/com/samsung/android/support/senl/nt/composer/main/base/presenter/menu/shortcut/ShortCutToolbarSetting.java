/*
 * Keyboard shortcut on KEYCODE_T that opens the settings for the current input mode: the text
 * style options in text mode, and the pen settings in every other mode. It overrides the doAction
 * variant that receives the KeyEvent, though it never reads the event.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.richtext.RtToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutToolbarSetting extends AbsShortCutAction {
    private static final String TAG = Logger.createTag("ShortCutToolbarSetting");
    private ModeManager mModeManager;
    private RtToolbarPresenter mRtToolbarPresenter;
    private HwToolbarPresenter mHwToolbarPresenter;

    public ShortCutToolbarSetting(ModeManager modeManager, RtToolbarPresenter rtToolbarPresenter, HwToolbarPresenter hwToolbarPresent) {
        mModeManager = modeManager;
        mRtToolbarPresenter = rtToolbarPresenter;
        mHwToolbarPresenter = hwToolbarPresent;

        setKeyCode(KeyEvent.KEYCODE_T, true, false, false, true);
    }

    @Override
    public boolean doAction(KeyEvent e) {
        LoggerBase.i(TAG, "doAction# " + mModeManager.getMode());
        // Any mode other than Text takes the pen branch. Both branches fall through to return
        // true, so every press is reported as handled, whatever the mode.
        if (mModeManager.isMode(Mode.Text)) {
            mRtToolbarPresenter.executeTextStyle();
        } else {
            mHwToolbarPresenter.executePenSetting();
        }
        return true;
    }
}
