/*
 * Toggles the easy writing pad, whose on or off state goes to the settings instance of the
 * presenter taken from the contract. An accepted setSelected also turns the pad on or off, and
 * disabling the button turns it off. A click deselects the item when selected. Otherwise it makes
 * sure a pen or highlighter is selected, then selects this item. Both paths log the same analytics
 * ids with "0" or "1" and end with talkback().
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item;

import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenterImpl;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;

public class HwToolbarEasyWritingPad extends HwToolbarItem {
    private static final String TAG = Logger.createTag("HwToolbarEasyWritingPad");

    protected HwToolbarPresenterImpl mPresenter;

    public HwToolbarEasyWritingPad(View view, HwToolbarItemContract contract) {
        super(view, contract);
        // Kept in a field so that functionEnable goes through the presenter's settings instance
        // rather than the item manager's.
        mPresenter = contract.getHwToolbarPresenter();
    }

    @Override
    public void functionEnable(boolean isEnable) {
        mPresenter.getSettingInstance().setEasyWritingPad(isEnable);
    }

    @Override
    public boolean setSelected(boolean isShow) {
        // The pad setting changes only when the base class accepts the selection change.
        if (!super.setSelected(isShow)) {
            return false;
        }
        functionEnable(isShow);
        return true;
    }

    @Override
    public void setEnable(boolean it) {
        super.setEnable(it);
        // Enabling leaves the pad state as it is; disabling also switches the pad off.
        if (!it) {
            functionEnable(false);
        }
    }

    @Override
    public void clearControl() {
        mHwToolbarItemManager.clearContextMenu();
        mHwSettingViewManager.hide();
    }

    @Override
    public void onClick() {
        LoggerBase.d(TAG, "onClick# ");
        if (mView.isSelected()) {
            // Through the setSelected override above, this also turns the pad off when the base
            // class accepts.
            setSelected(false);

            String screenId, eventId;
            if (ResourceUtils.isTabletLayout(mView.getContext())) {
                screenId = ComposerSAConstants.SCREEN_NONE;
                eventId = "8111";
            } else {
                screenId = "411";
                eventId = "4108";
            }
            NotesSamsungAnalytics.insertLog(screenId, eventId, "0");
        } else {
            // The pen is selected only when neither pen nor highlighter is, so a selected
            // highlighter stays.
            if (!mHwToolbarItemManager.isSelected(HwToolbarConstants.PEN)
                    && !mHwToolbarItemManager.isSelected(HwToolbarConstants.HIGHLIGHTER)) {
                mHwToolbarItemManager.onSelected(HwToolbarConstants.PEN);
            }
            mHwToolbarItemManager.onSelected(getViewId());

            String screenId, eventId;
            if (ResourceUtils.isTabletLayout(mView.getContext())) {
                screenId = ComposerSAConstants.SCREEN_NONE;
                eventId = "8111";
            } else {
                screenId = "411";
                eventId = "4108";
            }
            NotesSamsungAnalytics.insertLog(screenId, eventId, "1");
        }
        // Runs after both branches.
        talkback();
    }
}
