/*
 * Eraser settings panel whose init, after the base initialization, hides the close button, turns
 * off self-closing and removes the panel background.
 */
package com.samsung.android.support.senl.nt.app.inapp.view.setting;

import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting.HwSettingRemoverLayout;

@SuppressWarnings("unused")
public class InAppSettingRemoverLayout extends HwSettingRemoverLayout {
    public InAppSettingRemoverLayout(boolean isThumbnailMode) {
        super(isThumbnailMode);
    }

    @Override
    public void init() {
        super.init();
        mSpenSettingRemoverLayout.hideCloseButton();
        mSpenSettingRemoverLayout.setSelfClose(false);

        InAppSettingLayoutUtils.removeBackground(mSpenSettingRemoverLayout);
    }
}
