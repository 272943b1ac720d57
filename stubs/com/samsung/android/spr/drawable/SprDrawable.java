/*
 * Stand-in for the device framework's vector drawable: draws the drawable it wraps, tint included.
 */
package com.samsung.android.spr.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

public class SprDrawable extends DrawableWrapper {
    public SprDrawable(Drawable drawable) {
        super(drawable);
    }
}
