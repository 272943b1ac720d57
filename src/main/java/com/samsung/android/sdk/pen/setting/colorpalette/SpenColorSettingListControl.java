/*
 * Drives a ListView of colour sets from a private BaseAdapter whose rows bindRow builds: one
 * tinted chip for each colour, plus a check box. The check boxes feed select, which keeps
 * mSelected (the chosen table ids) between one and mMaxSelectCount. A refused change rebinds the
 * rows to undo the box and reports the reason; an allowed one reports the change. The caller must
 * hand over the ListView with setListInfo and the row layout ids with setListItemInfo before rows
 * are drawn, and reads the choice back with getSelectedList.
 */
package com.samsung.android.sdk.pen.setting.colorpalette;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.samsung.android.sdk.pen.setting.color.SpenColorPaletteData;
import com.samsung.android.sdk.pen.util.color.SpenColorThemeUtil;
import com.samsung.android.spen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of colour sets to choose from: one row for each set, with its colours and a check box.
 * At least one and at most maxSelectCount sets are chosen; a choice past either limit is refused
 * and reported with the reason.
 */
public class SpenColorSettingListControl {
    private final Context mContext;
    private final List<SpenColorPaletteData> mPaletteData;
    private final int mMaxSelectCount;
    /**
     * Holds table ids (SpenColorPaletteData.index), not list positions.
     */
    private final List<Integer> mSelected = new ArrayList<>();
    private final SpenColorThemeUtil mColorThemeUtil;
    private ListView mListView;
    private View mTopDivider;
    private View mBottomDivider;
    /**
     * Set by setListItemInfo; getView inflates mItemLayoutId, and bindRow picks between the two
     * shape drawables.
     */
    private int mItemLayoutId;
    private int mColorShapeId;
    private int mBlankSlotId;
    private OnSelectItemEventListener mListener;
    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mPaletteData.size();
        }

        @Override
        public Object getItem(int position) {
            return mPaletteData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mPaletteData.get(position).index;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; bindRow clears and rebuilds its chips, so no colours from
            // an earlier set are left behind.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false);
            bindRow(row, position);
            return row;
        }
    };

    public SpenColorSettingListControl(Context context, List<SpenColorPaletteData> paletteData, int maxSelectCount) {
        mContext = context;
        mPaletteData = new ArrayList<>(paletteData);
        // A count below 1 becomes 1, so one set can always be chosen.
        mMaxSelectCount = Math.max(1, maxSelectCount);
        mColorThemeUtil = new SpenColorThemeUtil(context);
    }

    /** The dividers show while the list can scroll further up or down. */
    public void setListInfo(ListView listView, View topDivider, View bottomDivider) {
        mListView = listView;
        mTopDivider = topDivider;
        mBottomDivider = bottomDivider;
        listView.setAdapter(mAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
                updateDividers();
            }
        });
    }

    public void setListItemInfo(int itemLayoutId, int colorShapeId, int blankSlotId) {
        mItemLayoutId = itemLayoutId;
        mColorShapeId = colorShapeId;
        mBlankSlotId = blankSlotId;
        mAdapter.notifyDataSetChanged();
    }

    private void bindRow(View row, int position) {
        SpenColorPaletteData data = mPaletteData.get(position);
        LinearLayout swatches = row.findViewById(R.id.swatch_color_layout);
        swatches.removeAllViews();
        for (int i = 0; i < SpenColorPaletteData.TABLE_SIZE; i++) {
            ImageView chip = new ImageView(mContext);
            // When valueId is 0 the chip shows the blank slot, with no tint or description. mutate
            // keeps the tint from spreading to other uses of the same drawable.
            Drawable shape = mContext.getDrawable(data.valueId == 0 ? mBlankSlotId : mColorShapeId).mutate();
            if (data.valueId != 0) {
                shape.setTint(mColorThemeUtil.getColor(data.values[i]));
                chip.setContentDescription(data.names[i]);
            }
            chip.setImageDrawable(shape);
            // Zero width with weight 1 gives each chip an equal share of the row.
            swatches.addView(chip, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        CheckBox check = row.findViewById(R.id.select_icon);
        // The listener is removed before setChecked, so that restoring the box while binding does
        // not call select.
        check.setOnCheckedChangeListener(null);
        check.setChecked(mSelected.contains(data.index));
        check.setOnCheckedChangeListener((button, isChecked) -> select(position, isChecked));
        // A tap on the row toggles the box, which reaches select through the box's listener.
        row.setOnClickListener(v -> check.toggle());
    }

    private void select(int position, boolean selected) {
        int id = mPaletteData.get(position).index;
        OnSelectItemEventListener.UnchangedReason refused = null;
        // With a limit of 3 and three sets chosen, checking a fourth is refused with
        // MAX_VALUE_LIMIT; unchecking the only chosen set is refused with MIN_VALUE_LIMIT.
        if (selected && !mSelected.contains(id) && mSelected.size() >= mMaxSelectCount) {
            refused = OnSelectItemEventListener.UnchangedReason.MAX_VALUE_LIMIT;
        } else if (!selected && mSelected.contains(id) && mSelected.size() <= 1) {
            refused = OnSelectItemEventListener.UnchangedReason.MIN_VALUE_LIMIT;
        }
        if (refused != null) {
            // The box has already flipped, so rebinding the rows sets it back from mSelected.
            mAdapter.notifyDataSetChanged();
            if (mListener != null) {
                mListener.onSelectItemUnchanged(position, refused);
            }
            return;
        }
        if (selected && !mSelected.contains(id)) {
            mSelected.add(id);
        } else if (!selected) {
            // Integer.valueOf makes remove drop the id by value rather than by position.
            mSelected.remove(Integer.valueOf(id));
        }
        if (mListener != null) {
            mListener.onSelectItemChanged(position, selected);
        }
    }

    /** Tells the user why a choice was refused (when no listener does). */
    public void notifyItemUnchanged(OnSelectItemEventListener.UnchangedReason reason) {
        // MIN_VALUE_LIMIT gets no message.
        if (reason == OnSelectItemEventListener.UnchangedReason.MAX_VALUE_LIMIT) {
            Toast.makeText(mContext, R.string.pen_string_reached_maximum_input, Toast.LENGTH_SHORT).show();
        }
    }

    private void updateDividers() {
        if (mListView == null) {
            return;
        }
        if (mTopDivider != null) {
            // canScrollVertically(-1) asks about scrolling up, and 1 about scrolling down.
            mTopDivider.setVisibility(mListView.canScrollVertically(-1) ? View.VISIBLE : View.INVISIBLE);
        }
        if (mBottomDivider != null) {
            mBottomDivider.setVisibility(mListView.canScrollVertically(1) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** Puts the chosen sets' ids, in the list's order, into selectList. */
    public boolean getSelectedList(List<Integer> selectList) {
        if (selectList == null) {
            return false;
        }
        selectList.clear();
        // Ids come out in list order, not the order they were chosen: sets 4, 1 and 7 with 7 and 4
        // chosen give [4, 7].
        for (SpenColorPaletteData data : mPaletteData) {
            if (mSelected.contains(data.index)) {
                selectList.add(data.index);
            }
        }
        return true;
    }

    /** Chooses the sets of these ids (at most maxSelectCount of them). */
    public boolean setSelectedList(List<Integer> selectList) {
        // A null or empty list is refused, and the current choice is kept.
        if (selectList == null || selectList.isEmpty()) {
            return false;
        }
        mSelected.clear();
        for (Integer id : selectList) {
            // Nulls are skipped and the rest are taken up to the limit, without checking that they
            // are in the list and without calling the listener: [3, 5, 9] with a limit of 2 keeps
            // [3, 5].
            if (id != null && mSelected.size() < mMaxSelectCount) {
                mSelected.add(id);
            }
        }
        mAdapter.notifyDataSetChanged();
        return true;
    }

    public void setListSelectItemEventListener(OnSelectItemEventListener listener) {
        mListener = listener;
    }

    public void setColorTheme(int theme) {
        mColorThemeUtil.setColorTheme(theme);
        mAdapter.notifyDataSetChanged();
    }

    public void close() {
        mListener = null;
        // The adapter is detached, so the ListView no longer asks this control for rows.
        if (mListView != null) {
            mListView.setAdapter(null);
            mListView = null;
        }
        mColorThemeUtil.close();
    }
}
