/*
 * Base factory whose create ignores its id and returns the plain implementation. That
 * implementation loads icons from ResolveInfo through the PackageManager and reports every feature
 * as absent. Subclasses override create to return device-specific implementations.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.content;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public abstract class AbsPackageManagerCompatImplFactory {
    private static final String TAG = "PackageManagerCompatImpl";

    /**
     * The four FEATURE_TYPE values are the arguments to hasFeature.
     * PackageManagerCompatImplFactory also uses FEATURE_TYPE_FOLDER_TYPE as a create id.
     */
    public interface IPackageManagerCompatImpl {
        int FEATURE_TYPE_SAMSUNG_EXPERIENCE_MOBILE = 0;
        int FEATURE_TYPE_SAMSUNG_EXPERIENCE_MOBILE_LITE = 1;
        int FEATURE_TYPE_FOLDER_TYPE = 2;
        int FEATURE_TYPE_DUAL_SCREEN = 3;

        Drawable getApplicationIconForIconTray(Context context, String packageName, ResolveInfo resolveInfo);
        boolean hasFeature(Context context, int type);
    }

    public IPackageManagerCompatImpl create(int id) {
        return new PackageManagerCompatPureImpl();
    }

    public static class PackageManagerCompatPureImpl implements IPackageManagerCompatImpl {

        private PackageManagerCompatPureImpl() {}

        @Override
        public Drawable getApplicationIconForIconTray(Context context, String packageName, ResolveInfo resolveInfo) {
            try {
                return resolveInfo.loadIcon(context.getPackageManager());
            } catch (OutOfMemoryError e) {
                LoggerBase.e(TAG, "getApplicationIconForIconTray: OutOfMemoryError] " + e.getMessage());
            }
            return null;
        }

        /**
         * Returns false for every feature value, including unknown ones.
         */
        @Override
        public boolean hasFeature(Context context, int feature) {
            return false;
        }
    }
}
