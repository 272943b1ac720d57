/*
 * Handles one quick-size slot on the handwriting toolbar. A tap on an unselected slot makes sure
 * item 2 or item 2048 is selected, hides setting views and selects this slot. A tap on a selected
 * slot opens or closes the setting view of kind 1024. Selecting the slot calls updateQuickSize on
 * the manager for this view id. updateUISize stretches the slot's first child vertically to
 * preview the size.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;

public class HwToolbarQuickSize extends HwToolbarItem {
    private static final String TAG = Logger.createTag("HwToolbarQuickSize");

    public HwToolbarQuickSize(View itemView, HwToolbarItemContract hwToolbarItemManager) {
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
        String action;
        if (mView.isSelected()) {
            if (mHwSettingViewManager.isShownSettingViews(1024)) {
                mHwSettingViewManager.hide();
            } else {
                mHwSettingViewManager.show(getViewId(), 1024);
            }
            // The size is read after the open or close step, so both kinds of tap log the slot's
            // stored size as a decimal string.
            int posInQuick = HwToolbarConstants.QUICK_SIZE.getOrdinal(getViewId());
            int value = mHwSettingViewManager.getSettingInfoManager().getQuickSizeData().getSize(posInQuick);
            action = Integer.toString(value);
        } else {
            // Item 2 is selected first only when neither item 2 nor item 2048 is selected. This
            // slot is selected last.
            if(!mHwToolbarItemManager.isSelected(2) && !mHwToolbarItemManager.isSelected(2048)) {
                mHwToolbarItemManager.onSelected(2);
            }
            mHwSettingViewManager.hide();
            mHwToolbarItemManager.onSelected(getViewId());
            action = "1";
        }
        NotesSamsungAnalytics.insertLog(
                ResourceUtils.isTabletLayout(mView.getContext()) ? ComposerSAConstants.SCREEN_NONE : "401", "8128", action);
    }

    @Override
    public void functionEnable(boolean isEnable) {
        // Disabling does nothing; only selection pushes the size to the manager.
        if (!isEnable) {
            return;
        }
        mHwToolbarItemManager.updateQuickSize(getViewId());
    }

    public void updateUISize(@IntRange(from = 1, to = 100) int value) {
        ComposerLogger.i("updateUISize ", value, TAG);
        View view = mView;
        // mView must be a ViewGroup, and only its first child is scaled.
        View child = ((ViewGroup) view).getChildAt(0);
        // Maps the annotated range 1..100 linearly to a scale of 0.51..1.5. For example, 50 gives
        // 50*0.01+0.5 = 1.0, the natural height. Only Y is scaled, and values outside the range
        // are not clamped here.
        float scale = value * 0.01f + 0.5f;
        child.setScaleY(scale);
    }
}
