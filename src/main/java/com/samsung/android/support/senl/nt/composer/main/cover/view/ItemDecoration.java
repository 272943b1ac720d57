/*
 * Gives every RecyclerView item the same spacing: mMarginStartEnd on left and right, and
 * mMarginTopBottom on top and bottom. Two neighbouring items therefore end up twice the margin
 * apart.
 */
package com.samsung.android.support.senl.nt.composer.main.cover.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ItemDecoration extends RecyclerView.ItemDecoration {
    private final int mMarginStartEnd;
    private final int mMarginTopBottom;

    /**
     * Horizontal spacing only; the vertical offsets are 0.
     */
    public ItemDecoration(int marginStartEnd) {
        mMarginStartEnd = marginStartEnd;
        mMarginTopBottom = 0;
    }

    public ItemDecoration(int marginStartEnd, int marginTopBottom) {
        mMarginStartEnd = marginStartEnd;
        mMarginTopBottom = marginTopBottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = mMarginStartEnd;
        outRect.right = mMarginStartEnd;
        outRect.top = mMarginTopBottom;
        outRect.bottom = mMarginTopBottom;
    }
}
