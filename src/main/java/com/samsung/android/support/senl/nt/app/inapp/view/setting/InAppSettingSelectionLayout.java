/*
 * Selection settings panel that, after the base initialization, hides the close button and removes
 * the panel background.
 */
package com.samsung.android.support.senl.nt.app.inapp.view.setting;

import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting.HwSettingSelectionLayout;

public class InAppSettingSelectionLayout extends HwSettingSelectionLayout {
    @Override
    public void init() {
        super.init();
        mSpenSettingSelectionLayout.hideCloseButton();

        InAppSettingLayoutUtils.removeBackground(mSpenSettingSelectionLayout);
    }
}
