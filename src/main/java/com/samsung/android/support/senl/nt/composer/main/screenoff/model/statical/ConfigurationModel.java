/*
 * Caches device and system-setting facts as static fields for the screen-off composer: external
 * displays, always-on display state and its service metadata, rotation, pen hardware, navigation,
 * task bar and screen timeout. init(context) must run first, because it stores the ContentResolver
 * and PinnedEdge that every later settings read and isPinnedPanelRunning use, and then fills each
 * cached value in a fixed order. registerObservers attaches settings callbacks that rerun the
 * matching init method when a watched key changes, so the getters stay current. release clears the
 * pre-initialized flag and detaches those callbacks but leaves the cached values in place.
 * isPenAttached is the one check that reads hardware on every call instead of returning a cached
 * value.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.app.ConfigurationModelCompat;
import com.samsung.android.support.senl.cm.base.framework.observer.SettingsContentObserver;
import com.samsung.android.support.senl.cm.base.framework.observer.SettingsContentObserver.SettingsContentChangedCallback;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.common.util.ModelFeature;
import com.samsung.android.support.senl.nt.base.common.util.PinnedEdge;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ConfigurationModel {
    private static final String TAG = SOLogger.createTag(ConfigurationModel.class.getSimpleName());

    /**
     * Sysfs node read by isPenAttached on every call; only the first character of its contents is
     * examined.
     */
    private static final String FILE_PATH_EPEN_INSERT = "/sys/class/sec/sec_epen/epen_insert";
    /**
     * Device-tree property node read by initSupportAOP only when the compat layer does not report
     * AOP as always supported.
     */
    private static final String FILE_PATH_SUPPORT_AOP_MODE = "/sys/class/sec/sec_epen/input/device/of_node/"
            + "wacom,support_aop_mode";

    /**
     * Only ever set to true, by initMirrorDisplayExisted when an HDMI or Wi-Fi display is found;
     * nothing here sets it back to false.
     */
    private static boolean mMirrorDisplayExisted = false;

    /**
     * These defaults are what the getters return before init runs; -1 for the preview version
     * means the metadata could not be read.
     */
    private static boolean mAODEnabled = true;
    private static boolean mHasAODServiceMetaData = true;
    private static int mAODPinnedPreviewVersion = -1;

    private static boolean mUseScopedStorage = false;

    private static boolean mSupportNavigationRotation = false;
    private static boolean mSupportRotation = false;
    /**
     * Starts true; initSupportAOP only ever clears it, or sets it true again when AOP is always
     * supported.
     */
    private static boolean mSupportAOP = true;

    private static boolean mUseMultiplePens = false;
    /**
     * Starts true and is only cleared by initHasSWNavigation, when the platform reports that no
     * navigation bar is shown.
     */
    private static boolean mHasSWNavigation = true;
    private static boolean mHasGestureNavigation = false;
    private static boolean mTaskBarEnabled = false;

    /**
     * Baseline that callers can compare with getAODPinnedPreviewVersion, which is -1 when the
     * metadata is missing.
     */
    private static final int AOD_PINNED_PREVIEW_FIRST_VERSION = 1;

    // android 11
    private static final int VERSION_CODES_R = 30;
    /**
     * Platform version gate shared by initSupportRotation and the rotation observers, so both stay
     * consistent about whether rotation settings are used at all.
     */
    private static final int ROTATION_PERMITTED_PLATFORM_VERSION = 100100;

    private static final String SETTINGS_AOD_MODE = "aod_mode";
    private static final String SETTINGS_LOCK_SCREEN_ALLOW_ROTATION = "lock_screen_allow_rotation";
    private static final String SETTINGS_GESTURE_NAVIGATION_BAR = "navigation_bar_gesture_while_hidden";
    private static final String SETTINGS_PEN_DETECT_MODE_DISABLED = "pen_detect_mode_disabled";
    private static final String SETTINGS_TASK_BAR = "task_bar";

    /**
     * Assigned in init and used by every Settings read below, so no init or refresh method may run
     * before init.
     */
    private static ContentResolver mContentResolver;
    private static PinnedEdge mPinnedEdge;

    /**
     * Holds the system screen-off timeout in milliseconds, clamped to at least the minimum below.
     */
    private static int mScreenTimeOut = 30000;
    private static final int SCREEN_TIME_OUT_DEFAULT_VALUE = 30000;
    private static final int SCREEN_TIME_OUT_MIN_VALUE = 15000;

    /**
     * True from init until release; it tracks the lifecycle, not whether each cached value was
     * read successfully.
     */
    private static boolean mPreInitialized = false;

    /**
     * Each callback watches one settings key and reruns the matching init; they are static final
     * so the same instances can be removed in unregisterSettingsContentObserver.
     */
    final private static SettingsContentChangedCallback mAODSettingsCallback = new SettingsContentChangedCallback() {
        @Override
        public void onChanged(final boolean selfChange, final Uri uri) {
            refreshAodEnabled();
        }
    };

    /**
     * Both rotation callbacks call the same refresh, because mSupportRotation combines the
     * accelerometer and lock-screen settings.
     */
    final private static SettingsContentChangedCallback mAccelerometerRotationSettingsCallback
            = new SettingsContentChangedCallback() {
        @Override
        public void onChanged(final boolean selfChange, final Uri uri) {
            refreshSupportRotation();
        }
    };

    final private static SettingsContentChangedCallback mLockScreenRotationSettingsCallback
            = new SettingsContentChangedCallback() {
        @Override
        public void onChanged(final boolean selfChange, final Uri uri) {
            refreshSupportRotation();
        }
    };

    final private static SettingsContentChangedCallback mGestureNavigationSettingsCallback
            = new SettingsContentChangedCallback() {
        @Override
        public void onChanged(final boolean selfChange, final Uri uri) {
            refreshHasGestureNavigation();
        }
    };

    final private static SettingsContentChangedCallback mScreenTimeOutSettingsCallback
            = new SettingsContentChangedCallback() {
        @Override
        public void onChanged(final boolean selfChange, final Uri uri) {
            refreshScreenTimeOut();
        }
    };

    final private static SettingsContentChangedCallback mTaskBarSettingsCallback
            = new SettingsContentChangedCallback() {
        @Override
        public void onChanged(final boolean selfChange, final Uri uri) {
            refreshTaskBarEnabled();
        }
    };

    private static void initAODEnabled() {
        // Only a stored value of exactly 1 counts as enabled; a missing key reads as 0, which
        // gives false.
        mAODEnabled = Settings.System.getInt(mContentResolver, SETTINGS_AOD_MODE, 0) == 1;
        SepVersionLogger.logBoolean(new StringBuilder("initAODEnabled# "), mAODEnabled, TAG);
    }

    private static void initAODPinnedPreviewVersion(final Context context) {
        try {
            // Any exception, such as the package not being installed or its metaData being null,
            // falls through to -1.
            mAODPinnedPreviewVersion = context.getPackageManager()
                    .getApplicationInfo("com.samsung.android.app.aodservice", PackageManager.GET_META_DATA).
                            metaData.getInt("aod_pinned_preview_version", -1);
        } catch (Exception e) {
            mAODPinnedPreviewVersion = -1;
        }
        ComposerLogger.logInt(new StringBuilder("initAODPinnedPreviewVersion# "), mAODPinnedPreviewVersion, TAG);
    }

    private static void initHasAODServiceMetaData(final Context context) {
        try {
            // A missing key reads as false, and any exception also gives false.
            mHasAODServiceMetaData = context.getPackageManager()
                    .getApplicationInfo("com.samsung.android.app.aodservice", PackageManager.GET_META_DATA)
                    .metaData.getBoolean("com.samsung.android.app.aodservice.settings.AODPinnedPreviewService", false);
        } catch (Exception e) {
            mHasAODServiceMetaData = false;
        }
        SepVersionLogger.logBoolean(new StringBuilder("initHasAODServiceMetaData# "), mHasAODServiceMetaData, TAG);
    }

    private static void initHasGestureNavigation() {
        // Read from the Global table; any positive value counts as gesture navigation.
        mHasGestureNavigation = Settings.Global.getInt(mContentResolver, SETTINGS_GESTURE_NAVIGATION_BAR, 0) > 0;
        SepVersionLogger.logBoolean(new StringBuilder("initHasGestureNavigation# "), mHasGestureNavigation, TAG);
    }

    private static void initHasSWNavigation(final Context context) {
        // Only clears the flag, so a later call cannot turn it back on.
        if (!InputMethodCompat.getInstance().configShowNavigationBar(context)) {
            mHasSWNavigation = false;
        }
        SepVersionLogger.logBoolean(new StringBuilder("initHasSWNavigation# "), mHasSWNavigation, TAG);
    }

    private static void initMirrorDisplayExisted(final Context context) {
        try {
            // the display type constants and Display.getType() are hidden, so they are read by reflection
            int builtInType = getDisplayType("TYPE_BUILT_IN");
            int hdmiType = getDisplayType("TYPE_HDMI");
            int wifiType = getDisplayType("TYPE_WIFI");
            int overlayType = getDisplayType("TYPE_OVERLAY");
            int virtualType = getDisplayType("TYPE_VIRTUAL");
            int unknownType = getDisplayType("TYPE_UNKNOWN");

            // Built-in displays are skipped; HDMI and Wi-Fi displays set the mirror flag, while
            // overlay, virtual and unknown types are only logged.
            DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            Display[] parrDisplay = displayManager.getDisplays();
            StringBuilder lDisplayType = new StringBuilder();
            for (Display display : parrDisplay) {
                Class<?> clazz = display.getClass();
                // A reflection failure on any display jumps to the catch, so displays after it are
                // not checked and the flag keeps whatever was set so far.
                Method method = clazz.getMethod("getType");
                int dType = (int) method.invoke(display);
                if (dType == builtInType) {
                    continue;
                }
                if (hdmiType == dType) {
                    lDisplayType.append("TYPE_HDMI, ");
                    mMirrorDisplayExisted = true;
                } else if (wifiType == dType) {
                    lDisplayType.append("TYPE_WIFI, ");
                    mMirrorDisplayExisted = true;
                } else if (overlayType == dType) {
                    lDisplayType.append("TYPE_OVERLAY, ");
                } else if (virtualType == dType) {
                    lDisplayType.append("TYPE_VIRTUAL, ");
                } else if (unknownType == dType) {
                    lDisplayType.append("TYPE_UNKNOWN, ");
                }
            }
            LoggerBase.d(TAG, "initMirrorDisplayExisted# lDisplayType " + lDisplayType);
        } catch (Exception e) {
            LoggerBase.e(TAG, "initMirrorDisplayExisted# exception");
        }
        SepVersionLogger.logBoolean(new StringBuilder("initMirrorDisplayExisted# "), mMirrorDisplayExisted, TAG);
    }

    private static void initScreenTimeOut() {
        // Example: a stored 10000 is raised to 15000, a missing key gives 30000, and 60000 is kept
        // as it is.
        mScreenTimeOut = Settings.System.getInt(mContentResolver, Settings.System.SCREEN_OFF_TIMEOUT,
                SCREEN_TIME_OUT_DEFAULT_VALUE);
        if (mScreenTimeOut < SCREEN_TIME_OUT_MIN_VALUE) {
            mScreenTimeOut = SCREEN_TIME_OUT_MIN_VALUE;
        }
        ComposerLogger.logInt(new StringBuilder("initScreenTimeOut# "), mScreenTimeOut, TAG);
    }

    private static boolean isAOPAlwaysSupported() {
        boolean isAOPAlwaysSupported = ConfigurationModelCompat.getInstance().isAOPAlwaysSupported();
        return isAOPAlwaysSupported;
    }

    /**
     * Returns early when the compat layer reports AOP as always supported, so the sysfs node is
     * read only on other devices.
     */
    private static void initSupportAOP() {
        if (isAOPAlwaysSupported()) {
            LoggerBase.d(TAG, "initSupportAOP# always supported");
            mSupportAOP = true;
            return;
        }
        // A first character of '1' leaves mSupportAOP unchanged; any other character clears it,
        // and so does any exception, such as a missing file or an empty read that makes charAt(0)
        // throw.
        try (FileInputStream fileInputStream = new FileInputStream(FILE_PATH_SUPPORT_AOP_MODE)) {
            final byte[] buffer = new byte[fileInputStream.available()];
            fileInputStream.read(buffer, 0, fileInputStream.available());
            fileInputStream.close();
            if ('1' != (new String(buffer)).charAt(0)) {
                mSupportAOP = false;
            }
        } catch (Exception e) {
            kotlin.collections.unsigned.JavaLoggingUtils.logException(e, new StringBuilder("initSupportAOP# "), TAG);
            mSupportAOP = false;
        }
        SepVersionLogger.logBoolean(new StringBuilder("initSupportAOP# "), mSupportAOP, TAG);
    }

    private static void initSupportNavigationRotation() {
        // Tablets and foldables may rotate with the accelerometer setting alone; see
        // initSupportRotation.
        if (DeviceUtils.isTabletModel() || ModelFeature.getFeature().isFoldableModel()) {
            mSupportNavigationRotation = true;
        }
        SepVersionLogger.logBoolean(new StringBuilder("initSupportNavigationRotation# "), mSupportNavigationRotation,
                TAG);
    }

    private static void initSupportRotation() {
        LoggerBase.d(TAG, "initSupportRotation# SemPlatformVersion : "
                + DeviceInfo.getSemPlatformVersionInt(0));

        // Below the version gate nothing is read and mSupportRotation keeps its current value,
        // which is false unless an earlier call set it.
        if (DeviceInfo.getSemPlatformVersionInt(0) >= ROTATION_PERMITTED_PLATFORM_VERSION) {
            boolean systemRotationSetting = Settings.System.getInt(mContentResolver,
                    Settings.System.ACCELEROMETER_ROTATION, 0) > 0;
            boolean lockScreenRotationSetting = Settings.System.getInt(mContentResolver,
                    SETTINGS_LOCK_SCREEN_ALLOW_ROTATION, 0) > 0;
            LoggerBase.d(TAG, "initSupportRotation# systemRotationSetting/lockScreenRotationSetting : "
                    + systemRotationSetting + "/" + lockScreenRotationSetting);

            // Example: accelerometer rotation on and lock-screen rotation off gives true on a
            // tablet or foldable and false on other devices; this depends on
            // initSupportNavigationRotation having already run.
            if (isSupportNavigationRotation()) {
                mSupportRotation = systemRotationSetting;
            } else {
                mSupportRotation = systemRotationSetting && lockScreenRotationSetting;
            }
        }
        SepVersionLogger.logBoolean(new StringBuilder("initSupportRotation# "), mSupportRotation, TAG);
    }

    private static void initTaskBarEnabled() {
        // Enabled if the key is positive in either the System or the Global table.
        mTaskBarEnabled = Settings.System.getInt(mContentResolver, SETTINGS_TASK_BAR, 0) > 0
                || Settings.Global.getInt(mContentResolver, SETTINGS_TASK_BAR, 0) > 0;
        SepVersionLogger.logBoolean(new StringBuilder("initTaskBarEnabled# "), mTaskBarEnabled, TAG);
    }

    private static void initUseMultiplePens() {
        try {
            // A missing key defaults to 1, which gives false; a stored 0 or less means multiple
            // pens are in use.
            mUseMultiplePens = Settings.System.getInt(mContentResolver,
                    SETTINGS_PEN_DETECT_MODE_DISABLED, 1) <= 0;
        } catch (SecurityException se) {
            // On a SecurityException the flag keeps its previous value, false by default.
            LoggerBase.e(TAG, "initUseMultiplePens# " + se.getMessage());
        }
        SepVersionLogger.logBoolean(new StringBuilder("initUseMultiplePens# "), mUseMultiplePens, TAG);
    }

    private static void initUseScopedStorage() {
        // Scoped storage is assumed from API level 30 on.
        if (Build.VERSION.SDK_INT >= VERSION_CODES_R) {
            mUseScopedStorage = true;
        }
        SepVersionLogger.logBoolean(new StringBuilder("initUseScopedStorage# "), mUseScopedStorage, TAG);
    }

    /**
     * Reads the node fresh on each call; any exception, including an empty read, returns false.
     */
    public static boolean isPenAttached() {
        boolean penConnected = false;
        // the node starts with '1' while the pen is inserted
        try (FileInputStream fileInputStream = new FileInputStream(FILE_PATH_EPEN_INSERT)) {
            final byte[] buffer = new byte[fileInputStream.available()];
            fileInputStream.read(buffer, 0, fileInputStream.available());
            fileInputStream.close();
            if ('1' == (new String(buffer)).charAt(0)) {
                penConnected = true;
            }
        } catch (Exception e) {
            kotlin.collections.unsigned.JavaLoggingUtils.logException(e, new StringBuilder("isPenAttached# "), TAG);
        }
        ComposerLogger.logBoolean("isPenAttached# ", penConnected, TAG);
        return penConnected;
    }

    /**
     * The public refresh methods rerun the matching init; the settings callbacks call them, and
     * they need init to have set mContentResolver.
     */
    public static void refreshAodEnabled() {
        initAODEnabled();
    }

    public static void refreshHasGestureNavigation() {
        initHasGestureNavigation();
    }

    public static void refreshScreenTimeOut() {
        initScreenTimeOut();
    }

    public static void refreshSupportRotation() {
        initSupportRotation();
    }

    public static void refreshTaskBarEnabled() {
        initTaskBarEnabled();
    }

    public static int getAODPinnedPreviewVersion() {
        return mAODPinnedPreviewVersion;
    }

    public static int getAodPinnedPreviewFirstVersion() {
        return AOD_PINNED_PREVIEW_FIRST_VERSION;
    }

    /**
     * Reads a hidden static int constant of Display by its field name and returns -1 if the lookup
     * or access fails.
     */
    private static int getDisplayType(String type) {
        int displayType = -1;
        try {
            Field field = Display.class.getDeclaredField(type);
            field.setAccessible(true);
            displayType = (Integer) field.get(null);
        } catch (Exception e) {
            LoggerBase.e(TAG, "getDisplayType# exception");
        }
        return displayType;
    }

    public static int getScreenTimeOut() {
        return mScreenTimeOut;
    }

    public static boolean hasAODServiceMetaData() {
        return mHasAODServiceMetaData;
    }

    public static boolean hasGestureNavigation() {
        return mHasGestureNavigation;
    }

    public static boolean hasSWNavigation() {
        return mHasSWNavigation;
    }

    /**
     * Order matters: the resolver and PinnedEdge are set before any read, and
     * initSupportNavigationRotation runs before initSupportRotation, which uses its result.
     */
    public static void init(final Context context) {
        mPreInitialized = true;

        mContentResolver = context.getContentResolver();
        mPinnedEdge = new PinnedEdge(context);

        initMirrorDisplayExisted(context);
        initAODEnabled();
        initHasAODServiceMetaData(context);
        initAODPinnedPreviewVersion(context);
        initUseScopedStorage();
        initSupportNavigationRotation();
        initSupportRotation();
        initSupportAOP();
        initUseMultiplePens();
        initHasSWNavigation(context);
        initHasGestureNavigation();
        initTaskBarEnabled();
        initScreenTimeOut();
    }

    public static boolean isAODEnabled() {
        return mAODEnabled;
    }

    public static boolean isMirrorDisplayExisted() {
        return mMirrorDisplayExisted;
    }

    /**
     * Uses the PinnedEdge created in init, so it must be called after init.
     */
    public static boolean isPinnedPanelRunning() {
        return mPinnedEdge.isPinnedPanelRunning();
    }

    public static boolean isPreInitialized() {
        return mPreInitialized;
    }

    public static boolean isSupportAOP() {
        return mSupportAOP;
    }

    public static boolean isSupportNavigationRotation() {
        return mSupportNavigationRotation;
    }

    public static boolean isSupportRotation() {
        return mSupportRotation;
    }

    public static boolean isTaskBarEnabled() {
        return mTaskBarEnabled;
    }

    public static boolean isUseMultiplePens() {
        return mUseMultiplePens;
    }

    public static boolean isUseScopedStorage() {
        return mUseScopedStorage;
    }

    /**
     * Call after init, because the callbacks read through mContentResolver and mPinnedEdge is
     * registered here as well.
     */
    public static void registerObservers() {
        registerSettingsContentObserver();
    }

    private static void registerSettingsContentObserver() {
        LoggerBase.d(TAG, "registerSettingsContentObserver#");
        SettingsContentObserver.getInstance().addSettingsContentChangedCallback(mAODSettingsCallback,
                SETTINGS_AOD_MODE, 0);

        // The rotation keys are watched only above the same version gate that initSupportRotation
        // checks.
        if (DeviceInfo.getSemPlatformVersionInt(0) >= ROTATION_PERMITTED_PLATFORM_VERSION) {
            SettingsContentObserver.getInstance().addSettingsContentChangedCallback(
                    mAccelerometerRotationSettingsCallback, Settings.System.ACCELEROMETER_ROTATION, 0);
            SettingsContentObserver.getInstance().addSettingsContentChangedCallback(
                    mLockScreenRotationSettingsCallback, SETTINGS_LOCK_SCREEN_ALLOW_ROTATION, 0);
        }
        // This registration passes 1 where the others pass 0, and its refresh reads from
        // Settings.Global.
        SettingsContentObserver.getInstance().addSettingsContentChangedCallback(mGestureNavigationSettingsCallback,
                SETTINGS_GESTURE_NAVIGATION_BAR, 1);
        SettingsContentObserver.getInstance().addSettingsContentChangedCallback(mScreenTimeOutSettingsCallback,
                Settings.System.SCREEN_OFF_TIMEOUT, 0);
        SettingsContentObserver.getInstance().addSettingsContentChangedCallback(mTaskBarSettingsCallback,
                SETTINGS_TASK_BAR, 0);

        mPinnedEdge.registerSettingsContentObserver();
    }

    /**
     * The cached values stay readable after release; only the flag and the observers are reset.
     */
    public static void release() {
        LoggerBase.d(TAG, "release#");

        mPreInitialized = false;
        unregisterSettingsContentObserver();
    }

    private static void unregisterSettingsContentObserver() {
        LoggerBase.d(TAG, "unregisterSettingsContentObserver#");
        // Removes all six callbacks, including the rotation pair, whether or not the version gate
        // registered them.
        SettingsContentObserver.getInstance().removeSettingsContentChangedCallback(mAODSettingsCallback);
        SettingsContentObserver.getInstance().removeSettingsContentChangedCallback(
                mAccelerometerRotationSettingsCallback);
        SettingsContentObserver.getInstance().removeSettingsContentChangedCallback(mLockScreenRotationSettingsCallback);
        SettingsContentObserver.getInstance().removeSettingsContentChangedCallback(mGestureNavigationSettingsCallback);
        SettingsContentObserver.getInstance().removeSettingsContentChangedCallback(mScreenTimeOutSettingsCallback);
        SettingsContentObserver.getInstance().removeSettingsContentChangedCallback(mTaskBarSettingsCallback);

        // mPinnedEdge is null when release runs before any init.
        if (mPinnedEdge != null) {
            mPinnedEdge.unregisterSettingsContentObserver();
        }
    }
}
