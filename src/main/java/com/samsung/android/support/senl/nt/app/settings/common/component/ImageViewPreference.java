/*
 * Provides a settings row that shows one image in a fixed layout, with the drawable, tint, content
 * description, size and container padding settable from code. Most setters store their value and
 * apply it at once to the bound ImageView. onBindViewHolder finds the view again and reapplies
 * everything, so values set before the first bind take effect then. Every apply method returns
 * early while no view is bound. setPaddingRelative only stores its values, which reach the view on
 * the next bind or on an explicit applyPaddingRelative call.
 */
package com.samsung.android.support.senl.nt.app.settings.common.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.composer.R;

public class ImageViewPreference extends Preference {
    private static final String TAG = "ImageViewPreference";
    /**
     * A value of 0 means no image was set, so the layout's own drawable stays.
     */
    @DrawableRes
    private int mImageResId;
    /**
     * A value of 0 means the description has no prefix.
     */
    @StringRes
    private int mContentDescriptionResId;
    /**
     * A value of 0 turns the color filter off.
     */
    @ColorRes
    private int mColorFilterResId = 0;
    private ImageView mImageView;
    /**
     * For both height and width, 0 keeps the size from the layout. Any other value replaces it in
     * pixels.
     */
    private int mHeight = 0;
    private int mWidth = 0;
    /**
     * The default -1 means unset. Only values above 0 override, so 0 also keeps the parent's
     * current padding on that side.
     */
    private int mPaddingStart = -1;
    private int mPaddingTop = -1;
    private int mPaddingEnd = -1;
    private int mPaddingBottom = -1;

    public ImageViewPreference(Context context) {
        super(context);
        init();
    }

    public ImageViewPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageViewPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ImageViewPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @SuppressLint("ResourceType")
    private void applyColorFilter() {
        if (mImageView != null && mColorFilterResId != 0) {
            // The color is resolved without a theme and blended onto the image in OVERLAY mode.
            mImageView.setColorFilter(getContext().getResources().getColor(mColorFilterResId, null), PorterDuff.Mode.OVERLAY);
        }
    }

    @SuppressLint("ResourceType")
    private void applyContentDescription() {
        if (mImageView == null) {
            return;
        }

        // prefix
        StringBuilder builder = new StringBuilder((mContentDescriptionResId != 0) ?
                getContext().getResources().getString(mContentDescriptionResId) + " " : "");

        // resource word (image)
        builder.append(getContext().getResources().getString(R.string.base_string_image));
        // A prefix resource text P gives "P " followed by the image word. Without a prefix, the
        // description is just the image word.
        String contentDescription = builder.toString();

        // and set result to imageview
        mImageView.setContentDescription(contentDescription);
    }

    @SuppressLint("ResourceType")
    private void applyImageResource() {
        if (mImageView != null && mImageResId != 0) {
            mImageView.setImageResource(mImageResId);
        }
    }

    private void applySize() {
        if (mImageView == null) {
            return;
        }
        // The cast requires the ImageView's parent in the layout to be a LinearLayout; any other
        // parent throws ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
        // For example, setWidth(120) with height still 0 sets the width to 120 px and keeps the
        // layout's height.
        layoutParams.width = mWidth == 0 ? layoutParams.width : mWidth;
        layoutParams.height = mHeight == 0 ? layoutParams.height : mHeight;
        mImageView.setLayoutParams(layoutParams);
    }

    private void init() {
        setLayoutResource(com.samsung.android.support.senl.nt.app.R.layout.settings_imageview_preference_layout);
    }

    public void applyPaddingRelative() {
        if (mImageView == null) {
            return;
        }
        // Padding goes on the ImageView's parent, not the image. Each side keeps the parent's
        // current value unless its stored value is above 0.
        ViewGroup parentLayout = (ViewGroup) mImageView.getParent();
        int paddingStart  = parentLayout.getPaddingStart();
        int paddingTop    = parentLayout.getPaddingTop();
        int paddingEnd    = parentLayout.getPaddingEnd();
        int paddingBottom = parentLayout.getPaddingBottom();
        // For example, stored values (0, 16, -1, 8) leave start and end as they are, set top to 16
        // and bottom to 8.
        parentLayout.setPaddingRelative(
                mPaddingStart > 0  ? mPaddingStart  : paddingStart,
                mPaddingTop > 0    ? mPaddingTop    : paddingTop,
                mPaddingEnd > 0    ? mPaddingEnd    : paddingEnd,
                mPaddingBottom > 0 ? mPaddingBottom : paddingBottom);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        MainLogger.i(TAG, "onBindViewHolder");
        super.onBindViewHolder(holder);
        mImageView = (ImageView) holder.findViewById(com.samsung.android.support.senl.nt.app.R.id.settings_imageview);
        // The image background uses the settings list background color after mapping through
        // NotesUtils.getAntiGreenisFilteredColor.
        mImageView.setBackgroundColor(holder.itemView.getResources().getColor(NotesUtils.getAntiGreenisFilteredColor(com.samsung.android.support.senl.nt.app.R.color.settings_list_background_color), null));
        applyImageResource();
        applyPaddingRelative();
        applyContentDescription();
        applyColorFilter();
        applySize();
    }

    public void setColorFilter(@ColorRes int colorFilterResId) {
        this.mColorFilterResId = colorFilterResId;
        applyColorFilter();
    }

    public void setContentDescription(@StringRes int contentDescriptionResId) {
        this.mContentDescriptionResId = contentDescriptionResId;
        applyContentDescription();
    }

    public void setHeight(int height) {
        this.mHeight = height;
        applySize();
    }

    public void setImageResource(@DrawableRes int resId) {
        this.mImageResId = resId;
        applyImageResource();
    }

    /**
     * Unlike the other setters this does not touch a bound view. Call applyPaddingRelative or wait
     * for a rebind.
     */
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        mPaddingStart  = start;
        mPaddingTop    = top;
        mPaddingEnd    = end;
        mPaddingBottom = bottom;
    }

    public void setWidth(int width) {
        this.mWidth = width;
        applySize();
    }
}
