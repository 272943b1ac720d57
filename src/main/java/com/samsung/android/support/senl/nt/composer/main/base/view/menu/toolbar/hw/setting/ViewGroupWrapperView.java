/*
 * Moves an existing view into a newly inflated wrapper layout, adds it to the wrapper's
 * content_container ConstraintLayout, and pins it to all four edges.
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

public class ViewGroupWrapperView {
    private final ViewGroup mWrapperView;

    public ViewGroupWrapperView(Context context, View viewGroup) {
        // Android refuses to add a view that already has a parent, so the view is detached from
        // its old parent first.
        if (viewGroup.getParent() != null) {
            ((ViewGroup) viewGroup.getParent()).removeView(viewGroup);
        }

        // ConstraintSet connects views by id, so a view without one gets a generated id.
        if (viewGroup.getId() == View.NO_ID) {
            viewGroup.setId(ViewCompat.generateViewId());
        }

        mWrapperView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.comp_hw_setting_view_wrapper, null);

        ConstraintLayout constraintLayout = mWrapperView.findViewById(R.id.content_container);
        constraintLayout.addView(viewGroup);

        // Cloning the container's current constraints before connecting keeps the constraints it
        // already has.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        constraintSet.connect(viewGroup.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(viewGroup.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(viewGroup.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(viewGroup.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        constraintSet.applyTo(constraintLayout);
    }

    public ViewGroup getView() {
        return mWrapperView;
    }
}
