/*
 * GridLayoutManager variant that replaces how the reference child is chosen. findReferenceChild
 * walks the attached children and keeps only views whose position lies within the item count and
 * whose span index is 0, which are views at the start of a row or column. getSpanIndex supplies
 * that index and uses the pre-layout cache and position mapping during pre-layout passes. Among
 * these views it returns the first that overlaps the padded bounds, then the first outside them,
 * then the first removed one.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class CustomGridLayoutManager extends GridLayoutManager {
    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public CustomGridLayoutManager(Context context, int spanCount, int orientation,
            boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public CustomGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Outside pre-layout, the lookup's cached index is used directly. In pre-layout, the
     * pre-layout cache is tried first, where -1 means absent. The position is then mapped to its
     * post-layout position, and if that also gives -1, 0 is returned with a warning.
     */
    private int getSpanIndex(RecyclerView.Recycler recycler, RecyclerView.State state, int pos) {
        if (!state.isPreLayout()) {
            return this.mSpanSizeLookup.getCachedSpanIndex(pos, this.mSpanCount);
        }
        final int i = this.mPreLayoutSpanIndexCache.get(pos, -1);
        if (i != -1) {
            return i;
        }
        int adapterPosition = recycler.convertPreLayoutPositionToPostLayout(pos);
        if (adapterPosition == -1) {
            Log.w("GridLayoutManager", "Cannot find span size for pre layout position. It is not cached, not in the adapter. Pos:" + pos);
            return 0;
        }
        return this.mSpanSizeLookup.getCachedSpanIndex(adapterPosition, this.mSpanCount);
    }

    @Override
    public View findReferenceChild(RecyclerView.Recycler recycler, RecyclerView.State state, boolean fromIndex, boolean isAnchorView) {
        int start;
        int end;
        int next;
        ensureLayoutState();
        int boundsStart = this.mOrientationHelper.getStartAfterPadding();
        int boundsEnd = this.mOrientationHelper.getEndAfterPadding();
        // Anchor searches scan backward from the last child, and other searches scan forward. With
        // 4 children, an anchor search visits 3, 2, 1, 0 and stops when i reaches -1.
        if (isAnchorView) {
            start = getChildCount() - 1;
            end = -1;
            next = -1;
        } else {
            start = 0;
            end = getChildCount();
            next = 1;
        }
        int itemCount = state.getItemCount();
        View invalidMatch = null;
        View preferredMatch = null;
        for (int i = start; i != end; i += next) {
            View view = getChildAt(i);
            int position = getPosition(view);
            if (position >= 0 && position < itemCount && getSpanIndex(recycler, state, position) == 0) {
                if (((RecyclerView.LayoutParams) view.getLayoutParams()).isItemRemoved()) {
                    // A removed view is only a last resort, and the first one in scan order is
                    // kept.
                    if (invalidMatch == null) {
                        invalidMatch = view;
                    }
                } else if (this.mOrientationHelper.getDecoratedStart(view) < boundsEnd && this.mOrientationHelper.getDecoratedEnd(view) > boundsStart) {
                    // A view that is partly visible qualifies. For example, with bounds 0..1000, a
                    // view spanning 980..1200 is returned at once.
                    return view;
                } else {
                    if (preferredMatch == null) {
                        preferredMatch = view;
                    }
                }
            }
        }
        // The result is null when no child starts a span.
        return preferredMatch != null ? preferredMatch : invalidMatch;
    }
}
