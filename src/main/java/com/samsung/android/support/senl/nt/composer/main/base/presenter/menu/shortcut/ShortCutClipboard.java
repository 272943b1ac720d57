/*
 * Shortcut for key code 1009 with no modifiers that opens the clipboard panel for all clip types.
 * doAction always reports the key as handled.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import com.samsung.android.support.senl.cm.base.framework.content.ClipboardManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ClipboardController;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutClipboard extends AbsShortCutAction {
    private static final String TAG = Logger.createTag("ShortCutClipboard");
    private final ClipboardController mClipboardController;

    public ShortCutClipboard(ClipboardController clipboardController) {
        mClipboardController = clipboardController;
        // device clipboard key
        setKeyCode(1009, false, false, false);
    }

    @Override
    public boolean doAction() {
        LoggerBase.d(TAG, "doAction# ");
        // The filter is set to all types before showClipboard, so the panel opens with that filter
        // already applied.
        mClipboardController.setClipboardFilter(ClipboardManagerCompat.getInstance().getTypeAll(), "ShortCutClipboard");
        mClipboardController.showClipboard(ClipboardManagerCompat.getInstance().getTypeAll());
        return true;
    }

}
