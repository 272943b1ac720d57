/*
 * Eraser item of the in-app toolbar that, besides the base eraser behaviour, opens the eraser
 * setting view through the in-app setting view manager.
 */
package com.samsung.android.support.senl.nt.app.inapp.view.item;

import android.view.View;

import com.samsung.android.support.senl.nt.app.inapp.view.setting.InAppSettingViewManager;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarEraser;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarItemContract;

public class InAppToolbarEraser extends HwToolbarEraser {
    private final InAppSettingViewManager mInAppSettingViewManager;
    private final HwToolbarItemContract mInAppToolbarItemManager;

    public InAppToolbarEraser(View rootView, HwToolbarItemContract contract) {
        super(rootView, contract);
        mInAppToolbarItemManager = contract;
        // The cast requires the contract's setting view manager to be an InAppSettingViewManager;
        // any other type fails here with ClassCastException during construction.
        mInAppSettingViewManager = (InAppSettingViewManager) contract.getHwSettingViewManager();
    }

    @Override
    public void onClick() {
        // Selection is reported first, then the setting view is shown only if it is not already
        // open, so repeated taps do not show it twice.
        mInAppToolbarItemManager.onSelected(getViewId());

        // 8: tool type of the eraser setting view
        if (!mInAppSettingViewManager.isShownSettingViews(8)) {
            mInAppSettingViewManager.show(getViewId(), 8);
        }
    }

    @Override
    public boolean setSelected(boolean isCurrentItem) {
        // The setting view is shown only when the base class returns true and this item is the
        // current one; a false result is passed through unchanged.
        if (super.setSelected(isCurrentItem)) {
            if (isCurrentItem) {
                mInAppSettingViewManager.show(getViewId(), 8);
            }
            return true;
        }
        return false;
    }
}
