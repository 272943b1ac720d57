/*
 * Static helpers answer device, platform and package questions for the notes app. They cover
 * screen aspect-ratio matching, caller summaries built from stack traces, storage-path ownership,
 * navigation-option support, boot-time comparison, package presence and enablement, serial lookup,
 * and whether cloud or account settings should be offered. The class holds no mutable state, so
 * calls may come in any order. Some answers build on others: hasSaSetting uses hasCloudSetting,
 * isDefaultHideNavigationOptionEnabled uses isSupportHideNavigationOption, and getAppServiceId
 * always returns the new service id.
 */
package com.samsung.android.support.senl.nt.base.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.content.PackageManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.emergencymode.EmergencyManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.os.UserHandleCompat;
import com.samsung.android.support.senl.cm.base.framework.provider.SettingsCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.FoldStateCompat;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;

import java.lang.reflect.InvocationTargetException;

public class CommonUtils {
    private static final String TAG = "CommonUtils";
    /**
     * Largest absolute difference, compared as a double, at which a ratio still counts as matching
     * a reference ratio in isMainLcdRatio and isSubLcdRatio.
     */
    private static final double ASPECT_RATIO_TOLERANCE = 0.016d;
    private static final String notesAppId = "<OLD_NOTES_APP_ID>";
    private static final String notesxAppId = "<NEW_NOTES_APP_ID>";

    /**
     * Returns the fixed string on API 23 and lower, and null on every later release.
     */
    public static String getAppSecretKey() {
        String secretKey = null;
        if(Build.VERSION.SDK_INT <=Build.VERSION_CODES.M){
            secretKey = "USING_CLIENT_PACKAGE_INFORMATION";
        }
        return secretKey;
    }

    public static String getOldNotesServiceId() {
        return notesAppId;
    }

    public static String getNewNotesServiceId() {
        return notesxAppId;
    }

    /**
     * Height divided by width of the full physical display, since getRealSize includes system
     * decorations; portrait gives a value above 1 and landscape a value below 1.
     */
    public static float getDeviceScreenRatio(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        return ((float) point.y) / ((float) point.x);
    }

    public static String getCallee(StackTraceElement[] stackTrace) {
        return getCallee(stackTrace, false);
    }

    /**
     * Produces "Name$method, line: N", after passing the class name through
     * FileUtils.extractFileExtension; a null class name is printed as "null".
     */
    private static String makeSimpleClassName(StackTraceElement trace) {
        String className = trace.getClassName();
        if (className != null) {
            className = FileUtils.extractFileExtension(className);
        }
        return className + "$" + trace.getMethodName() + ", line: " + trace.getLineNumber();
    }

    // Walks the stack from the outermost frame and collects app frames, up to the limit unless extended.
    public static String getCallee(StackTraceElement[] stackTrace, boolean extend) {
        // Without extend, at most two frames are kept; with extend, every matching frame is kept.
        int LIMIT = extend ? Integer.MAX_VALUE : 2;
        StringBuilder sb = new StringBuilder();
        int count = 0;
        if (stackTrace != null) {
            for (int i = stackTrace.length - 1; i >= 0; i--) {
                StackTraceElement trace = stackTrace[i];
                // Only frames whose class name contains the package prefix are counted, and each
                // kept frame is followed by '/', so a non-empty result ends with a slash.
                if (trace.getClassName() != null && trace.getClassName().contains("com.samsung.android")) {
                    int nextCount = count + 1;
                    // The limit is tested before appending, so with LIMIT 2 the third matching
                    // frame stops the loop and exactly two entries remain.
                    if (count >= LIMIT) {
                        break;
                    }
                    sb.append(makeSimpleClassName(trace)).append('/');
                    count = nextCount;
                }
            }
        }
        return sb.toString();
    }

