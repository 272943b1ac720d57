/*
 * Selection-tool button of the handwriting toolbar. A tap on an unselected item selects it through
 * the item manager; a tap on a selected item opens or closes the setting view of kind 16.
 * Selecting the item runs functionEnable, which requests a refresh of selection setting info and
 * logs the current selection type. updateSettingMenu switches the icon between lasso and
 * rectangle, and logs the type again only while the item is selected.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item;

import android.view.View;
import android.widget.ImageView;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;

public class HwToolbarSelection extends HwToolbarItem {
    private static final String TAG = Logger.createTag("HwToolbarSelection");

    public HwToolbarSelection(View itemView, HwToolbarItemContract contract) {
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
        if (mView.isSelected()) {
            if(mHwSettingViewManager.isShownSettingViews(16)) {
                mHwSettingViewManager.hide();
            } else {
                mHwSettingViewManager.show(getViewId(), 16);
                // Only the opening tap logs here, with label "2". Closing the panel on a phone
                // logs nothing.
                if (!ResourceUtils.isTabletLayout(mView.getContext())) {
                    NotesSamsungAnalytics.insertLog("411", "4103", "2");
                }
            }
        } else {
            mHwToolbarItemManager.onSelected(getViewId());
            // Label "1" records a first selection on a phone layout.
            if (!ResourceUtils.isTabletLayout(mView.getContext())) {
                NotesSamsungAnalytics.insertLog("411", "4103", "1");
            }
        }
        // The tablet layout logs event 8105 once per tap, whatever branch ran above.
        if (ResourceUtils.isTabletLayout(mView.getContext())) {
            NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "8105");
        }
    }

    @Override
    public void functionEnable(boolean isEnable) {
        if (!isEnable) {
            return;
        }
        // The refresh is requested before the selection type is read for the log on the next line.
        mHwToolbarItemManager.getSettingInstance().updateSelectionSettingInfo();
        sendSelectionModeSALog(mHwSettingViewManager.getSettingInfoManager().getSelectionInfoData().getSettingSelectionInfo().type);
    }

    public void updateSettingMenu(int selectionType) {
        ImageView selectionImage = mView.findViewById(R.id.hw_toolbar_selection_type);
        // Type 0 shows the lasso icon; any other value, not only 1, shows the rectangle.
        int resId = selectionType == 0 ? R.drawable.comp_hw_toolbar_ic_selection_lasso : R.drawable.comp_hw_toolbar_ic_selection_rectangle;
        selectionImage.setImageResource(resId);
        // This keeps updates made while the item is unselected from producing a mode log.
        if(super.isSelected()) {
            sendSelectionModeSALog(selectionType);
        }
    }

    private void sendSelectionModeSALog(int type) {
        String screenId;
        String eventId;
        // Both branches use SCREEN_NONE with event 9937. Only the label differs: "1" for type 0
        // and "2" for any other type.
        if (type == 0) {
            screenId = ComposerSAConstants.SCREEN_NONE;
            eventId = "1";
        } else {
            screenId = ComposerSAConstants.SCREEN_NONE;
            eventId = "2";
        }
        NotesSamsungAnalytics.insertLog(screenId, "9937", eventId);
    }
}
