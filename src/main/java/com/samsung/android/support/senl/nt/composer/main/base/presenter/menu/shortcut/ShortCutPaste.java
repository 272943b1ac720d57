/*
 * Pastes through the context-menu paste entry when the V key shortcut fires. It reuses that
 * entry's canShow check, so the shortcut runs only when the menu entry itself could be shown.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu.ContextMenuPaste;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutPaste extends AbsShortCutAction {
    private static final String TAG = Logger.createTag(ShortCutPaste.class.getSimpleName());

    private ContextMenuPaste mContextMenuPaste;

    public ShortCutPaste(ContextMenuPaste contextMenuPaste) {
        setKeyCode(KeyEvent.KEYCODE_V, true, false, false);
        mContextMenuPaste = contextMenuPaste;
    }

    @Override
    public boolean doAction() {
        LoggerBase.d(TAG, "doAction# ");
        // When the paste menu entry cannot be shown, nothing is pasted and false is returned.
        // Otherwise the paste task runs with a null argument and the shortcut reports it was
        // handled.
        if (mContextMenuPaste.canShow()) {
            mContextMenuPaste.executeTaskPaste(null);
            return true;
        }
        return false;
    }
}
