/*
 * Positions two bars inside a FrameLayout by hand. onMeasure gives each bar an exact size computed
 * from the shared SpenBrushLayoutInfo and the layout's size. onLayout then centres each bar on its
 * side and, when both bars share a side, pushes the colour bar inward past the pen bar plus a gap.
 * The align setters report side changes, and onLayout reports placement changes; both bars' long
 * presses go to the action listener. close drops both listeners and closes both bars.
 */
package com.samsung.android.sdk.pen.setting;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.samsung.android.sdk.pen.setting.colorpalette.SpenColorLayout;
import com.samsung.android.sdk.pen.setting.colorpalette.SpenHSVColor;
import com.samsung.android.sdk.pen.setting.drawing.SpenBrushPenLayoutInterface;
import com.samsung.android.sdk.pen.setting.drawing.SpenBrushPenTypeLayout;

import java.util.List;

/**
 * The brush's menu: a bar of pens and a bar of colours along one side of the layout (align 0
 * bottom, 1 right, 2 left, 3 top), sized by SpenBrushLayoutInfo's ratios. The pen bar comes first
 * from that side, the colour bar after it. Changes of the bars' sides and places, and long presses
 * on them, go to the child listeners.
 */
public class SpenSettingBrushLayout extends FrameLayout {
    /** Told when a bar moves to another side or its place changes. */
    public interface ChildLayoutChangedListener {
        void onColorAlignChanged(int align);

        void onPenAlignChanged(int align);

        void onColorRectSizeChanged(Rect rect);

        void onPenRectChanged(Rect rect);
    }

    /** Told when a bar is pressed long. */
    public interface ChildActionListener {
        void onColorLongClicked();

        void onPenLongClicked();
    }

    /**
     * Shared, not copied: setPenAlign and setColorAlign write into it, so its owner sees the new
     * sides.
     */
    private final SpenBrushLayoutInfo mInfo;
    private final SpenBrushPenTypeLayout mPenView;
    private final SpenColorLayout mColorView;
    /**
     * The drawables are kept as fields so setChildRoundedBackground can restyle both bars after
     * they are built.
     */
    private final GradientDrawable mPenBackground = new GradientDrawable();
    private final GradientDrawable mColorBackground = new GradientDrawable();
    /**
     * The last placed rects. They let onLayout report only real changes, and getPenRect and
     * getColorRect copy them out.
     */
    private final Rect mPenRect = new Rect();
    private final Rect mColorRect = new Rect();
    private ChildLayoutChangedListener mLayoutChangedListener;
    private ChildActionListener mActionListener;

    public SpenSettingBrushLayout(Context context, SpenBrushLayoutInfo info, List<Integer> paletteList,
            List<SpenHSVColor> recentList) {
        super(context);
        mInfo = info;
        mPenView = new SpenBrushPenTypeLayout(context, info.penViewType);
        mPenView.setId(View.generateViewId());
        mPenView.setBackground(mPenBackground);
        // Returning true consumes the long press.
        mPenView.setPenLongClickListener(v -> {
            if (mActionListener != null) {
                mActionListener.onPenLongClicked();
            }
            return true;
        });
        addView(mPenView);
        mColorView = new SpenColorLayout(context);
        mColorView.setId(View.generateViewId());
        mColorView.setBackground(mColorBackground);
        mColorView.setPaletteList(paletteList);
        mColorView.setRecentColor(recentList);
        mColorView.setOnLongClickListener(v -> {
            if (mActionListener != null) {
                mActionListener.onColorLongClicked();
            }
            return true;
        });
        addView(mColorView);
    }

    public SpenBrushPenLayoutInterface getPenView() {
        return mPenView;
    }

    public SpenColorLayout getColorView() {
        return mColorView;
    }

    public int getPenAlign() {
        return mInfo.penAlign;
    }

    public void setPenAlign(int align) {
        // Setting the same side does nothing: no relayout and no report.
        if (mInfo.penAlign == align) {
            return;
        }
        mInfo.penAlign = align;
        // requestLayout makes onMeasure and onLayout run again with the new side.
        requestLayout();
        if (mLayoutChangedListener != null) {
            mLayoutChangedListener.onPenAlignChanged(align);
        }
    }

    public int getColorAlign() {
        return mInfo.colorAlign;
    }

    public void setColorAlign(int align) {
        if (mInfo.colorAlign == align) {
            return;
        }
        mInfo.colorAlign = align;
        requestLayout();
        if (mLayoutChangedListener != null) {
            mLayoutChangedListener.onColorAlignChanged(align);
        }
    }

    /** The pen bar's place in this layout. */
    public void getPenRect(Rect rect) {
        // Copies into the caller's rect; the stored rect stays empty until the first layout.
        rect.set(mPenRect);
    }

    public void getColorRect(Rect rect) {
        rect.set(mColorRect);
    }

