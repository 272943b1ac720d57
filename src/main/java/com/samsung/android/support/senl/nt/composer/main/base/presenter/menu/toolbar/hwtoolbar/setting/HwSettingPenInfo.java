/*
 * Applies a chosen pen to the writing tool and stores it as the selected pen in the presenter's
 * setting data, logging analytics only when the setting actually changes.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting;

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;

class HwSettingPenInfo {

    WritingToolManager mWritingToolManager;
    HwSettingContract.IPresenter mPresenter;
    HwSettingInfoSALog mHwSettingInfoSALog;

    public HwSettingPenInfo(WritingToolManager writingToolManager, HwSettingContract.IPresenter presenter, HwSettingInfoSALog hwSettingInfoSALog) {
        mWritingToolManager = writingToolManager;
        mPresenter = presenter;
        mHwSettingInfoSALog = hwSettingInfoSALog;
    }

    /**
     * Stores the setting before applying it to the writing tool, the reverse of the highlighter
     * order, and leaves the tool type alone.
     */
    public void setPenInfo(final SpenSettingUIPenInfo penInfo) {
        mPresenter.getSettingInfoManager().getPenInfoData().setSettingPenInfo(penInfo);
        mWritingToolManager.setPenSettingInfo(penInfo);
    }

    /**
     * Returns false, with no change and no log, when no pen is stored as selected or the new one
     * compares equal to it. The old selection is read first, and insertPenInfo compares against
     * it.
     */
    public boolean setSettingInfo(final SpenSettingUIPenInfo penInfo) {
        final SpenSettingUIPenInfo selectedPenInfo = mPresenter.getSettingInfoManager().getPenInfoData().getSettingPenInfoSelected();
        if (selectedPenInfo == null || CommonUtil.comparePenInfo(penInfo, selectedPenInfo)) {
            return false;
        }

        setPenInfo(penInfo);

        mHwSettingInfoSALog.insertPenInfo(selectedPenInfo, penInfo);

        return true;
    }

    /**
     * Sets the tool type action for key 2 to 2 unless it already holds 12 or 15, then reapplies
     * the stored pen without storing or logging.
     */
    public void updatePenSettingInfo() {
        final int selectedType = mWritingToolManager.getToolTypeAction(2);
        if (selectedType != 12 && selectedType != 15) {
            mWritingToolManager.setToolTypeAction(2, 2);
        }

        final SpenSettingUIPenInfo settingPenInfo = mPresenter.getSettingInfoManager().getPenInfoData().getSettingPenInfoSelected();
        mWritingToolManager.setPenSettingInfo(settingPenInfo);
    }
}
