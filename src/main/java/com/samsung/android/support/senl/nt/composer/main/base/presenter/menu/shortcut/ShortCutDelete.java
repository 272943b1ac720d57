/*
 * Forward Delete shortcut with no modifiers that runs the context-menu delete item. It executes
 * and returns true only when canShow allows it. Otherwise it returns false, leaving the key
 * unhandled.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu.ContextMenuDelete;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutDelete extends AbsShortCutAction {
    private static final String TAG = Logger.createTag("ShortCutDelete");
    private ContextMenuDelete mContextMenuDelete;

    public ShortCutDelete(ContextMenuDelete contextMenuDelete) {
        setKeyCode(KeyEvent.KEYCODE_FORWARD_DEL, false, false, false);
        mContextMenuDelete = contextMenuDelete;
    }

    @Override
    public boolean doAction() {
        LoggerBase.d(TAG, "doAction# ");
        if (mContextMenuDelete.canShow()) {
            mContextMenuDelete.executeMenu();
            return true;
        }
        return false;
    }

}
