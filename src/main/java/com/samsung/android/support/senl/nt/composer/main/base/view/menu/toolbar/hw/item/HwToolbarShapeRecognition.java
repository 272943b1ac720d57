/*
 * Toggle button that turns shape recognition on or off through the setting instance. Every tap
 * hides the setting view. A tap on an unselected item makes sure item 2 or item 2048 is selected
 * and then selects this item; a tap on a selected item deselects it directly. functionEnable
 * passes false on as well as true, so deselecting switches recognition off.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item;

import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;

public class HwToolbarShapeRecognition extends HwToolbarItem {
    private static final String TAG = Logger.createTag("HwToolbarShapeRecognition");

    public HwToolbarShapeRecognition(View itemView, HwToolbarItemContract contract) {
        super(itemView, contract);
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
        mHwSettingViewManager.hide();
        // Turning on selects item 2 first when neither 2 nor 2048 is selected, then this item. It
        // logs 8112 on the tablet layout, or 4129 on screen 411. Turning off logs nothing.
        if (!mView.isSelected()) {
            if(!mHwToolbarItemManager.isSelected(2) && !mHwToolbarItemManager.isSelected(2048)) {
                mHwToolbarItemManager.onSelected(2);
            }
            mHwToolbarItemManager.onSelected(getViewId());
            String screenId;
            String logId;
            if (ResourceUtils.isTabletLayout(mView.getContext())) {
                screenId = ComposerSAConstants.SCREEN_NONE;
                logId = "8112";
            } else {
                screenId = "411";
                logId = "4129";
            }
            NotesSamsungAnalytics.insertLog(screenId, logId);
        } else {
            // This calls this class's setSelected, so if the base class accepts the change,
            // functionEnable(false) turns recognition off.
            setSelected(false);
        }
        // talkback comes from the base class and runs after either branch.
        talkback();
    }

    @Override
    public void functionEnable(boolean isEnable) {
        mHwToolbarItemManager.getSettingInstance().setShapeRecognition(isEnable);
    }

}
