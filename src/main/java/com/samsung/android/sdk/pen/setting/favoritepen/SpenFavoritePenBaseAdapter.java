/*
 * Holds the favourite pens, each a new SpenSettingUIPenInfo built from the one given, capped at
 * maxCount. The selected index is kept on the same pen as pens are inserted, removed or moved, and
 * each change is reported to RecyclerView through notify calls. After an insert or delete, the
 * item just past the pens is also rebound. Theme colour conversion and palette naming go through
 * the colour utility classes.
 */
package com.samsung.android.sdk.pen.setting.favoritepen;

import android.content.Context;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.sdk.pen.setting.color.SpenColorPaletteData;
import com.samsung.android.sdk.pen.setting.color.SpenColorPaletteUtil;
import com.samsung.android.sdk.pen.setting.color.SpenColorThemeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The favourite pens of a list, at most maxCount: which one is selected, the mode (1 view, 2
 * edit) and the colours as the theme shows them. The pens come first (view type 1), then the
 * extra items the subclass counts in getItemOffset (view type 2, the add button).
 */
public abstract class SpenFavoritePenBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getColorName asks for palette tables 1 through this count.
     */
    private static final int TABLE_COUNT = 21;

    private final Context mContext;
    private final int mMaxCount;
    private final List<SpenSettingUIPenInfo> mList = new ArrayList<>();
    private final SpenColorThemeUtil mColorThemeUtil;
    private int mMode = SpenFavoritePenMode.VIEW_MODE;
    /**
     * -1 means no pen is selected.
     */
    private int mSelectedPosition = -1;

    public SpenFavoritePenBaseAdapter(Context context, int maxCount, List<SpenSettingUIPenInfo> list) {
        mContext = context;
        mMaxCount = maxCount;
        mColorThemeUtil = new SpenColorThemeUtil(context);
        setFavoriteList(list);
    }

    /** How many items follow the pens. */
    protected int getItemOffset() {
        return 0;
    }

    @Override
    public int getItemCount() {
        return mList.size() + getItemOffset();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions from the pen count up to the item count are the subclass's extra items.
        return position < mList.size() ? 1 : 2;
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public int getPenCount() {
        return mList.size();
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
    }

    public SpenSettingUIPenInfo getPenInfo(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    public void setFavoriteList(List<SpenSettingUIPenInfo> list) {
        mList.clear();
        if (list != null) {
            for (SpenSettingUIPenInfo info : list) {
                // Null entries are skipped and entries past the cap are dropped; for example,
                // maxCount 3 with 5 pens keeps the first 3.
                if (info != null && mList.size() < mMaxCount) {
                    mList.add(new SpenSettingUIPenInfo(info));
                }
            }
        }
        // Clamps a selection the shorter list no longer reaches; on an empty list it becomes -1.
        if (mSelectedPosition >= mList.size()) {
            mSelectedPosition = mList.size() - 1;
        }
    }

    public List<SpenSettingUIPenInfo> getFavoriteList() {
        // A new list is returned, so adding to or removing from it leaves the adapter's list
        // unchanged.
        List<SpenSettingUIPenInfo> list = new ArrayList<>();
        for (SpenSettingUIPenInfo info : mList) {
            list.add(new SpenSettingUIPenInfo(info));
        }
        return list;
    }

    /** Inserts a pen at the index. @return false when the list is full or the index is outside it */
    public boolean addPen(int index, SpenSettingUIPenInfo info) {
        if (info == null || mList.size() >= mMaxCount || index < 0 || index > mList.size()) {
            return false;
        }
        mList.add(index, new SpenSettingUIPenInfo(info));
        // A selection at or after the index shifts to stay on its pen; for example, selected 2
        // with an insert at 1 becomes 3.
        if (mSelectedPosition >= index) {
            mSelectedPosition++;
        }
        notifyItemInserted(index);
        // Position mList.size() is the first item after the pens, and it is rebound because the
        // count changed.
        notifyItemChanged(mList.size());
        return true;
    }

    public boolean deletePen(int index) {
        if (index < 0 || index >= mList.size()) {
            return false;
        }
        mList.remove(index);
        // Deleting the selected pen clears the selection; pens after the index move up by one.
        if (mSelectedPosition == index) {
            mSelectedPosition = -1;
        } else if (mSelectedPosition > index) {
            mSelectedPosition--;
        }
        notifyItemRemoved(index);
        notifyItemChanged(mList.size());
        return true;
    }

    public boolean updatePen(int index, SpenSettingUIPenInfo info) {
        if (info == null || index < 0 || index >= mList.size()) {
            return false;
        }
        mList.set(index, new SpenSettingUIPenInfo(info));
        notifyItemChanged(index);
        return true;
    }

    /** Moves the pen at fromPos to toPos; the selection moves with its pen. */
    public boolean changePen(int fromPos, int toPos) {
        if (fromPos < 0 || fromPos >= mList.size() || toPos < 0 || toPos >= mList.size()) {
            return false;
        }
        // Adjacent swaps act like a remove followed by an insert; for example, [A,B,C,D] moved
        // from 0 to 2 gives [B,C,A,D].
        if (fromPos < toPos) {
            for (int i = fromPos; i < toPos; i++) {
                Collections.swap(mList, i, i + 1);
            }
        } else {
            for (int i = fromPos; i > toPos; i--) {
                Collections.swap(mList, i, i - 1);
            }
        }
        if (mSelectedPosition == fromPos) {
            mSelectedPosition = toPos;
        } else if (fromPos < mSelectedPosition && mSelectedPosition <= toPos) {
            mSelectedPosition--;
        } else if (toPos <= mSelectedPosition && mSelectedPosition < fromPos) {
            mSelectedPosition++;
        }
        // A single move notification matches the remove-and-insert effect of the swaps.
        notifyItemMoved(fromPos, toPos);
        return true;
    }

    public void setColorTheme(int theme) {
        mColorThemeUtil.setColorTheme(theme);
    }

    /** The colour as the current theme shows it. */
    public int getVisiblePenColor(int color) {
        return mColorThemeUtil.getColor(color);
    }

    /** The palette's name of the colour, or its hex code when no palette has it. */
    public String getColorName(float[] hsv) {
        int color = Color.HSVToColor(hsv);
        List<SpenColorPaletteData> tables = new ArrayList<>();
        for (int i = 1; i <= TABLE_COUNT; i++) {
            SpenColorPaletteData data = new SpenColorPaletteData();
            data.index = i;
            tables.add(data);
        }
        // The tables are asked for by index only; getColorTables fills their values and names.
        new SpenColorPaletteUtil(mContext).getColorTables(tables);
        for (SpenColorPaletteData data : tables) {
            // Tables whose valueId is still 0 are skipped.
            for (int i = 0; data.valueId != 0 && i < data.values.length; i++) {
                // Palette values are compared with full alpha forced on, because HSVToColor
                // returns an opaque colour.
                if ((data.values[i] | 0xFF000000) == color && data.names[i] != null) {
                    return data.names[i];
                }
            }
        }
        // For example, pure red gives "#FF0000".
        return String.format("#%06X", color & 0xFFFFFF);
    }

    public void close() {
        // Empties the pens and releases the theme utility.
        mList.clear();
        mColorThemeUtil.close();
    }
}
