/*
 * Remover button. The first click selects it, which writes the remover tool values; clicks while
 * it is selected toggle setting view 4. Deselecting it hides its panels through the base class.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.menubar.item;

import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.sa.SAManager;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.menubar.setting.SettingViewManager;

public class MenuItemRemover extends MenuItem {
    private static final String TAG = SOLogger.createTag("MenuItemRemover");

    public MenuItemRemover(View view, MenuItemContract menuItemContract, SettingViewManager settingViewManager, WritingToolManager writingToolManger) {
        super(view, menuItemContract, settingViewManager, writingToolManger);
        ViewCompat.getInstance().setTooltipText(mView);
    }

    @Override
    public void onClick() {
        LoggerBase.d(TAG, "onClick");
        SAManager.INSTANCE.onRemoverClicked();
        // Unlike the pen size item, no other panel is checked here, so each click while selected
        // opens or closes view 4 directly.
        if (mView.isSelected()) {
            if (mSettingViewManager.isShownSettingViews(4)) {
                mSettingViewManager.hide(true);
            } else {
                mSettingViewManager.show(4);
            }
        } else {
            // Selecting through the contract deselects the previous item and then calls
            // setToolType here.
            mMenuItemContract.onSelected(getViewId());
        }
    }

    @Override
    public void setToolType() {
        LoggerBase.d(TAG, "setToolType");
        // Differs from the pen items only under key 2, where 8 is written. MenuItemPenColor checks
        // for this value to tell that the remover is active.
        mWritingToolManager.setToolTypeAction(2, 8);
        mWritingToolManager.setToolTypeAction(1, 1);
        mWritingToolManager.setToolTypeAction(0, 1);
        mWritingToolManager.setToolTypeAction(6, 8);
    }
}
