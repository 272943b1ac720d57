/*
 * Selects all through the context-menu select-all entry when the A key shortcut fires. It acts
 * only when that entry reports it can show.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu.ContextMenuSelectAll;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutSelectAll extends AbsShortCutAction {
    private static final String TAG = Logger.createTag(ShortCutSelectAll.class.getSimpleName());

    private ContextMenuSelectAll mContextMenuSelectAll;

    public ShortCutSelectAll(ContextMenuSelectAll contextMenuSelectAll) {
        setKeyCode(KeyEvent.KEYCODE_A, true, false, false);
        mContextMenuSelectAll = contextMenuSelectAll;
    }

    @Override
    public boolean doAction() {
        LoggerBase.d(TAG, "doAction# ");
        // The menu's canShow check serves as the shortcut's precondition. When it fails, nothing
        // runs and false is returned.
        if (mContextMenuSelectAll.canShow()) {
            mContextMenuSelectAll.executeMenu();
            return true;
        }
        return false;
    }
}
