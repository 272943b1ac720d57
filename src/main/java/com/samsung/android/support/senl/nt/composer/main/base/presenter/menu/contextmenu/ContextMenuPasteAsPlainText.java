/*
 * Paste as plain text entry: it reuses the parent's paste flow with the plain-text flag set, but
 * is enabled only on Android 12 (API 31, S) or later, with a focused text box and a clip that is
 * either styled plain text or HTML. It sends no analytics event.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.content.ClipDescription;
import android.os.Build;
import android.view.Menu;

import com.samsung.android.support.senl.cm.base.framework.content.ClipboardManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ContextMenuPasteAsPlainText extends ContextMenuPaste {
    private static final String TAG = Logger.createTag("ContextMenuPasteAsPlainText");

    public ContextMenuPasteAsPlainText(ComposerViewPresenter composerViewPresenter, ControllerManager c) {
        super(composerViewPresenter, c);
        // Set after super so the paste tasks built by the inherited code carry the plain-text
        // request.
        mPlainTextFlags = true;
    }

    @Override
    public void addMenu(Menu menu) {
        int menuId = ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_PASTE_AS_PLAIN_TEXT.getId();
        menu.add(Menu.NONE, menuId, menuId, R.string.composer_ctx_menu_paste_as_plain_text).setEnabled(canShow());
    }

    @Override
    public boolean checkClipData() {
        // ClipDescription.isStyledText exists only from API 31 (S), so older releases return false
        // before reaching it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return false;
        }

        if (!mObjectManager.isFocusedTextBox()) {
            return false;
        }

        ClipDescription description = ClipboardManagerCompat.getInstance().getPrimaryClipDescription(mActivity);
        if (description == null) {
            LoggerBase.i(TAG, "checkClipData# ClipDescription is null.");
            return false;
        }

        // HTML passes on its own, while text/plain passes only when it is styled; unstyled plain
        // text leaves the entry disabled.
        return (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) && description.isStyledText()) ||
                (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML));
    }

    /**
     * Empty override so this entry logs no analytics event, unlike the parent.
     */
    public void insertSALog() {
    }
}
