/*
 * Pen size button, the item selected by default. The first click selects it through the contract;
 * later clicks, while it is selected, cycle the setting panels. Selecting it writes the pen tool
 * values to the writing tool manager.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.menubar.item;

import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.sa.SAManager;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.menubar.setting.SettingViewManager;

public class MenuItemPenSize extends MenuItem {
    private static final String TAG = SOLogger.createTag("MenuItemPenSize");

    public MenuItemPenSize(View view, MenuItemContract menuItemContract, SettingViewManager settingViewManager, WritingToolManager writingToolManager) {
        super(view, menuItemContract, settingViewManager, writingToolManager);
        ViewCompat.getInstance().setTooltipText(mView);
    }

    @Override
    public void onClick() {
        LoggerBase.d(TAG, "onClick#");
        SAManager.INSTANCE.onPenClicked();
        // If view 1 is open, it is hidden and view 2 is shown. If view 2 is open, it is only
        // hidden. If neither is open, view 2 is shown. So repeated clicks alternate view 2 open
        // and closed.
        if (mView.isSelected()) {
            if (mSettingViewManager.isShownSettingViews(1)) {
                mSettingViewManager.hide(true);
            } else if (mSettingViewManager.isShownSettingViews(2)) {
                mSettingViewManager.hide(true);
                return;
            }
            mSettingViewManager.show(2);

        } else {
            // While the item is not yet selected, a click only selects it; the panel opens on the
            // next click.
            mMenuItemContract.onSelected(getViewId());
        }
    }

    @Override
    public void setToolType() {
        LoggerBase.d(TAG, "setToolType#");
        // Matches MenuItemPenColor.setToolType. Key 2 gets 2 here, where the remover writes 8.
        mWritingToolManager.setToolTypeAction(2, 2);
        mWritingToolManager.setToolTypeAction(1, 1);
        mWritingToolManager.setToolTypeAction(0, 1);
        mWritingToolManager.setToolTypeAction(6, 8);
    }
}
