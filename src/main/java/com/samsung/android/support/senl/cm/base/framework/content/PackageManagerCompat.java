/*
 * Wraps Android's PackageManager and device-feature checks behind one lazily created singleton, so
 * callers can ask about installed packages, versions, permissions, component states and device
 * capabilities with a Context. Device-type-specific work (icon-tray icons and numbered feature
 * checks) goes to an implementation object that a factory picks once from the device type. Answers
 * that cannot change while the process runs are cached in instance fields after the first
 * successful lookup; a null Context returns a default without filling the cache, so a later call
 * with a real Context still does the lookup. A few version helpers compare dotted version names or
 * split an integer version code into four parts.
 */
package com.samsung.android.support.senl.cm.base.framework.content;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.feature.FloatingFeature;
import com.samsung.android.support.senl.cm.base.framework.sem.content.AbsPackageManagerCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.sem.content.PackageManagerCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

/**
 * PackageManager Compat Class
 */
public class PackageManagerCompat {
    private static final String TAG = "PackageManagerCompat";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static PackageManagerCompat mInstance;
    /**
     * Chosen once in getInstance from DeviceInfo.getDeviceType() and never replaced; it answers
     * the numbered hasFeature checks and the icon-tray icon lookup.
     */
    private final AbsPackageManagerCompatImplFactory.IPackageManagerCompatImpl mImpl;

    /**
     * The cache fields below use null to mean "not looked up yet", so a cached false can be told
     * apart from no answer.
     */
    private Boolean mKMemoPackage = null;
    /**
     * Shared by isSepModel and isSepLiteModel: 1 means SeP and 2 means lightweight SeP; whichever
     * method runs first fills it for both.
     */
    private Integer mSepType = null;
    private Boolean mFolderType = null;
    private Boolean mDualScreen = null;
    /**
     * Zero means not read yet; isSupportedActionLink stores -1 when the package is missing, so a
     * failed lookup is not repeated.
     */
    private int mHandwritingVersion = 0;

    // -1 is not checked yet, 0 is no, 1 is yes.
    private int mIsTelephonyModel = -1;

    private PackageManagerCompat(AbsPackageManagerCompatImplFactory.IPackageManagerCompatImpl impl) {
        mImpl = impl;
    }

    /**
     * Synchronized so two threads racing on the first call cannot build two instances with
     * different implementation objects.
     */
    public static synchronized PackageManagerCompat getInstance() {
        if (mInstance == null) {
            mInstance = new PackageManagerCompat(
                    new PackageManagerCompatImplFactory().create(DeviceInfo.getDeviceType()));
        }
        return mInstance;
    }

    /**
     * Returns true only if the package requests the permission and it is granted.
     * requestedPermissions and requestedPermissionsFlags are parallel arrays, so index i of the
     * flags belongs to permission i. An unknown package is logged and treated as not granted.
     */
    public boolean checkPackcagePermission(Context context, String pkgName, String permission) {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS);
            if (packageInfo.requestedPermissions != null) {
                for (int i = 0; i < packageInfo.requestedPermissions.length; i++) {
                    if (packageInfo.requestedPermissions[i].equals(permission)
                            && (packageInfo.requestedPermissionsFlags[i]
                            & PackageInfo.REQUESTED_PERMISSION_GRANTED) == PackageInfo.REQUESTED_PERMISSION_GRANTED) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LoggerBase.e(TAG, "checkPackcagePermission: NameNotFoundException]" + e.toString());
        }
        return false;
    }

    /**
     * get applicationIcon of the IconTray
     *
     * @param context    Context
     * @param appPkgName trayClick appIcon's packageName
     * @param info       trayClick profile
     */
    public Drawable getApplicationIconForIconTray(Context context, String appPkgName, ResolveInfo info) {
        // A null info returns null here, before the implementation object sees it.
        if (context == null || info == null) {
            return null;
        }
        return mImpl.getApplicationIconForIconTray(context, appPkgName, info);
    }

