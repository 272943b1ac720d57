/*
 * Runs the handwriting toolbar's remote eraser from a D key shortcut. It acts only when the base
 * class's isBLEEvent accepts the incoming event.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutRemoteEraser extends AbsShortCutAction{
    private static final String TAG = Logger.createTag(ShortCutRemoteEraser.class.getSimpleName());
    private HwToolbarPresenter mHwToolbarPresenter;

    public ShortCutRemoteEraser(HwToolbarPresenter hwToolbarPresenter) {
        this.mHwToolbarPresenter = hwToolbarPresenter;
        setKeyCode(KeyEvent.KEYCODE_D, true, false, true, true);
    }

    @Override
    public boolean doAction(KeyEvent event) {
        LoggerBase.d(TAG, "doAction# ");
        if (!isBLEEvent(event)) {
            return false;
        }
        mHwToolbarPresenter.executeRemoteEraser();
        return true;
    }
}
