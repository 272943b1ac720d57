/*
 * Drives a grid of folder color swatches inside a view supplied by the caller. The constructor
 * reads a color array and a matching name array from resources and maps the incoming color to a
 * swatch index. It then binds the first half of the color array, by position, to twelve fixed
 * frame, swatch and check-mark views. All click handlers share the index in mSelectedPosition.
 * Tapping a frame moves the check mark and the accessibility text from the old index to the new
 * one, reports the new color to the optional listener, and plays the pop-in animation on the check
 * mark.
 */
package com.samsung.android.support.senl.nt.app.main.common.dialog;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.PathInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import com.samsung.android.support.senl.nt.app.R;

public class FolderMarkColorPalette {
    /**
     * Full color resource array. Only indices below length / 2 are ever shown or selected.
     */
    private final int[] mColor;
    /**
     * Read by position, so entry i describes swatch i. It needs at least mColor.length / 2
     * entries.
     */
    private final String[] mColorName;
    private final Context mContext;
    private final View mView;
    /**
     * Index into the first half of mColor. It defaults to 0 and is rewritten by every frame click.
     */
    private int mSelectedPosition;
    /**
     * Optional. Clicks still update the views when it is null.
     */
    private OnColorChangeListener mOnColorChangeListener = null;

    public interface OnColorChangeListener {
        /**
         * A callback function to get changed color value
         *
         * @param color selected color
         */
        void onColorChanged(final int color);
    }

    public FolderMarkColorPalette(final Context context, final View view, int color, boolean isNoneVisibility) {
        mContext = context;
        mView = view;
        mColor = context.getResources().getIntArray(R.array.folder_mark_color);
        mColorName = context.getResources().getStringArray(R.array.folder_mark_color_name);

        // Scans only the shown half. If the color appears twice, the later index wins; if it is
        // absent, the position stays at its default of 0.
        for (int i = 0; i < mColor.length / 2; i++) {
            if (color == mColor[i]) {
                this.mSelectedPosition = i;
            }
        }
        // A color of 0 always maps to the first swatch, even if the loop matched a later entry.
        if (color == 0) {
            this.mSelectedPosition = 0;
        }

        // Must run after mSelectedPosition is set, because the layout uses it to decide which
        // check mark starts visible.
        initLayout(isNoneVisibility);
    }

    /**
     * Can be set after construction, since the handlers read the field at click time.
     */
    public void setOnColorChangeListener(final OnColorChangeListener onColorChangeListener) {
        this.mOnColorChangeListener = onColorChangeListener;
    }

    /**
     * Returns the selected color value
     *
     * @return selected color
     */
    public int getSelectedColor() {
        // Reflects the latest click, or the constructor's match if nothing has been tapped.
        return mColor[mSelectedPosition];
    }

    //region Animation
    public static void colorSelectAnimation(View view) {
        if (view == null) {
            return;
        }

        // Measuring with unspecified specs (0) yields a width even before layout, which the pivot
        // below needs.
        view.measure(0, 0);
        // Both pivot coordinates use the measured width, so the scale is centered only on a square
        // view; for example, a 40 px view pivots at (20, 20).
        Animation scaleAnimation = new ScaleAnimation(0.1f, 1f, 0.1f, 1f,
                view.getMeasuredWidth() / 2f, view.getMeasuredWidth() / 2f);
        scaleAnimation.setDuration(300L);
        scaleAnimation.setInterpolator(new PathInterpolator(0.09f, 0.91f, 0.46f, 1.34f));

        Animation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(200L);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);

