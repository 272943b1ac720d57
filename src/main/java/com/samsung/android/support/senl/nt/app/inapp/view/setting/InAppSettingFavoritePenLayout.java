/*
 * Adapts the favorite-pen panel for the in-app screen. The background is removed, hide only sets
 * the Spen panel to GONE, and the add and close buttons hide the panel before their next step.
 * Closing reopens menu type 1, anchored to the manager's selected toolbar item.
 */
package com.samsung.android.support.senl.nt.app.inapp.view.setting;

import android.view.View;

import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting.HwSettingFavoritePenLayout;

public class InAppSettingFavoritePenLayout extends HwSettingFavoritePenLayout {

    @Override
    public void init() {
        super.init();
        InAppSettingLayoutUtils.removeBackground(mSpenSettingLayout);
    }

    @Override
    public void onAddButtonClick() {
        hide(false);
        super.onAddButtonClick();
    }

    @Override
    public void onCloseButtonClick() {
        hide(false);
        mSettingViewManager.show(1, mSettingViewManager.getSelectedToolbarItem(), null, false);
    }

    @Override
    public void hide(boolean removeViewFromContainer) {
        if (!isVisible()) {
            return;
        }

        // The removeViewFromContainer flag plays no part here; the panel stays in its container
        // and is only made GONE.
        mSpenSettingLayout.setVisibility(View.GONE);
    }

    @Override
    public void show(int menuType, View anchor, boolean onlyShowBorder) {
        super.show(menuType, anchor, onlyShowBorder);

        // Only shows with menu type 2 or 2048 log the analytics event.
        if (menuType == 2 ||
                menuType == 2048) {
            CommonSamsungAnalytics.insertLog("671", "6655");
        }
    }

}
