/*
 * Ctrl+X shortcut that runs the context-menu cut item. It executes and returns true only when that
 * item's canShow allows it. Otherwise it returns false, leaving the key unhandled.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu.ContextMenuCut;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutCut extends AbsShortCutAction {
    private static final String TAG = Logger.createTag("ShortCutCut");
    private ContextMenuCut mContextMenuCut;

    public ShortCutCut(ContextMenuCut contextMenuCut) {
        setKeyCode(KeyEvent.KEYCODE_X, true, false, false);
        mContextMenuCut = contextMenuCut;
    }

    @Override
    public boolean doAction() {
        LoggerBase.d(TAG, "doAction# ");
        if (mContextMenuCut.canShow()) {
            mContextMenuCut.executeMenu();
            return true;
        }
        return false;
    }

}
