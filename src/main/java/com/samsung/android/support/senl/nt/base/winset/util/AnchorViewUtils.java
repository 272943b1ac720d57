/*
 * Finds the view with id R.id.anchor_view under one layout, or builds a 1x1 transparent view with
 * that id, and then makes sure it is a child of a second target layout. It then places the view at
 * the given coordinates. The lookup and the re-parenting can use different layouts. Placement
 * happens in a finally block, so it is applied even when the view was already in place or adding
 * it failed.
 */
package com.samsung.android.support.senl.nt.base.winset.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.R;

public class AnchorViewUtils {
    private static final String TAG = "AnchorViewUtils";

    /**
     * A null layout gives null; otherwise findViewById searches the layout and all its
     * descendants.
     */
    public static View getAnchorView(ViewGroup layout) {
        if (layout == null) {
            return null;
        } else {
            View anchor = layout.findViewById(R.id.anchor_view);
            return anchor;
        }
    }

    /**
     * Requires a non-null layout; anchorLayout may be null only when it already holds an anchor,
     * because otherwise its context is used to build one.
     */
    @NonNull
    public static View getAnchorView(ViewGroup anchorLayout, ViewGroup layout, float anchorX, float anchorY) {
        View anchorView = getAnchorView(anchorLayout);
        if (anchorView == null) {
            anchorView = createAnchorView(anchorLayout.getContext());
        }

        try {
            ViewGroup anchorParent = (ViewGroup) anchorView.getParent();
            // The view is already a child of the target, so it is not detached and re-added; only
            // the position is updated.
            if (layout.equals(anchorParent)) {
                return anchorView;
            }

            if (anchorParent != null) {
                anchorParent.removeView(anchorView);
                // If the old parent did not release the view, a new one is built so that addView
                // does not get a child that still has a parent.
                if (anchorView.getParent() != null) {
                    anchorView = createAnchorView(layout.getContext());
                }
            }

            layout.addView(anchorView);
        } catch (IllegalStateException e) {
            // addView throws this when the child still has a parent; the error is logged and
            // positioning still runs.
            LoggerBase.e("AnchorViewUtils", "getAnchorView# IllegalStateException: " + e.getMessage());
        } finally {
            // The position is applied on every path, mirrored for an RTL layout whose anchor view is not RTL
            int anchorLayoutDirection = layout.getLayoutDirection();
            int anchorViewDirection = anchorView.getLayoutDirection();
            if (anchorLayoutDirection == View.LAYOUT_DIRECTION_RTL && anchorLayoutDirection != anchorViewDirection) {
                // Example: an RTL layout 1080 px wide, an LTR anchor view and anchorX 200 give
                // setX(-880).
                anchorX -= layout.getWidth();
            }

            anchorView.setX(anchorX);
            anchorView.setY(anchorY);
        }

        return anchorView;
    }

    @NonNull
    private static View createAnchorView(Context context) {
        View anchorView = new View(context);
        anchorView.setId(R.id.anchor_view);
        // A 1x1 px size with background color 0, which is fully transparent, keeps the view
        // invisible.
        android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(1, 1);
        anchorView.setLayoutParams(params);
        anchorView.setBackgroundColor(0);
        return anchorView;
    }
}
