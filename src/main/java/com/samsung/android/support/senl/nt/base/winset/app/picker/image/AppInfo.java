/*
 * Describes one selectable app entry: a title string, an icon drawable, a launch intent, a type
 * code and a package name. All of these are set at construction and read through getters. Entries
 * are equal when their package names match ignoring case.
 */
package com.samsung.android.support.senl.nt.base.winset.app.picker.image;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class AppInfo {
    public static int APP_CAMERA = 1;
    public static int APP_GALLERY = 2;
    public static int APP_MORE_APPS = 3;
    private int mAppType;
    private Drawable mIconDrawable;
    private Intent mIntent;
    private String mPackageName;
    private String mTitleResource;

    public AppInfo(String titleResource, Drawable iconResource, Intent intent, int appType, String packageName) {
        mTitleResource = titleResource;
        mIconDrawable = iconResource;
        mIntent = intent;
        mAppType = appType;
        mPackageName = packageName;
    }

    @Override
    public boolean equals(Object object) {
        boolean rst = false;
        if (object instanceof AppInfo) {
            AppInfo that = (AppInfo) object;
            // Only the package name decides equality; title, icon, intent and type are ignored.
            rst = mPackageName.equalsIgnoreCase(that.mPackageName);
        }
        return rst;
    }

    public int getAppType() {
        return mAppType;
    }

    public Drawable getIconDrawable() {
        return mIconDrawable;
    }

    public Intent getIntent() {
        return mIntent;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getTitleString() {
        return mTitleResource;
    }

    @Override
    public int hashCode() { // CHECKSTYLE IGNORE
        // A null package name leaves the hash at 0.
        int hash = 0;
        if (mPackageName != null) {
            for (int i = 0; i < mPackageName.length(); i++) {
                // Upper-casing and then lower-casing each char mirrors equalsIgnoreCase, so names
                // that are equal ignoring case hash alike; e.g. "Ab" and "aB" both give 31*97+98 =
                // 3105.
                hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(mPackageName.charAt(i)));
            }
        }
        return hash;
    }
}
