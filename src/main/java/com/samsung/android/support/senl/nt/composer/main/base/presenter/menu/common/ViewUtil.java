/*
 * Measures the widest item view of a list adapter, or a single view, for sizing lists and popups.
 * It also reads the default composer button tint. Each adapter overload gets item views from the
 * adapter, measures them without constraints and keeps the largest width. The Activity overloads
 * also cap that width at the window width.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common;

import android.widget.FrameLayout;

public class ViewUtil {

    public static int measureContentWidth(android.app.Activity context, android.widget.ArrayAdapter adapter, android.widget.ListView listView) {
        // Same as the four-argument overload with no extra width added per item.
        return measureContentWidth(context, adapter, listView, 0);
    }

    public static int measureContentWidth(android.app.Activity context, android.widget.ArrayAdapter adapter, android.widget.ListView listView, int defaultContentWith) {
        // The decor view reports 0 before layout, so the display width in pixels becomes the cap
        // instead.
        int maxWidth = context.getWindow().getDecorView().getWidth();
        if (maxWidth <= 0) {
            android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            maxWidth = metrics.widthPixels;
        }
        int contentWidth = 0;
        // makeMeasureSpec(0, 0) means size 0 with mode UNSPECIFIED, so each item reports its
        // natural width.
        int widthMeasureSpec = android.view.View.MeasureSpec.makeMeasureSpec(0, 0);
        int heightMeasureSpec = android.view.View.MeasureSpec.makeMeasureSpec(0, 0);
        int count = adapter.getCount();
        android.view.View view = null;
        int type = 0;
        android.util.TypedValue outValue = new android.util.TypedValue();
        context.getResources().getValue(com.samsung.android.support.senl.nt.composer.R.dimen.memo_list_category_spinner_list_popup_max_width_ratio, outValue, true);
        for (int i = 0; i < count; i++) {
            // A view is reused only across consecutive positions of the same view type. When the
            // type changes, null is passed so the adapter creates a view of the new kind.
            int posType = adapter.getItemViewType(i);
            if (posType != type) {
                view = null;
                type = posType;
            }
            view = adapter.getView(i, view, listView);
            view.measure(widthMeasureSpec, heightMeasureSpec);
            // The extra width is added to every item. For example, items of 120 and 200 px with 16
            // px extra give 216.
            int posWidth = view.getMeasuredWidth() + defaultContentWith;
            if (posWidth > contentWidth) {
                contentWidth = posWidth;
            }
            // Stops early once the cap is passed. For example, with a cap of 1080, an item
            // measuring 1200 returns 1080 and the remaining items are never measured.
            if (contentWidth > maxWidth) {
                return maxWidth;
            }
        }
        return contentWidth;
    }

    /***
     * listview width measure
     */
    public static int measureContentWidth(android.content.Context context, android.widget.ArrayAdapter adapter) {
        int maxWidth = 0;
        int width = 0;
        android.view.View view = null;
        // The throwaway FrameLayout gives getView a parent to inflate against. Views are reused
        // here whatever their view type, and there is no cap.
        FrameLayout fakeParent = new FrameLayout(context);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            view = adapter.getView(i, view, fakeParent);
            // Spec 0 is size 0 with mode UNSPECIFIED, giving each item's natural width.
            view.measure(0, 0);
            width = view.getMeasuredWidth();
            if (width > maxWidth) {
                maxWidth = width;
            }
        }
        return maxWidth;
    }

    /***
     * view width measure (with wrap_content option)
     */
    public static int measureContentWidth(android.view.View view) {
        int width = 0;
        // A null view measures as 0.
        if (view != null) {
            view.measure(0, 0);
            width = view.getMeasuredWidth();
        }
        return width;
    }

    public static int getDefaultTintColor(android.content.res.Resources res) {
        // Resolves the colour resource with no theme.
        return res.getColor(com.samsung.android.support.senl.nt.composer.R.color.composer_default_button_color, null);
    }
}
