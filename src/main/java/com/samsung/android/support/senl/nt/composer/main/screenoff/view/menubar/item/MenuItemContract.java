/*
 * Callbacks an item uses to report selection by key, pin and save.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.menubar.item;

public interface MenuItemContract {
    // methods from item
    void onSelected(int viewId);

    void onPin();

    void onSave();
}
