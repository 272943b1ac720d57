/*
 * Holds the key of the selected menu item, starting at 4, the pen size key in MenuItemManager;
 * MenuItemManager.onSelected reads and updates it.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.menubar.item;

import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.menubar.MenuBarItemType;

public class MenuItemState {
    @MenuBarItemType
    private int mMenuItemKey = 4;

    @MenuBarItemType
    public int getMenuItemKey() {
        return mMenuItemKey;
    }

    public void setMenuItemKey(@MenuBarItemType int menuItemKey) {
        mMenuItemKey = menuItemKey;
    }
}
