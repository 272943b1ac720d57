/*
 * Sizes the tip-card pager to fit its current page. Each child is measured with an unconstrained
 * height and its height is recorded. The pager finds the child whose page tag equals the current
 * item and measures itself again with exactly that height. This lets the pager grow or shrink with
 * the card being shown.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.tipcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.view.TipCardView;
import com.samsung.android.support.senl.nt.base.winset.view.AbsViewPager;

import java.util.ArrayList;
import java.util.List;

public class TipCardPager extends AbsViewPager {
    final private static String TAG = "TipCardPager";
    /**
     * Heights by child order from the latest measure pass; cleared at the start of each pass.
     */
    final private List<Integer> childHeights = new ArrayList<>();

    public TipCardPager(@NonNull Context context) {
        super(context);
    }

    public TipCardPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns -1 when no height was recorded for the position.
     */
    public int getChildHeight(int pos) {
        if (childHeights.size() <= pos) {
            return -1;
        }

        return childHeights.get(pos);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childWidthSpec;
        int childHeightSpec;

        try {
            childHeights.clear();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            int pageTag = 0;
            int currentPos = getCurrentItem();
            for (int idx = 0; idx < getChildCount(); idx++) {
                View child = getChildAt(idx);
                childWidthSpec = widthMeasureSpec;
                // An UNSPECIFIED height lets each card report its full natural height.
                childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(childWidthSpec, childHeightSpec);

                int childHeight = child.getMeasuredHeight();
                childHeights.add(idx, childHeight);

                // Every child must be a TipCardView for this cast to succeed. If no tag matches,
                // pageTag stays 0 and the first child's height is used.
                int childPageTag = ((TipCardView) child).getPageTag();
                if (childPageTag == currentPos) {
                    pageTag = idx;
                }
            }

            MainLogger.i(TAG, "pageTag : " + pageTag + ", currentPos : " + currentPos);
            // With no children measured, the parent's own height spec is passed on unchanged.
            if (childHeights.size() > pageTag) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(childHeights.get(pageTag), MeasureSpec.EXACTLY);
                MainLogger.i(TAG, "childHeight : " + childHeights.get(pageTag));
            } else {
                childHeightSpec = heightMeasureSpec;
            }

            super.onMeasure(widthMeasureSpec, childHeightSpec);
        } catch (IllegalStateException e) {
            MainLogger.e(TAG, e.getMessage());
        }
    }
}
