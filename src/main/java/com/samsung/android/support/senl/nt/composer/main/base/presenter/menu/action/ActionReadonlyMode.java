/*
 * Toggles read-only state for editing modes that allow it: from ReadOnly it returns to the prior
 * mode, and from any other mode it enters ReadOnly. Either way the options menu is refreshed and
 * true is returned. When the mode manager reports no read-only support, it returns false and
 * changes nothing.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ActionReadonlyMode extends AbsAction {


    private static final String TAG = Logger.createTag("ActionReadonlyMode");
    private final ComposerViewPresenter mComposerViewPresenter;
    private final ModeManager mModeManager;
    private final MenuPresenterContract.IMenuManager mMenuManager;

    public ActionReadonlyMode(ComposerViewPresenter composerViewPresenter, MenuPresenterContract.IMenuManager menuManager) {
        this.mComposerViewPresenter = composerViewPresenter;
        this.mModeManager = composerViewPresenter.getComposerModel().getModeManager();
        this.mMenuManager = menuManager;
    }

    @Override
    public boolean doAction(String caller) {
        LoggerBase.i(TAG, "doAction# ");
        if (!mModeManager.isEditModeWithReadOnly()) {
            return false;
        }

        if (mModeManager.isMode(Mode.ReadOnly)) {
            // 2. Readonly -> Prev mode
            Mode modeToMove = mModeManager.getPrevMode();

            // Search is not restored: ReadOnly entered from Search goes back to the last edit mode
            // instead.
            if (modeToMove == Mode.Search) {
                modeToMove = mModeManager.getLastEditMode();
            }

            // For Text, the cursor is placed on the current page before the switch. ReadOnly
            // entered from Text on page index 2 puts the cursor on page 2 and then sets Text.
            if (modeToMove == Mode.Text) {
                int currPage = mComposerViewPresenter.getPageManager().getDocPageInfo().getCurrentPageIndex();
                mComposerViewPresenter.getNoteManager().setCursorOnScreen(currPage);
            }

            mModeManager.setMode(modeToMove, TAG + caller, true);
        } else {
            // 1. Current Mode -> Readonly
            mComposerViewPresenter.getTextManager().clearSelection();
            // The text selection is cleared and the writing tool cancelled before the mode
            // changes, and the cache is saved only after ReadOnly is set.
            mComposerViewPresenter.getWritingToolManager().cancel();
            mModeManager.setMode(Mode.ReadOnly, TAG + caller, true);
            mComposerViewPresenter.getComposerModel().saveCacheAndRequestCollect(mComposerViewPresenter.getActivity());
        }
        // Runs on both branches, so the menu is rebuilt after either switch.
        mMenuManager.invalidateOptionsMenu();
        return true;
    }
}
