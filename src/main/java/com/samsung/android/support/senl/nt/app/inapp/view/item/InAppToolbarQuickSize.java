/*
 * Implements a toolbar item for one quick-size slot. A tap on the selected slot toggles setting
 * container 1024, anchored to this item's view. A tap on an unselected slot selects it, switching
 * to the pen first when needed. Every click ends with an analytics log entry, whose value is
 * either "1" or the size stored for the slot.
 */
package com.samsung.android.support.senl.nt.app.inapp.view.item;

import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.inapp.view.setting.InAppSettingViewManager;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarConstants;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarItemContract;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarQuickSize;

public class InAppToolbarQuickSize extends HwToolbarQuickSize {
    private final String TAG = "InAppToolbarQuickSize";
    private final HwToolbarItemContract mInAppToolbarItemManager;
    private final InAppSettingViewManager mInAppSettingViewManager;

    public InAppToolbarQuickSize(View view, HwToolbarItemContract toolbarItemManager) {
        super(view, toolbarItemManager);
        mInAppToolbarItemManager = toolbarItemManager;
        // The setting view manager is cast to InAppSettingViewManager, so construction fails if
        // the manager returns another type.
        mInAppSettingViewManager = (InAppSettingViewManager) toolbarItemManager.getHwSettingViewManager();
    }

    @Override
    public void onClick() {
        LoggerBase.d(TAG, "onClick# ");
        // "1" is logged when the tap only selects the slot; the selected-slot branch replaces it
        // with the stored size.
        String logData = "1";
        if (mView.isSelected()) {
            if (mInAppSettingViewManager.isShownSettingViews(1024)) {
                mInAppSettingViewManager.hide();
            } else {
                // Unlike the other show calls in these items, this one also passes mView, the
                // item's own view.
                mInAppSettingViewManager.show(getViewId(), 1024, mView);
            }
            // The stored size is read whether the container was just hidden or just shown. For
            // example, a slot whose stored size is 10 logs "10".
            int ordinal = HwToolbarConstants.QUICK_SIZE.getOrdinal(getViewId());
            int quickSize = mInAppSettingViewManager.getSettingInfoManager().getQuickSizeData().getSize(ordinal);
            logData = Integer.toString(quickSize);
        } else {
            // switch to the pen first unless the pen or the free point eraser is already selected
            if (!mInAppToolbarItemManager.isSelected(2)
                    && !mInAppToolbarItemManager.isSelected(2048)) {
                mInAppToolbarItemManager.onSelected(2);
            }
            mInAppSettingViewManager.hide();
            mInAppToolbarItemManager.onSelected(getViewId());
            mInAppSettingViewManager.updateToolbarSelectionState();
        }
        // The screen value is SCREEN_NONE on a tablet layout and "401" otherwise; the event value
        // "8128" is the same on both.
        NotesSamsungAnalytics.insertLog(
                ResourceUtils.isTabletLayout(mView.getContext()) ? ComposerSAConstants.SCREEN_NONE : "401",
                "8128", logData);
    }
}
