/*
 * Phone grid layout that derives its column count from the display width. It fits as many
 * fixed-width items as the width between the side paddings allows, drops one if the minimum gaps
 * between them don't fit, then caps the result by orientation. Mode 2, set through updateMode(),
 * uses a separate item width and lower caps. The count is recomputed when the mode changes and
 * when orientation or screen size changes.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.pages;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.util.ValueLogUtils;

import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class PageListLayoutManagerPhone extends PageListLayoutManager {
    private static final String TAG = Logger.createTag("PageListLayoutManagerPhone");

    /**
     * Its default 0 is already in effect when the base constructor computes the first span count.
     */
    private int mMode = 0;

    @Override
    public int getWidth() {
        return 0;
    }

    /**
     * Reapplies the span count for the stored orientation; the adapter is notified even if the
     * count is unchanged.
     */
    @Override
    public void updateMode(int mode) {
        mMode = mode;
        setSpanCount(getSpanCount(mLastConfig.orientation));
    }

    public PageListLayoutManagerPhone(Activity activity, RecyclerView recyclerView) {
        super(activity, recyclerView);
    }

    /**
     * Example: display 1080, padding 32, item width 300 gives a usable width of 1016 and size 3,
     * and 900 + 2 × gap fits only while the gap is under 58, giving 3 columns. A usable width
     * narrower than one item gives size 0, which the max raises to 1; portrait is capped at 3 and
     * other orientations at 6.
     */
    @Override
    public int getSpanCount(int orientation) {
        if (mMode == 2) {
            return getSpanCountInSearchMode(orientation);
        }
        Point displaySize = new Point();
        mActivity.getWindow().getWindowManager().getDefaultDisplay().getSize(displaySize);
        Resources res = mActivity.getResources();
        final int noteItemWidth = res.getDimensionPixelSize(R.dimen.comp_page_list_item_width);
        int padding = res.getDimensionPixelOffset(R.dimen.comp_page_list_side_padding);
        int minGapMargin = res.getDimensionPixelOffset(R.dimen.comp_page_list_item_min_gap_margin);
        int size = (displaySize.x - padding * 2) / noteItemWidth;
        int spanCount = size - getAdjustSpanCountWithMinGap(displaySize.x - padding * 2,
                noteItemWidth, size, minGapMargin);

        spanCount = Math.max(spanCount, 1);
        spanCount = Math.min(spanCount, orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 6);
        ValueLogUtils.logValue("getSpanCountOnPhone# ", spanCount, TAG);

        return spanCount;
    }

    // Returns 1 when the items and their minimum gaps do not fit into the width, otherwise 0.
    private int getAdjustSpanCountWithMinGap(int totalWidth, int itemWidth, int numView, int minGapMargin) {
        return totalWidth - (itemWidth * numView + (numView - 1) * minGapMargin) > 0 ?
                0 : 1;
    }

    /**
     * Same width arithmetic with the search item width, capped at 2 columns in portrait and 4
     * otherwise. There is no lower bound, so a result of 0 reaches setSpanCount, which then keeps
     * the previous count.
     */
    private int getSpanCountInSearchMode(int orientation) {
        Point displaySize = new Point();
        mActivity.getWindow().getWindowManager().getDefaultDisplay().getSize(displaySize);
        Resources res = mActivity.getResources();
        final int searchNoteItemWidth = res.getDimensionPixelSize(R.dimen.comp_page_list_search_item_width);
        int padding = res.getDimensionPixelOffset(R.dimen.comp_page_list_side_padding);
        int minGapMargin = res.getDimensionPixelOffset(R.dimen.comp_page_list_item_min_gap_margin);
        int size = (displaySize.x - padding * 2) / searchNoteItemWidth;
        int spanCount = size - getAdjustSpanCountWithMinGap(displaySize.x - padding * 2,
                searchNoteItemWidth, size, minGapMargin);

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            spanCount = Math.min(spanCount, 2);
        } else {
            spanCount = Math.min(spanCount, 4);
        }

        return spanCount;
    }

    /**
     * The diff must be taken before super stores the new config, and the orientation comes from
     * the new config because mLastConfig still holds the old one; the display size is read live.
     * Other changes only update the stored baseline.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        if (mLastConfig == null) {
            return;
        }
        int changeMask = mLastConfig.diff(config);
        if ((changeMask & ActivityInfo.CONFIG_ORIENTATION) != 0 ||
                (changeMask & ActivityInfo.CONFIG_SCREEN_SIZE) != 0) {
            setSpanCount(mMode == 2 ?
                    getSpanCountInSearchMode(config.orientation) : getSpanCount(config.orientation));
        }

        super.onConfigurationChanged(config);
    }
}
