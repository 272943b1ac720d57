/*
 * Ctrl+D shortcut that deletes in two steps. It first tries the context-menu delete item, as
 * Forward Delete does.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu.ContextMenuDelete;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutDeleteSecond extends AbsShortCutAction {
    private static final String TAG = Logger.createTag("ShortCutDeleteSecond");
    private ContextMenuDelete mContextMenuDelete;
    private TextManager mTextManager;

    public ShortCutDeleteSecond(TextManager textManager, ContextMenuDelete contextMenuDelete) {
        setKeyCode(KeyEvent.KEYCODE_D, true, false, false);
        mContextMenuDelete = contextMenuDelete;
        mTextManager = textManager;
    }

    @Override
    public boolean doAction() {
        LoggerBase.d(TAG, "doAction# ");
        if (mContextMenuDelete.canShow()) {
            mContextMenuDelete.executeMenu();
            return true;
        }
        // When the delete item can't be shown, the text manager removes the selected text, and its
        // result becomes the return value.
        return mTextManager.removeSelectedText();
    }

}
