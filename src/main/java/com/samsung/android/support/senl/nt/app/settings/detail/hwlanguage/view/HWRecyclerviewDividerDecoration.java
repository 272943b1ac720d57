/*
 * Draws rounded corners and dividers over a RecyclerView's children after the list has drawn them,
 * choosing what to draw for each child from its item view type and the types of its neighbours.
 * Children of type 2 are drawn with a corner mask of 0 and have their height set. Types 0 and 3
 * round the child before them with mask 12 and the child after them with mask 3. Any other type
 * gets a divider line under it, or rounded corners with mask 12 when the next child is of type 2
 * or 3, or when there is no next child.
 */
package com.samsung.android.support.senl.nt.app.settings.detail.hwlanguage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.util.SeslRoundedCorner;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.app.R;

public class HWRecyclerviewDividerDecoration extends RecyclerView.ItemDecoration {
    private final SeslRoundedCorner mRoundedCorner;
    private final Drawable mDivider;

    public HWRecyclerviewDividerDecoration(@NonNull Context context) {
        mDivider = ResourcesCompat.getDrawable(context.getResources(), R.drawable.settings_recyclerview_divider_bg, null);
        mRoundedCorner = new SeslRoundedCorner(context);
    }

    @Override
    public void seslOnDispatchDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.seslOnDispatchDraw(canvas, parent, state);
        int childCount = parent.getChildCount();
        // Start and end padding read the same dimension, so the divider is inset equally on both
        // sides; right is the width minus that inset.
        final int paddingStart = (int) parent.getResources().getDimension(R.dimen.handwriting_recognition_recyclerview_divider_padding_start_end);
        final int paddingEnd = (int) parent.getResources().getDimension(R.dimen.handwriting_recognition_recyclerview_divider_padding_start_end);
        int right = parent.getWidth() - paddingStart;
        // ViewGroup.getChildAt returns null for out-of-range indexes, so index -1 is skipped by
        // the null check, prevChild is null for the first child and nextChild is null for the
        // last.
        for (int i = -1; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (child == null) {
                continue;
            }
            View prevChild = parent.getChildAt(i - 1);
            View nextChild = parent.getChildAt(i + 1);
            RecyclerView.ViewHolder holder = parent.findContainingViewHolder(child);
            if (holder == null) {
                continue;
            }
            int itemViewType = holder.getItemViewType();
            // The height is reassigned on every draw pass, using the notes-list bottom padding
            // dimension as the row height.
            if (itemViewType == 2) {
                mRoundedCorner.setRoundedCorners(0);
                mRoundedCorner.drawRoundedCorner(child, canvas);

                ViewGroup.LayoutParams params = child.getLayoutParams();
                params.height = (int)child.getResources().getDimension(R.dimen.noteslist_recycler_padding_bottom);
                child.setLayoutParams(params);
            } else if (itemViewType == 0 || itemViewType == 3) {
                if (prevChild != null) {
                    mRoundedCorner.setRoundedCorners(12);
                    mRoundedCorner.drawRoundedCorner(prevChild, canvas);
                }
                if (nextChild != null) {
                    mRoundedCorner.setRoundedCorners(3);
                    mRoundedCorner.drawRoundedCorner(nextChild, canvas);
                }
            } else {
                // Defaults to 2 so that a child with no next child, or one without a view holder,
                // takes the rounded-corner branch instead of getting a divider.
                int nextChildViewType = 2;
                if (nextChild != null) {
                    RecyclerView.ViewHolder nextChildHolder = parent.findContainingViewHolder(nextChild);
                    if (nextChildHolder != null) {
                        nextChildViewType = nextChildHolder.getItemViewType();
                    }
                }

                if (nextChildViewType != 2 && nextChildViewType != 3) {
                    if (mDivider != null) {
                        // The divider starts at the child's bottom edge and is as tall as the
                        // drawable's intrinsic height, spanning from the start inset to right.
                        int top = child.getBottom();
                        int bottom = top + mDivider.getIntrinsicHeight();
                        mDivider.setBounds(paddingEnd, top, right, bottom);
                        mDivider.draw(canvas);
                    }
                } else {
                    mRoundedCorner.setRoundedCorners(12);
                    mRoundedCorner.drawRoundedCorner(child, canvas);
                }
            }
        }
    }
}
