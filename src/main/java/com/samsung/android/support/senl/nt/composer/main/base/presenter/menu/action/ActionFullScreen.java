/*
 * Menu action that turns on full-screen mode, but only in View mode or in a read-only edit mode.
 * In either of those it first sends event 5 to the menu manager and then tells the presenter to
 * enter full screen.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ActionFullScreen extends AbsAction {
    private static final String TAG = Logger.createTag("ActionFullScreen");

    private final ComposerViewPresenter mComposerViewPresenter;
    private final ModeManager mModeManager;
    private final MenuPresenterContract.IMenuManager mMenuManager;

    public ActionFullScreen(ComposerViewPresenter presenter, MenuPresenterContract.IMenuManager menuManager) {
        mComposerViewPresenter = presenter;
        mModeManager = mComposerViewPresenter.getComposerModel().getModeManager();
        mMenuManager = menuManager;
    }

    @Override
    public boolean doAction(String contentDescription) {
        ComposerLogger.logPrefixed("doAction# ", contentDescription, TAG);
        // In any other mode nothing happens, yet the method still returns true.
        if (mModeManager.isEditModeWithReadOnly() || mModeManager.isMode(Mode.View)) {
            mMenuManager.onEvent(5);
            mComposerViewPresenter.setFullScreenModeOn();
        }
        return true;
    }
}
