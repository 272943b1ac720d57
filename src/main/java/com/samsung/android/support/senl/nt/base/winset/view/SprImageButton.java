/*
 * An ImageButton whose icon and background load through the Spr drawable library, with an optional
 * tint and ripple read from custom XML attributes. Every constructor calls init. init sets the
 * tint before the icon so that setImageResource can tint what it loads, then sets the background
 * and wraps it in a ripple unless ripple_none is true. setImageResource and setTint share
 * mTintColor, so later icons keep the tint.
 */
package com.samsung.android.support.senl.nt.base.winset.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.samsung.android.spr.drawable.Spr;
import com.samsung.android.spr.drawable.SprDrawable;
import com.samsung.android.support.senl.nt.base.R;

public class SprImageButton extends ImageButton {
    /**
     * Marks "no tint". getColor returns it when the tint attribute is absent, which leaves
     * mTintColor unchanged.
     */
    private static final int COLOR_TINT_NONE = 1;
    private int mTintColor = COLOR_TINT_NONE;

    /**
     * Background from the bg attribute, used as the ripple's content layer; null when bg is
     * absent.
     */
    Drawable backgroundNormal = null;
    private RippleDrawable mRippleDrawable = null;

    public SprImageButton(Context context) {
        super(context);
        init(context, null);
    }

    public SprImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SprImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public SprImageButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Loads resId through Spr only when the current image is a SprDrawable. Otherwise resId is
     * loaded as a regular drawable.
     */
    private Drawable getSprDrawable(int resId){
        // Checks the image already set, so in init the background goes through Spr whenever a src
        // attribute was applied first.
        Drawable drawable = getDrawable();
        if (drawable instanceof SprDrawable) {
            return (SprDrawable) Spr.getDrawable(getResources(), resId, null);
        }

        return getContext().getDrawable(resId);
    }

    public Drawable getBackgroundNormal() {
        return backgroundNormal;
    }

    public RippleDrawable getRippleDrawable(){
        return this.mRippleDrawable;
    }

    @SuppressLint("NewApi")
    public void init(Context context, AttributeSet attrs) {
        // With null attributes, as from the one-argument constructor, no tint, icon, background or
        // ripple is set up.
        if (attrs != null) {
            TypedArray tintContainer = context.obtainStyledAttributes(attrs, R.styleable.SprAttribute);
            if (tintContainer != null) {
                int tintColor = tintContainer.getColor(R.styleable.SprAttribute_tint, COLOR_TINT_NONE);
                if (tintColor != COLOR_TINT_NONE) {
                    mTintColor = tintColor;
                }
                int iconRes = tintContainer.getResourceId(R.styleable.SprAttribute_src, -1);
                // getResourceId returns -1 when the attribute is absent; only positive ids are
                // loaded.
                if (iconRes > 0) {
                    setImageResource(iconRes);
                }

                Drawable temp = null;
                int bgRes = tintContainer.getResourceId(R.styleable.SprAttribute_bg, -1);
                if (bgRes > 0) {
                     temp = getSprDrawable(bgRes);
                     backgroundNormal = temp;
                }
                // Called even when temp is null, which clears any background from the style.
                setBackground(temp);

                boolean none = tintContainer.getBoolean(R.styleable.SprAttribute_ripple_none, false);
                if (!none) { //apply ripple
                    ColorStateList colorStateList = new ColorStateList(new int[][]{ new int[0] }, new int[]{ 0x29000000 });
                    // The ripple draws a fixed color over backgroundNormal, and the white drawable
                    // serves as the mask that limits where the ripple shows; with no bg attribute
                    // the content layer is null.
                    mRippleDrawable = new RippleDrawable(colorStateList, backgroundNormal, new ColorDrawable(Color.WHITE));

                    setBackground(mRippleDrawable);
                }
                tintContainer.recycle();
            }
        }
    }

    @Override
    public void setImageResource(int resId) {
        // Every resource goes through Spr and is cast to SprDrawable, so a resource that loads as
        // any other type throws ClassCastException here.
        SprDrawable sprDrawable = (SprDrawable) Spr.getDrawable(getResources(), resId, null);
        if (mTintColor != COLOR_TINT_NONE) {
            sprDrawable.setTintList(ColorStateList.valueOf(mTintColor));
        }
        setImageDrawable(sprDrawable);
    }

    public void setTint(int color) {
        // The stored tint also applies to icons set later through setImageResource; a current
        // image that is not a SprDrawable stays untinted.
        mTintColor = color;

        Drawable imageDrawable = getDrawable();
        if(imageDrawable != null) {
            if (imageDrawable instanceof SprDrawable) {
                ((SprDrawable) imageDrawable).setTintList(ColorStateList.valueOf(mTintColor));
            }
        }
    }
}
