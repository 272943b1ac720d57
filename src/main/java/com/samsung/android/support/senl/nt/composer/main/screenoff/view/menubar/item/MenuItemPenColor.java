/*
 * Pen color button. If the tool action under key 2 equals 8, the value the remover writes, a click
 * writes the pen values back and selects the pen size item. Otherwise the click toggles setting
 * view 1, first closing setting view 2 so that only one of the two is open. The inner swatch view
 * is disabled here; MenuItemManager paints its background.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.menubar.item;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.menubar.setting.SettingViewManager;

public class MenuItemPenColor extends MenuItem {

    private static final String TAG = SOLogger.createTag("MenuItemPenColor");

    public MenuItemPenColor(View view, MenuItemContract menuItemContract, SettingViewManager settingViewManager, WritingToolManager writingToolManager) {
        super(view, menuItemContract, settingViewManager, writingToolManager);
        mView.findViewById(R.id.pen_color_item).setEnabled(false);
    }

    @Override
    public void onClick() {
        // Used for logging only: reads the current tool action and the swatch color. Any exception
        // or error from the lookup or the cast is logged, and the click still goes on.
        try {
            int toolType = getToolType();
            GradientDrawable colorView = (GradientDrawable) mView.findViewById(R.id.pen_color_item).getBackground();
            int color = colorView.getColor().getDefaultColor();
            LoggerBase.d(TAG, "onClick# toolType/color " + toolType + "/" + Integer.toHexString(color));
        } catch (Exception | Error e) {
            LoggerBase.e(TAG, "onClick, exception : " + e.getMessage());
        }

        // Example: after the remover was selected, key 2 holds 8. This branch writes the pen
        // values and asks the manager to select key 4, which deselects the remover.
        if (getToolType() == 8) {
            setToolType();
            // selected pen view(change previous eraser)
            mMenuItemContract.onSelected(4);
        } else if (mSettingViewManager.isShownSettingViews(1)) {
            mSettingViewManager.hide(true);
        } else {
            if (mSettingViewManager.isShownSettingViews(2)) {
                mSettingViewManager.hide(true);
            }
            mSettingViewManager.show(1);
        }
    }

    @Override
    public void setToolType() {
        LoggerBase.d(TAG, "setToolType#");
        // These are the same four writes as in MenuItemPenSize.setToolType. They differ from the
        // remover's writes only in the value under key 2.
        mWritingToolManager.setToolTypeAction(2, 2);
        mWritingToolManager.setToolTypeAction(1, 1);
        mWritingToolManager.setToolTypeAction(0, 1);
        mWritingToolManager.setToolTypeAction(6, 8);
    }
}
