/*
 * An undo shortcut variant that logs under its own tag and otherwise delegates to ShortCutUndo's
 * doAction, returning that result unchanged.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutRemoteUndo extends ShortCutUndo {
    private static final String TAG = Logger.createTag(ShortCutRemoteUndo.class.getSimpleName());

    public ShortCutRemoteUndo(ComposerViewPresenter composerViewPresenter, HwToolbarPresenter hwToolbarPresenter) {
        super(composerViewPresenter, hwToolbarPresenter);
        // Called after the parent constructor has finished, so this setKeyCode call for the Z key
        // is the last key binding made for this instance.
        setKeyCode(KeyEvent.KEYCODE_Z, true, false, true, true);
    }

    @Override
    public boolean doAction() {
        LoggerBase.d(TAG, "doAction# ");
        return super.doAction();
    }
}
