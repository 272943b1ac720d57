/*
 * Answers device capability questions for the rest of the app: sync eligibility, Spen and
 * handwriting support, memory tier, demo and power-saving states, device naming, display
 * refresh-rate selection and package signature checks. Most answers come from framework compat
 * singletons and Build fields. Several are stored in static fields after the first definite
 * computation, as -1/1/0 tri-state ints, a nullable Integer or Boolean, or 0 for unread RAM.
 * getDeviceMemoryLevel combines RAM size with screen pixel count. updatePreferredDisplayMode
 * filters display modes, then hands the chosen rate to setPreferredDisplayRefreshRate.
 */
package com.samsung.android.support.senl.nt.base.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.support.senl.cm.base.common.util.ConvertUtil;
import com.samsung.android.support.senl.cm.base.framework.content.PackageManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.emergencymode.EmergencyManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.feature.FloatingFeature;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.os.UserHandleCompat;
import com.samsung.android.support.senl.cm.base.framework.provider.SettingsCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DeviceUtils {
    private static final String TAG = "DeviceUtils";

    public static final int DEVICE_RAM_LEVEL_MID = 1;
    /**
     * Cut-offs for the RAM-per-screen ratio computed in getDeviceMemoryLevel: a ratio at or above
     * 3.7 gives HIGH, and at or above 2.5 gives MID.
     */
    private static final double DEVICE_RAM_LEVEL_HIGH_THRESHOLD = 3.7f;
    private static final double DEVICE_RAM_LEVEL_LOW_THRESHOLD = 2.5f;

    /**
     * Memory tiers returned by getDeviceMemoryLevel, ordered LOW 0 < MID 1 < HIGH 2.
     */
    public static final int DEVICE_RAM_LEVEL_LOW = 0;
    public static final int DEVICE_RAM_LEVEL_HIGH = 2;

    /**
     * 1920 × 1080 pixels; dividing the main screen's pixel count by this gives a Full HD screen a
     * ratio of 1.
     */
    private static final int SCREEN_SIZE_FULL_HD = 2073600; // FULL HD has 2073600 resolution
    private static int mIsChromeBook = -1;
    private static int mIsSpenModel = -1;

    /**
     * Lowercase substrings that isWhiteBoardDevice searches for in the lowercased Build.MODEL; the
     * list is read-only.
     */
    private static final List<String> listWhiteBoardModels = Collections.unmodifiableList(new ArrayList<String>(1) {
        {
            add("wa");
        }
    });

    private static int mIsShopDemoDevice = -1;
    private static Boolean mIsSepMainSignature = null;

    /**
     * Total RAM in KB; 0 doubles as "not yet read", so getTotalRamSizeKb queries ActivityManager
     * again whenever the stored value is 0.
     */
    private static long sRamSizeKb = 0;

    private static final String PKG_SEP_SHA_HASH = "9CA5170F381919DFE0446FCDAB18B19A143B3163";

    /**
     * Returns the supported modes that share the current mode's physical width and height, so the
     * candidates differ only in refresh rate; an absent mode array yields an empty list.
     */
    private static ArrayList<Display.Mode> getAllowedDisplayMode(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        LoggerBase.i(TAG, "current refresh rate : " + (int) display.getRefreshRate() + "Hz");
        Display.Mode defaultMode = display.getMode();
        Display.Mode[] modes = display.getSupportedModes();

        ArrayList<Display.Mode> matchingResolutionModes = new ArrayList<>();
        if (modes != null) {
            for (Display.Mode mode : modes) {
                // Keep only modes with the current physical resolution
                if (mode.getPhysicalWidth() == defaultMode.getPhysicalWidth()
                        && (mode.getPhysicalHeight() == defaultMode.getPhysicalHeight())) {
                    matchingResolutionModes.add(mode);
                } else {
                    LoggerBase.d(TAG, "getRequestedMode skipping mode, mode=" + mode);
                }
            }
        }

        return matchingResolutionModes;
    }

    /**
     * Computes the tier once and caches it in sMemoryLevel until resetDeviceMemoryLevel is called.
     * RAM in whole GB is divided by the cube root of the screen's pixel count relative to Full HD.
     * Example: 8 GB at 2073600 pixels gives 8 / 1 = 8, which is HIGH. 3 GB at 3686400 pixels gives
     * cbrt(1.78) ≈ 1.21 and 3 / 1.21 ≈ 2.48, which is LOW unless isForcedMIDLevelDevice holds.
     */
    public static int getDeviceMemoryLevel() {
        if (sMemoryLevel == null) {
            // The cast binds before the shift, so >> 20 turns the KB total into whole GiB,
            // truncating: 3984589 KB (3.8 GiB) gives 3.
            int ramSizeMb = (int) getTotalRamSizeKb() >> 20; //KB -> GB
            // If the main screen resolution stays 0, screenRatio is 0, and a positive RAM figure
            // divides to infinity, which lands in HIGH.
            double screenRatio = Math.cbrt(getScreenResolution() / SCREEN_SIZE_FULL_HD);
            double ratio = ramSizeMb/screenRatio;
            LoggerBase.i(TAG, "MEM = " + ramSizeMb + "GB  / " + screenRatio + " = " + ratio);
            if (ratio >= DEVICE_RAM_LEVEL_HIGH_THRESHOLD) {
                sMemoryLevel = DEVICE_RAM_LEVEL_HIGH;
            } else if (ratio >= DEVICE_RAM_LEVEL_LOW_THRESHOLD || isForcedMIDLevelDevice()) {
                // MID is also assigned to models matched by isForcedMIDLevelDevice, even when the
                // ratio is below 2.5.
                sMemoryLevel = DEVICE_RAM_LEVEL_MID;
            } else {
                sMemoryLevel = DEVICE_RAM_LEVEL_LOW;
            }
            LoggerBase.i(TAG, "Memory Level = " + sMemoryLevel);
        }
        return sMemoryLevel;
    }

    public static Integer sMemoryLevel = null;

    /**
     * Returns -1 when sync is allowed; otherwise it returns the code of the first failing check,
     * in the order shown. Each code is a distinct power of two, from 128 = 2^7 up to 134217728 =
     * 2^27. The branches are exclusive, so at most one code is returned, never a combination.
     */
    public static int getDeviceSyncError(@NonNull Context context) {
        int syncError = -1;
        if (SystemPropertiesCompat.getInstance().isNationalDisasterNet()) {
            syncError = 4096;
            Debugger.i(TAG, "getDeviceSyncError : false <- National disaster net!");
        } else if (!isSupportedAccount(context)) {
            syncError = 128;
            Debugger.i(TAG, "getDeviceSyncError : false <- No account package!");
        } else if (isUnpackDevice()) {
            syncError = 8192;
            Debugger.i(TAG, "getDeviceSyncError : false <- Unpack device!");
        } else if (SettingsCompat.getInstance().isRDUModel(context)) {
            syncError = 16384;
            Debugger.i(TAG, "getDeviceSyncError : false <- RDU device!");
        } else if (UserHandleCompat.getInstance().isKnoxMode()) {
            syncError = 32768;
            Debugger.i(TAG, "getDeviceSyncError : false <- Knox Mode!");
        } else if (DeviceUtils.isPowerManageMode(context)) {
            syncError = 131072;
            Debugger.i(TAG, "getDeviceSyncError : false <- Power Manage Mode!");
        } else if (FloatingFeature.getInstance().isDisableRecycleBinModel()) {
            syncError = 134217728;
            Debugger.i(TAG, "getDeviceSyncError : false <- Disable Recycle Bin Model!");
        }
        return syncError;
    }

    public static boolean isSupportedSync(@NonNull Context context) {
        return getDeviceSyncError(context) == -1;
    }

    public static boolean isSupportedLock(@NonNull Context context) {
        return false;
    }

    public static boolean isSupportedSetLockPassword(@NonNull Context context) {
        return isSupportedLock(context);
    }

    public static boolean isSupportedScreenOn(@NonNull Context context) {
        // Requires an SDK newer than Android M (API 23), with neither DeX dual mode connected nor
        // the DeX touchpad enabled.
        boolean supported = Build.VERSION.SDK_INT > Build.VERSION_CODES.M &&
                !DesktopModeCompat.getInstance().isDexDualModeConnected(context) &&
                !DesktopModeCompat.getInstance().isDexTouchpadEnabled(context);
        if (!supported) {
            Debugger.d(TAG, "ScreenOn is not supported!");
        }
        return supported;
    }

    public static boolean isSupportedHandWritingRecognition(Context context) {
        // Requires an SDK newer than M, a Spen model according to the cached isSpenModel answer,
        // and neither ultra power saving nor emergency mode active.
        boolean supported = (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) && isSpenModel() && !isPowerManageMode(context);
        if (!supported) {
            Debugger.d(TAG, "HandWritingRecognition is not supported!");
        }
        return supported;
    }

    public static boolean isSupportAccountWeb(Context context) {
        return isSupportedPlatform(context);
    }

    public static boolean isSupportedAccount(Context context) {
        // True when the platform check passes; failing that, true when
        // DeviceInfo.isOtherCorpDevice is false and CommonUtils finds the account package.
        return isSupportAccountWeb(context) || (!DeviceInfo.isOtherCorpDevice() && CommonUtils.hasSamsungAccountPackage(context));
    }

    public static boolean isSupportedPlatform(Context context) {
        return isWhiteBoardDevice() && isSamsungDevice();
    }

    public static boolean isSupportedFileProvider() {
        return DeviceInfo.isVSTModel() || isSupportedPlatform(BaseUtils.getApplicationContext()) || DeviceInfo.getSemPlatformVersionInt(0) >= 80500;
    }

    public static boolean isWhiteBoardDevice() {
        boolean isWhiteBoardDevice = false;
        // This is a substring match rather than a prefix or whole-name match, so a model name
        // containing an entry anywhere qualifies.
        String model = android.os.Build.MODEL.toLowerCase();
        Iterator<String> iterator = listWhiteBoardModels.iterator();
        while (iterator.hasNext()) {
            if (model.contains(iterator.next())) {
                isWhiteBoardDevice = true;
                break;
            }
        }

        return isWhiteBoardDevice;
    }

    public static Boolean isSamsungDevice() {
        return Build.BRAND.equalsIgnoreCase("samsung") || Build.MANUFACTURER.equalsIgnoreCase("samsung");
    }

    private static double getScreenResolution() {
        double screenResolution = DisplayUtils.getMainScreenResolution();
        // On a 0 reading, DisplayUtils is initialised with the application context and read once
        // more; a second 0 is returned as is.
        if (screenResolution == 0) {
            DisplayUtils.init(BaseUtils.getApplicationContext());
            screenResolution = DisplayUtils.getMainScreenResolution();
        }

        return screenResolution;
    }

    private static long getTotalRamSizeKb() {
        if (sRamSizeKb != 0) {
            return sRamSizeKb;
        }

        ActivityManager activityManager = (ActivityManager) BaseUtils.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        // totalMem is in bytes; >> 10 divides by 1024 to give KB, and the assignment caches the
        // result.
        return sRamSizeKb = memoryInfo.totalMem >> 10;
    }

    public static boolean isRamSizeBelowOf(int sizeGb) {
        // Uses decimal division by 1,000,000 on the KB figure, truncating, unlike the >> 20 in
        // getDeviceMemoryLevel. For example, 3800000 KB gives 3, so isRamSizeBelowOf(4) is true.
        int ramSizeGb = (int) (getTotalRamSizeKb() / 1000000);
        return ramSizeGb < sizeGb;
    }

    /**
     * Checks whether a power saving mode is active
     *
     * @return true if UPSM or EMERGENCY is enabled
     */
    public static boolean isPowerManageMode(Context context) {
        if (SettingsCompat.getInstance().isUPSM(context) || EmergencyManagerCompat.getInstance().isEmergencyMode(context)) {
            Debugger.i(TAG, "Power manage mode enabled!");
            return true;
        }

        return false;
    }

    private static boolean isForcedMIDLevelDevice() {
        // Matches on the sub-model name, which drops the first three characters: a model name
        // "XY-T735" becomes "T735" and matches.
        return DeviceUtils.getSubModelName().startsWith("T73");
    }

    public static boolean isSpenModel() {
        if (mIsSpenModel == -1) {
            boolean isSpenOn = false;

            if (new Spen().isFeatureEnabled(0)) {
                isSpenOn = true;
            }

            // The call's default of -1 applies when the feature is absent, so only a positive
            // configured version counts.
            boolean isExistVersion = FloatingFeature.getInstance().getInt("SEC_FLOATING_FEATURE_FRAMEWORK_CONFIG_SPEN_VERSION", -1) > 0;
            mIsSpenModel = (isSpenOn || isExistVersion) ? 1 : 0;
        }
        return mIsSpenModel == 1;
    }

    public static boolean isPhoneModel() {
        final SystemPropertiesCompat.DeviceType deviceType = SystemPropertiesCompat.getInstance().getDeviceType();
        return deviceType == SystemPropertiesCompat.DeviceType.phone;
    }

    public static boolean isTabletModel() {
        final SystemPropertiesCompat.DeviceType deviceType = SystemPropertiesCompat.getInstance().getDeviceType();
        return deviceType == SystemPropertiesCompat.DeviceType.tablet;
    }

    /**
     * Checks whether this is a SEP model
     *
     * @return true if sep model otherwise false
     */
    public static boolean isSepModel(Context context) {
        return PackageManagerCompat.getInstance().isSepModel(context);
    }

    /**
     * Checks whether this is a SEP lite model
     *
     * @return true if sep lite model otherwise false
     */
    public static boolean isSepLiteModel(Context context) {
        return PackageManagerCompat.getInstance().isSepLiteModel(context);
    }

    /**
     * Checks whether this is an unpack device
     *
     * @return true if unpack devices otherwise false
     */
    public static boolean isUnpackDevice() {
        return false;
    }

    /**
     * Checks whether this is a demo device
     *
     * @return true if unpack or shop demo device otherwise false
     */
    public static boolean isDemoDevice(Context context) {
        if (isUnpackDevice()) {
            return true;
        }

        return isShopDemoDevice(context);
    }

    /**
     * Checks whether this is a shop demo device
     *
     * @param context Context
     * @return true if LDU or RDU model otherwise false
     */
    public static boolean isShopDemoDevice(Context context) {
        // Evaluated only on the first call; after that the context argument is ignored and the
        // first answer is kept.
        if (mIsShopDemoDevice == -1) {
            boolean isShopDemo = false;
            if (SystemPropertiesCompat.getInstance().isLDUModel() || SettingsCompat.getInstance().isRDUModel(context)) {
                isShopDemo = true;
            }

            mIsShopDemoDevice = isShopDemo ? 1 : 0;
        }

        return mIsShopDemoDevice == 1;
    }

    @NonNull
    public static String getSubModelName() {
        StringBuilder modelSb = new StringBuilder();
        // Japan models try the factory name first; if that is empty, or the device is not a Japan
        // model, the general model name is used.
        if (SystemPropertiesCompat.getInstance().isJapanModel()) {
            modelSb.append(SystemPropertiesCompat.getInstance().getFactoryName());
        }

        if (modelSb.length() <= 0) {
            modelSb.append(DeviceInfo.getModelName());
        }

        // Pads with '@' to at least six characters, so substring(3) cannot fail and leaves at
        // least three characters. Example: "AB-X1" becomes "AB-X1@", giving "X1@".
        int appendLength = 6 - modelSb.length();
        for (int i = 0; i < appendLength; i++) {
            modelSb.append('@');
        }

        return modelSb.substring(3); // drop the first 3 characters
    }

    public static String getDeviceName(Context context) {
        String deviceName = null;
        try {
            // Any exception from the settings lookup is swallowed and treated like a missing name,
            // so Build.MODEL is used.
            deviceName = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
        } catch (Exception e) {
            // fall back to Build.MODEL below
        }

        if (TextUtils.isEmpty(deviceName)) {
            deviceName = Build.MODEL;
        }

        return deviceName;
    }

    public static String getEncodedDeviceName(Context context) {
        String encodedDeviceName = "Unknown";
        try {
            encodedDeviceName = Base64Utils.encodeBase64(getDeviceName(context));
        } catch (Exception ex) {
            // keep the default name
        }
        return encodedDeviceName;
    }

    public static void setPreferredDisplayRefreshRate(Window window, float uiRefreshRate) {
        try {
            // Looked up by name at run time. If LayoutParams lacks either public field,
            // NoSuchFieldException is logged below and the window is left unchanged.
            Field preferredMinDisplayRefreshRate = WindowManager.LayoutParams.class.getField("preferredMinDisplayRefreshRate");
            Field preferredMaxDisplayRefreshRate = WindowManager.LayoutParams.class.getField("preferredMaxDisplayRefreshRate");

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Setting the minimum and maximum to the same value pins the preferred refresh range
            // to a single rate.
            preferredMinDisplayRefreshRate.setFloat(layoutParams, uiRefreshRate);
            preferredMaxDisplayRefreshRate.setFloat(layoutParams, uiRefreshRate);

            window.setAttributes(layoutParams);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LoggerBase.e(TAG, e.toString());
        }
    }

    public static void updatePreferredDisplayMode(Activity activity, float refreshRate) {
        Window window = activity.getWindow();
        ArrayList<Display.Mode> allowedDisplayMode = getAllowedDisplayMode(activity);

        Display.Mode newMode = null;
        for (Display.Mode mode : allowedDisplayMode) {
            // Rates are compared after truncation to int: a requested 120f matches a 120.0 Hz
            // mode, but 59.94 truncates to 59 and cannot match 60. The first match wins.
            if ((int) mode.getRefreshRate() == (int) refreshRate) {
                newMode = mode;
                LoggerBase.i(TAG, "set preferred display mode " + newMode);
                break;
            }
        }

        // This is the window's own attribute object, so the mode id written here is applied by the
        // setAttributes call inside setPreferredDisplayRefreshRate, which runs after the
        // assignment.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (newMode != null) {
            layoutParams.preferredDisplayModeId = newMode.getModeId();
            setPreferredDisplayRefreshRate(window, refreshRate);
        } else {
            // With no matching mode, mode id 0 and rate 0 replace any earlier preference.
            layoutParams.preferredDisplayModeId = 0;
            setPreferredDisplayRefreshRate(window, 0);
        }
    }

    public static void resetDeviceMemoryLevel() {
        // Clears only the cached tier, so the next getDeviceMemoryLevel call recomputes it from
        // the still-cached RAM size.
        sMemoryLevel = null;
    }

    public static boolean isFoldableModel() {
        FloatingFeature floatingFeature = FloatingFeature.getInstance();
        return floatingFeature.getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD");
    }

    public static boolean isNewSepLiteModel() {
        return PackageManagerCompat.getInstance().isNewSepLiteModel();
    }

    public static boolean verifySignatureNoHash(Context context, String packageName, String signatureHash) {
        // Compares the raw signature text from Signature.toCharsString, not a digest, so
        // signatureHash must hold that exact string; a null or empty value gives false.
        if (TextUtils.isEmpty(signatureHash)) {
            return false;
        }

        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            LoggerBase.e(TAG, "isSepMainSigning() : appContext is null!");
            return false;
        }

        PackageManager pm = appContext.getPackageManager();
        try {
            PackageInfo pinfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (pinfo == null || pinfo.signatures == null) {
                return false;
            }

            // Every signature of the package must equal signatureHash; the first mismatch returns
            // false.
            for (Signature signature : pinfo.signatures) {
                if (!signatureHash.equals(signature.toCharsString())) {
                    return false;
                }
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            LoggerBase.e(TAG, e.getMessage());
        }

        return false;
    }

    public static boolean isSepMainSignature(Context context) {
        // Only definite answers are cached. A null application context or a lookup error returns
        // false without caching, so the next call tries again.
        if (mIsSepMainSignature != null) {
            return mIsSepMainSignature;
        }

        String errMsg;
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            LoggerBase.e(TAG, "isSepMainSigning() : appContext is null!");
            return false;
        }

        String pkgName = appContext.getApplicationContext().getPackageName();
        PackageManager pm = appContext.getApplicationContext().getPackageManager();

        try {
            PackageInfo pinfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            if (pinfo == null || pinfo.signatures == null) {
                mIsSepMainSignature = false;
                return false;
            }

            for (Signature signature : pinfo.signatures) {
                // "SHA" is the standard JDK alias for SHA-1. Each of the app's own signatures is
                // digested separately, and one match is enough, unlike verifySignatureNoHash,
                // which needs all to match.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String actual = ConvertUtil.bytesToHex(md.digest());
                if (PKG_SEP_SHA_HASH.equals(actual)) {
                    mIsSepMainSignature = true;
                    return true;
                }
            }

            mIsSepMainSignature = false;
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            errMsg = e.getMessage();
        } catch (NoSuchAlgorithmException e) {
            errMsg = "SIGNATURE ERROR " + e.getMessage();
        }

        LoggerBase.e(TAG, errMsg);
        return false;
    }
}
