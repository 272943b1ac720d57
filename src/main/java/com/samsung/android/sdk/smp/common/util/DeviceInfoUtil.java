/*
 * Gathers device, build, locale, network, power and notification facts from Android system
 * services, package metadata and vendor feature flags, each through its own static method. Some
 * methods share private helpers: getSystemProperty reads system properties by reflection for the
 * ship-build, country and sales-code lookups, getMetaData feeds both SDK-version readers, and
 * getDataNetworkType refines the cellular case of getNetworkConnectionValue. Most lookups turn a
 * missing service, permission or failed call into a fixed fallback such as null, "", -1, false or
 * "na". getSignature and isNotiSettingOptionDisabled declare checked exceptions instead. Only
 * constants are held, so the methods can be called in any order.
 */
package com.samsung.android.sdk.smp.common.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.PowerManager;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.smp.common.exception.InternalException;
import com.samsung.android.sdk.smp.data.UsageManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class DeviceInfoUtil {
  private static final String TAG = DeviceInfoUtil.class.getSimpleName();

  /**
   * Content-type labels returned by getContentsType and getContentsTypeByResolution: type2 for
   * fold devices or wide screens, type1 otherwise.
   */
  public static final String CONTENTS_TYPE_RESOLUTION = "resolution";
  public static final String CONTENTS_TYPE_1 = "type1";
  public static final String CONTENTS_TYPE_2 = "type2";
  public static final String CONTENTS_TYPE_3 = "type3";

  /**
   * Values returned by getNetworkConnectionValue; "na" covers a missing permission, service,
   * network or capabilities object, and any transport not checked there.
   */
  private static final String DATA_CONNECTION_NA = "na";
  private static final String DATA_CONNECTION_MOBILE = "mobile";
  private static final String DATA_CONNECTION_WIFI = "wifi";
  private static final String DATA_CONNECTION_BLUETOOTH = "bt";
  private static final String DATA_CONNECTION_ETHERNET = "eth";

  /**
   * Matched against getFlavorType in isSupportCountryCode to choose the country rule.
   */
  public static final char FLAVOR_TYPE_C = 'c';
  public static final char FLAVOR_TYPE_G = 'g';

  /**
   * Operator strings start with a three-digit country code, and the remaining characters are the
   * network code, so "45005" splits into "450" and "05".
   */
  private static final int MCC_LENGTH = 3;

  private static final String PLATFORM_ANDROID = "Android";

  private static final String SEC_FLOATING_FEATURE_TYPE_FOLD =
      "SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD";
  private static final String SEC_FLOATING_FEATURE_DISPLAY_SWITCH =
      "SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_WM_CONTROLS_DISPLAY_SWITCH";

  private static final String VALUE_SEC_FLOATING_FEATURE_SPP_FORCE_ACTIVATION_MODE =
      "force_activation_mode";

  public static String getSmpSdkVersion(Context context) {
    // Reads the version from this app's own manifest metadata, so an app that lacks the entry gets
    // null or "" as described in the two-argument overload.
    return DeviceInfoUtil.getSmpSdkVersion(context, context.getPackageName());
  }

  public static boolean isAppDisabled(final Context context) {
    try {
      // Any failure, including a missing package, counts as enabled, so callers never see a
      // disabled result because of a lookup error.
      return !PackageManagerUtil.getApplicationInfo(context, context.getPackageName(), 0).enabled;
    } catch (final Exception e) {
      SepVersionLogger.i(e, new StringBuilder("isAppDisabled error. "), TAG);
      return false;
    }
  }

  public static boolean isPkgInstalled(Context context, String pkg) {
    try {
      // A missing package raises an exception in the lookup, which lands in the catch and yields
      // false, the same answer as a null result.
      return PackageManagerUtil.getPackageInfo(context, pkg, 0) != null;
    } catch (Exception e) {
      SepVersionLogger.i(e, new StringBuilder("isPkgInstalled error. "), TAG);
    }

    return false;
  }

  public static String getSmpSdkVersion(Context context, String packageName) {
    // getMetaData returns null for an empty package name or a failed lookup, and also when the app
    // declares no metadata at all.
    final Bundle metadata = DeviceInfoUtil.getMetaData(context, packageName);
    if (metadata == null) {
      SmpLog.w(TAG, "fail to get sdk version");
      return "";
    }

    // Bundle.getString returns null when the key is absent, so callers can get null as well as "".
    return metadata.getString("com.samsung.android.sdk.smp.sdkv");
  }

  // reads the ship flag from a system property on Q and above, otherwise via Debug.isProductShip
  private static boolean commonIsShipBuild() {
    // Starts as true, so any reflection or property failure below reports a ship build.
    boolean result = true;

    final int OSVersion = Build.VERSION.SDK_INT;

    try {
      if (OSVersion >= 29) {
        // On API 29 and above, an absent or empty property gives false, since only the exact
        // string "true" matches.
        result = "true".equals(DeviceInfoUtil.getSystemProperty("ro.product_ship"));
      } else {
        final Method ownerInfoMethod = android.os.Debug.class.getMethod("isProductShip");
        // Debug.isProductShip is looked up by reflection because the shown code cannot call it
        // directly; the result is compared to 1, so any other value gives false.
        final int ownerInfoIntValue = (int) ownerInfoMethod.invoke(null);
        result = ownerInfoIntValue == 1;
      }
    } catch (final Throwable e) {
      Log.e(TAG, e.getMessage());
    }

    return result;
  }

  public static String getAppVersion(Context context) {
    try {
      // Only NameNotFoundException is caught; any other exception from the lookup reaches the
      // caller.
      return PackageManagerUtil.getPackageInfo(context, context.getPackageName(), 0).versionName;
    } catch (final PackageManager.NameNotFoundException e) {
      return "";
    }
  }

  public static String getContentsType(Context context) {
    String type;

    // The fold check runs first and overrides width, so a fold device with a narrow smallest width
    // still gets type2.
    if (DeviceInfoUtil.isFoldDevice()) {
      type = DeviceInfoUtil.CONTENTS_TYPE_2;
      SmpLog.i(TAG, "isFoldDevice : true, contents type : " + type);
    } else {
      type = DeviceInfoUtil.getContentsTypeByResolution(context);
    }

    return type;
  }

  public static String getContentsTypeByResolution(Context context) {
    String resolution = DeviceInfoUtil.CONTENTS_TYPE_1;

    // Uses the smallest width in dp, which stays the same when the device rotates. For example,
    // 411 gives type1 and 600 or more gives type2.
    int SCREEN_WIDTH_DP_X = DeviceInfoUtil.getSmallestScreenWidth(context);
    if (SCREEN_WIDTH_DP_X >= 600) {
      resolution = DeviceInfoUtil.CONTENTS_TYPE_2;
    }

    return resolution;
  }

  public static String getCountryIsoCode() {
    String countryIso = null;

    try {
      // Null when reflection fails; an empty value is returned as it is, and only non-empty values
      // are trimmed before isCN compares them.
      countryIso = DeviceInfoUtil.getSystemProperty("ro.csc.countryiso_code");
      if (!TextUtils.isEmpty(countryIso)) countryIso = countryIso.trim();
    } catch (Exception e) {
      SmpLog.w(TAG, "get country iso code fail. " + e.toString());
    }

    return countryIso;
  }

  public static String getCscCode() {
    try {
      // Unlike the country code, this value is returned untrimmed; null only when the reflective
      // call throws.
      return DeviceInfoUtil.getSystemProperty("ro.csc.sales_code");
    } catch (Exception e) {
      SmpLog.w(TAG, "get csc code fail. " + e.toString());
    }

    return null;
  }

  @SuppressLint("MissingPermission")
  private static int getDataNetworkType(Context context) {
    // Without READ_PHONE_STATE the method reports NETWORK_TYPE_UNKNOWN, which
    // getNetworkConnectionValue turns into "mobile".
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
        != PackageManager.PERMISSION_GRANTED) {
      SmpLog.w(TAG, "Need permission READ_PHONE_STATE");
      return TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }

    final TelephonyManager telephonyManager =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    if (telephonyManager == null) {
      SmpLog.e(TAG, "TelephonyManager is null");
      return TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }

    // Before Nougat, getNetworkType is used in place of getDataNetworkType.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
        ? telephonyManager.getDataNetworkType()
        : telephonyManager.getNetworkType();
  }

  public static char getFlavorType() {
    // Takes the first character of the literal, so this returns 'a', which matches neither flavor
    // constant in isSupportCountryCode.
    return "allArea".charAt(0);
  }

  public static String getLanguage() {
    return Locale.getDefault().getLanguage().trim();
  }

  public static String getLocale() {
    Locale locale = Locale.getDefault();
    // Joins language and country with an underscore; with no country set the result ends in "_",
    // for example "en_".
    return locale.getLanguage().trim() + "_" + locale.getCountry().trim();
  }

  private static Bundle getMetaData(Context context, String packageName) {
    // An empty package name fails fast so the package lookup is never called with it.
    if (TextUtils.isEmpty(packageName)) {
      SmpLog.w(TAG, "fail to get metadata. package is null");
      return null;
    }

    try {
      // GET_META_DATA is needed, or the metaData field of the returned info is not filled in.
      return PackageManagerUtil.getApplicationInfo(
              context, packageName, PackageManager.GET_META_DATA)
          .metaData;
    } catch (Exception e) {
      SmpLog.w(TAG, "fail to get metadata. " + e.toString());
      return null;
    }
  }

  public static String getModelName() {
    return Build.MODEL;
  }

  public static String getNetMcc(Context context) {
    String netMcc = null;
    final TelephonyManager telephonyManager =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

    if (telephonyManager != null) {
      String netOperator = telephonyManager.getNetworkOperator();

      // The length must be greater than three, so an operator string of exactly three characters
      // gives null, as does an empty one.
      if (!TextUtils.isEmpty(netOperator) && netOperator.length() > MCC_LENGTH) {
        netMcc = netOperator.substring(0, MCC_LENGTH);
      }
    }

    return netMcc;
  }

  public static String getNetMnc(Context context) {
    String netMnc = null;
    final TelephonyManager telephonyManager =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

    if (telephonyManager != null) {
      String netOperator = telephonyManager.getNetworkOperator();

      if (!TextUtils.isEmpty(netOperator) && netOperator.length() > MCC_LENGTH) {
        // Everything after the first three characters is the network code, so its length follows
        // the operator string, such as two or three digits.
        netMnc = netOperator.substring(MCC_LENGTH);
      }
    }

    return netMnc;
  }

  @SuppressLint("MissingPermission")
  public static String getNetworkConnectionValue(Context context) {
    // Each early return below gives "na", so callers cannot tell a missing permission from having
    // no active network.
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
        != PackageManager.PERMISSION_GRANTED) {
      SmpLog.w(TAG, "Need permission ACCESS_NETWORK_STATE");
      return DATA_CONNECTION_NA;
    }

    final ConnectivityManager connectivityManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager == null) {
      SmpLog.e(TAG, "ConnectivityManager is null");
      return DATA_CONNECTION_NA;
    }

    final Network network = connectivityManager.getActiveNetwork();
    if (network == null) {
      SmpLog.e(TAG, "Network is null");
      return DATA_CONNECTION_NA;
    }

    NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
    if (capabilities == null) {
      SmpLog.e(TAG, "NetworkCapabilities is null");
      return DATA_CONNECTION_NA;
    }

    // The transports are checked in a fixed order (ethernet, Wi-Fi, Bluetooth, then cellular), so
    // a network that reports both Wi-Fi and cellular is reported as "wifi".
    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
      return DATA_CONNECTION_ETHERNET;
    }

    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
      return DATA_CONNECTION_WIFI;
    }

    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
      return DATA_CONNECTION_BLUETOOTH;
    }

    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
      // For cellular, the telephony network type constant is returned as a decimal string, and
      // "mobile" is used only when that type is unknown.
      final int type = getDataNetworkType(context);
      if (type == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
        return DATA_CONNECTION_MOBILE;
      }

      return Integer.toString(type);
    }

    return DATA_CONNECTION_NA;
  }

  public static String getPlatform() {
    return PLATFORM_ANDROID;
  }

  public static int getPlatformVersionCode() {
    return Build.VERSION.SDK_INT;
  }

  public static Signature[] getSignature(Context context, String packageName)
      throws PackageManager.NameNotFoundException {
    Signature[] signatures;

    // Below Android P the legacy GET_SIGNATURES flag is used; from P on, the signers come from
    // signingInfo. A missing package throws NameNotFoundException to the caller.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      signatures =
          PackageManagerUtil.getPackageInfo(context, packageName, PackageManager.GET_SIGNATURES)
              .signatures;
    } else {
      signatures =
          PackageManagerUtil.getPackageInfo(
                  context, packageName, PackageManager.GET_SIGNING_CERTIFICATES)
              .signingInfo
              .getApkContentsSigners();
    }

    return signatures;
  }

  public static String getSimMcc(Context context) {
    String mcc = null;
    final TelephonyManager telephonyManager =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

    // A SIM that is not ready, whether absent, locked or loading, gives null without reading the
    // operator.
    if (telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
      String simOperator = telephonyManager.getSimOperator();

      if (!TextUtils.isEmpty(simOperator) && simOperator.length() > MCC_LENGTH) {
        mcc = simOperator.substring(0, MCC_LENGTH);
      }
    }

    return mcc;
  }

  public static String getSimMnc(Context context) {
    String mnc = null;
    final TelephonyManager telephonyManager =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

    if (telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
      String simOperator = telephonyManager.getSimOperator();

      if (!TextUtils.isEmpty(simOperator) && simOperator.length() > MCC_LENGTH) {
        mnc = simOperator.substring(MCC_LENGTH);
      }
    }

    return mnc;
  }

  public static int getSmallestScreenWidth(Context context) {
    Configuration configuration = context.getResources().getConfiguration();
    // Reads the current resource configuration, so the value follows the context's resources.
    return configuration.smallestScreenWidthDp;
  }

  public static int getSmpSdkVersionInt(Context context, String packageName) {
    final Bundle metadata = DeviceInfoUtil.getMetaData(context, packageName);
    // -1 means the metadata could not be read; if the metadata exists but lacks the key,
    // Bundle.getInt returns 0 instead.
    if (metadata == null) {
      SmpLog.w(TAG, "fail to get sdk version(int)");
      return -1;
    }

    return metadata.getInt("com.samsung.android.sdk.smp.sdkvint");
  }

  @RequiresApi(api = Build.VERSION_CODES.P)
  public static int getStandByBucket(Context context) {
    // Requires API 28; the application context is used so the service is taken from the app-wide
    // context.
    UsageStatsManager usageStatsManager =
        (UsageStatsManager)
            context.getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
    return usageStatsManager.getAppStandbyBucket();
  }

  private static String getSystemProperty(String propName)
      throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
          InvocationTargetException {
    // The target method is static, so the object passed to invoke is ignored; any reflection
    // failure is thrown to the callers, which catch it.
    final Class<?> spClazz = Class.forName("android.os.SystemProperties");
    final Method method = spClazz.getMethod("get", String.class);
    return (String) method.invoke(spClazz, propName);
  }

  public static int getTargetSdkVersion(Context context) {
    // Returns -1 both for a null context and for any failure of the package lookup.
    if (context != null) {
      try {
        int targetVersion =
            PackageManagerUtil.getPackageInfo(context, context.getPackageName(), 0)
                .applicationInfo
                .targetSdkVersion;
        SmpLog.i(TAG, "target version : " + targetVersion);
        return targetVersion;
      } catch (Exception e) {
        SmpLog.e(TAG, e.getMessage());
      }
    }

    return -1;
  }

  public static boolean hasSppForceActivationFeature() {
    try {
      // Catching Error as well as Exception lets devices that lack the feature class, or fail to
      // load it, answer false.
      String activationMode =
          SemFloatingFeature.getInstance().getString("SEC_FLOATING_FEATURE_SMP_CONFIG_SPP_ACTIVATION_MODE");
      if (!TextUtils.isEmpty(activationMode)) {
        SmpLog.i(TAG, "spp activation feature : " + activationMode);
      }

      // Only the exact value "force_activation_mode" counts; a null or other value gives false.
      return VALUE_SEC_FLOATING_FEATURE_SPP_FORCE_ACTIVATION_MODE.equals(activationMode);
    } catch (Exception | Error e) {
      return false;
    }
  }

  public static boolean isAppForeground(Context context) {
    // Foreground means the activity count kept by UsageManager is above zero.
    return UsageManager.getInstance(context).getActivityCount() > 0;
  }

  public static boolean isArabicStyleLanguage() {
    Locale locale = Locale.getDefault();

    int ARABIC_LANG_DIRECTION = Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    int HEBREW_LANG_DIRECTION = Character.DIRECTIONALITY_RIGHT_TO_LEFT;
    if (locale != null) {
      // Only the first character of the locale's display name is tested, and it must have Arabic
      // or general right-to-left directionality.
      int nDirection =
          Character.getDirectionality(locale.getDisplayName().charAt(0));

      if (nDirection == ARABIC_LANG_DIRECTION || nDirection == HEBREW_LANG_DIRECTION) {
        return true;
      }
    }

    return false;
  }

  public static boolean isBackgroundRestricted(Context context) {
    // Background restriction does not exist before Android P, so older devices report false.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      return false;
    }

    return ((ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE))
        .isBackgroundRestricted();
  }

  public static boolean isBatteryCharging(Context context) {
    final Intent intent =
        context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    if (intent == null) {
      return false;
    }

    final int state = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
    // A full battery counts as charging; a missing status extra gives -1 and so false.
    return state == BatteryManager.BATTERY_STATUS_CHARGING
        || state == BatteryManager.BATTERY_STATUS_FULL;
  }

  public static boolean isCN() {
    String countryIso = DeviceInfoUtil.getCountryIsoCode();

    // The comparison is case-sensitive and expects both the two-letter and three-letter forms in
    // upper case; a null code gives false.
    return "CN".equals(countryIso) || "CHN".equals(countryIso);
  }

  public static boolean isDataSaverMode(Context context) {
    boolean isDataMode = false;
    ConnectivityManager connectivityManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    // Only the ENABLED status counts; an app on the allow list, which gets a different status, is
    // not treated as in data saver mode.
    if (Build.VERSION.SDK_INT
            >= android.os.Build.VERSION_CODES.N // Nougat and above
        && connectivityManager != null
        && ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED
            == connectivityManager.getRestrictBackgroundStatus()) {
      isDataMode = true;
      SmpLog.i(TAG, "data saver mode on");
    }

    return isDataMode;
  }

  public static boolean isFoldDevice() {
    boolean ret = false;
    try {
      SemFloatingFeature floatingFeature = SemFloatingFeature.getInstance();
      // Either flag marks a fold device; getBoolean is treated as false for a flag the device does
      // not define, and any failure leaves ret false.
      ret = floatingFeature.getBoolean(DeviceInfoUtil.SEC_FLOATING_FEATURE_TYPE_FOLD)
              || floatingFeature.getBoolean(DeviceInfoUtil.SEC_FLOATING_FEATURE_DISPLAY_SWITCH);
    } catch (Exception | Error e) {
      SmpLog.w(TAG, "Fail to fetch fold feature. " + e.toString());
    }

    return ret;
  }

  public static boolean isNotiSettingOptionDisabled(final Context context, String channelId)
      throws InternalException.IllegalPushChannelException {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      final NotificationManager notificationManager =
          (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      if (notificationManager == null) {
        return false;
      }

      // App-wide blocking is checked before the channel, so a fully blocked app reports true even
      // with an empty or unknown channel id.
      if (notificationManager.getImportance() == NotificationManager.IMPORTANCE_NONE) {
        return true;
      }

      // With app notifications allowed and no channel given, the setting is treated as enabled.
      if (TextUtils.isEmpty(channelId)) {
        return false;
      }

      NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
      if (channel == null) {
        SmpLog.e(TAG, "channel not created : " + channelId);
        // A channel that has not been created is reported to the caller as an exception instead of
        // a boolean.
        throw new InternalException.IllegalPushChannelException();
      }

      return channel.getImportance() == NotificationManager.IMPORTANCE_NONE;
    } else {
      try {
        final Object opsManager = context.getSystemService(Context.APP_OPS_SERVICE);
        Method OP_POST_NOTIFICATION =
            Class.forName("android.app.AppOpsManager").getMethod("checkOp", int.class, int.class, String.class);
        // op code of OP_POST_NOTIFICATION
        int OP_POST_NOTIFICATION_INT = 11;

        // Before Android O, checkOp is called by reflection; any mode other than MODE_ALLOWED
        // counts as disabled, and any reflection failure counts as enabled.
        return (Integer)
                OP_POST_NOTIFICATION.invoke(
                    opsManager,
                    OP_POST_NOTIFICATION_INT,
                    context.getApplicationInfo().uid,
                    context.getPackageName())
            != AppOpsManager.MODE_ALLOWED;
      } catch (final Exception e) {
        return false;
      }
    }
  }

  @TargetApi(Build.VERSION_CODES.M)
  public static boolean isNotificationVisible(Context context, int notificationCode) {
    StatusBarNotification[] notifications =
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
    // Matches only by notification id, ignoring tags, so any active notification with this id
    // counts as visible.
    for (StatusBarNotification notification : notifications) {
      if (notification.getId() == notificationCode) {
        SmpLog.i(TAG, "notification(" + notificationCode + ") visible : true");
        return true;
      }
    }

    SmpLog.i(TAG, "notification(" + notificationCode + ") visible : false");
    return false;
  }

  public static boolean isOnlySupportGeneralPush(Context context) {
    // True for watches, devices with the vst feature, or any device whose manufacturer fails the
    // check in isSamsungDevice.
    return isWatchDevice(context) || isVstDevice(context) || !isSamsungDevice();
  }

  public static boolean isPowerSaveMode(Context context) {
    boolean isPowerMode = false;
    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

    if (powerManager != null && powerManager.isPowerSaveMode()) {
      isPowerMode = true;
    }

    if (isPowerMode) {
      SmpLog.i(TAG, "power save mode on");
    }

    return isPowerMode;
  }

  private static boolean isSamsungDevice() {
    // The comparison ignores case, so any capitalization of the manufacturer string matches.
    return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
  }

  public static boolean isSamsungPushService(Context context) {
    // True only when the running app's package name equals the fixed push-service package string;
    // a null context gives false.
    return context != null
        ? "com.sec.spp.push".equals(context.getPackageName())
        : false;
  }

  public static boolean isScreenOn(Context context) {
    if (context != null) {
      PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
      // isInteractive reports whether the device is ready for user interaction.
      if (powerManager != null) return powerManager.isInteractive();
    }

    // A null context or missing PowerManager is treated as screen on.
    return true;
  }

  public static boolean isShipBuild() {
    return DeviceInfoUtil.commonIsShipBuild();
  }

  public static boolean isSupportCountryCode() {
    // Because getFlavorType returns 'a', neither case matches, so this currently always falls
    // through to true.
    switch (DeviceInfoUtil.getFlavorType()) {
      case FLAVOR_TYPE_C:
        return DeviceInfoUtil.isCN();
      case FLAVOR_TYPE_G:
        // The 'g' rule allows every country except China, unless the force-activation flag is set.
        return DeviceInfoUtil.hasSppForceActivationFeature() || !DeviceInfoUtil.isCN();
    }

    return true;
  }

  private static boolean isVstDevice(Context context) {
    return PackageManagerUtil.hasSystemFeature(context, "com.samsung.feature.device_category_vst");
  }

  private static boolean isWatchDevice(Context context) {
    return PackageManagerUtil.hasSystemFeature(context, PackageManager.FEATURE_WATCH);
  }

  @TargetApi(Build.VERSION_CODES.Q)
  public static boolean isWindowOverlayOpAllowed(Context context) {
    // Settings.canDrawOverlays reports whether this app has the draw-over-other-apps permission.
    return Settings.canDrawOverlays(context);
  }
}
