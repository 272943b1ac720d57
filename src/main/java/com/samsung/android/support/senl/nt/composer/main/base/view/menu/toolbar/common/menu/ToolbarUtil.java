/*
 * Static helpers for placing and styling a floating toolbar next to an anchor view. The two
 * getOffset variants return a Point offset relative to the anchor. The first uses the anchor's
 * screen position and the display size to lift the toolbar above the anchor with a 12dp gap. The
 * second uses the anchor parent's width and a touch x position, keeps the toolbar inside the
 * parent's right edge, and shifts the result for right-to-left layouts. Other helpers build a
 * state-based toolbar background, return a color-palette listener that shows toasts when a limit
 * is hit, and do small coordinate conversions.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.menu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.setting.colorpalette.OnSelectItemEventListener;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ToolbarUtil {
    private static final String TAG = Logger.createTag("RtUtil");

    /**
     * Returns an x offset that centers the toolbar on the anchor and a negative y offset that
     * places it above the anchor. The y value depends on orientation, on the space left above the
     * anchor and on multi-window mode.
     */
    public static Point getOffset(final Activity activity, final View anchor, final View toolbar) {
        final int hideMargin = activity.getResources().getDimensionPixelSize(R.dimen.comp_actionbar_height);
        final Point point = new Point();
        final int[] loc = new int[2];
        final DisplayMetrics display = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(display);
        anchor.getLocationOnScreen(loc);
        final Rect anchorRect = new Rect();
        anchorRect.top = loc[1];
        anchorRect.bottom = anchorRect.top + anchor.getHeight();
        // measure(0, 0) passes UNSPECIFIED measure specs, so the toolbar reports its wrap-content
        // size even before it has been laid out; every later use of getMeasuredWidth/Height
        // depends on this.
        toolbar.measure(0, 0);

        // Example: an anchor 300 wide and a toolbar 200 wide give x = 50. A toolbar 400 wide would
        // give -50, which is clamped to 0.
        point.x = (anchor.getWidth() - toolbar.getMeasuredWidth()) / 2;
        if (point.x < 0) {
            point.x = 0;
        }

        // The expression heightPixels - (heightPixels - top) reduces to the anchor's top. In
        // landscape, when that space minus the action bar height and 12dp is smaller than the
        // toolbar, the toolbar overlaps by half its height instead. Example at density 2: top 200
        // - 56 - 24 = 120 < 150 toolbar height, so y = -(anchor height + 75).
        if (display.widthPixels > display.heightPixels && anchorRect.bottom != display.heightPixels &&
                //Toolbar_position(height of screen - top of anchor) - hideMargin - bottom gap - margin
                display.heightPixels - (display.heightPixels - anchorRect.top) - hideMargin - convertDipToPixels(activity, 12.0F) < toolbar.getMeasuredHeight()) {
            point.y = (anchor.getHeight() + toolbar.getMeasuredHeight() / 2) * -1;
        } else {
            point.y = (anchor.getHeight() + toolbar.getMeasuredHeight() + convertDipToPixels(activity, 12.0F)) * -1;
        }
        // Multi-window mode overrides both branches above. If the decor view is shorter than the
        // toolbar, only the toolbar height is used; otherwise the full offset with the 12dp gap is
        // used.
        if (WindowManagerCompat.getInstance().isMultiWindowMode(activity)) {
            point.y = activity.getWindow().getDecorView().getHeight() < toolbar.getMeasuredHeight() ? toolbar.getMeasuredHeight() * -1 :
                    (anchor.getHeight() + toolbar.getMeasuredHeight() + convertDipToPixels(activity, 12.0F)) * -1;
        }
        LoggerBase.d(TAG, "x offset : " + point.x);
        ComposerLogger.logIntValue(new StringBuilder("y offset : "), point.y, TAG);
        return point;
    }

    /**
     * Computes only an x offset (y stays 0) relative to the anchor's x inside its parent. With
     * isLeftTouch the toolbar is centered on lastTouchXPos; otherwise it is centered on the
     * parent.
     */
    public static Point getOffset(final View anchor, final View toolbar, final int lastTouchXPos,
            final boolean isLeftTouch) {
        int viewWidthAdj = 0;
        toolbar.measure(0, 0);
        final Point point = new Point(0, 0);
        // The anchor's parent must be a View. Its width is the bound used for both centering and
        // clamping.
        final int rootViewParent =
                ((View) anchor.getParent()).getWidth();

        //set align mode to center or edge
        if (isLeftTouch) {
            point.x = lastTouchXPos - toolbar.getMeasuredWidth() / 2 - (int) anchor.getX();
            //in RTL mode, shift back by the anchor width
            if (LocaleUtils.isRTLMode()) {
                viewWidthAdj = anchor.getMeasuredWidth();
            }
        } else {
            point.x = rootViewParent / 2 - toolbar.getMeasuredWidth() / 2
                    - (int) anchor.getX();
            //in RTL mode, shift back by the parent width
            if (LocaleUtils.isRTLMode()) {
                viewWidthAdj = rootViewParent;
            }
        }

        //keep the toolbar inside the parent's right edge
        if ((point.x + (int) anchor.getX()) + toolbar.getMeasuredWidth() > rootViewParent) {
            point.x -= (((point.x + (int) anchor.getX()) + toolbar.getMeasuredWidth()) - rootViewParent);
        } else if (rootViewParent < toolbar.getMeasuredWidth()) {
            point.x = (int) anchor.getX();
        }

        // The right-to-left shift is applied after clamping, so the clamp works on the
        // left-to-right position.
        point.x -= viewWidthAdj;
        ComposerLogger.printIntValue(new StringBuilder("x offset : "), point.x, TAG);
        return point;
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel for positive values. For example,
     * 12dp at density 2.625 gives 31.5 + 0.5, which is 32 px.
     */
    public static int convertDipToPixels(final Context context, final float dip) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (dip * metrics.density + 0.5f);
    }

    /**
     * Each call inflates new drawables with the context theme. The selected image switches to the
     * desktop-mode variant only when isNotDexModeOrStandAloneMode is false and night mode is off.
     */
    public static StateListDrawable getBgDrawable(final Context context) {
        int pressedDrawableId = R.drawable.editor_hw_toolbar_pressed;
        int selectedDrawableId = R.drawable.editor_hw_toolbar_selected;
        if (!DesktopModeCompat.getInstance().isNotDexModeOrStandAloneMode(context) && !ContextUtils.isNightMode(context)) {
            selectedDrawableId = R.drawable.editor_hw_toolbar_selected_dex;
        }

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected},
                ResourcesCompat.getDrawable(context.getResources(), selectedDrawableId, context.getTheme()));
        drawable.addState(new int[]{android.R.attr.state_enabled},
                ResourcesCompat.getDrawable(context.getResources(), pressedDrawableId, context.getTheme()));
        drawable.addState(new int[]{android.R.attr.state_pressed},
                ResourcesCompat.getDrawable(context.getResources(), pressedDrawableId, context.getTheme()));
        drawable.addState(new int[]{android.R.attr.state_focused},
                ResourcesCompat.getDrawable(context.getResources(), selectedDrawableId, context.getTheme()));
        return drawable;
    }

    /**
     * The returned listener ignores successful selection changes. It reacts only to rejected
     * selections: a maximum-limit rejection shows a plural toast, a minimum-limit rejection shows
     * a fixed toast, and any other reason shows nothing.
     */
    public static OnSelectItemEventListener getColorSetRestrictToastListener(final Context context,
            final int maxLimit) {
        return new OnSelectItemEventListener() {
            @Override
            public void onSelectItemChanged(int idx, boolean selected) {

            }

            @Override
            public void onSelectItemUnchanged(int idx, UnchangedReason reason) {
                if (OnSelectItemEventListener.UnchangedReason.MAX_VALUE_LIMIT.equals(reason)) {
                    final Resources resources = context.getResources();
                    // maxLimit is used both as the plural quantity and as the format argument of
                    // the message.
                    final String maxFmt = resources.getQuantityString(R.plurals.colorset_toast_max_restriction, maxLimit, maxLimit);
                    ToastHandler.show(context, maxFmt, Toast.LENGTH_SHORT);
                } else if (OnSelectItemEventListener.UnchangedReason.MIN_VALUE_LIMIT.equals(reason)) {
                    ToastHandler.show(context, R.string.colorset_toast_min_restriction, Toast.LENGTH_SHORT);
                }
            }
        };
    }

    /**
     * Returns three screen x positions that share the margin shift: the shifted left edge, the
     * center and the right edge. Example: an anchor at x 40, 100 wide, with margin 8 gives {48,
     * 98, 148}.
     */
    public static int[] getHorizonOnScreen(final View anchor, final int margin) {
        int[] location = new int[2];
        int[] loc = new int[3];
        anchor.getLocationOnScreen(location);
        loc[0] = location[0] + margin;
        loc[1] = (loc[0] + (anchor.getWidth() / 2));
        loc[2] = loc[0] + anchor.getWidth();
        return loc;
    }

    /**
     * Builds the overlap of two rects with every coordinate floored at 0. Example: (0,0,100,100)
     * and (50,50,200,200) give (50,50,100,100). Rects that do not overlap give right < left or
     * bottom < top instead of null.
     */
    public static Rect getIntersect(final Rect p1, final Rect p2) {
        int x1 = Math.max(0, Math.max(p1.left, p2.left));
        int x2 = Math.max(0, Math.min(p1.right, p2.right));
        int y1 = Math.max(0, Math.max(p1.top, p2.top));
        int y2 = Math.max(0, Math.min(p1.bottom, p2.bottom));
        return new Rect(x1, y1, x2, y2);
    }

    /**
     * Uses window coordinates, unlike getHorizonOnScreen, which uses screen coordinates.
     */
    public static int getViewCenterPosition(final View anchorView) {
        final int[] anchorLocation = new int[2];
        anchorView.getLocationInWindow(anchorLocation);

        return (anchorLocation[0] + (anchorView.getWidth() / 2));
    }

    /**
     * Builds the same state drawable as getBgDrawable, but from the anchor's own context and
     * resources, and sets it directly as the anchor's background.
     */
    public static void setRippleToolbar(final View anchor) {
        int pressedDrawableId = R.drawable.editor_hw_toolbar_pressed;
        int selectedDrawableId = R.drawable.editor_hw_toolbar_selected;
        if (!DesktopModeCompat.getInstance().isNotDexModeOrStandAloneMode(anchor.getContext()) && !ContextUtils.isNightMode(anchor.getContext())) {
            selectedDrawableId = R.drawable.editor_hw_toolbar_selected_dex;
        }

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected},
                ResourcesCompat.getDrawable(anchor.getResources(), selectedDrawableId, anchor.getContext().getTheme()));
        drawable.addState(new int[]{android.R.attr.state_enabled},
                ResourcesCompat.getDrawable(anchor.getResources(), pressedDrawableId, anchor.getContext().getTheme()));
        drawable.addState(new int[]{android.R.attr.state_pressed},
                ResourcesCompat.getDrawable(anchor.getResources(), pressedDrawableId, anchor.getContext().getTheme()));
        drawable.addState(new int[]{android.R.attr.state_focused},
                ResourcesCompat.getDrawable(anchor.getResources(), selectedDrawableId, anchor.getContext().getTheme()));
        anchor.setBackground(drawable);
    }

    public static void setTooltipText(View view, @Nullable CharSequence tooltipText) {
        // Runs only on API level O and above, where tooltips are supported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ViewCompat.getInstance().setTooltipText(view, tooltipText);
        }
    }


}