    public int getComponentEnabledSetting(final Context context, final ComponentName componentName) {
        if (context == null || componentName == null) {
            // Reports the default state instead of throwing when there is nothing to query.
            return PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
        }

        return context.getPackageManager().getComponentEnabledSetting(componentName);
    }

    /**
     * Loads another installed package's resources and looks up a string array by resource name,
     * e.g. arrayId "items" looks for R.array.items inside packageName. Returns null on bad input,
     * an unknown package or a missing name.
     */
    public String[] getStringArrayFromPackage(Context context, String packageName, String arrayId) {
        if (context == null || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(arrayId)) {
            return null;
        }
        try {
            final PackageManager packageManger = context.getPackageManager();
            final Resources res = packageManger.getResourcesForApplication(packageName);
            if (res != null) {
                int id = res.getIdentifier(arrayId, "array", packageName);
                // getIdentifier returns 0 when the name is not found, so only a positive id is a
                // real resource.
                if (id > 0) {
                    return res.getStringArray(id);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LoggerBase.e(TAG, "getStringArrayFromPackage : " + e.getMessage());
        }

        return null;
    }

    /**
     * Returns the package's integer versionCode, or -1 when the Context is null or the package is
     * not installed.
     */
    public int getVersionCode(Context context, String packageName) {
        if (context == null) {
            return -1;
        }
        try {
            Context applicationContext = context.getApplicationContext();
            PackageManager pm = applicationContext.getPackageManager();
            return pm.getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /**
     * Reports this app's own versionName, falling back to "Unknown" for a null Context, a lookup
     * failure or an empty name.
     */
    public String getVersionInfo(Context context) {
        String versionInfo = "Unknown";
        if (context == null) {
            return versionInfo;
        }
        try {
            Context applicationContext = context.getApplicationContext();
            PackageManager pm = applicationContext.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(applicationContext.getPackageName(), 0);
            if (!TextUtils.isEmpty(packageInfo.versionName)) {
                versionInfo = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LoggerBase.e(TAG, "getVersionInfo :" + e.getMessage());
        }
        return versionInfo;
    }

    /**
     * check whether the device model is dual screen or not
     */
    public boolean isDualScreen(Context context) {
        // The first answer obtained with a non-null Context is kept for every later call.
        if (mDualScreen != null) {
            return mDualScreen;
        }
        if (context == null) {
            return false;
        }
        // Assigns the cache and returns the same value in one step.
        return mDualScreen = mImpl.hasFeature(context, 3);
    }

    /**
     * check whether the device model is folder type or not
     */
    public boolean isFolderType(Context context) {
        if (mFolderType != null) {
            return mFolderType;
        }
        if (context == null) {
            return false;
        }
        return mFolderType = mImpl.hasFeature(context, 2);
    }

    /**
     * Compares this app's own package name with one fixed name and caches the result.
     */
    public boolean isKMemoPackage(Context context) {
        if (mKMemoPackage != null) {
            return mKMemoPackage;
        }

        if (context == null) {
            return false;
        }
        Context applicationContext = context.getApplicationContext();

        String packageName = applicationContext.getPackageName();
        mKMemoPackage = "com.samsung.android.kmemo".equals(packageName);

        LoggerBase.d(TAG, "is Memo package? " + mKMemoPackage);
        return mKMemoPackage;
    }

    /**
     * check whether the device model is using the new Lightweight SeP model or not
     */
    public boolean isNewSepLiteModel() {
        String type = FloatingFeature.getInstance().getString("SEC_FLOATING_FEATURE_COMMON_CONFIG_SEP_CATEGORY");
        return "sep_lite_new".equals(type);
    }

    /**
     * check whether the device model is supporting semHover or not
     */
    public boolean isSemHoverDevice(Context context) {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        return pm != null && pm.hasSystemFeature("com.sec.feature.hovering_ui");
    }

    /**
     * check whether the device model is using SeP model or not
     */
    public boolean isSepModel(Context context) {
        // Returns true only for the cached SeP value; a cached 2 answers false here.
        if (mSepType != null) {
            return mSepType.equals(1);
        }
        if (mImpl.hasFeature(context, 0)) {
            mSepType = 1;
            return true;
        }

        // This second check never makes the method return true; it only records type 2 so a later
        // isSepLiteModel call can answer from the cache.
        if(mImpl.hasFeature(context, 1)) {
            mSepType = 2;
        }

        // When neither check passes, mSepType stays null and the next call asks the implementation
        // again.
        return false;
    }

    /**
     * check whether the device model is using Lightweight SeP model or not
     */
    public boolean isSepLiteModel(Context context) {
        // Returns true only for the cached lightweight value; a cached 1 answers false here.
        if (mSepType != null) {
            return mSepType.equals(2);
        }

        if (context == null) {
            return false;
        }

        try {
            String type = FloatingFeature.getInstance().getString("SEC_FLOATING_FEATURE_COMMON_CONFIG_SEP_CATEGORY");
            // Both "sep_lite" and "sep_lite_new" count as lightweight SeP.
            if ("sep_lite".equals(type)
                    || "sep_lite_new".equals(type)) {
                mSepType = 2;
                return true;
            } // Note : Check SEP and SEP_LITE through FloatingFeature with priority.

            // The implementation's feature checks are used only when the floating feature gives no
            // category; any other non-empty value returns false and leaves the cache empty.
            if(type.isEmpty()) {
                if (mImpl.hasFeature(context, 1)) {
                    mSepType = 2;
                    return true;
                }

                if(mImpl.hasFeature(context, 0)) {
                    mSepType = 1;
                }
            }
        } catch (Exception e) {
            // Any exception during the lookup is logged, and the method returns false without
            // filling the cache.
            kotlin.collections.unsigned.JavaLoggingUtils.logException(e, new StringBuilder("Exception isSepLightModel: "), TAG);
        }
        return false;
    }

    /**
     * Reads the handwriting package's versionCode once and answers whether it is at least
     * 200000000. A missing package stores -1, which is below the threshold, so the answer is false
     * from then on.
     */
    public boolean isSupportedActionLink(Context context) {
        if (mHandwritingVersion == 0) {
            try {
                mHandwritingVersion = context.getPackageManager()
                        .getPackageInfo("com.samsung.android.sdk.handwriting", 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                LoggerBase.e(TAG, e.getMessage(), e);
                mHandwritingVersion = -1;
            }
        }
        return mHandwritingVersion >= 200000000;
    }

    public boolean isTelephonyModel(Context context) {
        // Tri-state cache: a null Context or PackageManager returns false but leaves -1, so the
        // feature is checked again on a later call.
        if (mIsTelephonyModel == -1) {
            if (context == null) {
                return false;
            }

            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return false;
            }

            mIsTelephonyModel = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) ? 1 : 0;
        }

        return mIsTelephonyModel == 1;
    }

    /**
     * Logs the component's current state next to the requested one before changing it, so the log
     * shows each transition.
     */
    public void setComponentEnabledSetting(final Context context, final ComponentName componentName, final int newState,
            final int flags) {
        if (context == null || componentName == null) {
            return;
        }

        PackageManager pkgMgr = context.getPackageManager();
        int currentState = pkgMgr.getComponentEnabledSetting(componentName);
        LoggerBase.f(TAG, "setComponentEnabledSetting, componentName: " + componentName.getClassName()
                + ", currentState: " + currentState + ", newState: " + newState + ", flags: " + flags);
        pkgMgr.setComponentEnabledSetting(componentName, newState, flags);
    }

    /**
    * Check two package version name
    *
    * @return int - 1 : greater, -1 : less,
    *               0 : same versionName, 'wrongFormatResult' : wrongFormat of version
    */
    public int compareVersionName(String versionName1, String versionName2, int wrongFormatResult) {
        if (versionName1 == null || versionName2 == null) {
            return wrongFormatResult;
        }
        String[] split1 = versionName1.split("\\.");
        String[] split2 = versionName2.split("\\.");
        final int versionCount = 4;
        if (split1.length != versionCount || split2.length != versionCount) {
            return wrongFormatResult;
        }
        for (int i = 0; i < versionCount; i++) {
            try {
                // Parts compare as integers, so "10" ranks above "9", which a string comparison
                // would get wrong.
                int ret = Integer.compare(Integer.parseInt(split1[i]), Integer.parseInt(split2[i]));
                if (ret != 0) {
                    return ret;
                }
            } catch (NumberFormatException ex) {
                LoggerBase.w(TAG, "Wrong format of version : " + ex.getMessage());
                return wrongFormatResult;
            }
        }
        return 0;
    }

    public int compareVersionName(String versionName1, String versionName2) {
        // A malformed or null name compares as -1, the same as "less than".
        return compareVersionName(versionName1, versionName2, -1);
    }

    /**
     * Compares dot-separated version names of any length part by part as numbers, so "1.10" is
     * above "1.9"; a part that is not a number compares the whole names as strings.
     */
    private static int compareVersionParts(String versionName1, String versionName2) {
        String[] split1 = versionName1.split("\\.");
        String[] split2 = versionName2.split("\\.");
        // Only the common prefix is compared part by part; for "1.2" against "1.2.0" the shared
        // parts tie and the shorter name ranks lower, giving -1.
        for (int i = 0; i < Math.min(split1.length, split2.length); i++) {
            try {
                int ret = Integer.compare(Integer.parseInt(split1[i]), Integer.parseInt(split2[i]));
                if (ret != 0) {
                    return ret;
                }
            } catch (NumberFormatException ex) {
                // A part that is not a number makes the method fall back to comparing the two full
                // names as strings.
                return versionName1.compareTo(versionName2);
            }
        }
        return Integer.compare(split1.length, split2.length);
    }

    /**
     * Static, so it works without the singleton. It returns "" when the lookup fails or the
     * package has no versionName, so callers never receive null.
     */
    public static String getApkVersionName(Context c, String packageName) {
        String versionName = "";
        try {
            PackageManager pm = c.getPackageManager();
            if(pm != null) {
                PackageInfo packInfo = pm.getPackageInfo(packageName,0);
                versionName = packInfo.versionName;
            }
        } catch (Exception e) {
            SepVersionLogger.logException("PackageManager.NameNotFoundException : ", e, TAG);
        }
        return versionName != null ? versionName : "";
    }

    /**
     * Returns the PackageInfo only when the package exists and its application is enabled;
     * otherwise null. This lets the public overloads test for null or read the version from the
     * result.
     */
    private PackageInfo isPackageEnabled(final PackageManager packageManager, final String packageName, final int flags) {
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, flags);
            if (!packageInfo.applicationInfo.enabled) {
                LoggerBase.d(TAG, "isPackageEnabled: " + packageName + "is not enabled.");
                return null;
            }
            return packageInfo;
        } catch (PackageManager.NameNotFoundException e) {
            LoggerBase.e(TAG, "isPackageEnabled: NameNotFoundException] " + e.getMessage());
        }
        return null;
    }

    /**
     * Queries with GET_DISABLED_COMPONENTS, then answers from the application's enabled flag.
     */
    public boolean isPackageEnabled(final Context context, final String packageName) {
        if (context == null) {
            return false;
        }
        return isPackageEnabled(context.getPackageManager(), packageName, PackageManager.GET_DISABLED_COMPONENTS) != null;
    }

    public boolean isPackageEnabled(final Context context, final String packageName, boolean givePermissions) {
        if (context == null) {
            return false;
        }
        // givePermissions only widens the query flags to include services; the enabled test is the
        // same either way.
        return isPackageEnabled(context.getPackageManager(), packageName, givePermissions ? PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES : PackageManager.GET_ACTIVITIES) != null;
    }

    /**
     * Also requires the installed versionName to be at least mimimumVersionName, using the
     * any-length part comparison, so "2.10" passes a minimum of "2.9".
     */
    public boolean isPackageEnabled(final Context context, final String packageName, boolean givePermissions, String mimimumVersionName) {
        if (context == null) {
            return false;
        }
        PackageInfo packageInfo = isPackageEnabled(context.getPackageManager(), packageName,
                givePermissions ? PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES : PackageManager.GET_ACTIVITIES);
        if (packageInfo == null) {
            return false;
        }
        if (compareVersionParts(packageInfo.versionName, mimimumVersionName) < 0) {
            LoggerBase.d(TAG, "isPackageEnabled: " + packageName + " version is less than " + mimimumVersionName);
            return false;
        }
        return true;
    }

    /**
     * Installed means getPackageInfo finds the package; its enabled state is not checked.
     */
    public boolean isPackageInstalled(final Context context, final String packageName) {
        if (context == null) {
            return false;
        }
        final PackageManager packageManger = context.getPackageManager();
        try {
            packageManger.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * An installed package whose versionCode is below minVersion is logged and reported as not
     * installed.
     */
    public boolean isPackageInstalled(final Context context, final String packageName, int minVersion) {
        if (context == null) {
            return false;
        }
        final PackageManager packageManger = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManger.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            if (minVersion <= packageInfo.versionCode) {
                return true;
            }
            LoggerBase.e(TAG, "isPackageInstalled, versionCode: " + packageInfo.versionCode + ", minVersionCode: " + minVersion);
        } catch (PackageManager.NameNotFoundException e) {
            // Not installed
        }
        return false;
    }

    /**
     * Counts both "default" and "explicitly enabled" as enabled; any disabled state gives false.
     * Any exception, such as one for a package the system does not know, is logged and gives
     * false.
     */
    public boolean checkPackageEnabledSetting(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            int packageEnabledSetting = context.getPackageManager().getApplicationEnabledSetting(packageName);
            return packageEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
                    || packageEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        } catch (Exception e) {
            kotlin.collections.unsigned.JavaLoggingUtils.logException(e, new StringBuilder("checkPackageEnabledSetting: Exception] "), TAG);
        }
        return false;
    }

    /**
     * Reads a boolean meta-data entry from another package's manifest. Bad input or any failure
     * returns false, not defaultValue. defaultValue applies only when the meta-data bundle exists
     * but lacks the key.
     */
    public boolean getMetaData(Context context, String packageName, String key, boolean defaultValue) {
        if (context == null || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(key)) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // A package with no meta-data bundle gives null here, so the call throws and the catch
            // below returns false.
            return info.metaData.getBoolean(key, defaultValue);
        } catch (Exception e) {
            kotlin.collections.unsigned.JavaLoggingUtils.logException(e, new StringBuilder("getMetaData# "), TAG);
        }
        return false;
    }

    /**
     * Splits an integer version code into four decimal fields, and toString prints them as a
     * dotted name.
     */
    public static class Version {
        public int major;
        public int minor;
        public int patch;
        public int revision;

        public Version(int targetVersionCode) {
            this(targetVersionCode / 100000000,
                    targetVersionCode / 10000000 % 10,
                    targetVersionCode / 100000 % 100,
                    targetVersionCode / 1000 % 100);
        }

        public Version(int major, int minor, int patch, int revision) {
            this.major = major;
            this.minor = minor;
            this.patch = patch;
            this.revision = revision;
        }

        @NonNull
        @Override
        public String toString() {
            return major + "."
                    + minor + "."
                    + patch + "."
                    + revision;
        }
    }
}
