/*
 * Stand-in for the device framework's vector drawable loader. A stock device draws the resource
 * with its own drawable; this wraps it in a SprDrawable, as the callers expect.
 */
package com.samsung.android.spr.drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class Spr {
    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) {
        return new SprDrawable(res.getDrawable(id, theme));
    }
}