    public void setChildLayoutChangedListener(ChildLayoutChangedListener listener) {
        mLayoutChangedListener = listener;
    }

    public void setChildActionListener(ChildActionListener listener) {
        mActionListener = listener;
    }

    public void setChildRoundedBackground(int radius, int bgColor, int strokeSize, int strokeColor) {
        // Both bars get the same corner radius, fill and stroke.
        for (GradientDrawable background : new GradientDrawable[] {mPenBackground, mColorBackground}) {
            background.setCornerRadius(radius);
            background.setColor(bgColor);
            background.setStroke(strokeSize, strokeColor);
        }
    }

    /** Turns the pens to the device's rotation (0, 90, 180 or 270). */
    public void setChildRotation(int angle) {
        mPenView.setPenRotation(angle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the spec sizes are read, not the modes, and the layout claims that full size for
        // itself.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int shorter = Math.min(width, height);
        // Bottom (0) and top (3) bars run across the width; right (1) and left (2) bars run down
        // the height.
        boolean penAcross = mInfo.penAlign == 0 || mInfo.penAlign == 3;
        boolean colorAcross = mInfo.colorAlign == 0 || mInfo.colorAlign == 3;
        mPenView.setOrientation(penAcross ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        // Length is a ratio of the side the bar runs along; thickness is a ratio of the shorter
        // side. For example, at 1080 by 1920 with the pen bar at the bottom, ratios 0.5 and 0.1
        // give a bar 540 wide and 108 high.
        measureBar(mPenView, penAcross, Math.round(mInfo.penWidthRatio * (penAcross ? width : height)),
                Math.round(mInfo.penHeightRatio * shorter));
        measureBar(mColorView, colorAcross, Math.round(mInfo.colorWidthRatio * (colorAcross ? width : height)),
                Math.round(mInfo.colorHeightRatio * shorter));
        setMeasuredDimension(width, height);
    }

    private static void measureBar(View bar, boolean across, int length, int thickness) {
        // EXACTLY specs ask each bar for precisely the computed length and thickness.
        int lengthSpec = MeasureSpec.makeMeasureSpec(length, MeasureSpec.EXACTLY);
        int thicknessSpec = MeasureSpec.makeMeasureSpec(thickness, MeasureSpec.EXACTLY);
        bar.measure(across ? lengthSpec : thicknessSpec, across ? thicknessSpec : lengthSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        // The gap between the bars is a ratio of the width, whichever side they sit on.
        int space = Math.round(mInfo.spaceRatio * width);
        Rect pen = place(mPenView, mInfo.penAlign, width, height, 0);
        // offset is non-zero only when both bars share a side: it is the pen bar's thickness plus
        // the gap. For example, with both bars at the bottom, a pen bar 108 high and a gap of 20,
        // the colour bar ends 128 above the bottom.
        int offset = mInfo.colorAlign == mInfo.penAlign
                ? (mInfo.penAlign == 0 || mInfo.penAlign == 3 ? pen.height() : pen.width()) + space : 0;
        Rect color = place(mColorView, mInfo.colorAlign, width, height, offset);
        // Listeners are called only when a placement changed, and they get a copy, so they cannot
        // alter the stored rect.
        if (!pen.equals(mPenRect)) {
            mPenRect.set(pen);
            if (mLayoutChangedListener != null) {
                mLayoutChangedListener.onPenRectChanged(new Rect(pen));
            }
        }
        if (!color.equals(mColorRect)) {
            mColorRect.set(color);
            if (mLayoutChangedListener != null) {
                mLayoutChangedListener.onColorRectSizeChanged(new Rect(color));
            }
        }
    }

    /** Lays the bar out at the middle of its side, offset from that side. */
    private static Rect place(View bar, int align, int width, int height, int offset) {
        int w = bar.getMeasuredWidth();
        int h = bar.getMeasuredHeight();
        Rect rect;
        switch (align) {
            case 0:
                // Align 0 centres the bar horizontally, with its bottom edge raised by offset from
                // the layout's bottom.
                rect = new Rect((width - w) / 2, height - offset - h, (width + w) / 2, height - offset);
                break;
            case 1:
                rect = new Rect(width - offset - w, (height - h) / 2, width - offset, (height + h) / 2);
                break;
            case 2:
                rect = new Rect(offset, (height - h) / 2, offset + w, (height + h) / 2);
                break;
            // Any other align value, including 3, centres the bar horizontally at the top.
            default:
                rect = new Rect((width - w) / 2, offset, (width + w) / 2, offset + h);
                break;
        }
        // The bar is laid out right away at the same rect that is returned.
        bar.layout(rect.left, rect.top, rect.right, rect.bottom);
        return rect;
    }

    public void close() {
        mLayoutChangedListener = null;
        mActionListener = null;
        // Besides the listeners being dropped, both bars are closed here too.
        mPenView.close();
        mColorView.close();
    }
}
