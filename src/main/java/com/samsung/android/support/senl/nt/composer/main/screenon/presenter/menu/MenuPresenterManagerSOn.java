/*
 * Menu presenter manager for screen-on notes. It differs from the base only in the option-menu
 * presenter it builds, which is the screen-on version, so the template dialog setting and the
 * main-activity launch follow screen-on rules.
 */
package com.samsung.android.support.senl.nt.composer.main.screenon.presenter.menu;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.MenuPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.screenon.presenter.menu.option.OptionMenuPresenterSOn;

public class MenuPresenterManagerSOn extends MenuPresenterManager {
    public MenuPresenterManagerSOn(
            MenuPresenterContract.IMenuParent iMenuParent) {
        super(iMenuParent);
    }

    @Override
    public OptionMenuPresenter createOptionMenuPresenter() {
        return new OptionMenuPresenterSOn();
    }
}
