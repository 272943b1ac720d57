/*
 * Inflates a scroll wrapper layout and then inflates the given layout resource into its
 * content_container ConstraintLayout. The added view is pinned to all four parent edges so it
 * fills the container.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.view.ViewCompat;

import com.samsung.android.support.senl.nt.composer.R;

public class ScrollWrapperView {
    private final ViewGroup mScrollWrapperView;

    public ScrollWrapperView(Context context, int resId) {
        mScrollWrapperView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.comp_hw_setting_scroll_view_wrapper, null);
        // The wrapper root gets a generated id whenever its layout declares none.
        if (mScrollWrapperView.getId() == View.NO_ID) {
            mScrollWrapperView.setId(ViewCompat.generateViewId());
        }

        ConstraintLayout constraintLayout = mScrollWrapperView.findViewById(R.id.content_container);
        LayoutInflater.from(context).inflate(resId, constraintLayout);
        // Inflating with a root appends the result to that root, so the last child is the view
        // just inflated.
        View view = constraintLayout.getChildAt(constraintLayout.getChildCount() - 1);
        // ConstraintSet addresses views by id, so an id-less view gets one before it is connected.
        if (view.getId() == View.NO_ID) {
            view.setId(ViewCompat.generateViewId());
        }

        // Cloning first keeps the container's existing constraints, and only the four edge
        // connections are added on top.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        constraintSet.connect(view.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(view.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(view.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(view.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        constraintSet.applyTo(constraintLayout);
    }

    public ViewGroup getView() {
        return mScrollWrapperView;
    }
}
