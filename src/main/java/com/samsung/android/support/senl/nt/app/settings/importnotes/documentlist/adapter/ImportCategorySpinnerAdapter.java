/*
 * Backs a category spinner that shows, for each category, a title and how many items were added
 * under it. Two parallel lists hold names and counts at matching indices: index 0 is an all-items
 * row whose title comes from the Contract, the last index is the uncategorised row, and named
 * categories are inserted between them in first-seen order. add updates the counts and refreshes
 * the spinner, getCount hides the uncategorised row while it is empty, and getView colours the row
 * at the contract's selected position with the primary colour.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.base.common.displaydata.ContentUtils;

import java.util.ArrayList;
import java.util.List;

public class ImportCategorySpinnerAdapter extends BaseAdapter {

    private static final String TAG = "ST$ImportCategorySpinnerAdapter";
    /**
     * Position of the all-items row, which counts every added item.
     */
    private static final int ALL_CATEGORY_INDEX = 0;

    /**
     * Supplies what the adapter does not hold itself: the inflater and context for rows and
     * colours, the all-items title, and the current selection used for highlighting.
     */
    public interface Contract {

        LayoutInflater getLayoutInflater();

        String getDefaultTitle();

        int getSelectedCategoryPosition();

        ListView getSpinnerListView();

        Context getContext();
    }

    /**
     * Always the same size as mCounts; the entry at index 0 is an empty placeholder, for which
     * getTitle substitutes the contract's default title while getItem still returns the
     * placeholder.
     */
    private final List<String> mCategories;
    private final Contract mContract;
    private final List<Integer> mCounts;

    /**
     * constructor
     *
     * @param contract
     */
    public ImportCategorySpinnerAdapter(Contract contract) {
        mCategories = new ArrayList<>();
        mCounts = new ArrayList<>();
        mContract = contract;

        // ALL CATEGORY INDEX
        mCategories.add("");
        mCounts.add(0);

        mCategories.add(mContract.getContext().getResources().getString(R.string.uncategorised));
        mCounts.add(0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // A recycled row keeps its holder in the tag, so only new rows are inflated and have their
        // views looked up.
        if (convertView == null) {
            view = mContract.getLayoutInflater().inflate(R.layout.notespicker_spinner_dropdown_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.titleView = view.findViewById(R.id.category_title);
            viewHolder.countView = view.findViewById(R.id.category_count);
            view.setTag(viewHolder);
        } else {
            view = convertView;
        }

        viewHolder = (ViewHolder) view.getTag();

        // A convertView whose tag is not a ViewHolder with a title view ends in the
        // IllegalStateException below.
        if (viewHolder != null && viewHolder.titleView != null) {
            viewHolder.titleView.setText(getTitle(position));
            viewHolder.countView.setText(String.format(" (%s)", ContentUtils.convertToArabicNumber(mCounts.get(position))));

            // The selected position is highlighted only while the contract returns a spinner list
            // view; otherwise every row uses the title colour.
            if (mContract.getSpinnerListView() != null && mContract.getSelectedCategoryPosition() == position) {
                viewHolder.titleView.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(mContract.getContext(), R.color.notes_primary_color)));
                viewHolder.countView.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(mContract.getContext(), R.color.notes_primary_color)));
            } else {
                viewHolder.titleView.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(mContract.getContext(), R.color.notes_title_color)));
                viewHolder.countView.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(mContract.getContext(), R.color.notes_title_color)));
            }

        } else {
            throw new IllegalStateException("Invalid view holder");
        }
        return view;
    }

    @Override
    public int getCount() {
        final int count = mCategories.size();
        // The uncategorised entry is hidden while it has no items
        int uncategorisedCount = mCounts.get(mCounts.size() - 1);
        if (uncategorisedCount == 0) {
            // Dropping one leaves the last index, the uncategorised row, outside the positions the
            // spinner asks for.
            return count - 1;
        }

        return count;
    }

    /**
     * adding categories
     *
     * @param category category
     */
    public void add(String category) {

        // Every added item is counted in the all-category entry
        mCounts.set(ALL_CATEGORY_INDEX, mCounts.get(ALL_CATEGORY_INDEX) + 1);

        // Null and empty names both go to the uncategorised row, which is always the last index.
        if (category == null || category.isEmpty()) {
            final int uncategorisedIndex = mCounts.size() - 1;
            mCounts.set(uncategorisedIndex, mCounts.get(mCounts.size() - 1) + 1);
        } else {
            boolean add = true;
            final int size = mCategories.size();
            // The scan starts after the all-items row and runs through the last index, comparing
            // without case, so "work" joins an existing "Work" and a name equal to the
            // uncategorised label ignoring case is counted in that row.
            for (int i = ALL_CATEGORY_INDEX + 1; i < size; i++) {
                if (category.compareToIgnoreCase(mCategories.get(i)) == 0) {
                    add = false;
                    mCounts.set(i, mCounts.get(i) + 1);
                    break;
                }
            }
            // Insert to penultimate index, so that Uncategorised stays in the last position.
            if (add) {
                // Insert @size -1
                mCategories.add(size - 1, category);
                // Insert @mCounts.size() - 1
                mCounts.add(mCounts.size() - 1, 1);
            }
        }
        // Example: from counts [0, 0], add("Work") gives names ["", Work, Uncategorised] and
        // counts [1, 1, 0]; add(null) gives [2, 1, 1]; add("work") gives [3, 2, 1], and getCount
        // then returns 3.
        this.notifyDataSetChanged();
    }


    @Override
    public Object getItem(int position) {
        return mCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so inserting a category before an entry changes that entry's
        // id.
        return position;
    }

    public String getTitle(int position) {
        // Out-of-range positions are logged and give an empty title instead of throwing.
        if (position < 0 || mCategories.size() <= position) {
            MainLogger.i(TAG, "Invalid spinner position");
            return "";
        }

        if (position == ALL_CATEGORY_INDEX) {
            return mContract.getDefaultTitle();
        }

        return mCategories.get(position);
    }

    public static class ViewHolder {
        TextView titleView;
        TextView countView;

        /**
         * Private so that only the adapter, as the enclosing class, creates holders.
         */
        private ViewHolder() {
        }
    }
}
