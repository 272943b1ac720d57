/*
 * Button that switches the composer into text mode. onClick always asks the setting instance to
 * change text mode, even when the item is already selected. Only a tap on an unselected item then
 * hides setting views, clears every toolbar item and selects this one.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item;

import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class HwToolbarTextMode extends HwToolbarItem {
    private static final String TAG = Logger.createTag("HwToolbarTextMode");


    public HwToolbarTextMode(View itemView, HwToolbarItemContract contract) {
        super(itemView, contract);
    }


    @Override
    public void clearControl() {
        // The manager's context menu is cleared before the writing tool manager's control.
        mHwToolbarItemManager.clearContextMenu();
        mWritingToolManager.clearControl();
    }

    @Override
    public boolean setSelected(boolean isSelected) {
        // Apart from the base result, selection triggers nothing here; text mode is changed only
        // from onClick.
        if (!super.setSelected(isSelected)) {
            return false;
        }
        return true;
    }

    @Override
    public void onClick() {
        LoggerBase.d(TAG, "onClick# ");
        functionEnable(true);
        if (mView.isSelected()) {
            return;
        }
        mHwSettingViewManager.hide();
        // All items are cleared before this item is selected through the manager.
        mHwToolbarItemManager.clearAllToolbarItem();
        mHwToolbarItemManager.onSelected(getViewId());
    }

    @Override
    public void functionEnable(boolean isEnable) {
        if (!isEnable) {
            return;
        }
        mHwToolbarItemManager.getSettingInstance().changeTextMode();
    }

}
