/*
 * Runs the eraser item. A click on an unselected eraser selects it through the manager, and a
 * click on the selected one shows or hides its setting view tagged 8. An analytics event, with ids
 * chosen by tablet or phone layout, is logged for every click. An accepted setSelected(true) or a
 * call to functionEnable(true) refreshes the remover settings in the manager's settings instance.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item;

import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;

public class HwToolbarEraser extends HwToolbarItem {
    private static final String TAG = Logger.createTag("HwToolbarEraser");

    public HwToolbarEraser(View modeViewGroup,
            HwToolbarItemContract hwToolbarItemContract) {
        super(modeViewGroup, hwToolbarItemContract);
    }

    @Override
    public void functionEnable(boolean isEnabled) {
        // Disabling does nothing here; only enabling refreshes the remover settings.
        if (!isEnabled) {
            return;
        }
        mHwToolbarItemManager.getSettingInstance().updateRemoverSettingInfo();
    }

    @Override
    public boolean setSelected(boolean isShow) {
        if (!super.setSelected(isShow)) {
            return false;
        }
        // Refreshed only on an accepted selection, not on deselection.
        if (isShow) {
            mHwToolbarItemManager.getSettingInstance().updateRemoverSettingInfo();
        }
        return true;
    }

    @Override
    public void onClick() {
        LoggerBase.d(TAG, "onClick# ");
        String screenId, eventId;
        if (mView.isSelected()) {
            if (mHwSettingViewManager.isShownSettingViews(8)) {
                mHwSettingViewManager.hide();
            } else {
                mHwSettingViewManager.show(getViewId(), 8);
            }
        } else {
            mHwToolbarItemManager.onSelected(getViewId());
        }

        // Logged after both branches, so toggling the setting view counts the same as selecting
        // the eraser.
        if (ResourceUtils.isTabletLayout(mView.getContext())) {
            screenId = ComposerSAConstants.SCREEN_NONE;
            eventId = "8104";
        } else {
            screenId = "411";
            eventId = "4102";
        }
        NotesSamsungAnalytics.insertLog(screenId, eventId);
    }
}
