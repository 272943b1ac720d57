/*
 * Static helpers that search a view tree for what lies under a point. Both searches go depth first
 * in child index order and stop at the first hit. They move the point into each child's
 * coordinates by subtracting the parent's getX and getY. getScrollDirection returns a bit set of
 * SCROLLABLE_DIRECTION_* flags for the first visible view under the point that can scroll, and the
 * is*Direction helpers decode that set; getValidView returns the first view of a requested class
 * under the point.
 */
package com.samsung.android.support.senl.nt.base.winset.view.floater;

import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

class FloaterUtil {
    private static final String TAG = "FloaterUtil";
    /**
     * False, so LOGD prints nothing, though each call site still builds its message string.
     */
    private static final boolean DEBUG_LOG = false;
    private static final int HORIZONTAL_SCROLLABLE_EXIST_ITEM_ON_LEFT = -1;
    private static final int HORIZONTAL_SCROLLABLE_EXIST_ITEM_ON_RIGHT = 1;
    private static final int HORIZONTAL_SCROLLABLE_EXIST_ITEM_ON_UP = -1;
    private static final int HORIZONTAL_SCROLLABLE_EXIST_ITEM_ON_DOWN = 1;
    /**
     * Independent bits, so a view scrollable both ways vertically gives UP | DOWN = 12.
     */
    static final int SCROLLABLE_DIRECTION_LEFT = 1 << 0;
    static final int SCROLLABLE_DIRECTION_RIGHT = 1 << 1;
    static final int SCROLLABLE_DIRECTION_UP = 1 << 2;
    static final int SCROLLABLE_DIRECTION_DOWN = 1 << 3;

    /**
     * Uses the hit rect, which is in the parent's coordinates, and truncates the point, so (10.9,
     * 5.2) is tested as (10, 5); a null view contains nothing.
     */
    public static boolean contains(@Nullable View view, PointF point) {
        if (view == null) {
            return false;
        }

        Rect rect = new Rect();
        view.getHitRect(rect);

        boolean result = rect.contains((int) point.x, (int) point.y);
        LOGD("contains : " + result + " : " + rect + " & " + point.toString() + " : " + view);
        return result;
    }

    /**
     * An invisible view or one not under the point ends that branch with 0; a view's own bits take
     * priority over its children's.
     */
    public static int getScrollDirection(View view, PointF givenPoint) {
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }

        if (!contains(view, givenPoint)) {
            LOGD("check horizontal scrollable direction : not contained : " + view + " / " + givenPoint.toString());
            return 0;
        }

        int result = getScrollDirectionView(view);
        if (result != 0) {
            return result;
        } else {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int childCount = viewGroup.getChildCount();

                PointF pointAtChild = new PointF(givenPoint.x - view.getX(), givenPoint.y - view.getY());
                for(int i = 0; i < childCount; i++) {
                    result = getScrollDirection(viewGroup.getChildAt(i), pointAtChild);
                    if (result != 0) {
                        return result;
                    }
                }
            }
        }

        LOGD("check horizontal scrollable direction : not scrollable : " + view + " / " + givenPoint.toString());
        return 0;
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    private static int getScrollDirectionView(@NonNull View view) {
        int result = 0;

        // view.canScrollHorizontally():
        //  If other than 0, it will scroll into the list and it means that the view is scrollable.
        //  SCROLLING DIRECTION - 1 : LEFT / -1 : RIGHT
        // view.canScrollVertically():
        //  If other than 0, it will scroll into the list and it means that the view is scrollable.
        //  SCROLLING DIRECTION - 1 : UP / -1 : DOWN

        if (view.canScrollHorizontally(HORIZONTAL_SCROLLABLE_EXIST_ITEM_ON_LEFT)) {
            result |= SCROLLABLE_DIRECTION_RIGHT;
        }
        if (view.canScrollHorizontally(HORIZONTAL_SCROLLABLE_EXIST_ITEM_ON_RIGHT)) {
            result |= SCROLLABLE_DIRECTION_LEFT;
        }
        if (view.canScrollVertically(HORIZONTAL_SCROLLABLE_EXIST_ITEM_ON_UP)) {
            result |= SCROLLABLE_DIRECTION_DOWN;
        }
        if (view.canScrollVertically(HORIZONTAL_SCROLLABLE_EXIST_ITEM_ON_DOWN)) {
            result |= SCROLLABLE_DIRECTION_UP;
        }
        return result;
    }

    /**
     * Find view target class at givenPoint
     *
     * @param clazz type class for result
     * @param view view with double point
     * @param givenPoint double point
     * @param <T> Generics type but only View or its subclass type
     * @return view at point or null
     */
    public static <T> T getValidView(Class<T> clazz, View view, PointF givenPoint) {
        // A view of the requested class ends the search on its branch: it is returned if shown and
        // under the point, else null, and its children are not searched.
        if (clazz.isInstance(view)) {
            //noinspection unchecked
            return view.isShown() && contains(view, givenPoint)? (T) view : null;
        } else if (view instanceof ViewGroup) {
            // Groups of another class are descended without a visibility or bounds check of their
            // own; the match's isShown and contains calls decide.
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();

            PointF pointAtChild = new PointF(givenPoint.x - view.getX(), givenPoint.y - view.getY());
            for(int i = 0; i < childCount; i++) {
                T result = getValidView(clazz, viewGroup.getChildAt(i), pointAtChild);
                if (result != null) {
                    return result;
                }
            }
        }

        return null;
    }

    private static void LOGD(String msg) {
        if (DEBUG_LOG) {
            Log.v(TAG, msg);
        }
    }

    public static boolean isUpDirection(int scrollDirection) {
        return (scrollDirection & SCROLLABLE_DIRECTION_UP) == SCROLLABLE_DIRECTION_UP;
    }

    public static boolean isDownDirection(int scrollDirection) {
        return (scrollDirection & SCROLLABLE_DIRECTION_DOWN) == SCROLLABLE_DIRECTION_DOWN;
    }

    /**
     * True when either vertical bit is set, e.g. for 4, 8 or 12.
     */
    public static boolean isVerticalScrollable(int scrollDirection) {
        return isUpDirection(scrollDirection) || isDownDirection(scrollDirection);
    }

    public static boolean isLeftDirection(int scrollDirection) {
        return (scrollDirection & SCROLLABLE_DIRECTION_LEFT) == SCROLLABLE_DIRECTION_LEFT;
    }

    public static boolean isRightDirection(int scrollDirection) {
        return (scrollDirection & SCROLLABLE_DIRECTION_RIGHT) == SCROLLABLE_DIRECTION_RIGHT;
    }

    public static boolean isHorizontalScrollable(int scrollDirection) {
        return isLeftDirection(scrollDirection) || isRightDirection(scrollDirection);
    }
}
