/*
 * Builds three palette rows, one for each background color array resource, with six swatches per
 * row, and fills them with the colors and names from those arrays. create must be called before
 * the view accessors return anything: it inflates the rows, routes each row's clicks to the
 * OnItemActionListener with the row index added, and then fills the colors. The first swatch of
 * the first row shows a patterned drawable in a day or night variant instead of a color. The
 * loaded arrays are also kept as SpenColorPaletteData for callers.
 */
package com.samsung.android.support.senl.nt.base.winset.view.palette;

import android.content.Context;
import android.view.LayoutInflater;

import com.samsung.android.sdk.pen.setting.color.SpenColorPaletteData;
import com.samsung.android.support.senl.nt.base.R;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;

import java.util.ArrayList;
import java.util.List;

public class PaletteCreator {
    /**
     * Swatches per row. Because setColor ignores indexes that are out of range, array entries
     * after the sixth are not shown.
     */
    public static final int DEFAULT_SWIPE_ITEM_COUNT = 6;

    private static final String TAG = "PaletteCreator";
    private final Context mContext;
    private final OnItemActionListener mItemActionListener;

    private List<PaletteContainerView> mPaletteContainerViewList;
    private List<SpenColorPaletteData> mColorPaletteData;

    /**
     * Row i uses value array i together with name array i, so these two arrays must keep the same
     * length and order.
     */
    private final int[] mColorResourceIDs = new int[]{
            R.array.background_color_setting1,
            R.array.background_color_setting2,
            R.array.background_color_setting3
    };

    private final int[] mColorResourceNames = new int[]{
            R.array.background_color_setting_name1,
            R.array.background_color_setting_name2,
            R.array.background_color_setting_name3
    };

    public PaletteCreator(Context context, OnItemActionListener onItemActionListener) {
        mContext = context;
        mItemActionListener = onItemActionListener;
    }

    /**
     * Needs mPaletteContainerViewList to hold one row per resource, which create ensures by
     * calling this method last.
     */
    private void setDefaultColorInPalette(boolean useNightMode) {
        if (mColorPaletteData == null) {
            mColorPaletteData = new ArrayList<>();
        } else {
            mColorPaletteData.clear();
        }
        for (int idx = 0; idx < mColorResourceIDs.length; idx++) {
            SpenColorPaletteData newData = new SpenColorPaletteData();
            newData.index = idx;
            newData.valueId = mColorResourceIDs[idx];
            newData.nameId = mColorResourceNames[idx];
            newData.values = mContext.getResources().getIntArray(newData.valueId);
            newData.names = mContext.getResources().getStringArray(newData.nameId);
            final int valueCount = newData.values.length;
            for (int i = 0; i < valueCount; i++) {
                // Position 0 of row 0 is skipped by setColor; it gets the pattern drawable and the
                // selector tint instead.
                if (idx == 0 && i == 0) {
                    updateDefaultColorLayout(useNightMode);
                    continue;
                }
                mPaletteContainerViewList.get(idx).setColor(i, newData.values[i], newData.names[i]);
            }
            mColorPaletteData.add(newData);
        }
    }

    public void create(int width, int height, float scale, boolean useNightMode) {
        if (mPaletteContainerViewList == null) {
            mPaletteContainerViewList = new ArrayList<>();
        } else {
            mPaletteContainerViewList.clear();
        }
        for (int listIdx = 0; listIdx < mColorResourceIDs.length; listIdx++) {
            PaletteContainerView newPaletteContainerView = (PaletteContainerView) LayoutInflater.from(mContext)
                    .inflate(R.layout.background_color_palette_container, null);
            newPaletteContainerView.setPaletteItemInfo(DEFAULT_SWIPE_ITEM_COUNT, width, height, scale);

            // Captured on each pass so each row's callback reports its own index. For example, a
            // tap on swatch 3 of the second row gives onPaletteClicked(1, 3).
            int finalListIdx = listIdx;
            newPaletteContainerView.setPaletteViewContract(new PaletteContainerView.PaletteViewContract() {
                @Override
                public void onPaletteClicked(int position) {
                    mItemActionListener.onPaletteClicked(finalListIdx, position);
                }
            });
            mPaletteContainerViewList.add(newPaletteContainerView);
        }
        setDefaultColorInPalette(useNightMode);
    }

    /**
     * Reads the array again from the given context's resources rather than from mColorPaletteData,
     * so it works before create and is not limited to the six swatches shown.
     */
    public int getColor(Context context, int listIdx, int colorIdx) {
        int[] colors = context.getResources().getIntArray(mColorResourceIDs[listIdx]);
        return colors[colorIdx];
    }

    public List<SpenColorPaletteData> getColorPaletteData() {
        return mColorPaletteData;
    }

    /**
     * Row 0, position 0: the entry whose swatch shows the pattern drawable.
     */
    public int getDefaultColor(Context context) {
        return getColor(context, 0, 0);
    }

    public List<PaletteContainerView> getPaletteContainerViewList() {
        return mPaletteContainerViewList;
    }

    /**
     * Does nothing before create. The dark pattern and white selector are used only when the
     * context is in night mode and the caller also passes true.
     */
    public void updateDefaultColorLayout(boolean useNightMode) {
        if (mPaletteContainerViewList == null || mPaletteContainerViewList.isEmpty()) {
            return;
        }
        boolean updateNightMode = ContextUtils.isNightMode(mContext) && useNightMode;
        int resId = updateNightMode ? R.drawable.palette_default_bg_color_patten_dark : R.drawable.palette_default_bg_color_patten;

        // The description is the first name in the first name array, matching the color that this
        // swatch stands in for.
        mPaletteContainerViewList.get(0).setResource(0, resId, mContext.getResources().getStringArray(mColorResourceNames[0])[0]);
        mPaletteContainerViewList.get(0).updateSelector(0, updateNightMode);
    }

    public interface OnItemActionListener {
        void onPaletteClicked(int listIdx, int paletteIdx);
    }
}
