/*
 * Holds one quick-color slot as an index plus an HSV color, and converts it to and from one string
 * of the form index;color, where the color part is the HsvColor string form.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.remotefunction;

import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data.SettingQuickColorData;

public class RemoteQuickColorInfo {
    private static final String DIVIDE = ";";

    public int mIndex = 0;
    public SettingQuickColorData.HsvColor mHsvColor;

    public RemoteQuickColorInfo(int index, float[] hsvValues) {
        mIndex = index;
        mHsvColor = new SettingQuickColorData.HsvColor(hsvValues);
    }

    /**
     * Needs at least two ';'-separated parts with a numeric first part, or the parse or array
     * access throws.
     */
    public RemoteQuickColorInfo(String data) {
        String[] arr = data.split(DIVIDE);
        mIndex = Integer.parseInt(arr[0]);
        mHsvColor = new SettingQuickColorData.HsvColor(arr[1]);
    }

    public float[] getHsvColor() {
        return mHsvColor.getHsvColor();
    }

    public int getIndex() {
        return mIndex;
    }

    public String getString() {
        String data = mIndex + DIVIDE + mHsvColor.getString();
        return data;
    }
}
