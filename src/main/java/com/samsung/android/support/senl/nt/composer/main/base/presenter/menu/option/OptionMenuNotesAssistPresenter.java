/*
 * Routes note-assist menu actions to AI menus through the menu manager. summarize opens
 * AI_MENU_FOR_PDF_VIEWER directly. translate first runs the server translate action with the
 * activity from the composer view presenter, and opens the overlay AI menu only from that action's
 * callback. Both hide the bottom menu before anything else.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.AiMenuManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;

public class OptionMenuNotesAssistPresenter {
    private final AiMenuManager mAiMenuManager;
    private final ComposerViewPresenter mComposerViewPresenter;
    private final MenuPresenterContract.IMenuManager mMenuManager;

    public OptionMenuNotesAssistPresenter(ComposerViewPresenter composerViewPresenter, MenuPresenterContract.IMenuManager menuManager,
            AiMenuManager aiMenuManager) {
        mComposerViewPresenter = composerViewPresenter;
        mMenuManager = menuManager;
        mAiMenuManager = aiMenuManager;
    }

    public void hideAiResultView() {
        mAiMenuManager.hideResultView(true);
    }

    public void summarize() {
        mMenuManager.hideBottomMenu();
        mMenuManager.onShowMenu(MenuPresenterContract.CMenu.AI_MENU_FOR_PDF_VIEWER);
    }

    public void translate() {
        mMenuManager.hideBottomMenu();
        // The overlay menu is not shown here; it appears only if the translate action invokes the
        // lambda.
        AiCommonUtil.executeTranslateActionByServer(mComposerViewPresenter.getActivity(),
                () -> showTranslateOverlayMenu());
    }

    // Callback passed to the server translate action
    private void showTranslateOverlayMenu() {
        mMenuManager.onShowMenu(MenuPresenterContract.CMenu.AI_MENU_FOR_PDF_VIEWER_OVERLAY);
    }
}
