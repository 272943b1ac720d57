/*
 * Adapts the hardware toolbar menu for the in-app screen by supplying an in-app item manager in
 * place of the default one.
 */
package com.samsung.android.support.senl.nt.app.inapp.view;

import android.app.Activity;
import android.view.ViewGroup;

import com.samsung.android.support.senl.nt.app.inapp.view.item.InAppToolbarItemManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenterImpl;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.IToolbarManager;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.HwToolbarMenu;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarItemManager;

public class InAppHwToolbarMenu extends HwToolbarMenu {
    final InAppToolbarItemManager mInAppToolbarItemManager;

    public InAppHwToolbarMenu(Activity activity, ViewGroup rootLayout, IToolbarManager iToolbarManager, HwToolbarPresenterImpl hwToolbarPresenterImpl) {
        super(activity, rootLayout, iToolbarManager, hwToolbarPresenterImpl);
        // Built after super returns, so createHwToolbarItemManager yields null if it is invoked
        // before this line runs.
        mInAppToolbarItemManager = new InAppToolbarItemManager(activity, rootLayout, hwToolbarPresenterImpl, this);
    }

    @Override
    public HwToolbarItemManager createHwToolbarItemManager() {
        return mInAppToolbarItemManager;
    }

    /**
     * Same object as createHwToolbarItemManager returns, typed as the in-app manager so callers
     * can reach methods such as closeColorPopups.
     */
    public InAppToolbarItemManager getHwToolbarItemManager() {
        return mInAppToolbarItemManager;
    }
}
