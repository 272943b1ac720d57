/*
 * Defines what a customizable toolbar item list must offer its presenter: checks and clearing of
 * empty slots, reading and resetting the item order, and detaching. A nested adapter contract
 * supplies labels, icons and a stored selection for an option picker.
 */
package com.samsung.android.support.senl.nt.app.settings.detail.customizetoolbar.presenter;

import android.app.Activity;

import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.constants.DefaultItemOrder;

import java.util.List;

public interface ToolbarContract {

    String EMPTY_SPACE = "EmptySpace";
    String EMPTY_ITEM = "EmptyItem";

    /**
     * Entries are DefaultItemOrder.ItemInfo constant names, the same form of string that the
     * stored toolbar order lists hold.
     */
    String[] CUSTOM_TOOLBAR_ORDER = new String[] {
            DefaultItemOrder.ItemInfo.QuickColor.name(), DefaultItemOrder.ItemInfo.QuickSize.name(),
            DefaultItemOrder.ItemInfo.Undo.name(), DefaultItemOrder.ItemInfo.Redo.name(),
            DefaultItemOrder.ItemInfo.CleanUpAndConvertText.name(), DefaultItemOrder.ItemInfo.DirectWrite.name(),
            DefaultItemOrder.ItemInfo.Align.name(), DefaultItemOrder.ItemInfo.ConvertText.name(),
            DefaultItemOrder.ItemInfo.Style.name(), DefaultItemOrder.ItemInfo.EasyWritePad.name(),
            DefaultItemOrder.ItemInfo.Shape.name(), DefaultItemOrder.ItemInfo.LockCanvas.name()
    };


    boolean isEmptyExist();

    void clearEmptyItemView();

    List<String> getToolbarItemOrder();

    void reset(List<String> toolbarItemOrder);

    void onDetachView();

    interface IAdapter {

        Activity getActivity();

        String[] getContentDescriptions();

        /**
         * In the shown presenter implementations, isToolbarIcon chooses between the toolbar icon
         * array and the list icon array.
         */
        int getDrawableIconId(int position, boolean isToolbarIcon);

        int getSelectedItem();

        void setSelectedItem(int selectedIndex);
    }
}
