/*
 * Row control that pairs an optional image and label with a radio button used only to display
 * state. The whole row takes clicks and reports itself to accessibility as a radio button. The
 * image and label come from styled attributes at construction. setChecked keeps the radio button
 * and the image's selected state in step.
 */
package com.samsung.android.support.senl.nt.app.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.util.DrawableUtils;

public class ImageViewRadioButton extends LinearLayout {
    private ImageView mImageView;
    private RadioButton mRadioButton;
    private TextView mTextView;

    public ImageViewRadioButton(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public ImageViewRadioButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public ImageViewRadioButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public ImageViewRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // During construction the view has no parent, so getRootView() returns this view and the
        // layout's children are added to it.
        inflate(context, R.layout.image_view_radio_button_layout, (ViewGroup) getRootView());
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.ImageViewRadioButtonAttribute, defStyleAttr, defStyleRes);
        try {
            initRadioButton();
            setImageResource(a.getResourceId(R.styleable.ImageViewRadioButtonAttribute_image, 0));
            setText(a.getResourceId(R.styleable.ImageViewRadioButtonAttribute_text, 0));
            setBackground(DrawableUtils.setRoundedRectangleRippleSelected(getContext()));
        } finally {
            // Recycled in finally, so the styled attributes are released even if setup throws.
            a.recycle();
        }
    }

    private void initRadioButton() {
        mRadioButton = findViewById(R.id.radio_button);
        // A non-clickable radio button leaves taps to the row. Its own background is removed,
        // leaving the row background set in init.
        mRadioButton.setClickable(false);
        mRadioButton.setBackground(null);
    }

    private void setText(int textResourceId) {
        // A missing text attribute yields 0, which skips the lookup and leaves mTextView null.
        if (0 < textResourceId) {
            mTextView = findViewById(R.id.radio_text_view);
            if (null != mTextView) {
                mTextView.setText(textResourceId);
            }
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);

        // Reports the row with the radio button's class and checked state, so accessibility
        // services treat the whole row as a radio button.
        if (null != mRadioButton) {
            event.setChecked(mRadioButton.isChecked());
            event.setClassName(mRadioButton.getAccessibilityClassName());
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Text is taken from the label only when one was set.
        if (null != mTextView) {
            info.setText(mTextView.getText());
        }

        if (null != mRadioButton) {
            info.setCheckable(true);
            info.setChecked(mRadioButton.isChecked());
            info.setClassName(mRadioButton.getAccessibilityClassName());
        }
    }

    public void setChecked(boolean checked) {
        mRadioButton.setChecked(checked);
        if (null != mImageView) {
            // The image mirrors the checked state as its selected state, so a state-based drawable
            // can reflect it.
            mImageView.setSelected(checked);
        }
    }

    public void setImageResource(int resId) {
        if (null == mImageView) {
            mImageView = findViewById(R.id.radio_image_view);
        }
        // A resource id of 0, the default when the image attribute is absent, hides the image.
        if (resId > 0) {
            mImageView.setImageResource(resId);
            mImageView.setVisibility(VISIBLE);
        } else {
            mImageView.setVisibility(GONE);
        }
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        if (null != mRadioButton) {
            mRadioButton.setTag(tag);
        }
    }
}
