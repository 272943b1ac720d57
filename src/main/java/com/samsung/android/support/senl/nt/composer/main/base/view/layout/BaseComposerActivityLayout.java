/*
 * Root frame layout that lets an optional key listener claim normal, pre-IME and shortcut key
 * events before standard dispatch, with a separate interceptor consulted only in the pre-IME path.
 * It records the tool type of each ACTION_DOWN touch. On the API range in the flag below, when the
 * framework resolves no pointer icon, it searches the child hierarchy for the visible view under
 * the pointer and asks that view for its icon, after moving the event into that view's
 * coordinates. Two int arrays are shared scratch buffers for screen locations.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Root layout that lets listeners intercept key events before the children get them,
 * and resolves the pointer icon from the child view under the pointer.
 */

public class BaseComposerActivityLayout extends FrameLayout {

    // The pointer icon workaround only applies from API 24 to API 27
    private static final boolean IS_AVAILABLE_OS = Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1 && Build.VERSION.SDK_INT > Build.VERSION_CODES.M;

    /**
     * Consulted first by all three key dispatch paths; returning true consumes the event and skips
     * the framework dispatch.
     */
    public interface OnDispatchKeyEvent {
        boolean dispatchKeyEvent(KeyEvent keyEvent);
    }

    /**
     * Consulted only in pre-IME dispatch, and only after OnDispatchKeyEvent has declined the
     * event.
     */
    public interface OnDispatchKeyEventPreImeInterceptor {
        boolean dispatchKeyEventPreIme(KeyEvent event);
    }

    private OnDispatchKeyEvent mOnDispatchKeyEvent;
    private OnDispatchKeyEventPreImeInterceptor mOnDispatchKeyEventPreImeInterceptor;
    /**
     * Reused buffers so no arrays are allocated per event; mTargetLocation is overwritten by every
     * contains() call, so read it only right after the getLocationOnScreen call that filled it.
     */
    private final int[] mBaseLocation = new int[2];
    private final int[] mTargetLocation = new int[2];

    /**
     * Holds the tool type of the first pointer of the most recent gesture start, or 0 before any
     * touch.
     */
    private int mLastTouchEventToolType;

    public BaseComposerActivityLayout(Context context) {
        super(context);
    }

    public BaseComposerActivityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseComposerActivityLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDispatchKeyEvent(BaseComposerActivityLayout.OnDispatchKeyEvent dispatchKeyEvent) {
        mOnDispatchKeyEvent = dispatchKeyEvent;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mOnDispatchKeyEvent != null && mOnDispatchKeyEvent.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // A key event this listener declines here can reach it again through dispatchKeyEvent, so
        // it may see the same event twice.
        if (mOnDispatchKeyEvent != null && mOnDispatchKeyEvent.dispatchKeyEvent(event)) {
            return true;
        }
        if (mOnDispatchKeyEventPreImeInterceptor != null && mOnDispatchKeyEventPreImeInterceptor.dispatchKeyEventPreIme(event)) {
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public void setOnDispatchKeyEventPreImeInterceptor(BaseComposerActivityLayout.OnDispatchKeyEventPreImeInterceptor preImeInterceptor) {
        mOnDispatchKeyEventPreImeInterceptor = preImeInterceptor;
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        if (mOnDispatchKeyEvent != null && mOnDispatchKeyEvent.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyShortcutEvent(event);
    }

    public int getLastTouchEventToolType() {
        return mLastTouchEventToolType;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the gesture start is recorded, so later pointers and moves of the same gesture do
        // not change the stored tool type.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastTouchEventToolType = ev.getToolType(0);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public PointerIcon onResolvePointerIcon(MotionEvent motionEvent, int pointerIndex) {
        // WORKAROUND : use the pointer icon of child view
        if (IS_AVAILABLE_OS) {
            PointerIcon pointerIcon = super.onResolvePointerIcon(motionEvent, pointerIndex);
            // The hierarchy search runs only when the framework found no icon.
            if (pointerIcon == null) {
                getLocationOnScreen(mBaseLocation);
                // Converts the pointer from local to screen coordinates, e.g. layout at (0, 72)
                // with the pointer at (100, 200) gives (100, 272).
                int x = mBaseLocation[0] + (int) motionEvent.getX(pointerIndex);
                int y = mBaseLocation[1] + (int) motionEvent.getY(pointerIndex);
                View targetView = resolveTargetView(this, x, y);
                if (targetView != null) {
                    targetView.getLocationOnScreen(mTargetLocation);
                    // Shifts the event into the target's local coordinates; with the layout at (0,
                    // 72) and the target at (40, 200), the offset is (-40, -128), so (100, 200)
                    // becomes (60, 72). The event is changed in place.
                    motionEvent.offsetLocation(mBaseLocation[0] - mTargetLocation[0], mBaseLocation[1] - mTargetLocation[1]);
                    return targetView.onResolvePointerIcon(motionEvent, pointerIndex);
                }
            }
            return pointerIcon;
        }
        return super.onResolvePointerIcon(motionEvent, pointerIndex);
    }

    /**
     * Returns the deepest visible view whose screen bounds hold the point, or null. A group is
     * returned itself only when none of its children match, it is visible, its alpha is non-zero
     * and it has a background drawable with non-zero alpha.
     */
    private View resolveTargetView(View targetView, int x, int y) {
        if (targetView instanceof ViewGroup) {
            if (contains(targetView, x, y)) {
                ViewGroup viewGroup = (ViewGroup) targetView;
                if (viewGroup.getVisibility() == View.VISIBLE) {
                    final int childCount = viewGroup.getChildCount();
                    // Walks children from last to first, so the child drawn on top wins when
                    // siblings overlap.
                    for (int i = childCount - 1; i >= 0; i--) {
                        View childView = viewGroup.getChildAt(i);
                        View resolvedView = resolveTargetView(childView, x, y);

                        if (resolvedView != null && resolvedView.getVisibility() == View.VISIBLE) {
                            return resolvedView;
                        }
                    }

                    Drawable bgDrawable = viewGroup.getBackground();
                    if (viewGroup.getVisibility() == View.VISIBLE && viewGroup.getAlpha() != 0f && bgDrawable != null) {
                        if (bgDrawable.getAlpha() != 0) {
                            return targetView;
                        }
                    }
                }
            }
        } else {
            // Leaf views must be visible, have non-zero alpha and contain the point.
            if (isShown(targetView) && contains(targetView, x, y)) {
                return targetView;
            }
        }

        return null;
    }

    private boolean isShown(View targetView) {
        return targetView != null && targetView.getVisibility() == View.VISIBLE && targetView.getAlpha() != 0f;
    }

    /**
     * Both edges are inclusive, so a view at x 40 with width 100 accepts x from 40 to 140.
     */
    private boolean contains(View v, int x, int y) {
        v.getLocationOnScreen(mTargetLocation);
        return mTargetLocation[0] <= x && x <= (mTargetLocation[0] + v.getWidth())
                && mTargetLocation[1] <= y && y <= (mTargetLocation[1] + v.getHeight());
    }
}
