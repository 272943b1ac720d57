package com.samsung.android.sdk.pen.setting.pencommon;

import java.util.ArrayList;
import java.util.List;

/**
 * What the colour setting offers: the swatch palettes to choose from (their ids) and how many of
 * them may be chosen at once.
 */
public class SpenColorSettingInfo {
    private final List<Integer> mSwatchList;
    private final int mMaxSelectCount;

    public SpenColorSettingInfo(List<Integer> swatchList, int maxSelectCount) {
        mSwatchList = swatchList != null ? new ArrayList<>(swatchList) : new ArrayList<>();
        mMaxSelectCount = maxSelectCount;
    }

    public List<Integer> getSwatchList() {
        return mSwatchList;
    }

    public int getMaxSelectCount() {
        return mMaxSelectCount;
    }
}
