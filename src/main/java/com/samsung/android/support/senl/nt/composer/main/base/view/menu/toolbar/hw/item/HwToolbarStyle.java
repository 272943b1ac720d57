/*
 * Style button of the handwriting toolbar that also controls the mini pen setting. It does this
 * through the HwToolbarPresenterImpl taken from the contract when the item is built. Selecting the
 * item refreshes change-style setting info and hides the mini pen setting; deselecting shows that
 * setting again. A tap on an unselected item selects it, a tap on a selected item opens or closes
 * the setting view of kind 32, and every tap is logged.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenterImpl;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;

public class HwToolbarStyle extends HwToolbarItem {
    private static final String TAG = Logger.createTag("HwToolbarStyle");
    /**
     * Stored once in the constructor. setSelected and functionEnable both dereference it, so the
     * contract must return a non-null presenter.
     */
    HwToolbarPresenterImpl mHwToolbarPresenter;

    public HwToolbarStyle(View itemView, HwToolbarItemContract contract) {
        super(itemView, contract);
        mHwToolbarPresenter = contract.getHwToolbarPresenter();
    }

    @Override
    public boolean setSelected(boolean isSelected) {
        if (!super.setSelected(isSelected)) {
            return false;
        }

        // Runs only after the base class accepts the change. Setting info is refreshed before the
        // mini pen setting is hidden.
        if (isSelected) {
            functionEnable(true);
            mHwToolbarPresenter.hideSettingPenMini();
        } else {
            mHwToolbarPresenter.showSettingPenMini();
        }
        return true;
    }

    @Override
    public void onClick() {
        LoggerBase.d(TAG, "onClick# ");
        if (mView.isSelected()) {
            if(mHwSettingViewManager.isShownSettingViews(32)) {
                mHwSettingViewManager.hide();
            } else {
                mHwSettingViewManager.show(getViewId(), 32);
            }
        } else {
            mHwToolbarItemManager.onSelected(getViewId());
        }
        String screenId;
        String logId;
        // On the tablet layout the event is 8109 with SCREEN_NONE; otherwise it is 4316 on screen
        // 411. The event is logged after either branch.
        if (ResourceUtils.isTabletLayout(mView.getContext())) {
            screenId = ComposerSAConstants.SCREEN_NONE;
            logId = "8109";
        } else {
            screenId = "411";
            logId = "4316";
        }
        NotesSamsungAnalytics.insertLog(screenId, logId);
    }

    @Override
    public void functionEnable(boolean isEnable) {
        if (!isEnable) {
            // Disabling does nothing; setSelected handles the deselect side by showing the mini
            // pen setting.
            return;
        }
        mHwToolbarPresenter.getSettingInstance().updateChangeStyleSettingInfo();
    }

    public void updateSettingMenu(int styleColor) {
        ViewGroup viewContainer = (ViewGroup) mView;
        // mView must be a ViewGroup whose first child is an ImageView, or the casts throw.
        ImageView styleImage = (ImageView) viewContainer.getChildAt(0);
        // The raw style color goes through the manager's color theme before it is used as the
        // tint.
        int color = mHwToolbarItemManager.getColorTheme(styleColor);
        styleImage.setImageTintList(ColorStateList.valueOf(color));
    }

}
