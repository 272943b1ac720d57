/*
 * Page Up and Page Down shortcut that scrolls one page backward or forward through
 * ScrollController; ShortCutManager registers separate instances in both the keyboard map and the
 * BLE map.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.ScrollController;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutPageScroll extends AbsShortCutAction {
    private static final String TAG = Logger.createTag("ShortCutPageScroll");

    private ModeManager mModeManager;
    private ScrollController mScrollController;
    private boolean mIsPrevious;

    public ShortCutPageScroll(ModeManager modeManager, ScrollController scrollController, boolean isPrevious) {
        mModeManager = modeManager;
        mScrollController = scrollController;
        mIsPrevious = isPrevious;

        if (isPrevious) {
            setKeyCode(KeyEvent.KEYCODE_PAGE_UP, false, false, false, false); // PageUp
        } else {
            setKeyCode(KeyEvent.KEYCODE_PAGE_DOWN, false, false, false, false); // PageDown
        }
    }

    @Override
    public boolean doAction(KeyEvent event) {
        LoggerBase.i(TAG, "doAction# ");

        // In text mode, keyboard presses return false and stay unhandled by this shortcut, while
        // BLE events still scroll. In other modes both kinds of event scroll.
        if (mModeManager.isMode(Mode.Text) && !isBLEEvent(event)) {
            return false;
        }

        // From here on the key is always reported as handled, whatever pageScroll does.
        mScrollController.pageScroll(mIsPrevious);

        return true;
    }
}
