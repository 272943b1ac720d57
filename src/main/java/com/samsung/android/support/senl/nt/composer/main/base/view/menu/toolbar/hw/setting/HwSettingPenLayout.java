/*
 * Pen settings panel built on the shared pen layout base. The first init calls super.init, fills
 * in the pen list and selected pen, calls restoreData, wires eyedropper close and analytics
 * logging, and sets up title buttons and orientation before adding the panel to the container;
 * later init calls only reload the pen list and selection. Pen info changes from the panel are
 * forwarded to the presenter. Hiding through hide or an outside touch logs an analytics event only
 * when internalHide returns true.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting;

import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.sdk.pen.setting.SpenSettingPenLayout;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;

public class HwSettingPenLayout extends HwSettingPenLayoutCommon {
    /**
     * Sends the panel's current info on to the presenter.
     */
    public void setPenSettingInfo() {
        setPenSettingInfo(mSpenSettingLayout.getInfo());
    }

    public void setPenSettingInfo(SpenSettingUIPenInfo info) {
        if (null == mSpenSettingLayout || null == mSettingViewManager) {
            return;
        }

        mSettingViewManager.getSettingInstance().setPenSettingInfo(info);
    }

    /**
     * Reloads the pen list and the selected pen from the setting info manager into the panel.
     */
    private void updateSettingLayoutPenInfo() {
        mSpenSettingLayout.setPenInfoList(mSettingViewManager.getSettingInfoManager().getPenInfoData().getSettingPenInfoList());
        mSpenSettingLayout.setInfo(mSettingViewManager.getSettingInfoManager().getPenInfoData().getSettingPenInfoSelected());
    }

    @Override
    public void hide(boolean isAnim) {
        if (internalHide(isAnim)) {
            // The last log argument tells the exit paths apart: "3" here for hide, and "2" for an
            // outside touch.
            NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "9934", "3");
        }
    }

    @Override
    public void init() {
        if (null != mSpenSettingLayout) {
            updateSettingLayoutPenInfo();
            return;
        }

        super.init();
        updateSettingLayoutPenInfo();

        restoreData();

        mSpenSettingLayout.setPenSpuitActionListener(new SpenSettingPenLayout.SpenPenSpuitViewActionListener() {
            @Override
            public void onCloseClicked() {
                mHwSettingSALog.insertEyedropperClose();
            }
        });

        mSpenSettingLayout.setLoggingListener(mHwSettingSALog.getPenLoggingListener(false,
                ResourceUtils.isTabletLayout(mSpenSettingLayout.getContext())));

        setTitleButtonListener();
        setLayoutOrientation();
        mFloatingContainer.addView(mSpenSettingLayout);
    }

    @Override
    public void onPenInfoChanged(SpenSettingUIPenInfo info) {
        setPenSettingInfo(info);
    }

    @Override
    public boolean onTouchOutside() {
        if (internalHide(true)) {
            NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "9934", "2");
        }
        return true;
    }

    /**
     * Ignored while the panel is hidden. Otherwise the info goes to the presenter and the panel's
     * list and selection are then reloaded from the manager.
     */
    public void setItemPenSettingInfo(SpenSettingUIPenInfo info) {
        if (!isVisible()) {
            return;
        }

        init();
        setPenSettingInfo(info);
        updateSettingLayoutPenInfo();
    }

    @Override
    public void show(int callerType, View anchorView, boolean isAnim) {
        super.show(callerType, anchorView, isAnim);
        // In pen mini mode the rest of this method is skipped, so this panel is not shown.
        if (isPenMiniMode()) {
            return;
        }

        init();
        // An already visible panel is left alone, so it is not animated again.
        if (mSpenSettingLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        inOutVI(mSpenSettingLayout, isAnim);
        mSpenSettingLayout.setVisibility(View.VISIBLE);
        mSpenSettingLayout.requestFocus();
        updatePosition(callerType, anchorView, isAnim);
        updateFavoriteButton(false);
    }
}
