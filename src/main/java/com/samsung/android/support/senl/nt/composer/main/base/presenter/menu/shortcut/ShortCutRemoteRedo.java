/*
 * A redo shortcut variant that keeps all of ShortCutRedo's gates and behavior. It differs only in
 * the flags passed to setKeyCode and in logging under its own tag before delegating.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutRemoteRedo extends ShortCutRedo {
    private static final String TAG = Logger.createTag(ShortCutRemoteRedo.class.getSimpleName());

    public ShortCutRemoteRedo(ComposerViewPresenter composerViewPresenter, HwToolbarPresenter hwToolbarPresenter) {
        super(composerViewPresenter, hwToolbarPresenter);
        // Runs after the parent constructor's setKeyCode call, so these flags are the last ones
        // set for KEYCODE_Y. The only difference is that the third flag is true instead of false.
        setKeyCode(KeyEvent.KEYCODE_Y, true, false, true, true);
    }

    @Override
    public boolean doAction() {
        LoggerBase.d(TAG, "doAction# ");
        return super.doAction();
    }
}
