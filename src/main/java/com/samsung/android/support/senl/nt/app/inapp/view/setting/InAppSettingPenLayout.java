/*
 * Adapts the pen settings panel the same way as the highlighter variant: close button,
 * self-closing, eyedropper and background are dropped and the in-app analytics logger is
 * installed. setPenSettingInfo compares each pen info with the one kept from the previous call and
 * logs at most one change per call: pen type, size, fixed-width mode or alpha, in that order of
 * priority. The first call only records a baseline.
 */
package com.samsung.android.support.senl.nt.app.inapp.view.setting;

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.sdk.pen.setting.SpenSettingPenLayout;
import com.samsung.android.support.senl.nt.app.inapp.view.setting.impl.InAppSettingImpl;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting.HwSettingPenLayout;

public class InAppSettingPenLayout extends HwSettingPenLayout implements InAppSettingImpl {
    /**
     * Baseline for change logging; null until the first setPenSettingInfo call.
     */
    private SpenSettingUIPenInfo mCurrentPenInfo;

    @Override
    public void closeColorPopup() {
        if (mSpenSettingLayout != null) {
            mSpenSettingLayout.closeColorPickerPopup();
            mSpenSettingLayout.closeColorSettingPopup();
        }
    }

    @Override
    public void init() {
        // Set before super.init() so the base initialization already sees eyedropper support off.
        super.mIsSupportEyedropper = false;
        super.init();
        mSpenSettingLayout.hideCloseButton();
        mSpenSettingLayout.setSelfClose(false);
        mSpenSettingLayout.setColorPickerCloseButtonType(1);
        InAppSettingLayoutUtils.removeBackground(mSpenSettingLayout);
    }

    @Override
    public void initSettingLayout() {
        super.initSettingLayout();
        InAppSettingSALog settingSALog = new InAppSettingSALog(mSpenSettingLayout.getContext(),
                                                               mSettingViewManager.getSettingInfoManager()
                                                               .getPenInfoData());
        super.mHwSettingSALog = settingSALog;
        // Both flags are passed as false; the listener from InAppSettingSALog does not use them.
        mSpenSettingLayout.setLoggingListener(settingSALog.getPenLoggingListener(false, false));
    }

    @Override
    public void setCommonChangedListener() {
        super.setCommonChangedListener();
        mSpenSettingLayout.setColorPickerChangedListener(new SpenSettingPenLayout.ColorPickerChangedListener() {
            @Override
            public void onViewModeChanged(int mode) {
                mSettingViewManager.getSettingInfoManager()
                                   .getColorPickerData()
                                   .setColorPickerViewMode(mode);
                String detail = (mode == 2) ? "6673" : "6674";
                CommonSamsungAnalytics.insertLog("671", detail);
            }
        });
    }

    @Override
    public void setLayoutOrientation() {
        mSpenSettingLayout.setLayoutOrientation(1);
    }

    @Override
    public void setPenSettingInfo(SpenSettingUIPenInfo penInfo) {
        super.setPenSettingInfo(penInfo);
        if (mCurrentPenInfo == null) {
            mCurrentPenInfo = penInfo;
            return;
        }

        // Checks run in priority order, so a fixed-width toggle is logged only when the size is
        // unchanged, and an alpha change only when size and fixed-width mode are both unchanged.
        if (mCurrentPenInfo.name.equals(penInfo.name)) {
            // same pen type
            if (penInfo.sizeLevel != mCurrentPenInfo.sizeLevel) {
                String penDetail = "6660";
                CommonSamsungAnalytics.insertLog("671", penDetail, penInfo.sizeLevel);

            } else if (penInfo.isFixedWidth != mCurrentPenInfo.isFixedWidth) {
                String penDetail = penInfo.isFixedWidth ? "a" : "b";
                CommonSamsungAnalytics.insertLog("671", "6672", penDetail);

            } else {
                // Alpha byte scaled to 0–100 with integer division, e.g. 0xFF gives 100 and 64
                // gives 6400/255 = 25.
                int currentTransparency = (penInfo.color >> 24) & 0xff;
                currentTransparency = currentTransparency * 100 / 255;
                int prevTransparency = (mCurrentPenInfo.color >> 24) & 0xff;
                prevTransparency = prevTransparency * 100 / 255;

                if (currentTransparency != prevTransparency) {
                    String penDetail = "6662";
                    CommonSamsungAnalytics.insertLog("671", penDetail, currentTransparency);
                }
            }
        } else {
            // change pen type
            String detail = InAppSettingSALog.getSADetailPenType(penInfo.name);
            // Pen names not listed in getSADetailPenType are logged with detail "0".
            CommonSamsungAnalytics.insertLog("671", "6658", detail);
        }

        // Replaced on every call after the first, whatever was logged.
        mCurrentPenInfo = penInfo;
    }
}
