/*
 * Returns the Sem implementation only for id FEATURE_TYPE_FOLDER_TYPE (2) on API 32 (S_V2) or
 * older. Every other id, and id 2 on newer versions, reaches the parent's plain implementation.
 * The Sem implementation fetches tray icons by package name through a Samsung PackageManager
 * method. It maps each of the four feature types to a system feature string.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.content;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class PackageManagerCompatImplFactory extends AbsPackageManagerCompatImplFactory {
    private static final String TAG = "PackageManagerCompatImpl";

    @Override
    public IPackageManagerCompatImpl create(int id) {
        switch (id) {
            case IPackageManagerCompatImpl.FEATURE_TYPE_FOLDER_TYPE:
                // For example, id 2 at API 31 returns the Sem implementation. Id 2 at API 33 skips
                // this return and falls into default.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                    return new PackageManagerCompatSemImpl();
                }
                // newer versions fall through to the default implementation
            default:
                return super.create(id);
        }
    }

    public static class PackageManagerCompatSemImpl implements IPackageManagerCompatImpl {

        private PackageManagerCompatSemImpl() {}

        @Override
        public Drawable getApplicationIconForIconTray(Context context, String packageName, ResolveInfo resolveInfo) {
            try {
                // Only packageName is used here, and resolveInfo is ignored. NameNotFoundException
                // (the package is not installed), OutOfMemoryError and NoSuchMethodError (the
                // framework lacks the method) each lead to a null return after logging.
                return context.getPackageManager().semGetApplicationIconForIconTray(packageName, 1);
            } catch (PackageManager.NameNotFoundException e) {
                LoggerBase.e(TAG, "getApplicationIconForIconTray: NameNotFoundException] " + e.getMessage());
            } catch (OutOfMemoryError e) {
                LoggerBase.e(TAG, "getApplicationIconForIconTray: OutOfMemoryError] " + e.getMessage());
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "getApplicationIconForIconTray: NoSuchMethodError] " + e.getMessage());
            }
            return null;
        }

        @Override
        public boolean hasFeature(Context context, int feature) {
            // Each feature type maps to one hasSystemFeature query. Any other value returns false,
            // the same result the plain implementation gives.
            switch (feature) {
                case IPackageManagerCompatImpl.FEATURE_TYPE_SAMSUNG_EXPERIENCE_MOBILE:
                    return context.getPackageManager().hasSystemFeature("com.samsung.feature.samsung_experience_mobile");
                case FEATURE_TYPE_SAMSUNG_EXPERIENCE_MOBILE_LITE:
                    return context.getPackageManager().hasSystemFeature("com.samsung.feature.samsung_experience_mobile_lite");
                case IPackageManagerCompatImpl.FEATURE_TYPE_FOLDER_TYPE:
                    return context.getPackageManager().hasSystemFeature("com.sec.feature.folder_type");
                case IPackageManagerCompatImpl.FEATURE_TYPE_DUAL_SCREEN:
                    return context.getPackageManager().hasSystemFeature("com.sec.feature.dual_lcd");
                default:
                    return false;
            }
        }
    }
}
