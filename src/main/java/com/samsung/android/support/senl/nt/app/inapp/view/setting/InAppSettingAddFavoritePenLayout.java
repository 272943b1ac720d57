/*
 * Adapts the add-favorite-pen panel for the in-app screen: eyedropper support is forced off, the
 * panel background is removed, and the layout orientation is set to 1.
 */
package com.samsung.android.support.senl.nt.app.inapp.view.setting;

import com.samsung.android.support.senl.nt.app.inapp.view.setting.impl.InAppSettingImpl;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting.HwSettingAddFavoritePenLayout;

public class InAppSettingAddFavoritePenLayout extends HwSettingAddFavoritePenLayout implements InAppSettingImpl {

    public InAppSettingAddFavoritePenLayout(boolean isSupportEyedropper) {
        super(isSupportEyedropper);
    }

    @Override
    public void init() {
        // Set before super.init so the base setup sees the eyedropper disabled, whatever the
        // constructor received.
        mIsSupportEyedropper = false; //  do not support eyedropper
        super.init();
        InAppSettingLayoutUtils.removeBackground(mSpenSettingLayout);
    }

    @Override
    public void setLayoutOrientation() {
        mSpenSettingLayout.setLayoutOrientation(1);
    }

    @Override
    public void closeColorPopup() {
        // Both the color picker and the color setting sub-popups are closed; nothing happens while
        // mSpenSettingLayout is null.
        if (mSpenSettingLayout != null) {
            mSpenSettingLayout.closeColorPickerPopup();
            mSpenSettingLayout.closeColorSettingPopup();
        }
    }
}
