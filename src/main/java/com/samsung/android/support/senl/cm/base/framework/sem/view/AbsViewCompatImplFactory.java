/*
 * Wraps View operations that differ between API levels or builds. AbsViewCompatImpl supplies the
 * drag and context-menu calls, using the newer View API on API 24 (N) and above and the older one
 * below. ViewCompatPureImpl extends it with fixed stylus-scroll and icon values, plain haptic
 * feedback, tooltips and system UI visibility, and empty bodies elsewhere. create ignores its
 * version and returns a new ViewCompatPureImpl each time.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.view;

import android.content.ClipData;
import android.os.Build;
import android.view.PointerIcon;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.TooltipCompat;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public abstract class AbsViewCompatImplFactory {
    /**
     * The HAPTIC_INDEX_ constants are values callers pass to performHapticFeedback; the fallback
     * ignores whichever is passed.
     */
    public interface IViewCompatImpl {
        int HAPTIC_INDEX_LONG_PRESS = 1;
        int HAPTIC_INDEX_SHUTTER_PRESS = 37;
        int HAPTIC_INDEX_SHUTTER_RELEASE = 48;
        int HAPTIC_INDEX_DRAG_DROP_EFFECT_TICK = 41;
        int HAPTIC_INDEX_DRAG_DROP_START = 108;
        int HAPTIC_INDEX_ONLY_FOR_DC = 100;
        int HAPTIC_INDEX_DRAG_DROP_FLOATING = 110;

        int getStylusScrollUpType();

        int getStylusScrollDownType();

        int getStylusScrollLeftType();

        int getStylusScrollRightType();

        int getHoveringSpenIconDefault();

        boolean setPointerIcon(View view, int iconType, PointerIcon pointerIcon);

        void performHapticFeedback(View view, int feedbackConstants);

        void setTooltipText(View view, CharSequence tooltipText);

        void requestAccessibilityFocus(View view);

        boolean showContextMenu(View view, float x, float y);

        boolean startDragAndDrop(View view, ClipData clipData, View.DragShadowBuilder shadowBuilder, Object localState, int flags);

        void setSystemUiVisibility(View view, int visibility);

        void setSystemUiVisibility(View view, int visibility, boolean isLock, boolean isTransientUi, boolean isCanceledOnInput);

        void setAutoHandwritingEnabled(View view, boolean enabled);

        boolean setActionModeMenuItemEnabled(TextView textView, int menuItemId, boolean enabled);

        void setRoundedCornerColor(View view, int hexColor);
    }

    /**
     * Subclasses inherit both version-branched methods and must implement the rest of the
     * interface.
     */
    public static abstract class AbsViewCompatImpl implements IViewCompatImpl {
        @Override // IViewCompatImpl
        public boolean startDragAndDrop(View view, ClipData data, View.DragShadowBuilder shadowBuilder, Object localState, int flags) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return view.startDragAndDrop(data, shadowBuilder, localState, flags);
            }
            // Below N only the deprecated startDrag exists; it takes the same four arguments.
            return view.startDrag(data, shadowBuilder, localState, flags);
        }

        @Override // IViewCompatImpl
        public boolean showContextMenu(View view, float x, float y) {
            // Below N the coordinates are dropped, and the menu opens without a position.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? view.showContextMenu(x, y) : view.showContextMenu();
        }
    }

    public IViewCompatImpl create(int viewVersion) {
        return new ViewCompatPureImpl();
    }

    public static class ViewCompatPureImpl extends AbsViewCompatImpl {
        private ViewCompatPureImpl() {
        }

        @Override
        public int getStylusScrollUpType() {
            // The four scroll directions return fixed values: 11 for up, 15 for down, 17 for left
            // and 13 for right.
            return 11;
        }

        @Override
        public int getStylusScrollDownType() {
            return 15;
        }

        @Override
        public int getStylusScrollLeftType() {
            return 17;
        }

        @Override
        public int getStylusScrollRightType() {
            return 13;
        }

        @Override
        public int getHoveringSpenIconDefault() {
            return 1;
        }

        @Override
        public boolean setPointerIcon(View view, int type, PointerIcon icon) {
            // False tells the caller that no icon was set; the view is left unchanged.
            return false;
        }

        @Override
        public void performHapticFeedback(View view, int semHapticFeedbackType) {
            // The requested type is ignored, and 0 is always passed; that is
            // HapticFeedbackConstants.LONG_PRESS, so every request gives the same feedback.
            view.performHapticFeedback(0);
        }

        @Override
        public void setTooltipText(View view, CharSequence tooltip) {
            // View.setTooltipText exists from API 26 (O); older levels go through TooltipCompat
            // from AppCompat instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                view.setTooltipText(tooltip);
            } else {
                TooltipCompat.setTooltipText(view, tooltip);
            }
        }

        @Override
        public void requestAccessibilityFocus(View view) {
            // Only logs; accessibility focus is not moved.
            LoggerBase.d("ViewCompat", "requestAccessibilityFocus");
        }

        @Override
        public void setSystemUiVisibility(View view, int visibility) {
            view.setSystemUiVisibility(visibility);
            // Reads the flags back after setting them, so the log shows what the view actually
            // holds.
            LoggerBase.d("ViewCompat", "setSystemUiVisibility visibility : " + view.getSystemUiVisibility());
        }

        @Override
        public void setSystemUiVisibility(View view, int visibility, boolean isLock, boolean isTransientUi, boolean isCanceledOnInput) {
            // The lock, transient and cancel-on-input flags are dropped; only the visibility flags
            // are applied.
            setSystemUiVisibility(view, visibility);
        }

        @Override
        public void setAutoHandwritingEnabled(View rootView, boolean enable) {
        }

        @Override
        public boolean setActionModeMenuItemEnabled(TextView view, int menuItemId, boolean enabled) {
            // False tells the caller that the menu item was not changed.
            return false;
        }

        @Override
        public void setRoundedCornerColor(View view, int hexColor) {
        }
    }
}
