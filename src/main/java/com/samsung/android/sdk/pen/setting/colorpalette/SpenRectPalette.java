/*
 * Builds a horizontal row of colour chips once, at construction, and lets the owner fill, round,
 * select and rotate each chip by its index. The chip array never changes size after that. Every
 * per-index setter goes through child(), so an index outside the row is ignored. A chip click
 * reaches whatever action listener is set at that moment, along with the page, the clicked view
 * and the chip's index. close() drops that listener and the chips' click handlers.
 */
package com.samsung.android.sdk.pen.setting.colorpalette;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

/**
 * One palette page: a row of colour chips (SpenRectColorView) of the given size and spacing. A
 * click on a chip is reported with the page, the chip and its index.
 */
public class SpenRectPalette extends LinearLayout {
    /** Corners for setChildCornerRadius, combined. */
    public static final int CORNER_TOP_LEFT = 1;
    /**
     * Each corner value is its own bit so they can be ORed: 1 | 8 = 9 rounds both left corners.
     */
    public static final int CORNER_TOP_RIGHT = 2;
    public static final int CORNER_BOTTOM_RIGHT = 4;
    public static final int CORNER_BOTTOM_LEFT = 8;

    private final SpenRectColorView[] mChildren;
    private SpenPaletteActionListener mActionListener;

    public SpenRectPalette(Context context, int childCount, int itemWidth, int itemHeight, int betweenMargin,
            int cornerRadius) {
        super(context);
        setOrientation(HORIZONTAL);
        // A negative count gives an empty row instead of a NegativeArraySizeException.
        mChildren = new SpenRectColorView[Math.max(0, childCount)];
        for (int i = 0; i < mChildren.length; i++) {
            // Copied per iteration so that each click handler reports its own chip's index.
            final int index = i;
            SpenRectColorView child = new SpenRectColorView(context);
            child.setOnClickListener(v -> {
                // The listener is read when the click happens, so one set after construction still
                // gets clicks. With none set, clicks are dropped.
                if (mActionListener != null) {
                    mActionListener.onButtonClick(this, v, index);
                }
            });
            LayoutParams params = new LayoutParams(itemWidth, itemHeight);
            // Spacing goes only between chips, and the first starts flush. So n chips span
            // n*itemWidth + (n-1)*betweenMargin; for example, 3 chips 40 wide with 8 between take
            // 136.
            params.setMarginStart(i == 0 ? 0 : betweenMargin);
            addView(child, params);
            mChildren[i] = child;
        }
    }

    private SpenRectColorView child(int index) {
        // Returns null for an out-of-range index; every caller checks for it and then does
        // nothing.
        return index >= 0 && index < mChildren.length ? mChildren[index] : null;
    }

    public void setUnSelectedChildLayout(int start, int top, int end, int bottom) {
        for (SpenRectColorView child : mChildren) {
            // Each chip reapplies its background at once, so the new inset shows immediately on
            // unselected chips.
            child.setUnselectedMargin(start, top, end, bottom);
        }
    }

    /** Rounds the given corners (CORNER_*) of a chip; the others stay square. */
    public void setChildCornerRadius(int index, int cornerType, int radius) {
        SpenRectColorView child = child(index);
        if (child != null) {
            // A corner gets the radius only if its bit is set. For example, cornerType 3 with
            // radius 12 gives 12, 12, 0, 0: top rounded, bottom square.
            child.setRadius(corner(cornerType, CORNER_TOP_LEFT, radius), corner(cornerType, CORNER_TOP_RIGHT, radius),
                    corner(cornerType, CORNER_BOTTOM_RIGHT, radius), corner(cornerType, CORNER_BOTTOM_LEFT, radius));
        }
    }

    private static float corner(int cornerType, int corner, int radius) {
        return (cornerType & corner) != 0 ? radius : 0f;
    }

    public void setActionListener(SpenPaletteActionListener listener) {
        mActionListener = listener;
    }

    /**
     * Selection is per chip, and selecting one does not clear the others, so the caller deselects
     * the previous chip itself.
     */
    public void setSelected(int index, boolean selected, boolean needAnimation) {
        SpenRectColorView child = child(index);
        if (child != null) {
            child.setSelected(selected);
        }
    }

    /** Turns the chip (and its selection frame) by the degree, to stay upright in a turned layout. */
    public void setSelectorDegree(int index, int degree) {
        SpenRectColorView child = child(index);
        if (child != null) {
            // A View rotates about its centre by default, so the chip's background, frame and
            // image turn together in place.
            child.setRotation(degree);
        }
    }

    public void setColor(int index, SpenPaletteColorInfo info) {
        SpenRectColorView child = child(index);
        if (child != null) {
            // The chip's setColor clears any image first, so the colour shows in its place.
            child.setColor(info.getColor());
            child.setContentDescription(info.name);
        }
    }

    public void setRes(int index, SpenPaletteResInfo info) {
        SpenRectColorView child = child(index);
        if (child != null) {
            // The chip's shape goes transparent and the image shows instead.
            child.setColorRes(info.resId);
            child.setContentDescription(info.description);
        }
    }

    /** Empties the chip. */
    public void setInit(int index) {
        SpenRectColorView child = child(index);
        if (child != null) {
            // Colour, selection frame and description are reset together, so a reused chip keeps
            // nothing of its last entry.
            child.setColor(Color.TRANSPARENT);
            child.setSelected(false);
            child.setContentDescription(null);
        }
    }

    public void close() {
        // After close, chip clicks do nothing; the chips themselves stay in the layout.
        mActionListener = null;
        for (SpenRectColorView child : mChildren) {
            child.setOnClickListener(null);
        }
    }
}
