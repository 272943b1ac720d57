/*
 * Steps the handwriting toolbar's favorite pen forward or backward from a shortcut, with one
 * instance per direction. It acts only on events that isBLEEvent accepts.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutRemoteFavoritePen extends AbsShortCutAction{
    private static final String TAG = Logger.createTag(ShortCutRemoteFavoritePen.class.getSimpleName());
    private HwToolbarPresenter mHwToolbarPresenter;
    /**
     * Starts as true and is cleared only by the constructor's backward branch. Its value is passed
     * straight to executeRemoteFavoritePen.
     */
    private boolean mIsForward = true;

    public ShortCutRemoteFavoritePen(HwToolbarPresenter hwToolbarPresenter, boolean isForward) {
        this.mHwToolbarPresenter = hwToolbarPresenter;
        // The forward instance binds F and the backward instance binds P, both with the same flag
        // pattern.
        if(isForward) {
            setKeyCode(KeyEvent.KEYCODE_F, true, false, true, true);
        } else {
            mIsForward = false;
            setKeyCode(KeyEvent.KEYCODE_P, true, false, true, true);
        }
    }

    @Override
    public boolean doAction(KeyEvent event) {
        LoggerBase.d(TAG, "doAction# ");
        // Events that isBLEEvent rejects return false before the toolbar is touched.
        if (!isBLEEvent(event)) {
            return false;
        }
        mHwToolbarPresenter.executeRemoteFavoritePen(mIsForward);
        return true;
    }
}
