/*
 * Lists the view calls the selection model needs, children, adapter positions, size, redraw and
 * gap strategy, so any implementer can host it.
 */
package com.samsung.android.support.senl.nt.base.common.view.penrecyclerview;

import android.view.View;

public interface IBasePenRecyclerView {
    View getChildAt(int index);

    int getChildCount();

    int getChildAdapterPosition(View child);

    void invalidate();

    int getGapStrategy();

    void setGapStrategy(int gapStrategy);

    int getHeight();

    int getWidth();
}