    public static boolean isCurrentUserStorageDevice(String extraSdCardPath) {
        String KNOX_SDCARD_PATH = "/data/knox/sdcard/";
        // User 0 owns any path outside the fixed prefix, and a null path counts as not its own.
        // Any other user owns only the exact prefix followed by its id, e.g. user 150 matches
        // prefix + "150" and nothing with a trailing slash.
        int currentDisplayId = UserHandleCompat.getInstance().getUserId(0);
         if (currentDisplayId == 0) {
            return extraSdCardPath != null ? !extraSdCardPath.startsWith(KNOX_SDCARD_PATH) : false;
        } else {
            return (KNOX_SDCARD_PATH + currentDisplayId).equals(extraSdCardPath);
        }
    }

    public static boolean isDefaultHideNavigationOptionEnabled() {
        if (!isSupportHideNavigationOption()) {
            return false;
        }
        // Hiding is on by default only when the option is supported at all, and then only for
        // tablets or for foldables whose fold type is 1.
        return DeviceUtils.isTabletModel() || (FoldStateCompat.getInstance().isFoldableDevice() && FoldStateCompat.getInstance().getFoldType() ==1);
    }

    public static boolean isSupportHideNavigationOption() {
        // Support needs all three conditions: a pen model, on-screen soft keys, and API 29 or
        // later.
        return DeviceUtils.isSpenModel() && InputMethodCompat.hasSoftKey() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isMainLcdRatio(Float ratio) {
        // The second reference is close to the reciprocal of the first, so a height/width ratio
        // from getDeviceScreenRatio matches in either orientation. E.g. 1.40 differs from
        // 1.4010416 by about 0.001, under 0.016, so it matches, while 1.43 differs by about 0.029
        // and does not.
        return ((double) Math.abs(1.4010416f - ratio.floatValue())) < ASPECT_RATIO_TOLERANCE || ((double) Math.abs(0.7137546f - ratio.floatValue())) < ASPECT_RATIO_TOLERANCE;
    }

    public static boolean isSubLcdRatio(Float ratio) {
        // An exact match on this value returns true before the tolerance test.
        if (ratio.floatValue() == 2.3330357f) {
            return true;
        }
        // Example: 2.32 is about 0.013 from 2.3333333, inside the tolerance, so it counts as a
        // sub-screen ratio.
        return ((double) Math.abs(2.3333333f - ratio.floatValue())) < ASPECT_RATIO_TOLERANCE || ((double) Math.abs(0.42857143f - ratio.floatValue())) < ASPECT_RATIO_TOLERANCE;
    }

    // Forwards only the next layout change to the listener, then unregisters itself.
    public static void nextLayoutChanged(final View target, final View.OnLayoutChangeListener listener) {
        target.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                listener.onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                // The listener removes itself right after forwarding, so the callback is delivered
                // exactly once; it is removed from v, the view that fired, which is the target.
                v.removeOnLayoutChangeListener(this);
            }
        });
    }

    public static boolean isPriorToBooting(long timeStamp) {
        boolean isPrior = false;
        // Wall-clock now minus the time since boot gives the wall-clock boot moment, and any
        // timestamp before that comes from before the current boot. E.g. now 1,000,000 ms with
        // 300,000 ms since boot puts boot at 700,000, so 650,000 is prior.
        if (timeStamp < System.currentTimeMillis() - SystemClock.elapsedRealtime()) {
            isPrior = true;
        }
        ComposerLogger.logBoolean("isPriorToBooting, isPrior: ", isPrior,TAG);
        return isPrior;
    }

    public static boolean isSamsungCloudUpper505(Context context) {
        boolean isUpper = true;
        try {
            // The result is true only when the cloud package's versionCode is at least 500500000.
            // A missing package, a null PackageInfo or any other exception all give false.
            PackageInfo scloudPI = context.getPackageManager().getPackageInfo("com.samsung.android.scloud", PackageManager.GET_META_DATA);
            if (scloudPI != null) {
                if (scloudPI.versionCode < 500500000) {
                    isUpper = false;
                }
                return isUpper;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Debugger.i(TAG,"isSamsungCloudUpper505() : No SCloud Package!");
        } catch (Exception e) {
            ComposerLogger.logWarningWithException(e,new StringBuilder("isSamsungCloudUpper505() : "),TAG);
        }
        return false;
    }

    public static boolean isPackageInstalledAndEnabled(Context context, String targetPackage) {
        PackageManagerCompat packageManagerCompat = PackageManagerCompat.getInstance();
        if (!packageManagerCompat.isPackageInstalled(context, targetPackage)) {
            LoggerBase.i(TAG, targetPackage + " not installed");
            return false;
        }
        LoggerBase.i(TAG, targetPackage + " installed");
        // Outside UPSM and emergency mode, an installed package counts as enabled without further
        // checks; only in those modes is its enabled setting consulted.
        if (!SettingsCompat.getInstance().isUPSM(context) && !EmergencyManagerCompat.getInstance().isEmergencyMode(context)) {
            return true;
        }
        if (packageManagerCompat.checkPackageEnabledSetting(context, targetPackage)) {
            LoggerBase.i(TAG, targetPackage + " Enabled in UPSM");
            return true;
        }
        LoggerBase.i(TAG, targetPackage + " Disable in UPSM");
        return false;
    }

    public static boolean needToClearAppData() {
        return false;
    }

    public static String getSerial(Context context) {
        if (context == null) {
            return null;
        }
        String serial = Build.SERIAL;
        // Build.SERIAL is used first. Build.getSerial is called through reflection only when that
        // value is "unknown", on API 26 or later, with the phone-state permission granted. If
        // reflection fails, the result stays "unknown".
        if ("unknown".equals(serial) && Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 && PermissionHelper.isPermissionGrantedWithoutNotice(context, "android.permission.READ_PHONE_STATE")) {
            try {
                serial = (String) Build.class.getMethod("getSerial", new Class[0]).invoke(null, new Object[0]);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                LoggerBase.d(TAG, "getSerial : " + e.getMessage());
            }
        }
        return serial;
    }

    public static String getAppServiceId() {
        return getNewNotesServiceId();
    }

    public static boolean isOnMainUIThread() {
        // A thread with no looper gets null from myLooper, so it is reported as not the main
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return true;
        }
        return false;
    }

    public static boolean hasCloudSetting(Context activity) {
        // The checks run in order and the first failure decides: a null context, API below 24, or
        // the cloud package not enabled at "1.9". If isVZWModel is false, the setting is
        // available; if it is true, the setting is available only when isOmcByod is also true.
        if (activity == null) {
            Debugger.d(TAG, "hasCloudSetting: false <- context is null");
            return false;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Debugger.d(TAG, "hasCloudSetting: false <- M os");
            return false;
        } else if (!PackageManagerCompat.getInstance().isPackageEnabled(activity, "com.samsung.android.scloud", true, "1.9")) {
            Debugger.d(TAG, "hasCloudSetting: false <- package is not enabled");
            return false;
        } else if (!SystemPropertiesCompat.getInstance().isVZWModel()) {
            return true;
        } else {
            if (SystemPropertiesCompat.getInstance().isOmcByod()) {
                Debugger.d(TAG, "hasCloudSetting: true <- VZW & OmcByod");
                return true;
            }
            Debugger.d(TAG, "hasCloudSetting: false <- only VZW");
            return false;
        }
    }

    public static boolean hasSaSetting(Context activity) {
        // The account setting is shown wherever the cloud setting is not, and also for the
        // "NA_NOBRAND" brand type when isOmcByod is false. TextUtils.equals lets a null brand type
        // simply fail to match.
        if (TextUtils.equals(CscFeature.getInstance().getSamsungCloudBrandType(), "NA_NOBRAND") && !SystemPropertiesCompat.getInstance().isOmcByod()) {
            Debugger.d(TAG, "hasSaSetting: SamsungCloudBrandType = NO_NOBRAND");
            return true;
        } else if (!hasCloudSetting(activity)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean hasSamsungAccountPackage(Context context) {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        boolean hasPackage = false;
        try {
            // The flag becomes true only if getPackageInfo returns without throwing; a not-found
            // exception leaves it false.
            pm.getPackageInfo("com.osp.app.signin", PackageManager.GET_META_DATA);
            hasPackage = true;
        } catch (PackageManager.NameNotFoundException e) {
            LoggerBase.d(TAG, "hasSamsungAccountPackage# NameNotFoundException:" + e.getMessage());
        }
        return hasPackage;
    }
}
