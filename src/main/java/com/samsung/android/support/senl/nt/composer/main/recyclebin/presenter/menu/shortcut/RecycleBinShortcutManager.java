/*
 * Gives the recycle bin a shortcut manager that keeps the base class's fields set but inert. init
 * only records the mode manager and the progress controller, and installs three fresh maps. This
 * leaves the regular, global and BLE shortcut tables with no entries.
 */
package com.samsung.android.support.senl.nt.composer.main.recyclebin.presenter.menu.shortcut;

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

public class RecycleBinShortcutManager extends ShortCutManager {

    public RecycleBinShortcutManager(){}

    /**
     * Sets up empty shortcut maps; no shortcuts are registered in the recycle bin.
     */
    @Override
    public void init(ContextMenuManager contextMenuManager, ControllerManager controllerManager,
                     ComposerViewPresenter composerViewPresenter,
                     HwToolbarPresenter hwToolbarPresenter, RtToolbarPresenter rtToolbarPresenter,
                     CompListPresenter compListPresenter, OptionMenuPresenter optionMenuPresenter,
                     ActionManager actionManager) {
        // The mode manager is read from the composer model behind composerViewPresenter, so that
        // presenter and its model must be non-null when init is called.
        mModeManager = composerViewPresenter.getComposerModel().getModeManager();
        // The maps are created empty, and nothing is put into them here.
        mShortCutMap = new HashMap<>();
        mGlobalShortCutMap = new HashMap<>();
        mBLEShortCutMap = new HashMap<>();
        // The progress controller is fetched from controllerManager, which must be non-null.
        mProgressController = controllerManager.getProgressController();
    }
}
