/*
 * Handles one quick-color slot on the handwriting toolbar. A tap on an unselected slot first makes
 * sure item 2 or item 2048 is selected, selecting 2 if neither is. It then hides any setting view
 * and selects this slot. A tap on a selected slot opens or closes a color picker seeded with the
 * slot's stored HSV color. Selecting the slot calls functionEnable, which asks the manager to
 * apply this slot's color through updateQuickColor. updateUIColor repaints the slot's swatch and
 * sets its accessibility description to the color's name.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.samsung.android.sdk.pen.setting.util.SpenSettingUtil;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.common.ColorSettingUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;

public class HwToolbarQuickColor extends HwToolbarItem {
    private static final String TAG = Logger.createTag("HwToolbarQuickColor");

    public HwToolbarQuickColor(View itemView, HwToolbarItemContract hwToolbarItemManager) {
        super(itemView, hwToolbarItemManager);
    }

    @Override
    public boolean setSelected(boolean isSelected) {
        if (!super.setSelected(isSelected)) {
            return false;
        }

        functionEnable(isSelected);
        return true;
    }

    @Override
    public void onClick() {
        LoggerBase.d(TAG, "onClick# ");
        String colorName;
        if (mView.isSelected()) {
            // The slot's position among the quick colors comes from its view id. The same index
            // drives both the HSV lookup and the integer color lookup below.
            int posInQuick = HwToolbarConstants.QUICK_COLOR.getOrdinal(getViewId());
            // When the kind-512 view is shown, a second tap on a selected slot closes it instead
            // of opening the picker again.
            if (mHwSettingViewManager.isShownSettingViews(512)) {
                mHwSettingViewManager.hide();
            } else {
                float[] hsvColor = mHwToolbarItemManager.getSettingInstance().getSettingInfoManager().getQuickColorData().getQuickHSVColor(posInQuick);
                // null goes as the second argument; the picker gets this view id and the slot's
                // HSV triple.
                mHwToolbarItemManager.getSettingInstance().showColorPicker(getViewId(), null, hsvColor);
            }
            // This is read after both the open and close branches, so the analytics label is the
            // slot's color name either way.
            int colorValue = mHwToolbarItemManager.getSettingInstance().getSettingInfoManager().getQuickColorData().getQuickColor(posInQuick);
            colorName = ColorSettingUtil.getColorName(mView.getContext(), colorValue);
        } else {
            // If neither item 2 nor item 2048 is selected, item 2 is selected first. Hiding and
            // this slot's own selection follow, so the slot is selected last.
            if(!mHwToolbarItemManager.isSelected(2) && !mHwToolbarItemManager.isSelected(2048)) {
                mHwToolbarItemManager.onSelected(2);
            }
            mHwSettingViewManager.hide();
            mHwToolbarItemManager.onSelected(getViewId());
            // A tap on an unselected slot logs the fixed label "1" instead of a color name.
            colorName = "1";
        }
        // The screen is SCREEN_NONE on the tablet layout and 401 otherwise. Event 8127 is the same
        // for both branches.
        NotesSamsungAnalytics.insertLog(
                ResourceUtils.isTabletLayout(mView.getContext()) ? ComposerSAConstants.SCREEN_NONE : "401", "8127", colorName);
    }

    @Override
    public void functionEnable(boolean isEnable) {
        // Disabling does nothing; only selection pushes the slot's color to the manager.
        if (!isEnable) {
            return;
        }
        mHwToolbarItemManager.updateQuickColor(getViewId());
    }

    public void updateUIColor(int colorVal) {
        // The raw value is mapped through the manager's color theme for drawing. The content
        // description below uses the unmapped value.
        int color = mHwToolbarItemManager.getColorTheme(colorVal);
        ImageView colorView = (ImageView) ((ViewGroup)mView).getChildAt(0);
        // The first child must be an ImageView whose background is a GradientDrawable; any other
        // layout throws ClassCastException here.
        GradientDrawable colorDrawable = (GradientDrawable) colorView.getBackground();
        colorDrawable.setColor(ColorStateList.valueOf(color));
        // Draws a 1-pixel stroke in the themed color. When SpenSettingUtil reports that color as
        // adaptive, the stroke uses the composer_quick_color_stroke resource instead, so adaptive
        // colors get a separate outline.
        colorDrawable.setStroke(1,
                SpenSettingUtil.isAdaptiveColor(mView.getContext(), color) ?
                        mView.getContext().getResources().getColor(R.color.composer_quick_color_stroke,null) : color);
        mView.setContentDescription(ColorSettingUtil.getColorName(mView.getContext(), colorVal));
    }
}
