/*
 * Caps the width of each visible child of a given LinearLayout at a fraction, read from a
 * dimension resource, of the row's grandparent's measured width. Any width beyond the cap is split
 * into start and end margins. The method reads measured sizes, so its results depend on a measure
 * pass having run first, and the container holds no state of its own.
 */
package com.samsung.android.support.senl.nt.app.settings.detail.style.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.app.R;

public class ImageViewRadioButtonContainer extends FrameLayout {
    public ImageViewRadioButtonContainer(@NonNull Context context) {
        super(context);
    }

    public ImageViewRadioButtonContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewRadioButtonContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImageViewRadioButtonContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void updateButtonWidth(LinearLayout linearLayout) {
        // The row's grandparent is the reference width; a null grandparent leaves every child
        // unchanged.
        View root = (View) linearLayout.getParent().getParent();
        if (root == null) {
            return;
        }

        int childCount = linearLayout.getChildCount();
        View child;
        for (int i = 0; i < childCount; i++) {
            child = linearLayout.getChildAt(i);
            if (child != null && child.getVisibility() != GONE) {
                ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
                // The child's current margins count toward its width, so margins set by an earlier
                // call are folded back in and recomputed. For example, 250 measured plus 25 and 25
                // gives 300 again, so repeated calls give the same result.
                int width = child.getMeasuredWidth() + layoutParams.getMarginStart() + layoutParams.getMarginEnd();

                TypedValue typedValue = new TypedValue();
                // getFloat needs the resource to hold a float fraction, such as 0.5 for half of
                // the reference width.
                linearLayout.getContext().getResources().getValue(R.dimen.settings_image_view_radio_button_width_percent, typedValue, true);
                int rootWidth = (int) (root.getMeasuredWidth() * typedValue.getFloat());

                int marginStart = 0;
                int marginEnd = 0;
                // Example: a width of 300 with a cap of 250 gives width 250 and margins 25 and 25,
                // and an excess of 51 gives 25 start and 26 end. A child within the cap gets its
                // full width, margins included, as its layout width, with both margins set to 0.
                if (width > rootWidth) {
                    int flexibleWidth = width - rootWidth;
                    marginStart = flexibleWidth / 2;
                    marginEnd = flexibleWidth - marginStart;
                    width = rootWidth;
                }

                layoutParams.width = width;
                layoutParams.setMarginStart(marginStart);
                layoutParams.setMarginEnd(marginEnd);
                child.setLayoutParams(layoutParams);
            }
        }
    }
}
