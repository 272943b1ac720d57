package com.samsung.android.sdk.pen.setting.colorpalette;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * The recent colours of a palette view's page: the newest first, at most maxCount, each in one
 * slot (child) of the page; slots without a colour show the empty image.
 */
public class SpenPaletteRecentControl {
    private final SpenPaletteViewInterface mView;
    private final int mPageIndex;
    private final int mMaxCount;
    private final List<SpenHSVColor> mColors = new ArrayList<>();
    private int[] mSlots = new int[0];
    private int mEmptyResId;

    public SpenPaletteRecentControl(SpenPaletteViewInterface view, int pageIndex, int maxCount) {
        mView = view;
        mPageIndex = pageIndex;
        mMaxCount = maxCount;
    }

    /** @param slots the children that hold the colours, newest first */
    public void initPage(int[] slots, int emptyResId) {
        mSlots = slots.clone();
        mEmptyResId = emptyResId;
    }

    /** Shows the colours in their slots. */
    public void updateColor() {
        float[] hsv = new float[3];
        for (int i = 0; i < mSlots.length; i++) {
            if (i < mColors.size()) {
                mColors.get(i).getColor(hsv);
                mView.setColor(mPageIndex, mSlots[i], hsv, "");
            } else if (mEmptyResId != 0) {
                mView.setResource(mPageIndex, mSlots[i], mEmptyResId, 0);
            } else {
                mView.resetColor(mPageIndex, mSlots[i]);
            }
        }
    }

    public void setRecentColor(List<SpenHSVColor> colors) {
        mColors.clear();
        if (colors != null) {
            for (SpenHSVColor color : colors) {
                if (color != null && mColors.size() < mMaxCount) {
                    mColors.add(new SpenHSVColor(color));
                }
            }
        }
        updateColor();
    }

    public List<SpenHSVColor> getRecentColor() {
        List<SpenHSVColor> colors = new ArrayList<>();
        for (SpenHSVColor color : mColors) {
            colors.add(new SpenHSVColor(color));
        }
        return colors;
    }

    /** Puts the colour first; one already there moves up. @return whether the list changed */
    public boolean addRecentColor(float[] hsv) {
        if (hsv == null || hsv.length < 3) {
            return false;
        }
        int color = Color.HSVToColor(hsv);
        float[] other = new float[3];
        for (int i = 0; i < mColors.size(); i++) {
            mColors.get(i).getColor(other);
            if (Color.HSVToColor(other) == color) {
                if (i == 0) {
                    return false;
                }
                mColors.remove(i);
                break;
            }
        }
        mColors.add(0, new SpenHSVColor(hsv));
        while (mColors.size() > mMaxCount) {
            mColors.remove(mColors.size() - 1);
        }
        updateColor();
        return true;
    }

    /** The colour of a slot, or null when the slot is empty. */
    public float[] getColor(int childAt) {
        for (int i = 0; i < mSlots.length && i < mColors.size(); i++) {
            if (mSlots[i] == childAt) {
                float[] hsv = new float[3];
                mColors.get(i).getColor(hsv);
                return hsv;
            }
        }
        return null;
    }
}
