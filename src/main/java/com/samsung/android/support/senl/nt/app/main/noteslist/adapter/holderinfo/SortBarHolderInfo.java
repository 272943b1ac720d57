/*
 * Holder info for the sort bar row, extending CommonHolderInfo with the sort-by and sort-arrow
 * layouts so that their enabled state follows the row's.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holderinfo;

import android.widget.LinearLayout;

import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;

public class SortBarHolderInfo extends CommonHolderInfo {

    private LinearLayout mSortByLayout;
    private LinearLayout mSortArrowLayout;

    public SortBarHolderInfo() {
        super();
    }

    /**
     * Applies the parent state first, then both layouts. A layout that is still null is skipped,
     * so one attached after this call keeps its own state until setEnable runs again.
     */
    @Override
    public CommonHolderInfo setEnable(boolean enabled) {
        super.setEnable(enabled);
        if (mSortByLayout != null) {
            mSortByLayout.setEnabled(enabled);
        }
        if (mSortArrowLayout != null) {
            mSortArrowLayout.setEnabled(enabled);
        }
        return this;
    }

    public SortBarHolderInfo setSortByLayout(LinearLayout sortByLayout) {
        mSortByLayout = sortByLayout;
        return this;
    }

    public SortBarHolderInfo setSortArrowLayout(LinearLayout sortArrowLayout) {
        mSortArrowLayout = sortArrowLayout;
        return this;
    }
}
