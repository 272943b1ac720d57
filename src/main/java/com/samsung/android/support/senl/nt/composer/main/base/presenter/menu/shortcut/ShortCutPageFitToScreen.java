/*
 * BLE-only shortcut on the Q key. doAction reports the key as handled when isBLEEvent is true and
 * returns false for any other event, doing nothing beyond logging.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutPageFitToScreen extends AbsShortCutAction {
    private static final String TAG = Logger.createTag("ShortCutPageFitToScreen");

    public ShortCutPageFitToScreen() {
        setKeyCode(KeyEvent.KEYCODE_Q, true, false, true, false);
    }

    @Override
    public boolean doAction(KeyEvent event) {
        LoggerBase.i(TAG, "doAction# ");

        if (!isBLEEvent(event)) {
            return false;
        }

        return true;
    }

}
