/*
 * Highlighter settings panel built on the shared pen layout. init builds the panel once, using the
 * default highlighter names, and on every call reloads its pen list and selected info from the
 * highlighter data. Changes made in the panel come back through onPenInfoChanged and are stored in
 * the setting instance. show runs the base show first and stops there in pen mini mode.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting;

import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.constants.Default;

import java.util.ArrayList;
import java.util.Arrays;

public class HwSettingHighlighterLayout extends HwSettingPenLayoutCommon {
    @Override
    public void init() {
        // When the panel already exists, init only reloads the info from the highlighter data.
        if (mSpenSettingLayout != null) {
            updateSettingLayoutHighlighterInfo();
            return;
        }

        super.init(new ArrayList<String>(Arrays.asList(Default.Highlighter.getNames())));
        updateSettingLayoutHighlighterInfo();
        restoreData();
        mSpenSettingLayout.setCloseButtonDescription(mSpenSettingLayout.getResources().getString(R.string.hw_pen_string_close_any,
                mSpenSettingLayout.getResources().getString(R.string.hw_highlighter_settings)));
        mSpenSettingLayout.setLoggingListener(mHwSettingSALog.getHighlighterLoggingListener());
        setTitleButtonListener();
        setLayoutOrientation();

        mFloatingContainer.addView(mSpenSettingLayout);
    }

    @Override
    public void onPenInfoChanged(SpenSettingUIPenInfo info) {
        setHighlighterSettingInfo(info);
    }

    public void setHighlighterSettingInfo() {
        setHighlighterSettingInfo(mSpenSettingLayout.getInfo());
    }

    public void setHighlighterSettingInfo(SpenSettingUIPenInfo info) {
        // Before init, or without a manager, nothing is stored.
        if ((mSpenSettingLayout == null) || (mSettingViewManager == null)) {
            return;
        }

        mSettingViewManager.getSettingInstance().setHighlighterSettingInfo(info);
    }

    public void setItemHighlighterSettingInfo(SpenSettingUIPenInfo info) {
        // Applies only while the panel is shown; a hidden panel is reloaded by init on its next
        // show.
        if (! isVisible()) {
            return;
        }

        // The panel is visible here, so init only reloads. The info is stored first and then read
        // back from the data, so the panel reflects what was stored.
        init();
        setHighlighterSettingInfo(info);
        updateSettingLayoutHighlighterInfo();
    }

    @Override
    public void show(int callerType, View anchorView, boolean withAnimation) {
        super.show(callerType, anchorView, withAnimation);

        // The base show runs first; in pen mini mode this panel is not shown.
        if (isPenMiniMode()) {
            return;
        }

        init();
        // An already visible panel is left as it is, with no animation or repositioning.
        if (mSpenSettingLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        inOutVI(mSpenSettingLayout, withAnimation);
        mSpenSettingLayout.setVisibility(View.VISIBLE);
        mSpenSettingLayout.requestFocus();

        updatePosition(callerType, anchorView, withAnimation);
        updateFavoriteButton(false);
    }

    private void updateSettingLayoutHighlighterInfo() {
        mSpenSettingLayout.setPenInfoList(mSettingViewManager.getSettingInfoManager().getHighlighterData().getSettingHighlighterInfoList());
        mSpenSettingLayout.setInfo(mSettingViewManager.getSettingInfoManager().getHighlighterData().getSettingHighlighterInfoSelected());
    }
}
