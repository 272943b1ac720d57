/*
 * Drives the pen button of the handwriting toolbar. A first tap asks the item manager to select
 * the pen, and later taps open or close its setting view of kind 4. When the pen is selected,
 * functionEnable asks the manager to refresh pen setting info; when a selected pen is deselected,
 * the color spoid is hidden first. updateSettingMenu repaints the pen-type and color icons from a
 * pen info object and a raw color, which is passed through the manager's color theme. Every tap is
 * also logged to analytics, with ids that depend on whether the tablet layout is active.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.constants.AbsSPenExtraInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;

public class HwToolbarPen extends HwToolbarItem {
    private static final String TAG = Logger.createTag("HwToolbarPen");

    public HwToolbarPen(View itemView, HwToolbarItemContract hwToolbarItemManager) {
        super(itemView, hwToolbarItemManager);
    }

    @Override
    public boolean setSelected(boolean isSelected) {
        // This runs before super so the view still reports its old state. The spoid is hidden only
        // on a change from selected to unselected, not when the pen was already unselected.
        if (mView.isSelected() && !isSelected) {
            mHwSettingViewManager.hideColorSpoid();
        }

        // If the base class rejects the change, no pen setting refresh happens and false is
        // returned.
        if (!super.setSelected(isSelected)) {
            return false;
        }

        functionEnable(isSelected);
        return true;
    }

    @Override
    public void onClick() {
        LoggerBase.d(TAG, "onClick# ");
        // A tap on a selected pen opens or closes the settings panel. A tap on an unselected pen
        // only selects it and leaves the panel unchanged.
        if (mView.isSelected()) {
            if(mHwSettingViewManager.isShownSettingViews(4)) {
                mHwSettingViewManager.hide();
            } else {
                mHwSettingViewManager.show(getViewId(), 4);
                // This runs only when the panel is being opened, and after show.
                mHwSettingViewManager.reboundSettingPenMiniVI();
            }
        } else {
            mHwToolbarItemManager.onSelected(getViewId());
        }
        String screenId;
        String logId;
        // On the tablet layout the event is 8102 with SCREEN_NONE; otherwise it is 4101 on screen
        // 411. The event is logged after either branch, so every tap records one.
        if (ResourceUtils.isTabletLayout(mView.getContext())) {
            screenId = ComposerSAConstants.SCREEN_NONE;
            logId = "8102";
        } else {
            screenId = "411";
            logId = "4101";
        }
        NotesSamsungAnalytics.insertLog(screenId, logId);
    }

    @Override
    public void functionEnable(boolean isEnable) {
        // Disabling does nothing here; only enabling pushes pen setting info.
        if (!isEnable) {
            return;
        }
        mHwToolbarItemManager.updatePenSettingInfo();
    }

    public void updateSettingMenu(AbsSPenExtraInfo penInfo, int penColor) {
        // penInfo must not be null because its name is read for the log. The color is logged in
        // hex.
        LoggerBase.i(TAG, "updateSettingMenu : " + penInfo.name + ", " + Integer.toHexString(penColor));
        // pen
        ImageView penImage = mView.findViewById(R.id.hw_toolbar_pen_type);
        penImage.setImageResource(penInfo.penDrawableId);
        // color
        ImageView colorImage = mView.findViewById(R.id.hw_toolbar_pen_color);
        colorImage.setImageResource(penInfo.penDrawableColorId);
        // SRC_IN paints the themed color only where the color drawable is opaque, so the icon
        // keeps its shape while its fill follows the pen color.
        colorImage.setColorFilter(mHwToolbarItemManager.getColorTheme(penColor), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Opens the kind-4 setting view directly, without the selection check or the rebound step that
     * onClick performs.
     */
    public void showSettingView() {
        mHwSettingViewManager.show(getViewId(), 4);
    }
}
