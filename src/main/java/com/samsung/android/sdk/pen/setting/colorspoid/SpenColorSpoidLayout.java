/*
 * Builds a small horizontal handle holding an oval swatch and a close button, and places it in the
 * container given at construction, adding itself on the first show. The stored colour passes
 * through SpenColorThemeUtil before reaching the swatch, so a theme change repaints the same
 * colour for the new theme. Taps on the swatch and on close go to one action listener, and close
 * hides the handle first. close() detaches the listener, removes the handle from its parent and
 * closes the theme helper.
 */
package com.samsung.android.sdk.pen.setting.colorspoid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.samsung.android.sdk.pen.util.color.SpenColorThemeUtil;
import com.samsung.android.spen.R;

/**
 * The eyedropper's handle over the canvas: a swatch of the colour it picked and a close button.
 * It floats in the given container, the margins away from its corner, while it is shown.
 */
public class SpenColorSpoidLayout extends LinearLayout {
    public interface ActionListener {
        void onHandlerTapped();

        void onSpoidClosed();
    }

    private final ViewGroup mParent;
    private final View mSwatch;
    private final GradientDrawable mSwatchDrawable = new GradientDrawable();
    private final SpenColorThemeUtil mColorThemeUtil;
    /**
     * Kept raw so a later theme change can map it again; it is black until a colour is set.
     */
    private int mColor = Color.BLACK;
    private ActionListener mListener;

    public SpenColorSpoidLayout(Context context, ViewGroup parent, int marginX, int marginY) {
        super(context);
        mParent = parent;
        mColorThemeUtil = new SpenColorThemeUtil(context);
        setGravity(Gravity.CENTER_VERTICAL);
        mSwatchDrawable.setShape(GradientDrawable.OVAL);
        mSwatch = new View(context);
        mSwatch.setBackground(mSwatchDrawable);
        mSwatch.setContentDescription(context.getString(R.string.pen_string_color_spuit));
        mSwatch.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onHandlerTapped();
            }
        });
        // 32 dp in pixels: at density 2.0 the swatch is 64 by 64 px.
        int size = Math.round(32 * context.getResources().getDisplayMetrics().density);
        addView(mSwatch, new LayoutParams(size, size));
        Button close = new Button(context);
        close.setText("×");
        close.setContentDescription(context.getString(R.string.pen_string_close));
        close.setOnClickListener(v -> {
            // Hidden before the listener runs, so the listener already sees the handle as GONE.
            hide();
            if (mListener != null) {
                mListener.onSpoidClosed();
            }
        });
        addView(close);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only left and top margins are set, offsetting the handle from the container's top-left
        // corner.
        params.setMargins(marginX, marginY, 0, 0);
        setLayoutParams(params);
        // Starts hidden and unattached; show() attaches it and makes it visible.
        setVisibility(GONE);
        // Paints the initial black through the theme helper.
        updateColor();
    }

    /** The handle that moves over the canvas: this layout itself. */
    public View getSpoidView() {
        return this;
    }

    /** Moves the handle to (x, y) in its container. */
    public void movePosition(int x, int y) {
        // setX and setY set the view's translation, so its top-left lands at (x, y) whatever its
        // laid-out position.
        setX(x);
        setY(y);
    }

    /** Turns the handle's swatch upright for the display's current rotation. */
    public void setRotation() {
        if (getDisplay() != null) {
            // Display.getRotation gives quarter turns from 0 to 3, and the swatch turns the
            // opposite way: rotation 1 (90 degrees) gives -90. Before the view is attached there
            // is no display, and nothing happens.
            mSwatch.setRotation(-90 * getDisplay().getRotation());
        }
    }

    public void show() {
        // Attaches only when the handle has no parent, so repeated shows never add it twice.
        if (getParent() == null && mParent != null) {
            mParent.addView(this);
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /** VISIBLE while the eyedropper is on, else GONE. */
    public int getColorSpoidSettingVisible() {
        // Read straight from the view, so it follows every show() and hide().
        return getVisibility();
    }

    public void setColorSpoidColor(int color) {
        mColor = color;
        updateColor();
    }

    public void setColorTheme(int theme) {
        mColorThemeUtil.setColorTheme(theme);
        updateColor();
    }

    private void updateColor() {
        // The theme helper maps the stored colour for the current theme on every update.
        mSwatchDrawable.setColor(mColorThemeUtil.getColor(mColor));
    }

    public void setSpoidListener(ActionListener listener) {
        mListener = listener;
    }

    public void close() {
        mListener = null;
        // Removes the handle from whatever parent holds it, not only the container given at
        // construction.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        mColorThemeUtil.close();
    }
}
