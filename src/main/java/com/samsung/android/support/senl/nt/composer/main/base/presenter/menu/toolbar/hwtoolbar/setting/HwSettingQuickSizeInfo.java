/*
 * Applies a quick size to the pen or to the highlighter, picked by whether the toolbar's last pen
 * type is 2, and stores sizes into quick size slots.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting;

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;

class HwSettingQuickSizeInfo {

    HwSettingContract.IPresenter mPresenter;

    public HwSettingQuickSizeInfo(HwSettingContract.IPresenter presenter) {
        mPresenter = presenter;
    }

    public void applyQuickSize(int size) {
        boolean isPenType = mPresenter.getHwToolbarState().getLastPenType() == 2;
        if (isPenType) {
            // Only sizeLevel changes on a new info built from the stored selection, and the result
            // goes through the presenter's setter rather than being stored here.
            SpenSettingUIPenInfo penInfo = new SpenSettingUIPenInfo(mPresenter.getSettingInfoManager().getPenInfoData().getSettingPenInfoSelected());
            penInfo.sizeLevel = size;
            mPresenter.setPenSettingInfo(penInfo);
        } else {
            SpenSettingUIPenInfo penInfo = new SpenSettingUIPenInfo(mPresenter.getSettingInfoManager().getHighlighterData().getSettingHighlighterInfoSelected());
            penInfo.sizeLevel = size;
            mPresenter.setHighlighterSettingInfo(penInfo);
        }
    }

    public void setQuickSizeInfo(int index, int size) {
        mPresenter.getSettingInfoManager().getQuickSizeData().setSize(index, size);
    }
}
