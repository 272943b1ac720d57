package com.samsung.android.support.senl.nt.app.inapp.view.winset.palette;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.winset.view.palette.PaletteContainerView;

import java.util.List;

/**
 * Palette items get rounded backgrounds: the first is rounded on its left edge, the last on its
 * right, middle items are square, and a clicked or selected item is rounded on all corners.
 */
public class RoundedPaletteContainerView extends PaletteContainerView {

    /**
     * Corner radius in pixels, read once from a dimension resource in every constructor.
     */
    final int mRadius;

    public RoundedPaletteContainerView(Context context) {
        super(context);
        mRadius = getResources().getDimensionPixelSize(R.dimen.in_app_text_mode_color_palette_radius);
    }

    public RoundedPaletteContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = getResources().getDimensionPixelSize(R.dimen.in_app_text_mode_color_palette_radius);
    }

    public RoundedPaletteContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRadius = getResources().getDimensionPixelSize(R.dimen.in_app_text_mode_color_palette_radius);
    }

    @Override
    public void setColor(int index, int color, String text) {
        // The text argument is ignored, and the item starts in its unclicked shape.
        setColor(index, color, false);
    }

    @Override
    public void setResource(int index, int resourceId, String text) {
        setResource(index, resourceId, text, false);
    }

    /**
     * Set the color of palette items according to the given color values.
     *
     * @param index       Index of added palette item.
     * @param colorValue  Color value.
     * @param isClicked   Whether the palette item is clicked.
     */
    public void setColor(int index, int colorValue, boolean isClicked) {
        List<View> paletteItemList = mPaletteItemList;
        // A null list or an out-of-range index is ignored without error.
        if (paletteItemList != null && index >= 0 && paletteItemList.size() > index) {
            // Each item gets its own drawable, so corner settings on one item never change
            // another.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(colorValue);
            setRadius(index, isClicked, drawable);
            mPaletteItemList.get(index).setBackground(drawable);
        }
    }

    /**
     * Set the resource(eg, image or image resource, etc) of palette items according to the given resource Id.
     *
     * @param index       Index of added palette item.
     * @param resourceId  Image resource Id.
     * @param description Content description of the item.
     * @param isCliked    Whether the palette item is clicked.
     */
    public void setResource(int index, int resourceId, String description, boolean isCliked) {
        super.setResource(index, resourceId, description);
        // The index must address an existing item, and its background must be a GradientDrawable,
        // or the cast fails.
        GradientDrawable gradient = (GradientDrawable) mPaletteItemList.get(index).getBackground();
        setRadius(index, isCliked, gradient);
    }

    /**
     * Index 0 is checked before the last index, so a single-item palette is rounded only on its
     * left side.
     */
    private void setRadius(int index, boolean isClicked, GradientDrawable drawable) {
        if(isClicked) {
            drawable.setCornerRadius(mRadius);
        } else {
            if(index == 0) {
                // Radii come in x,y pairs in the order top-left, top-right, bottom-right,
                // bottom-left, so this rounds the left edge only.
                drawable.setCornerRadii(new float[] {mRadius, mRadius, 0, 0, 0, 0, mRadius, mRadius});
            } else if(index == mPaletteItemList.size() - 1) {
                // This rounds the top-right and bottom-right corners, which is the right edge.
                drawable.setCornerRadii(new float[] {0, 0, mRadius, mRadius, mRadius, mRadius, 0, 0 });
            } else {
                drawable.setCornerRadius(0);
            }
        }
    }

    @Override
    public void updatePaletteItem(View view, boolean isSelected, boolean isCustomColor) {
        super.updatePaletteItem(view, isSelected, isCustomColor);
        // The view tag must hold the item's Integer index, and the view's background must be a
        // GradientDrawable.
        int index = (Integer) view.getTag();
        setRadius(index, isSelected, (GradientDrawable) view.getBackground());
    }
}
