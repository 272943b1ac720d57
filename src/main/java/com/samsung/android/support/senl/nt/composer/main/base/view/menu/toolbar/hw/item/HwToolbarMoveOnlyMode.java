/*
 * Toolbar item that switches move-only mode through the settings. A click on the selected item
 * hands selection to view id 2, which bindItemView gives to the pen item. Otherwise it hides the
 * setting panel, clears the item with id 4096 (the lock-canvas id) and selects itself.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item;

import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class HwToolbarMoveOnlyMode extends HwToolbarItem {
    private static final String TAG = Logger.createTag("HwToolbarMoveOnlyMode");

    public HwToolbarMoveOnlyMode(View view, HwToolbarItemContract presenter) {
        super(view, presenter);
    }

    @Override
    public void clearControl() {
        // Clears the toolbar's context menu before the writing tool manager's control.
        mHwToolbarItemManager.clearContextMenu();
        mWritingToolManager.clearControl();
    }

    @Override
    public void functionEnable(boolean enable) {
        mHwToolbarItemManager.getSettingInstance().changeMoveOnlyMode(enable);
    }

    @Override
    public void onClick() {
        LoggerBase.d(TAG, "onClick# ");
        if (mView.isSelected()) {
            mHwToolbarItemManager.onSelected(2);
        } else {
            mHwSettingViewManager.hide();
            mHwToolbarItemManager.clearAllToolbarItem(4096);
            mHwToolbarItemManager.onSelected(getViewId());
        }
    }

}
