/*
 * Zoom shortcut mapped to the equals key for zoom in and the minus key for zoom out, both with the
 * same setKeyCode flags. doAction ignores the event and returns whatever ActionManager reports for
 * the ZoomIn or ZoomOut request. ShortCutManager registers instances in both the keyboard and BLE
 * maps.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action.ActionManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutPageZoom extends AbsShortCutAction {
    private static final String TAG = Logger.createTag("ShortCutPageZoom");
    private final ActionManager mActionManager;

    private final boolean mIsZoomIn;

    public ShortCutPageZoom(ActionManager actionManager, boolean isZoomIn) {
        mActionManager = actionManager;
        mIsZoomIn = isZoomIn;

        if (isZoomIn) {
            setKeyCode(KeyEvent.KEYCODE_EQUALS, true, false, false, false);
        } else {
            setKeyCode(KeyEvent.KEYCODE_MINUS, true, false, false, false);
        }
    }

    @Override
    public boolean doAction(KeyEvent event) {
        LoggerBase.i(TAG, "doAction# ");

        // Unlike the other ActionManager calls in these shortcuts, no tag is passed here.
        return mActionManager.doAction(mIsZoomIn ? ActionManager.ActionType.ZoomIn : ActionManager.ActionType.ZoomOut);
    }
}
