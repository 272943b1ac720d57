/*
 * Image view that loads its image and background resources through Spr.getDrawable and can apply
 * one tint color to the image. Each constructor passes the XML attributes to init. init reads the
 * SprAttribute tint before the src and bg resources, so an XML tint is already stored when
 * setImageResource builds the drawable. setTint later re-tints the current drawable and keeps the
 * color for later setImageResource calls.
 */
package com.samsung.android.support.senl.nt.base.winset.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.samsung.android.spr.drawable.Spr;
import com.samsung.android.spr.drawable.SprDrawable;
import com.samsung.android.support.senl.nt.base.R;

public class SprImageView extends ImageView {
    /**
     * Marker meaning no tint. A color whose int value is exactly 1 cannot be told apart from no
     * tint, so it is ignored.
     */
    private static final int COLOR_TINT_NONE = 1;
    private int mTintColor = COLOR_TINT_NONE;

    public SprImageView(Context context) {
        super(context);
        init(context, null);
    }

    public SprImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SprImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public SprImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SprAttribute);
            if (typedArray != null) {
                int tint = typedArray.getColor(R.styleable.SprAttribute_tint, COLOR_TINT_NONE);
                if (tint != COLOR_TINT_NONE) {
                    mTintColor = tint;
                }

                // A resource id of 0 or the -1 default means the attribute is absent, so only
                // positive ids are loaded.
                int resId = typedArray.getResourceId(R.styleable.SprAttribute_src, -1);
                if (resId > 0) {
                    setImageResource(resId);
                }

                resId = typedArray.getResourceId(R.styleable.SprAttribute_bg, -1);
                if (resId > 0) {
                    setBackgroundResource(resId);
                }
                typedArray.recycle();
            }
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        // The background never receives the tint color.
        Drawable spr = Spr.getDrawable(getResources(), resId, null);
        setBackground(spr);
    }

    @Override
    public void setImageResource(int resId) {
        Drawable spr = Spr.getDrawable(getResources(), resId, null);
        // Only SprDrawable results are tinted; any other drawable type is shown without a tint.
        if (mTintColor != COLOR_TINT_NONE && spr instanceof SprDrawable) {
            ((SprDrawable) spr).setTintList(ColorStateList.valueOf(mTintColor));
        }
        setImageDrawable(spr);
    }

    public void setTint(int tintColor) {
        mTintColor = tintColor;
        Drawable drw = getDrawable();
        if (drw != null && drw instanceof SprDrawable) {
            ((SprDrawable) drw).setTintList(ColorStateList.valueOf(mTintColor));
        }
    }
}
