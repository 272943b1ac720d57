/*
 * Applies a quick palette colour to the pen or to the highlighter, picked by whether the toolbar's
 * last pen type is 2, and stores colours into quick colour slots.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting;

import android.graphics.Color;

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.support.senl.cm.base.framework.support.ColorCompat;

class HwSettingQuickColorInfo {

    HwSettingContract.IPresenter mPresenter;

    public HwSettingQuickColorInfo(HwSettingContract.IPresenter presenter) {
        mPresenter = presenter;
    }

    private int convertHSVToARGB(int alpha, float[] hsv) {
        int rgb = ColorCompat.HSVToColor(hsv);
        return Color.argb(alpha, Color.red(rgb), Color.green(rgb), Color.blue(rgb));
    }

    public void applyQuickColor(float[] hsv) {
        boolean isPenType = mPresenter.getHwToolbarState().getLastPenType() == 2;
        if (isPenType) {
            // A new info is built from the stored selection, and only hsv and color change, so
            // size and alpha carry over. The hsv array is assigned, not copied, so later edits by
            // the caller show through.
            SpenSettingUIPenInfo penInfo = new SpenSettingUIPenInfo(mPresenter.getSettingInfoManager().getPenInfoData().getSettingPenInfoSelected());
            penInfo.hsv = hsv;
            // Keeps the old alpha; the hsv supplies only red, green and blue.
            penInfo.color = convertHSVToARGB(Color.alpha(penInfo.color), hsv);
            mPresenter.setPenSettingInfo(penInfo);
        } else {
            SpenSettingUIPenInfo penInfo = new SpenSettingUIPenInfo(mPresenter.getSettingInfoManager().getHighlighterData().getSettingHighlighterInfoSelected());
            penInfo.hsv = hsv;
            penInfo.color = Color.HSVToColor(Color.alpha(penInfo.color), hsv);
            mPresenter.setHighlighterSettingInfo(penInfo);
        }
    }

    public void setQuickColorInfo(int index, float[] hsv) {
        mPresenter.getSettingInfoManager().getQuickColorData().setQuickHSVColor(index, hsv);
    }
}
