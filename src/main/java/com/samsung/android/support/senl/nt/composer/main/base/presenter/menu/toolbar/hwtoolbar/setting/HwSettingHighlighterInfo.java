/*
 * Applies a chosen highlighter to the writing tool and records it as the selected highlighter in
 * the presenter's setting data, logging analytics for real changes. Each apply first sets the tool
 * type action for key 2 through setStraightType, choosing 4 or 3 from the highlighter's name.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting;

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.constants.Default;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;

class HwSettingHighlighterInfo {
    WritingToolManager mWritingToolManager;
    HwSettingContract.IPresenter mPresenter;
    HwSettingInfoSALog mHwSettingInfoSALog;

    public HwSettingHighlighterInfo(WritingToolManager writingToolManager, HwSettingContract.IPresenter presenter, HwSettingInfoSALog hwSettingInfoSALog) {
        mWritingToolManager = writingToolManager;
        mPresenter = presenter;
        mHwSettingInfoSALog = hwSettingInfoSALog;
    }

    private void setStraightType(final SpenSettingUIPenInfo spenStrokeSettingInfo) {
        // Tool types 12, 15 and 9 are left in place, so a highlighter change does not overwrite
        // them.
        final int selectedType = mWritingToolManager.getToolTypeAction(2);
        if (selectedType == 12 || selectedType == 15 || selectedType == 9) {
            return;
        }

        // A null info is tested as the empty name.
        final String name = spenStrokeSettingInfo != null ? spenStrokeSettingInfo.name : "";
        int checkTool = Default.isStraightType(name) ? 4 : 3; // default 3
        mWritingToolManager.setToolTypeAction(2, checkTool);
    }

    public void setPenInfo(final SpenSettingUIPenInfo penInfo) {
        setStraightType(penInfo);

        mWritingToolManager.setPenSettingInfo(penInfo);
        mPresenter.getSettingInfoManager().getHighlighterData().setSettingHighlighterInfo(penInfo);
    }

    /**
     * Returns false, with no change and no log, when no highlighter is stored as selected or the
     * new one compares equal to it. The previous selection is read before setPenInfo replaces it,
     * so the log receives both the old and the new values.
     */
    public boolean setSettingInfo(final SpenSettingUIPenInfo penInfo) {
        final SpenSettingUIPenInfo selectedHighlighterInfo = mPresenter.getSettingInfoManager().getHighlighterData().getSettingHighlighterInfoSelected();
        if (selectedHighlighterInfo == null || CommonUtil.comparePenInfo(penInfo, selectedHighlighterInfo)) {
            return false;
        }

        setPenInfo(penInfo);

        mHwSettingInfoSALog.insertHighlighterInfo(selectedHighlighterInfo, penInfo);

        return true;
    }

    /**
     * Reapplies the stored selection to the writing tool without storing or logging anything.
     */
    public void updateHighlighterSettingInfo() {
        final SpenSettingUIPenInfo settingHighlighterInfo = mPresenter.getSettingInfoManager().getHighlighterData().getSettingHighlighterInfoSelected();
        setStraightType(settingHighlighterInfo);
        mWritingToolManager.setPenSettingInfo(settingHighlighterInfo);
    }
}
