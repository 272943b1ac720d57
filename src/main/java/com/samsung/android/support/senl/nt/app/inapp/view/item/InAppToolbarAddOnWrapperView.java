package com.samsung.android.support.senl.nt.app.inapp.view.item;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.samsung.android.support.senl.nt.app.R;

/**
 * One add-on toolbar item in a square cell of its own, with an id, so that the add-ons flow can
 * place it. The item leaves the cell it had before, as the toolbar is laid out again.
 */
public class InAppToolbarAddOnWrapperView {
    private final FrameLayout mView;

    public InAppToolbarAddOnWrapperView(Context context, View itemView) {
        mView = new FrameLayout(context);
        mView.setId(View.generateViewId());
        int size = context.getResources().getDimensionPixelSize(R.dimen.in_app_add_ons_container_item_width_height);
        mView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        if (itemView.getParent() instanceof ViewGroup) {
            ((ViewGroup) itemView.getParent()).removeView(itemView);
        }
        mView.addView(itemView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public View getView() {
        return mView;
    }
}
