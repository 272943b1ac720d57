/*
 * Ctrl+C shortcut that runs the context-menu copy item. It executes and returns true only when
 * that item's canShow allows it. Otherwise it returns false, leaving the key unhandled.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu.ContextMenuCopy;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutCopy extends AbsShortCutAction {
    private static final String TAG = Logger.createTag("ShortCutCopy");
    private ContextMenuCopy mContextMenuCopy;

    public ShortCutCopy(ContextMenuCopy contextMenuCopy) {
        setKeyCode(KeyEvent.KEYCODE_C, true, false, false);
        mContextMenuCopy = contextMenuCopy;
    }

    @Override
    public boolean doAction() {
        LoggerBase.d(TAG, "doAction# ");
        if (mContextMenuCopy.canShow()) {
            mContextMenuCopy.executeMenu();
            return true;
        }
        return false;
    }

}
