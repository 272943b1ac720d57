package com.samsung.android.support.senl.nt.model.contextawareness.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * Reads what a suggestion shows about the app that donated it.
 */
public class ResultGetter {
    private ResultGetter() {
    }

    /**
     * The launcher icon of packageName; throws when no such package is installed.
     */
    public static Drawable getAppIcon(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationIcon(packageName);
    }
}
