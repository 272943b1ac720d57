/*
 * Shows a page label such as "3/4" in a TextView looked up inside a parent view, and places it
 * next to a moving scroll anchor. setDirection installs a vertical or horizontal position updater,
 * which callers fetch with getPositionUpdater. They call setUpdatePosition once per layout and
 * then updateVariablePosition as the anchor moves. Each updater fixes the label on one axis
 * relative to the anchor and clamps it on the other. Count and index sit in AtomicIntegers; call
 * setPageCount before setPageIndex, because the index is capped by the stored count, and call show
 * to refresh the text and make the label visible.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.composer;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.nt.composer.R;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

class PageIndexView {
    private static final String PAGE_FORMAT = "%d/%d";
    private AtomicInteger mPageCount;
    private AtomicInteger mPageIndex;
    private PositionUpdater mPositionUpdater;
    private final TextView mView;

    /**
     * Keeps the label above the anchor and slides it horizontally so it stays centred over the
     * anchor within the range.
     */
    public class HorizontalPositionUpdater extends PositionUpdater {
        float mAnchorHalfW;

        public HorizontalPositionUpdater() {
            super();
        }

        /**
         * Offset that centres the label over the anchor, for example an anchor 40 wide and a label
         * 100 wide give 20 - 50 = -30.
         */
        private float getStartDistance() {
            return this.mAnchorHalfW - (((float) PageIndexView.this.getView(PageIndexView.this).getWidth()) / 2.0f);
        }

        @Override
        public float adjustBoundary(float newW) {
            // Clamps to [rangeStart, rangeEnd - labelWidth] so the label's right edge stays inside
            // the range; with range 0..1000 and a label 100 wide, 950 becomes 900.
            return Math.min(Math.max(this.mRangeStart, newW), this.mRangeEnd - ((float) getView(PageIndexView.this).getWidth()));
        }

        @Override
        public void setUpdatePosition(View anchor, int startPosition, int endPosition) {
            Resources res = anchor.getResources();
            float newH = anchor.getY() - ((float) res.getDimensionPixelOffset(R.dimen.comp_fast_scroll_horizontal_gap_between_page_index));
            // A height of zero means the label has not been measured yet, so the minimum-height
            // dimension stands in to keep it above the anchor.
            if (getView(PageIndexView.this).getHeight() == 0) {
                newH -= (float) res.getDimensionPixelSize(R.dimen.comp_page_index_view_min_height);
            } else {
                newH -= (float) getView(PageIndexView.this).getHeight();
            }
            // The state is taken before the range is stored, so the label is marked ready only
            // once it has a nonzero width and height.
            this.mInitialized = checkInitialized(getView(PageIndexView.this));
            getView(PageIndexView.this).setTranslationY(newH);
            this.mRangeStart = (float) startPosition;
            this.mRangeEnd = (float) endPosition;
            this.mAnchorHalfW = ((float) anchor.getWidth()) / 2.0f;
            // When the label is not measured yet, horizontal placement waits until
            // updateVariablePosition reruns this method.
            if (this.mInitialized) {
                updateVariablePosition(anchor);
            }
        }

        @Override
        public void updateVariablePosition(View anchor) {
            // This re-measures with the stored range, truncated to int. That call comes back here
            // only when the label is now measured, so the recursion is at most one level deep.
            if (!this.mInitialized) {
                setUpdatePosition(anchor, (int) this.mRangeStart, (int) this.mRangeEnd);
            }
            getView(PageIndexView.this).setTranslationX(adjustBoundary(anchor.getX() + getStartDistance()));
        }
    }

    /**
     * Shared range and readiness state for one axis; mRangeStart and mRangeEnd are zero until
     * setUpdatePosition runs.
     */
    public static abstract class PositionUpdater {
        float mRangeEnd;
        float mRangeStart;
        boolean mInitialized = false;

        public abstract void setUpdatePosition(View anchor, int startPosition, int endPosition);

        public abstract void updateVariablePosition(View view);

        /**
         * Default clamp into [mRangeStart, mRangeEnd]; when the range is inverted the min wins and
         * mRangeEnd is returned.
         */
        public float adjustBoundary(float newW) {
            return Math.min(Math.max(this.mRangeStart, newW), this.mRangeEnd);
        }

        public boolean checkInitialized(View view) {
            return (view.getHeight() == 0 || view.getWidth() == 0) ? false : true;
        }
    }

    /**
     * Keeps the label beside the anchor and slides it vertically so it stays centred on the anchor
     * within the range.
     */
    public class VerticalPositionUpdater extends PositionUpdater {
        float mStartDistance;

        public VerticalPositionUpdater() {
            super();
        }

        @Override
        public void setUpdatePosition(View anchor, int startPosition, int endPosition) {
            int gap = anchor.getResources().getDimensionPixelOffset(R.dimen.comp_fast_scroll_vertical_gap_between_page_index);
            // In right-to-left mode the label sits to the right of the anchor past the gap;
            // otherwise its right edge sits the gap to the left of the anchor.
            float newW = LocaleUtils.isRTLMode() ? anchor.getX() + ((float) anchor.getWidth()) + ((float) gap) : (anchor.getX() - ((float) gap)) - ((float) PageIndexView.this.getView(PageIndexView.this).getWidth());
            this.mInitialized = checkInitialized(getView(PageIndexView.this));
            getView(PageIndexView.this).setTranslationX(newW);
            this.mRangeStart = (float) startPosition;
            // The label height is taken off the end so the base clamp keeps the label's bottom
            // edge within endPosition.
            this.mRangeEnd = (float) (endPosition - getView(PageIndexView.this).getHeight());
            // Offset that centres the label vertically on the anchor. While the label is
            // unmeasured its height counts as zero here.
            this.mStartDistance = (((float) anchor.getHeight()) / 2.0f) - (((float) getView(PageIndexView.this).getHeight()) / 2.0f);
            if (this.mInitialized) {
                updateVariablePosition(anchor);
            }
        }

        @Override
        public void updateVariablePosition(View anchor) {
            if (!this.mInitialized) {
                setUpdatePosition(anchor, (int) this.mRangeStart, (int) this.mRangeEnd);
            }
            getView(PageIndexView.this).setTranslationY(adjustBoundary(anchor.getY() + this.mStartDistance));
        }
    }

    /**
     * The page count and index both start at zero.
     */
    public PageIndexView(View parent) {
        this.mView = parent.findViewById(R.id.comp_scroll_bar_page_index);
        this.mPageIndex = new AtomicInteger();
        this.mPageCount = new AtomicInteger();
    }

    /**
     * Static accessor that the inner updaters use to reach the label.
     */
    public static TextView getView(PageIndexView pageIndexView) {
        return pageIndexView.mView;
    }

    public void hide() {
        this.mView.setVisibility(View.GONE);
    }

    /**
     * Unlike hide, this keeps the label's layout space.
     */
    public void invisible() {
        this.mView.setVisibility(View.INVISIBLE);
    }

    /**
     * Each call replaces the updater with a new one that is not yet initialised and has a zero
     * range.
     */
    public void setDirection(boolean isVertical) {
        this.mPositionUpdater = isVertical ? new VerticalPositionUpdater() : new HorizontalPositionUpdater();
    }

    public PositionUpdater getPositionUpdater() {
        return this.mPositionUpdater;
    }

    /**
     * Stores count - 1, floored at 0; for example a count of 5 stores 4. Returns true only when
     * the stored value changes.
     */
    public boolean setPageCount(int count) {
        int changedCount = Math.max(count - 1, 0);
        if (this.mPageCount.get() == changedCount) {
            return false;
        }
        this.mPageCount.set(changedCount);
        return true;
    }

    public boolean setPageIndex(int index) {
        // Stores index + 1 capped by the stored count; with 4 stored, an index of 2 gives 3 and an
        // index of 9 gives 4.
        int changedIndex = Math.min(index + 1, this.mPageCount.get());
        if (this.mPageIndex.get() == changedIndex) {
            return false;
        }
        this.mPageIndex.set(changedIndex);
        return true;
    }

    public void show() {
        updateText();
        this.mView.setVisibility(View.VISIBLE);
    }

    public void updateText() {
        // In right-to-left mode the arguments are swapped, so the count is formatted before the
        // index.
        if (LocaleUtils.isRTLMode()) {
            this.mView.setText(String.format(Locale.getDefault(), PAGE_FORMAT, Integer.valueOf(this.mPageCount.get()), Integer.valueOf(this.mPageIndex.get())));
        } else {
            this.mView.setText(String.format(Locale.getDefault(), PAGE_FORMAT, Integer.valueOf(this.mPageIndex.get()), Integer.valueOf(this.mPageCount.get())));
        }
    }
}
