/*
 * Highlighter item of the in-app toolbar that also opens the highlighter setting view through the
 * in-app setting view manager. Unlike the eraser, a click shows the setting view before reporting
 * selection.
 */
package com.samsung.android.support.senl.nt.app.inapp.view.item;

import android.view.View;

import com.samsung.android.support.senl.nt.app.inapp.view.setting.InAppSettingViewManager;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarHighlighter;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarItemContract;

public class InAppToolbarHighlighter extends HwToolbarHighlighter {
    private final InAppSettingViewManager mInAppSettingViewManager;
    private final HwToolbarItemContract mInAppToolbarItemManager;

    public InAppToolbarHighlighter(View rootView, HwToolbarItemContract contract) {
        super(rootView, contract);
        mInAppToolbarItemManager = contract;
        // Same cast as in the eraser item: a setting view manager of another type makes
        // construction throw ClassCastException.
        mInAppSettingViewManager = (InAppSettingViewManager) contract.getHwSettingViewManager();
    }

    @Override
    public void onClick() {
        // 256: tool type of the highlighter setting view
        if (!mInAppSettingViewManager.isShownSettingViews(256)) {
            mInAppSettingViewManager.show(getViewId(), 256);
        }
        // Selection is reported after the setting view check, the reverse of the eraser item's
        // order.
        mInAppToolbarItemManager.onSelected(getViewId());
    }

    @Override
    public boolean setSelected(boolean isCurrentItem) {
        if (super.setSelected(isCurrentItem)) {
            // Besides being the current item, both the highlighter setting view (256) and the view
            // of type 1 must be closed, so selecting programmatically never opens it over either
            // of them.
            if (isCurrentItem
                    && !mInAppSettingViewManager.isShownSettingViews(256)
                    && !mInAppSettingViewManager.isShownSettingViews(1)) {
                mInAppSettingViewManager.show(getViewId(), 256);
            }
            return true;
        }
        return false;
    }
}