        view.startAnimation(animationSet);
    }
    //endregion

    //region init View
    private void initLayout(boolean isNoneVisibility) {
        // Position i in these three arrays is the same swatch, so the loop below addresses all
        // three with one index.
        final FrameLayout[] frameLayout = {
                mView.findViewById(R.id.frame_mark_0),
                mView.findViewById(R.id.frame_mark_1),
                mView.findViewById(R.id.frame_mark_2),
                mView.findViewById(R.id.frame_mark_3),
                mView.findViewById(R.id.frame_mark_4),
                mView.findViewById(R.id.frame_mark_5),
                mView.findViewById(R.id.frame_mark_6),
                mView.findViewById(R.id.frame_mark_7),
                mView.findViewById(R.id.frame_mark_8),
                mView.findViewById(R.id.frame_mark_9),
                mView.findViewById(R.id.frame_mark_10),
                mView.findViewById(R.id.frame_mark_11)
        };

        final ImageView[] colorView = {
                mView.findViewById(R.id.mark_color_view_0),
                mView.findViewById(R.id.mark_color_view_1),
                mView.findViewById(R.id.mark_color_view_2),
                mView.findViewById(R.id.mark_color_view_3),
                mView.findViewById(R.id.mark_color_view_4),
                mView.findViewById(R.id.mark_color_view_5),
                mView.findViewById(R.id.mark_color_view_6),
                mView.findViewById(R.id.mark_color_view_7),
                mView.findViewById(R.id.mark_color_view_8),
                mView.findViewById(R.id.mark_color_view_9),
                mView.findViewById(R.id.mark_color_view_10),
                mView.findViewById(R.id.mark_color_view_11)
        };

        final ImageView[] selectedView = {
                mView.findViewById(R.id.mark_color_selected_0),
                mView.findViewById(R.id.mark_color_selected_1),
                mView.findViewById(R.id.mark_color_selected_2),
                mView.findViewById(R.id.mark_color_selected_3),
                mView.findViewById(R.id.mark_color_selected_4),
                mView.findViewById(R.id.mark_color_selected_5),
                mView.findViewById(R.id.mark_color_selected_6),
                mView.findViewById(R.id.mark_color_selected_7),
                mView.findViewById(R.id.mark_color_selected_8),
                mView.findViewById(R.id.mark_color_selected_9),
                mView.findViewById(R.id.mark_color_selected_10),
                mView.findViewById(R.id.mark_color_selected_11)
        };

        // Set color background, accessibility & selection visibility
        for (int i = 0; i < mColor.length / 2; i++) {
            // colorView
            Drawable background = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.category_mark_color_shape, null);
            // Each pass builds its own tinted drawable, and SRC_ATOP paints the color only where
            // the shape draws. The bound mColor.length / 2 must not exceed the twelve views; for
            // example, a 24-entry array fills indices 0 to 11.
            if (background != null) {
                background.setColorFilter(mColor[i], PorterDuff.Mode.SRC_ATOP);
                colorView[i].setBackground(background);
            }
            // The inner images are hidden from accessibility, so each frame's content description
            // is the only thing read for a swatch.
            colorView[i].setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            selectedView[i].setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

            // isNoneVisibility only hides the initial check mark. The first click shows one
            // regardless.
            if (mSelectedPosition == i && !isNoneVisibility) {
                selectedView[i].setVisibility(View.VISIBLE);
                // The selected swatch is described as the selected string, a comma, and then its
                // color name.
                frameLayout[i].setContentDescription(mContext.getString(R.string.selectall_voice_ass_selected)
                        + ", " + mColorName[i]);
            } else {
                selectedView[i].setVisibility(View.GONE);
                frameLayout[i].setContentDescription(mColorName[i]);
            }

            // The tag carries the swatch index into the shared click handler, which casts it back
            // to int.
            frameLayout[i].setTag(i);
            frameLayout[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears the old selection first, while mSelectedPosition still points at it.
                    selectedView[mSelectedPosition].setVisibility(View.GONE);
                    frameLayout[mSelectedPosition].setContentDescription(mColorName[mSelectedPosition]);

                    mSelectedPosition = (int) view.getTag();
                    selectedView[mSelectedPosition].setVisibility(View.VISIBLE);
                    frameLayout[mSelectedPosition].setContentDescription(mContext.getString(R.string.selectall_voice_ass_selected)
                            + ", " + mColorName[mSelectedPosition]);
                    // The spoken feedback is only the selected word. The color name is carried in
                    // the frame's description.
                    view.announceForAccessibility(mContext.getString(R.string.selectall_voice_ass_selected));

                    // The listener sees the new color before the animation starts.
                    if (mOnColorChangeListener != null) {
                        mOnColorChangeListener.onColorChanged(getSelectedColor());
                    }

                    // Runs the check mark's own click handler, which plays the pop-in animation.
                    selectedView[mSelectedPosition].callOnClick();
                }
            });

            // This handler only animates. Selection changes go through the frame's handler.
            selectedView[i].setTag(i);
            selectedView[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    colorSelectAnimation(view);
                }
            });
        }
    }
    //endregion
}
