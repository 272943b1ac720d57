/*
 * Maps folder mark colors to theme styles and builds background drawables that change with
 * selection state. getColorStyle finds the color in the folder_mark_color int array and turns its
 * index into a style resource. The three set*RippleSelected methods each pass a pair of drawable
 * resources to getRippleDrawable, which builds a new StateListDrawable.
 */
package com.samsung.android.support.senl.nt.app.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.content.res.ResourcesCompat;

import com.samsung.android.support.senl.nt.app.R;

public class DrawableUtils {

    /**
     * Scans the array in order and uses the first index that holds the color; a color that is not
     * found falls back to grey. A match at index 24 or higher goes to no case, so the scan goes on
     * and ends in grey.
     */
    public static int getColorStyle(Context context, int markColor) {
        int[] colorList = context.getResources().getIntArray(R.array.folder_mark_color);

        for (int i = 0; i < colorList.length; i++) {
            if (markColor == colorList[i]) {
                // Indices n and n + 12 share the same style.
                switch (i) {
                    // Example: a color stored at index 13 gives FolderColorRed, the same style as
                    // index 1.
                    case 0:
                    case 12: {
                        return R.style.DefaultFolderColorGrey;
                    }

                    case 1:
                    case 13: {
                        return R.style.FolderColorRed;
                    }

                    case 2:
                    case 14: {
                        return R.style.FolderColorOrange;
                    }

                    case 3:
                    case 15: {
                        return R.style.FolderColorYellow;
                    }

                    case 4:
                    case 16: {
                        return R.style.FolderColorLightGreen;
                    }

                    case 5:
                    case 17: {
                        return R.style.FolderColorGreen;
                    }

                    case 6:
                    case 18: {
                        return R.style.FolderColorLightBlue;
                    }

                    case 7:
                    case 19: {
                        return R.style.FolderColorPink;
                    }

                    case 8:
                    case 20: {
                        return R.style.FolderColorViolet;
                    }

                    case 9:
                    case 21: {
                        return R.style.FolderColorSkyBlue;
                    }

                    case 10:
                    case 22: {
                        return R.style.FolderColorBlue;
                    }

                    case 11:
                    case 23: {
                        return R.style.FolderColorLightBrown;
                    }
                }
            }
        }

        return R.style.DefaultFolderColorGrey;
    }

    public static Drawable getRippleDrawable(Context context, final int normal, final int selected) {
        // A StateListDrawable shows the first entry whose states are all present, so a selected
        // view gets the selected drawable before the enabled entry is checked. A pressed and
        // enabled view matches the enabled entry first. The pressed entry is reached only when the
        // view is pressed but not enabled. A view that is neither selected, enabled nor pressed
        // matches no entry.
        StateListDrawable bgRectangle = new StateListDrawable();
        bgRectangle.addState(new int[] { android.R.attr.state_selected }, ResourcesCompat.getDrawable(context.getResources(), selected, context.getTheme()));
        bgRectangle.addState(new int[] { android.R.attr.state_enabled }, ResourcesCompat.getDrawable(context.getResources(), normal, context.getTheme()));
        bgRectangle.addState(new int[] { android.R.attr.state_pressed }, ResourcesCompat.getDrawable(context.getResources(), normal, context.getTheme()));
        return bgRectangle;
    }

    /**
     * Builds and returns a new drawable on each call; no view is changed here. The "_pressed"
     * resource fills the normal slot.
     */
    public static Drawable setCircularRippleSelected(Context context) {
        return getRippleDrawable(
                context,
                R.drawable.view_circular_ripple_pressed,
                R.drawable.view_circular_ripple_selected);
    }

    public static Drawable setRippleSelected(Context context) {
        return getRippleDrawable(
                context,
                R.drawable.view_ripple_pressed,
                R.drawable.view_ripple_selected);
    }

    public static Drawable setRoundedRectangleRippleSelected(Context context) {
        return getRippleDrawable(
                context,
                R.drawable.view_rounded_rantangle_ripple_pressed,
                R.drawable.view_rounded_rantangle_ripple_selected);
    }
}
