/*
 * The highlighter button on the handwriting toolbar. A first tap selects it through the item
 * manager, and further taps open or close its settings panel. Selecting it refreshes the
 * highlighter settings. Deselecting it closes the colour spoid. updateSettingMenu redraws the
 * button's pen type and colour icons.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.constants.AbsSPenExtraInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;

public class HwToolbarHighlighter extends HwToolbarItem {
    private static final String TAG = Logger.createTag("HwToolbarHighlighter");

    public HwToolbarHighlighter(View toolbarItem, HwToolbarItemContract item) {
        super(toolbarItem, item);
        if(mView != null) {
            // The accessibility label is built from a format string that takes the highlighter
            // name as its argument. The tooltip is then set from that label.
            mView.setContentDescription(mView.getResources().getString(R.string.hw_toolbar_item_menu_ps_mode, mView.getResources().getString(R.string.hw_toolbar_item_menu_highlighter)));
            ViewCompat.getInstance().setTooltipText(mView);
        }
    }

    @Override
    public void onClick() {
        LoggerBase.d(TAG, "onClick# ");

        // When already selected, a tap toggles the settings panel opened with mode 256. When not
        // selected, the tap only asks the manager to select this item by its view id.
        if (mView.isSelected()) {
            if (mHwSettingViewManager.isShownSettingViews(256)) {
                mHwSettingViewManager.hide();
            } else {
                mHwSettingViewManager.show(getViewId(), 256);
                // Runs only on the path that opens the panel, right after show.
                mHwSettingViewManager.reboundSettingPenMiniVI();
            }
        } else {
            mHwToolbarItemManager.onSelected(getViewId());
        }

        // This log comes on top of the onItemClickSALogging call made by the base click listener.
        // Tablet and phone layouts log different screen and event codes.
        if (ResourceUtils.isTabletLayout(mView.getContext())) {
            NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE , "8103");
        } else {
            NotesSamsungAnalytics.insertLog("411" , "3501");
        }
    }

    @Override
    public void functionEnable(boolean isEnable) {
        // Only selecting refreshes anything; deselecting is a no-op here.
        if (!isEnable) {
            return;
        }
        mHwToolbarItemManager.updateHighlighterSettingInfo();
    }

    @Override
    public boolean setSelected(boolean isSelect) {
        // The old selection state must be read before super.setSelected changes it, so the spoid
        // is closed only on a real selected-to-unselected change.
        if (mView.isSelected() && (!isSelect)) {
            mHwSettingViewManager.hideColorSpoid();
        }
        if (!super.setSelected(isSelect)) {
            return false;
        }
        // Reached only when the state actually changed.
        functionEnable(isSelect);
        return true;
    }


    public void showSettingView() {
        mHwSettingViewManager.show(getViewId(), 256);
    }

    /**
     * Assumes both icon views exist inside mView. The colour icon gets the themed version of
     * currentColor through getColorTheme, applied with SRC_IN so only the icon's shape takes the
     * colour.
     */
    public void updateSettingMenu(AbsSPenExtraInfo penInfo, int currentColor) {
        LoggerBase.i(TAG, "updateSettingMenu : " + penInfo.name + ", " + Integer.toHexString(currentColor));
        ImageView pen = mView.findViewById(R.id.hw_toolbar_highlighter_type);
        pen.setImageResource(penInfo.penDrawableId);

        ImageView colorView = mView.findViewById(R.id.hw_toolbar_highlighter_color);
        colorView.setImageResource(penInfo.penDrawableColorId);
        colorView.setColorFilter(mHwToolbarItemManager.getColorTheme(currentColor), PorterDuff.Mode.SRC_IN);
    }
}
