/*
 * Implements the selection-tool toolbar item. A click makes it the selected item and brings up
 * setting container 16. Whenever setSelected actually changes the state to selected, it also shows
 * that container, so the container appears on both paths.
 */
package com.samsung.android.support.senl.nt.app.inapp.view.item;

import android.view.View;

import com.samsung.android.support.senl.nt.app.inapp.view.setting.InAppSettingViewManager;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarItemContract;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarSelection;

public class InAppToolbarSelection extends HwToolbarSelection {
    private final HwToolbarItemContract mInAppToolbarItemManager;
    private final InAppSettingViewManager mInAppSettingViewManager;

    public InAppToolbarSelection(View view, HwToolbarItemContract toolbarItemManager) {
        super(view, toolbarItemManager);
        mInAppToolbarItemManager = toolbarItemManager;
        mInAppSettingViewManager = (InAppSettingViewManager) toolbarItemManager.getHwSettingViewManager();
    }

    @Override
    public void onClick() {
        mInAppToolbarItemManager.onSelected(getViewId());
        // This check keeps show from running again when container 16 is already visible, for
        // example after setSelected has just shown it.
        if (!mInAppSettingViewManager.isShownSettingViews(16)) {
            mInAppSettingViewManager.show(getViewId(), 16);
        }
    }

    @Override
    public boolean setSelected(boolean selected) {
        // When the base reports no change, nothing is shown.
        if (!super.setSelected(selected)) {
            return false;
        }
        if (selected) {
            mInAppSettingViewManager.show(getViewId(), 16);
        }
        return true;
    }
}
