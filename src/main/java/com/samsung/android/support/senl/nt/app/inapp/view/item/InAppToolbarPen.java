/*
 * A pen item for the in-app toolbar that opens the setting view through the manager's
 * InAppSettingViewManager. It does this on click, or when it becomes selected, unless a matching
 * setting view is already shown.
 */
package com.samsung.android.support.senl.nt.app.inapp.view.item;

import android.view.View;

import com.samsung.android.support.senl.nt.app.inapp.view.setting.InAppSettingViewManager;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarItemContract;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarPen;

public class InAppToolbarPen extends HwToolbarPen {
    private final InAppSettingViewManager mInAppSettingViewManager;

    private final HwToolbarItemContract mInAppToolbarItemManager;

    public InAppToolbarPen(View view, HwToolbarItemContract itemManager) {
        super(view, itemManager);
        mInAppToolbarItemManager = itemManager;
        // The item manager's setting view manager must be an InAppSettingViewManager, or this cast
        // throws.
        mInAppSettingViewManager = (InAppSettingViewManager) mInAppToolbarItemManager.getHwSettingViewManager();
    }

    @Override
    public void onClick() {
        // The already-shown check avoids reopening the view; onSelected runs either way.
        if (!mInAppSettingViewManager.isShownSettingViews(4)) {
            mInAppSettingViewManager.show(getViewId(), 4);
        }
        mInAppToolbarItemManager.onSelected(getViewId());
    }

    @Override
    public boolean setSelected(boolean isItemSelected) {
        // Runs only when super reports a change, and opens the view only when selecting while
        // neither setting view 4 nor 1 is shown.
        if (super.setSelected(isItemSelected)) {
            if (isItemSelected && !mInAppSettingViewManager.isShownSettingViews(4)
                    && !mInAppSettingViewManager.isShownSettingViews(1)) {
                mInAppSettingViewManager.show(getViewId(), 4);
            }
            return true;
        }
        return false;
    }
}
