/*
 * Adds a clipboard entry to a context menu and, when chosen, clears the object selection and shows
 * the clipboard with an all-types filter. The entry is enabled only in edit mode, only when the
 * desktop-mode helper's isNotDexModeOrStandAloneMode check passes, and only when the clipboard
 * helper allows showing for the focused view.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.view.Menu;

import com.samsung.android.support.senl.cm.base.framework.content.ClipboardManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ClipboardController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SoftInputManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ContextMenuClipboard extends ContextMenuItem {
    private static final String TAG = Logger.createTag("ContextMenuClipboard");
    private final ObjectManager mObjectManager;
    private final ModeManager mModeManager;
    private final SoftInputManager mSoftInputManager;
    private final ClipboardController mClipboardController;

    /**
     * The managers are fetched once here and kept for the life of the item.
     */
    public ContextMenuClipboard(ComposerViewPresenter coreViewPresenter, ControllerManager controllerManager) {
        super();
        mObjectManager = coreViewPresenter.getObjectManager();
        mModeManager = coreViewPresenter.getComposerModel().getModeManager();
        mClipboardController = controllerManager.getClipboardController();
        mSoftInputManager = controllerManager.getSoftInputManager();
    }

    @Override
    public void addMenu(Menu menu) {
        ContextMenuConstants.ContextMenuCode memoId = ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_CLIPBOARD;
        menu.add(Menu.NONE, memoId.getId(), memoId.getId(), R.string.composer_ctx_menu_clipboard_n)
                .setEnabled(canShow());
    }

    @Override
    public boolean canShow() {
        if (!mModeManager.isEditMode()) {
            return false;
        }

        if (!DesktopModeCompat.getInstance().isNotDexModeOrStandAloneMode(mActivity)) {
            return false;
        }

        // Passes the view that currently has focus in the activity, which can be null when nothing
        // is focused.
        return ClipboardManagerCompat.getInstance().canShowClipboard(mActivity, mActivity.getCurrentFocus());
    }

    @Override
    public void executeMenu() {
        LoggerBase.d(TAG, "executeClipboardMenu#");
        NotesSamsungAnalytics.insertLog(null,
                "9959",
                "7");
        NotesSamsungAnalytics.insertLog("401",
                "4067");
        // Clears the selection before the filter is set and the clipboard is shown.
        mObjectManager.clearSelection();

        // The same all-types mode is used both for the filter and for showing. The filter is set
        // first and is tagged with the caller name.
        int mode = ClipboardManagerCompat.getInstance().getTypeAll();

        mClipboardController.setClipboardFilter(mode, "executeClipboardMenu");
        mClipboardController.showClipboard(mode);
    }

    /**
     * The logic is inverted: passing false makes the soft input manager skip clearing, and passing
     * true changes nothing.
     */
    public void setClearSkip(boolean isClearSkip) {
        if (!isClearSkip) {
            mSoftInputManager.setClearSkip(true);
        }
    }
}
