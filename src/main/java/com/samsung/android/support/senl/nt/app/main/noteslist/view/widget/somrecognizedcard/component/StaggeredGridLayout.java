/*
 * Places item views into equal-width vertical row layouts set side by side: one row in portrait
 * and two in any other orientation. addItem picks a row with getMinHeightRow, appends the item and
 * records its String tag in mItemTags under an increasing key. removeItem finds an item by its tag
 * anywhere in the hierarchy and detaches it. When the orientation changes the span count,
 * updateSpan detaches every recorded item in key order, rebuilds the rows and adds the items back.
 * getMaxRowHeight reports the tallest row as the sum of its children's unconstrained heights.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.widget.somrecognizedcard.component;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.samsung.android.support.senl.nt.app.common.log.MainLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A {@link LinearLayout} that arranges its children in a grid.
 */
public class StaggeredGridLayout extends LinearLayout {

    /**
     * Each row is tagged with this prefix plus its index, for example row_1, and findRow looks
     * rows up by that tag.
     */
    private static final String PRE_FIX_ROW = "row_";

    private static final String TAG = "StaggeredGridLayout";

    /**
     * Holds items only while updateSpan moves them from the old rows to the new ones; otherwise it
     * is empty.
     */
    private List<View> mItems;
    private int mSpanCount;
    private int mLastAddedRow;
    /**
     * Item tags keyed by an add counter; as a TreeMap, it iterates in the order in which items
     * were added.
     */
    private Map<Integer, String> mItemTags;
    private int mNextItemKey;

    public StaggeredGridLayout(Context context) {
        super(context);
        init(context);
    }

