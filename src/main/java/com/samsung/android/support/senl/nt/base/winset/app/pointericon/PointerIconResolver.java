/*
 * Supplies a fallback pointer icon on API levels 24 to 27 when a layout's own lookup returns null.
 * It maps the event to screen coordinates and walks down from the base view to the topmost visible
 * view under the pointer. It then shifts the event into that view's coordinates, asks it for an
 * icon and shifts the event back. The location arrays are reused scratch space shared by all calls
 * on one instance.
 */
package com.samsung.android.support.senl.nt.base.winset.app.pointericon;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

class PointerIconResolver {
    private static String TAG = "PointerIconResolver";

    private static final int Build_VERSION_CODES_P = 28;

    private int[] mBaseLocation = new int[2];
    private int[] mTargetLocation = new int[2];
    /**
     * Last logged target id; a log line is written only when it changes.
     */
    private int mPrevTargetViewId = 0;
    public PointerIconResolver() {
    }

    /**
     * Edges are inclusive, so a view at x 100 with width 50 matches x from 100 to 150. This
     * overwrites mTargetLocation and ignores visibility.
     */
    private boolean contains(View view, int x, int y) {
        view.getLocationOnScreen(mTargetLocation);
        return mTargetLocation[0] <= x && x <= mTargetLocation[0] + view.getWidth() &&
                mTargetLocation[1] <= y && y <= mTargetLocation[1] + view.getHeight();
    }

    private boolean needToResolvePointerIcon() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build_VERSION_CODES_P;
    }

    /**
     * Children are tried last to first, so the one drawn on top wins. A group must itself be
     * visible and contain the point. If no child is hit, the group matches only when it is not
     * fully transparent and its background alpha is non-zero; otherwise the result is null.
     */
    private View resolveTargetView(View view, int x, int y) {

        if (view instanceof ViewGroup) {
            if (contains(view, x, y)) {
                ViewGroup viewGroup = (ViewGroup) view;

                if (viewGroup.getVisibility() == View.VISIBLE) {
                    for (int i = viewGroup.getChildCount() - 1; 0 <= i; i--) {
                        View _view = resolveTargetView(viewGroup.getChildAt(i), x, y);
                        if (_view != null && _view.getVisibility() == View.VISIBLE) {
                            return _view;
                        }
                    }

                    // Returns itself if it is not transparent and has a visible background.
                    Drawable background = viewGroup.getBackground();
                    if (viewGroup.getAlpha() != 0.0f && background != null && background.getAlpha() != 0) {
                        return view;
                    }
                }
            }
        } else if (view != null) {
            if (view.getVisibility() == View.VISIBLE && contains(view, x, y)) {
                return view;
            }
        }
        return null;
    }

    /**
     * This offers a secondary resolution of the pointer icon of
     * last resort.
     *
     * @param base         The view whose pointer icon is being resolved.
     * @param event        The MotionEvent requesting the pointer icon.
     * @param pointerIndex The pointer for which the icon should be resolved.
     * @param pointerIcon  The previously resolved PointerIcon, returned if non-null.
     * @return An instance of PointerIcon.
     */
    public PointerIcon onResolvePointerIcon(View base, MotionEvent event,
                                            int pointerIndex, final PointerIcon pointerIcon) {
        if (needToResolvePointerIcon() && pointerIcon == null) {
            // Event coordinates are relative to the base, so its screen position is added: base at
            // (100, 200) and event at (70, 90) give (170, 290).
            base.getLocationOnScreen(mBaseLocation);
            View targetView = resolveTargetView(base,
                    (int) event.getX(pointerIndex) + mBaseLocation[0],
                    (int) event.getY(pointerIndex) + mBaseLocation[1]);

            // No hit, or a hit on the base itself, returns the original null.
            if (targetView != null && targetView != base) {
                int targetViewId = targetView.getId();
                if (mPrevTargetViewId != targetViewId) {
                    LoggerBase.d(TAG, "targetView :" + targetView);
                    mPrevTargetViewId = targetViewId;
                }
                // Re-read because contains() overwrote this array. With a target at (150, 260),
                // the offset is (-50, -60) and the target sees (20, 30).
                targetView.getLocationOnScreen(mTargetLocation);
                float offsetX = mBaseLocation[0] - mTargetLocation[0];
                float offsetY = mBaseLocation[1] - mTargetLocation[1];
                event.offsetLocation(offsetX, offsetY);
                PointerIcon resolvedIcon = targetView.onResolvePointerIcon(event, pointerIndex);
                // Restores the caller's event coordinates.
                event.offsetLocation(-offsetX, -offsetY);
                return resolvedIcon;
            }
        }

        return pointerIcon;
    }

}
