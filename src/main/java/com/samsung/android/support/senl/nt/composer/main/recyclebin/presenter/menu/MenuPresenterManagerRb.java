/*
 * Sets up the menu presenters for a note in the recycle bin. It overrides the base manager's
 * factory hooks so that the option menu, title editor and shortcut manager come from their
 * recycle-bin versions and in-app collaboration gets a plain BaseInAppPresenter. It also turns off
 * quick notes once the base constructor has run.
 */
package com.samsung.android.support.senl.nt.composer.main.recyclebin.presenter.menu;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.MenuPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.inapp.BaseInAppPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut.ShortCutManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.title.TitleEditorPresenter;
import com.samsung.android.support.senl.nt.composer.main.recyclebin.presenter.menu.option.OptionMenuRecycleBinPresenter;
import com.samsung.android.support.senl.nt.composer.main.recyclebin.presenter.menu.shortcut.RecycleBinShortcutManager;
import com.samsung.android.support.senl.nt.composer.main.recyclebin.presenter.menu.title.TitleEditorPresenterRb;

public class MenuPresenterManagerRb extends MenuPresenterManager {
    public MenuPresenterManagerRb(MenuPresenterContract.IMenuParent parent) {
        // The base constructor must run first because mQuickNotePresenter is used right after it
        // and must already be set up. Disabling it here keeps quick-note entry off while a note is
        // shown from the recycle bin.
        super(parent);
        mQuickNotePresenter.setDisabled(true);
    }

    @Override
    public OptionMenuPresenter createOptionMenuPresenter() {
        return new OptionMenuRecycleBinPresenter();
    }

    @Override
    public TitleEditorPresenter createTitleEditorPresenter() {
        return new TitleEditorPresenterRb();
    }

    @Override
    public ShortCutManager createShortcutManager() {
        return new RecycleBinShortcutManager();
    }

    @Override
    public BaseInAppPresenter createInAppCollaborationPresenter() {
        return new BaseInAppPresenter();
    }

}
