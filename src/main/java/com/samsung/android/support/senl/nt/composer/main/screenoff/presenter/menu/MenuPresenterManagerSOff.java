/*
 * Adapts the base menu presenter manager for this screen mode: the quick note presenter is
 * disabled right after construction, and in-app collaboration gets a plain BaseInAppPresenter.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.menu;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.MenuPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.inapp.BaseInAppPresenter;

public class MenuPresenterManagerSOff extends MenuPresenterManager {

    public MenuPresenterManagerSOff(MenuPresenterContract.IMenuParent parent) {
        super(parent);

        mQuickNotePresenter.setDisabled(true);
    }

    @Override
    public BaseInAppPresenter createInAppCollaborationPresenter() {
        return new BaseInAppPresenter();
    }

}
