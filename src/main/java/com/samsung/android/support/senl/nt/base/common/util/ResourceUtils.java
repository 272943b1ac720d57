/*
 * Static lookups over a context's resources and theme: the accent color, string ids by name, and
 * layout class flags read from integer resources, where 1 means true.
 */
package com.samsung.android.support.senl.nt.base.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.base.R;

public class ResourceUtils {

    public static int getPrimaryColor(final Context context) {
        TypedValue typedValue = new TypedValue();
        TypedArray typedArray = context.obtainStyledAttributes(
                typedValue.data, new int[] {android.R.attr.colorAccent});
        // Returns 0 when the attribute does not resolve to a color.
        int color = typedArray.getColor(0, 0);
        // The color is read before recycle, because the TypedArray must not be used after it is
        // returned.
        typedArray.recycle();
        return color;
    }

    /**
     * get the string identifier by name
     * @param context applicationContext
     * @param strName resource name
     * @return string resource id
     */
    public static int getStringIdentifierFromName(@NonNull final Context context,
            final String strName) {
        final String packageName = context.getPackageName();
        // getIdentifier returns 0 when the app's own package has no string by that name.
        return context.getResources().getIdentifier(strName, "string", packageName);
    }

    public static boolean isLargeHandsetLayout(Context context) {
        if (null != context) {
            // A null context gives false without touching resources, and isOverMediumScreen and
            // isTabletLayout do the same.
            return context.getResources().getInteger(R.integer.isLargeHandset) == 1;
        }
        return false;
    }

    public static boolean isNavigationLocatedBottom(Context context) {
        // Since && binds tighter than ||, this is true in any portrait orientation, and in
        // landscape only when isOverMediumScreen is true. The context must not be null, because
        // the portrait test dereferences it.
        if (isOverMediumScreen(context) &&
                context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                || context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isOverMediumScreen (Context context) {
        if (null != context) {
            return context.getResources().getInteger(R.integer.isOverMediumScreen) == 1;
        }
        return false;
    }

    public static boolean isTabletLayout(Context context) {
        if (null != context) {
            return context.getResources().getInteger(R.integer.isTablet) == 1;
        }
        return false;
    }
}
