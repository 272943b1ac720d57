/*
 * Applies remover settings to the writing tool and keeps the selected remover info in the
 * presenter's setting data.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting;

import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

class HwSettingRemoverInfo {

    private static final String TAG = Logger.createTag("HwSettingRemoverInfo");

    private final WritingToolManager mWritingToolManager;
    private final HwSettingContract.IPresenter mPresenter;

    public HwSettingRemoverInfo(WritingToolManager writingToolManager, HwSettingContract.IPresenter presenter) {
        mWritingToolManager = writingToolManager;
        mPresenter = presenter;
    }

    /**
     * Applies the setting to the writing tool before storing it, and does not change the tool
     * type.
     */
    public void setRemoverInfo(final SpenSettingRemoverInfo info) {
        mWritingToolManager.setRemoverSettingInfo(info);
        mPresenter.getSettingInfoManager().getRemoverInfoData().setSettingRemoverInfo(info);
    }

    /**
     * Reapplies the stored remover selection, then sets the tool type action for key 2 to 8
     * unconditionally. The pen and highlighter updates, by contrast, leave some existing values in
     * place.
     */
    public void updateRemoverSettingInfo() {
        final SpenSettingRemoverInfo removerSettingInfo = mPresenter.getSettingInfoManager().getRemoverInfoData().getSettingRemoverInfoSelected();
        mWritingToolManager.setRemoverSettingInfo(removerSettingInfo);
        mWritingToolManager.setToolTypeAction(2, 8);
    }
}
