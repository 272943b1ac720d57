/*
 * Opens the page list through the menu manager after clearing the selection, turning off the
 * context menu and closing the clipboard. It acts only outside single mode, and only in View mode
 * or in an edit mode with read-only state. In every other case it returns false and does nothing
 * beyond logging.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ActionPageList extends AbsAction {


    private static final String TAG = Logger.createTag("ActionPageList");
    private final ComposerViewPresenter mComposerViewPresenter;
    private final ModeManager mModeManager;
    private final ControllerManager mControllerManager;
    private final MenuPresenterContract.IMenuManager mMenuManager;

    public ActionPageList(ComposerViewPresenter composerViewPresenter, ControllerManager controllerManager, MenuPresenterContract.IMenuManager menuManager) {
        this.mComposerViewPresenter = composerViewPresenter;
        this.mModeManager = composerViewPresenter.getComposerModel().getModeManager();
        this.mControllerManager = controllerManager;
        this.mMenuManager = menuManager;
    }

    @Override
    public boolean doAction(String caller) {
        ComposerLogger.log("doAction# ", caller, TAG);
        // Single mode is checked on every call; this class does not override isSupported.
        if (mComposerViewPresenter.getComposerModel().isSingleMode()) {
            return false;
        }

        if (mModeManager.isEditModeWithReadOnly() || mModeManager.isMode(Mode.View)) {
            // The selection and clipboard are dismissed before the menu event is sent.
            // clearSelection also turns the context menu off.
            clearSelection();
            mControllerManager.getClipboardController().closeClipboard();
            // The event code depends only on the layout: 3 for a tablet layout, 4 otherwise.
            mMenuManager.onEvent(mComposerViewPresenter.getComposerModel().isTabletLayout() ? 3 : 4);
            return true;
        }
        return false;
    }

    private void clearSelection() {
        mComposerViewPresenter.setContextMenu(false);
        ObjectManager objectManager = mComposerViewPresenter.getObjectManager();
        objectManager.clearSelection();
    }
}
