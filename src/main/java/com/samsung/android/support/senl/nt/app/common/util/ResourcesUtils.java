/*
 * Returns the app's white background color resource, resolved with a null theme.
 */
package com.samsung.android.support.senl.nt.app.common.util;

import android.content.res.Resources;

import com.samsung.android.support.senl.nt.app.R;

public class ResourcesUtils {

    public static int getDefaultBackgroundColor(Resources resources) {
        return resources.getColor(R.color.background_color_white, null);
    }
}