    public StaggeredGridLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StaggeredGridLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        mItems = new ArrayList<>();
        mItemTags = new TreeMap<>();
        // Portrait gives one row and any other orientation gives two; updateSpan uses the same
        // rule.
        mSpanCount = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 2;
        // A value of -1 makes getMinHeightRow start with row 0.
        mLastAddedRow = -1;
        initRows();
    }

    private void initRows() {
        // Removing all views also drops any items still inside the old rows.
        removeAllViews();
        for (int i = 0; i < mSpanCount; i++) {
            LinearLayout linearLayout = createRow(i);
            addView(linearLayout, i, new LinearLayoutCompat.LayoutParams(0,
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT, 1.0f));
        }
    }

    private LinearLayout createRow(int rowIdx) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(VERTICAL);
        linearLayout.setTag(PRE_FIX_ROW + rowIdx);
        return linearLayout;
    }

    /**
     * Each child is measured with an unspecified spec (0), and the heights are summed per row; the
     * largest sum wins. For example, rows of 100+80 and 120 give 180, and an empty layout gives 0.
     */
    public int getMaxRowHeight() {
        int maxHeight = 0;
        for (int rowIdx = 0; rowIdx < mSpanCount; rowIdx++) {
            ViewGroup rowLinearLayout = findRow(rowIdx);
            if (rowLinearLayout != null) {
                rowLinearLayout.measure(0, 0);
                int rowItemCount = rowLinearLayout.getChildCount();
                MainLogger.d(TAG, "getMaxRowHeight, rowIdx: " + rowIdx
                        + ", rowItemCount: " + rowItemCount);
                int calculatedHeight = 0;
                for (int j = 0; j < rowItemCount; j++) {
                    View child = rowLinearLayout.getChildAt(j);
                    child.measure(0, 0);
                    calculatedHeight += child.getMeasuredHeight();
                    MainLogger.d(TAG, "getMaxRowHeight, rowIdx: " + rowIdx
                            + ", rowItemCount: " + rowItemCount
                            + ". calculatedHeight: " + calculatedHeight);
                }
                if (maxHeight < calculatedHeight) {
                    maxHeight = calculatedHeight;
                }
            }
        }
        return maxHeight;
    }

    private ViewGroup findRow(int rowIdx) {
        return (ViewGroup) findViewWithTag(PRE_FIX_ROW + rowIdx);
    }

    private int getMinHeightRow() {
        int minRow = (mLastAddedRow + 1) % mSpanCount;
        // This starting value is above any expected measured height, so the first row measured
        // replaces it.
        int selectedMinHeight = 1000000000;
        // The loop covers indices from mLastAddedRow + 1 up to, but not including, mLastAddedRow +
        // mSpanCount, taken modulo the span count. With two rows and mLastAddedRow at -1, it
        // measures only row 0 and returns 0; next, with mLastAddedRow at 0, it measures only row
        // 1. With one row the loop is empty and the result is row 0.
        for (int i = mLastAddedRow + 1; i < mLastAddedRow + mSpanCount; i++) {
            final int rowIdx = i % mSpanCount;
            final View rowLinearLayout = findRow(rowIdx);
            if (rowLinearLayout != null) {
                rowLinearLayout.measure(0, 0);
                final int calculatedHeight = rowLinearLayout.getMeasuredHeight();
                if (calculatedHeight < selectedMinHeight) {
                    selectedMinHeight = calculatedHeight;
                    minRow = rowIdx;
                }
            }
        }
        return minRow;
    }

    public void addItem(View item) {
        int minHeightRow = getMinHeightRow();
        ViewGroup rowLinearLayout = findRow(minHeightRow);
        // If the chosen row is missing, the item is neither added nor recorded.
        if (rowLinearLayout == null) {
            return;
        }
        // The item's tag is cast to String, so it must be a String or null.
        mItemTags.put(mNextItemKey++, (String) item.getTag());
        mLastAddedRow = minHeightRow;
        rowLinearLayout.addView(item, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        item.measure(0, 0);
    }

    /**
     * index is a key of mItemTags, not a position in any row.
     */
    private View removeItem(int index) {
        return removeItem(mItemTags.get(index));
    }

    public View removeItem(String tag) {
        // Returns null for an empty tag or when no view carries the tag; otherwise it returns the
        // detached view.
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        final View child = findViewWithTag(tag);
        if (child == null) {
            return null;
        }
        final ViewGroup parent = (ViewGroup) child.getParent();
        if (parent != null) {
            parent.removeView(child);
        }
        Integer removedTagId = null;
        // Only the first entry holding this tag is dropped from mItemTags.
        for (Map.Entry<Integer, String> entry : mItemTags.entrySet()) {
            if (entry.getValue().equals(tag)) {
                removedTagId = entry.getKey();
                break;
            }
        }
        if (removedTagId != null) {
            mItemTags.remove((int) removedTagId);
        }
        return child;
    }

    /**
     * Rebuilding the rows discards the items along with them; the add counter is not reset.
     */
    public void removeAllItems() {
        mItemTags.clear();
        mLastAddedRow = -1;
        initRows();
    }

    private void backupItems() {
        // The keys are copied first because removeItem deletes entries from mItemTags during the
        // loop.
        for (Integer key : new ArrayList<>(mItemTags.keySet())) {
            View child = removeItem((int) key);
            if (child != null) {
                // A detached child can be given a new parent later, which a view still attached to
                // a row cannot.
                mItems.add(child);
            }
        }
    }

    private void restoreItems() {
        for (int i = 0; i < mItems.size(); i++) {
            View child = mItems.get(i);
            if (child != null) {
                // addItem places each item again and records it under a new key.
                addItem(child);
            }
        }
        mItems.clear();
    }

    public void updateSpan() {
        int changedSpanCount = getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT ? 1 : 2;
        if (mSpanCount == changedSpanCount) {
            return;
        }
        mSpanCount = changedSpanCount;
        // Resetting this before restoreItems makes placement start again from row 0. Items are
        // detached before initRows replaces the rows and are added back afterwards, so none of
        // them is lost with the old rows.
        mLastAddedRow = -1;
        backupItems();
        initRows();
        restoreItems();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Logs the measured height on every layout pass.
        MainLogger.w(TAG, "onLayout, " + getMeasuredHeight());
    }
}
