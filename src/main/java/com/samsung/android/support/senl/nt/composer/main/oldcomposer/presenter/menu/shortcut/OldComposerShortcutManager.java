/*
 * Sets up shortcut handling for the older composer view with a reduced init that keeps only the
 * mode manager and progress controller and starts with empty shortcut maps.
 */
package com.samsung.android.support.senl.nt.composer.main.oldcomposer.presenter.menu.shortcut;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action.ActionManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu.ContextMenuManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.CompListPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut.ShortCutManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.richtext.RtToolbarPresenter;

import java.util.HashMap;

public class OldComposerShortcutManager extends ShortCutManager {
    @Override
    public void init(ContextMenuManager contextMenuMgr, ControllerManager controllerMgr,
            ComposerViewPresenter composerViewPresenter, HwToolbarPresenter hwToolbarPresenter,
            RtToolbarPresenter rtToolbarPresenter, CompListPresenter sttPresenter,
            OptionMenuPresenter optionMenuPresenter, ActionManager actionManager) {
        // Of the eight arguments, only the composer view presenter and the controller manager are
        // read; the context menu, toolbar, list, option menu and action arguments are ignored.
        mModeManager = composerViewPresenter.getComposerModel().getModeManager();
        // All three maps start empty and this override puts no entries in them, so nothing here
        // registers a key binding; any maps the instance held before are replaced.
        mShortCutMap = new HashMap<>();
        mGlobalShortCutMap = new HashMap<>();
        mBLEShortCutMap = new HashMap<>();
        mProgressController = controllerMgr.getProgressController();
    }
}
