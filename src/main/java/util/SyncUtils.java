/*
 * Static helpers for the sync and import code. They cover sync settings kept in named
 * SharedPreferences files, probes of the current network, little-endian binary reads and writes on
 * RandomAccessFile, backup and cache files, and comparison of lists, maps and objects. Each
 * network probe asks getActiveNetworkInfo for the active network and stores its answer in a public
 * static field, logging only when that answer flips, so those fields hold the last state computed
 * by any caller. Settings helpers come in two styles: Context-based ones that open the "Settings"
 * or "SyncService" file and return a fixed default when the context is null, and prefName-based
 * ones that go through SharedPreferencesCompat. The binary writers and readers form matching pairs
 * (writeInt/readInt, writeShort/readShort, writeLong/readLong, writeString/readUtf16String), so a
 * stream must be read back with the same widths, in the same order it was written.
 */
package util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.log.MSLogger;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.scsp.common.FutureCompleter;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CompletableFuture;

import compare.Equatable;
import kmx.KmxSdkManager;

/**
 * Abstract, with only static members, so it works as a namespace and cannot be created with new.
 */
public abstract class SyncUtils {
    public static final String[] smpErrorCodes = {"SMP_0101", "SMP_0301", "SMP_0401", "SMP_0501", "SMP_0502",
            "SMP_5001", "SMP_5002"};

    public static final String[] syncErrorNames = {
            "PERMISSION_IS_NOT_GRANTED",   "NETWORK_IS_NOT_AVAILABLE",
            "INTERNAL_ERROR",              "INTERNAL_SERVER_ERROR",
            "INVALID_SERVER_RESPONSE",     "INVALID_SPP_APP_ID",
            "SPP_IS_NOT_INSTALLED"
    };

    /**
     * Each of these flags holds the last answer of the matching probe below and is reassigned only
     * when a new probe disagrees with it, which is also the only time a log line is written.
     */
    public static boolean dataNetworkAvailable = false;
    public static boolean mobileConnected = false;
    public static boolean mobileAvailable = false;
    public static boolean wifiConnected = false;
    public static boolean wifiAvailable = false;
    public static boolean roaming = false;
    public static boolean flightMode = false;
    public static boolean nonMobileConnected = false;
    public static boolean nonMobileAvailable = false;
    /**
     * nonPhoneChecked makes isNonPhone evaluate once; after that, nonPhone is returned as stored.
     */
    public static boolean nonPhoneChecked = false;
    public static boolean nonPhone = false;
    public static boolean mobileDataCached = false;
    public static boolean nonMobileCached = false;
    public static boolean syncNeededCached = false;


    /**
     * Reads the NeedToSync flag that setNeededToSync writes to the private "SyncService" file;
     * false when the key was never written or the context is null.
     */
    public static boolean isNeededToSync(Context context) {
        if (context == null) {
            Debugger.e("SyncSettingsUtil", "isNeededToSync() : context is null!");
            return false;
        }

        SharedPreferences sharedPref = context.getSharedPreferences("SyncService", Context.MODE_PRIVATE);
        boolean result = sharedPref.getBoolean("NeedToSync", false);
        ComposerLogger.logBoolean("SYNC_PREFERENCE_SYNC_SERVICE_NEED_TO_SYNC is ", result, "SyncSettingsUtil");
        return result;
    }

    /**
     * The first call with a context decides whether the device counts as having no phone, stores
     * the answer in nonPhone and sets nonPhoneChecked, so every later call returns that stored
     * value without asking the system again. A null context returns true but caches nothing.
     */
    public static boolean isNonPhone(Context context) {
        if (context == null) {
            Debugger.e("SC/NetworkUtils", "isNonPhone() : context is null");
            return true;
        }
        if (!nonPhoneChecked) {
            Context appContext = context.getApplicationContext();
            TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            boolean isNonPhone = telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE;
            // A phone type of NONE is overridden when a TYPE_MOBILE network is reported available.
            // If the connectivity lookup throws, the answer falls back to the phone-type test
            // alone.
            if (isNonPhone) {
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (networkInfo != null && networkInfo.isAvailable()) {
                        isNonPhone = false;
                    }
                } catch (Exception e) {
                    ComposerLogger.logExceptionMessage(e, new StringBuilder("isNonPhone() : Exception = "), "SC/NetworkUtils");
                }
            }
            if (nonPhone != isNonPhone) {
                nonPhone = isNonPhone;
                Debugger.i("SC/NetworkUtils", "isNonPhone() : mIsNonPhone = " + nonPhone);
            }
            // Set after the first evaluation, so later changes in telephony or mobile state are
            // not seen while this flag stays true.
            nonPhoneChecked = true;
        }
        return nonPhone;
    }

    /**
     * Sync may start: it is turned on, the app is permitted to sync and no setting blocks it.
     */
    public static boolean isSyncReady(Context context) {
        return isNeededToSync(context) && isAppPermitted(context) && !isSettingsBlockingSync();
    }

    /**
     * Goes through getBooleanPreference on the "Settings" preference name, so no Context is
     * needed; false when the key is absent.
     */
    public static boolean isSettingsBlockingSync() {
        boolean res = getBooleanPreference("Settings", "settings_blocking_sync", false);
        ComposerLogger.logBoolean("SETTINGS_BLOCKING_SYNC is ", res, "SyncSettingsUtil");
        return res;
    }

    /**
     * Reads settings_userchange_syncenable, which setUserChangeSyncEnable writes; false when unset
     * or when the context is null.
     */
    public static boolean isUserChangeSyncEnable(Context context) {
        if (context == null) {
            Debugger.e("SyncSettingsUtil", "isUserChangeSyncEnable() : context is null!");
            return false;
        }

        SharedPreferences sharedPref = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        boolean result = sharedPref.getBoolean("settings_userchange_syncenable", false);
        ComposerLogger.logBoolean("SETTINGS_USERCHANGE_SYNCENABLE is ", result, "SyncSettingsUtil");
        return result;
    }

    /**
     * Paired with setUsingMobileDataWhenImporting on the "SyncService" file; false when unset or
     * when the context is null.
     */
    public static boolean isUsingMobileDataWhenImporting(Context context) {
        if (context == null) {
            Debugger.e("SyncSettingsUtil", "isUsingMobileDataWhenImporting() : context is null!");
            return false;
        }

        SharedPreferences sharedPref = context.getSharedPreferences("SyncService", Context.MODE_PRIVATE);
        boolean result = sharedPref.getBoolean("UsingDataWhenImport", false);
        ComposerLogger.logBoolean("SYNC_PREFERENCE_SYNC_USING_DATA_WHEN_IMPORT is ", result, "SyncSettingsUtil");
        return result;
    }

    /**
     * Unlike the other boolean getters here, both the missing-key default and the null-context
     * result are true.
     */
    public static boolean isWiFiSyncOnly(Context context) {
        if (context == null) {
            Debugger.e("SyncSettingsUtil", "isWiFiSyncOnly() : context is null!");
            return true;    // default WiFi only
        }

        SharedPreferences sharedPref = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        boolean result = sharedPref.getBoolean("settings_wifi_sync_only", true);
        ComposerLogger.logBoolean("SETTINGS_WIFI_SYNC_ONLY is ", result, "SyncSettingsUtil");
        return result;
    }

    /**
     * Logs every network probe. Each probe call also refreshes its static field as a side effect.
     * The non-mobile connected and available checks are computed inline here, so
     * nonMobileConnected and nonMobileAvailable change only when this method runs.
     */
    public static void printCurrentStates(Context context) {
        if (context == null) {
            Debugger.e("SC/NetworkUtils", "[Network] printCurrentStates() : context is null");
            return;
        }

        Debugger.d("SC/NetworkUtils", "[Network] isDataNetworkAvailable : " + isDataNetworkAvailable(context));
        Debugger.d("SC/NetworkUtils", "[Network] isMobileConnected : " + isMobileConnected(context));
        Debugger.d("SC/NetworkUtils", "[Network] isMobileAvailable : " + isMobileAvailable(context));
        Debugger.d("SC/NetworkUtils", "[Network] mIsWiFiConnected : " + isWiFiConnected(context));
        Debugger.d("SC/NetworkUtils", "[Network] isWiFiAvailable : " + isWiFiAvailable(context));
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        // Any active network whose type is not TYPE_MOBILE counts here, which includes Ethernet,
        // Bluetooth or VPN as well as Wi-Fi.
        boolean conn = networkInfo != null && networkInfo.getType() != ConnectivityManager.TYPE_MOBILE;
        if (nonMobileConnected != conn) {
            nonMobileConnected = conn;
            Debugger.i("SC/NetworkUtils", "isNonMobileConnected() : connection = " + nonMobileConnected);
        }
        Debugger.d("SC/NetworkUtils", "[Network] isNonMobileConnected : " + nonMobileConnected);

        // For availability, the same non-mobile network must also be connected or connecting, and
        // not in the BLOCKED detailed state.
        networkInfo = getActiveNetworkInfo(context);
        conn = false;
        if (networkInfo != null && networkInfo.getType() != ConnectivityManager.TYPE_MOBILE
                && networkInfo.isConnectedOrConnecting()) {
            if (networkInfo.getDetailedState() == NetworkInfo.DetailedState.BLOCKED) {
                Debugger.i("SC/NetworkUtils", "isNonMobileAvailable() : connection is BLOCKED");
            } else {
                conn = true;
            }
        }
        if (nonMobileAvailable != conn) {
            nonMobileAvailable = conn;
            Debugger.i("SC/NetworkUtils", "isNonMobileAvailable() : connection = " + nonMobileAvailable);
        }
        Debugger.d("SC/NetworkUtils", "[Network] isNonMobileAvailable : " + nonMobileAvailable);

        Debugger.d("SC/NetworkUtils", "[Network] isRoaming : " + isRoaming(context));
        Debugger.d("SC/NetworkUtils", "[Network] isFlightMode : " + isFlightMode(context));
        Debugger.d("SC/NetworkUtils", "[Network] isNonPhone : " + isNonPhone(context));
    }

    /**
     * Consumes 16 bytes as four little-endian ints in the order left, top, right, bottom, and
     * turns each int's bits back into a float. A writer must emit them with writeFloat in that
     * same order.
     */
    public static RectF readRectF(RandomAccessFile raf) throws IOException {
        RectF rectF = new RectF();
        rectF.left = Float.intBitsToFloat(readInt(raf));
        rectF.top = Float.intBitsToFloat(readInt(raf));
        rectF.right = Float.intBitsToFloat(readInt(raf));
        rectF.bottom = Float.intBitsToFloat(readInt(raf));
        return rectF;
    }

    /**
     * readSize is a byte count that the caller has already read. 0 gives "", -1 gives null, and
     * anything below -1 throws. A positive size reads exactly that many bytes through readFully,
     * which throws EOFException if the file ends early, and decodes them in the platform default
     * charset. Unlike readUtf16String, there is no maximum check.
     */
    public static String readString(RandomAccessFile raf, int readSize) throws IOException {
        if (readSize == 0) {
            return "";
        } else  if (readSize == -1) {
            return null;
        } else if (readSize < -1) {
            throw new IOException("Failed to read string size - read: " + readSize);
        } else {
            byte[] buf = new byte[readSize];
            raf.readFully(buf);
            return new String(buf);
        }
    }

    /**
     * Reads the layout writeString produces: a 2-byte little-endian char count, then two bytes per
     * char, low byte first. maxReadSize of -1 turns the limit off. For example, the bytes 02 00 48
     * 00 69 00 give a count of 2, then chars 0x0048 and 0x0069, which is "Hi", and 6 bytes are
     * consumed in all.
     */
    public static String readUtf16String(RandomAccessFile raf, int maxReadSize) throws IOException {
        // readShort returns 0..65535, and the cast to short sign-extends it. So FF FF becomes -1,
        // the null marker, and any count above 32767 turns negative and is rejected below.
        int readSize = (short) readShort(raf);
        if (readSize == 0) {
            return "";
        } else  if (readSize == -1) {
            return null;
        } else if (readSize < -1) {
            throw new IOException("Failed to read string size - read: " + readSize);
        } else if (maxReadSize != -1 && readSize > maxReadSize) {
            throw new IOException("Failed to read string size - read: " + readSize + " but max size: " + maxReadSize);
        } else {
            StringBuilder text = new StringBuilder();
            char c;
            int lowByte;
            int highByte;
            for (int i = 0; i < readSize; ++i) {
                lowByte = (((short) raf.readByte()) & 0xFF);
                // The signed byte is shifted and then masked with 0xFF00 to drop the
                // sign-extension bits. For example, byte 0xC3 is -61, shifts to 0xFFFFC300, and
                // masks to 0xC300.
                highByte = (((short) raf.readByte() << 8) & 0xFF00);
                c = (char) (lowByte | highByte);
                text.append(c);
            }
            return text.toString();
        }
    }

    /**
     * Removes and logs only when the key is present, so a missing key is a silent no-op.
     */
    public static void removePreference(String prefName, String key) {
        if (SharedPreferencesCompat.getInstance(prefName).contains(key)) {
            SharedPreferencesCompat.getInstance(prefName).remove(key);
            Debugger.d("SharedPreferenceUtil", "remove " + prefName + " , " + key);
        }
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk asynchronously, so
     * getLastSyncError sees the new code right away.
     */
    public static void setLastSyncError(Context context, int errorCode) {
        if (context == null) {
            Debugger.e("SyncSettingsUtil", "setLastSyncError() : context is null!");
            return;
        }

        SharedPreferences sharedPref = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("settings_last_sync_error", errorCode);
        editor.apply();
        ComposerLogger.logInt("save as settings_last_sync_error= ", errorCode, "SyncSettingsUtil");
    }

    /**
     * Kept under its own key, separate from settings_last_sync_error, so the two codes can differ.
     */
    public static void setInternalLastSyncError(Context context, int errorCode) {
        if (context == null) {
            Debugger.e("SyncSettingsUtil", "setInternalLastSyncError() : context is null!");
            return;
        }

        SharedPreferences sharedPref = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("settings_internal_last_sync_error", errorCode);
        editor.apply();
        ComposerLogger.logInt("save as settings_internal_last_sync_error= ", errorCode, "SyncSettingsUtil");
    }

    /**
     * Logs, then completes the future with 0 through FutureCompleter. loggingMsg must not be null,
     * because concat is called on it.
     */
    public static void completeUpdateFuture(SyncUtils owner, CompletableFuture future, String loggingMsg) {
        MSLogger.w("UpdateNote", loggingMsg.concat(", future complete"));
        FutureCompleter.complete(future, 0);
    }

    /**
     * The value comes first in the argument order here, as in saveIntPreference, while
     * saveBooleanPreference and saveStringPreference put the value last.
     */
    public static void saveLongPreference(long val, String prefName, String key) {
        SharedPreferencesCompat.getInstance(prefName).putLong(key, val);
        Debugger.d("SharedPreferenceUtil", "save as " + prefName + " , " + key + " = " +
                LoggerBase.getEncode(Long.toString(val)));
    }

    /**
     * Creates the shared KmxSdkManager.instance lazily while holding the class lock, so concurrent
     * first callers build only one. Decryption itself runs outside the lock. Any exception from
     * decryptData, or a null result, yields null; otherwise the bytes are decoded as UTF-8.
     */
    public static String decryptKmxData(byte[] encryptedData) {
        KmxSdkManager manager;
        synchronized (KmxSdkManager.class) {
            if (KmxSdkManager.instance == null) {
                KmxSdkManager.instance = new KmxSdkManager(BaseUtils.getApplicationContext());
            }
            manager = KmxSdkManager.instance;
        }
        byte[] retData;
        try {
            retData = manager.sdk.decryptData("si-6vqcx5t", encryptedData);
        } catch (Exception e) {
            ComposerLogger.logException("decoding() : ", e, "KmxSdkManager");
            retData = null;
        }
        return retData == null ? null : new String(retData, StandardCharsets.UTF_8);
    }

    /**
     * Removes the filePath + ".bak" copy that backupFile leaves behind. A failed delete is only
     * logged.
     */
    public static void deleteBackupFile(String tag, String filePath) {
        File backFile = new File(filePath + ".bak");
        if (backFile.exists()) {
            if (!backFile.delete()) {
                Log.e(tag, "Cannot delete backup file");
            }
        }
    }

    /**
     * Makes sure cacheDir/importCache exists as a directory and returns its path. If a plain file
     * sits at that path, it is deleted first and the directory is created. Returns "" for a null
     * context or cache dir, a failed delete, or a failed mkdir, so callers must check for the
     * empty string. mkdir creates only the last level, which works because getCacheDir names an
     * existing directory.
     */
    public static String getCacheDirPath(Context context) {
        if (context == null || context.getCacheDir() == null) {
            LoggerBase.w("ImportCacheRepository", "getCacheDirPath#, context or getCacheDir is null");
            return "";
        }

        String cacheDirPath = context.getCacheDir().getPath() + File.separator + "importCache";
        File dir = new File(cacheDirPath);
        boolean isNeedCreateDir = false;

        if (dir.exists()) {
            if (!dir.isDirectory()) {
                try {
                    FileUtils.deleteFile(dir);
                    isNeedCreateDir = true;
                } catch (Exception e) {
                    LoggerBase.e("ImportCacheRepository", "getCacheDirPath, failed to delete an abnormal file");
                    return "";
                }
            }
        } else {
            isNeedCreateDir = true;
        }

        if (isNeedCreateDir && !dir.mkdir()) {
            LoggerBase.e("ImportCacheRepository", "getCacheDirPath, failed to make a cache dir");
            return "";
        }
        return cacheDirPath;
    }

    /**
     * Opens the system app-details screen for this package. The context must not be null, because
     * getPackageName is called on it first.
     */
    public static void showAppDetailsSettings(Context context) {
        String packageName = context.getPackageName();
        Debugger.d("SyncPermissionHelper", "\t showDetailsSettingsDialog()");

        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + packageName));
        try {
            // NEW_TASK lets a non-Activity context start the screen. NO_HISTORY and
            // EXCLUDE_FROM_RECENTS keep it out of the back stack and the recents list.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            // Checking for a matching activity first means a device without this screen gets a log
            // line instead of an ActivityNotFoundException.
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
            if (list.size() > 0) {
                context.startActivity(intent);
            } else {
                Debugger.e("SyncPermissionHelper", "\t Detail Settings Activity Not Found");
            }
        } catch (ActivityNotFoundException e) {
            Debugger.e("SyncPermissionHelper", "fail to startActivity() : " + e.toString());
            Debugger.s("SyncPermissionHelper", String.format("\t ActivityNotFoundException : Permission Activity Open Failed : %s", Settings.ACTION_APPLICATION_DETAILS_SETTINGS), e);
        } catch (SecurityException e) {
            Debugger.e("SyncPermissionHelper", "fail to startActivity() : " + e.toString());
            Debugger.s("SyncPermissionHelper", String.format("\t SecurityException : Permission Activity Open Failed : %s", Settings.ACTION_APPLICATION_DETAILS_SETTINGS), e);
        }
    }

    /**
     * Returns 0 for a null context but -1 when no error was ever stored, so the two cases can be
     * told apart by the caller.
     */
    public static int getLastSyncError(Context context) {
        int errorCode = 0;
        if (context == null) {
            Debugger.e("SyncSettingsUtil", "getLastSyncError() : context is null!");
        } else {
            SharedPreferences sharedPref = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
            errorCode = sharedPref.getInt("settings_last_sync_error", -1);
            ComposerLogger.logInt("SETTINGS_LAST_SYNC_ERROR is ", errorCode, "SyncSettingsUtil");
        }
        return errorCode;
    }

    /**
     * Same defaults as getLastSyncError: 0 for a null context and -1 when the key is missing.
     */
    public static int getInternalLastSyncError(Context context) {
        int errorCode = 0;
        if (context == null) {
            Debugger.e("SyncSettingsUtil", "getInternalLastSyncError() : context is null!");
        } else {
            SharedPreferences sharedPref = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
            errorCode = sharedPref.getInt("settings_internal_last_sync_error", -1);
            ComposerLogger.logInt("SETTINGS_INTERNAL_LAST_SYNC_ERROR is ", errorCode, "SyncSettingsUtil");
        }
        return errorCode;
    }

    /**
     * Writes the layout readUtf16String reads: a 2-byte little-endian count of chars (FF FF for
     * null, 00 00 for empty), then each char as low byte, then high byte. For example, "Hi"
     * becomes 02 00 48 00 69 00. Only the low 16 bits of the count are kept, and counts above
     * 32767 read back as negative, so the text must stay within that length to round-trip.
     */
    public static void writeString(RandomAccessFile raf, String text) throws IOException {
        if (text == null) {
            writeShort(raf, -1);
            return;
        }
        if (text.isEmpty()) {
            writeShort(raf, 0);
        } else {
            int len = text.length();
            writeShort(raf, len);

            for (int i = 0; i < len; ++i) {
                char wChar = text.charAt(i);
                raf.write((wChar) & 0xFF);
                raf.write((wChar >> 8) & 0xFF);
            }
        }
    }

    /**
     * Returns defaultValue when the key is absent, and logs the value through LoggerBase.getEncode
     * rather than as plain text.
     */
    public static String getStringPreference(String prefName, String key, String defaultValue) {
        String value = SharedPreferencesCompat.getInstance(prefName).getString(key, defaultValue);
        Debugger.d("SharedPreferenceUtil", "read as " + prefName + " , " + key + " = " +
                LoggerBase.getEncode(value));
        return value;
    }

    /**
     * Reads settings_app_permission, which setAppPermitted writes; false when unset or when the
     * context is null.
     */
    public static boolean isAppPermitted(Context context) {
        if (context == null) {
            Debugger.e("SyncSettingsUtil", "isAppPermitted() : context is null!");
            return false;
        }

        SharedPreferences sharedPref = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        boolean result = sharedPref.getBoolean("settings_app_permission", false);
        ComposerLogger.logBoolean("SETTINGS_ALLOW_APP_PERMISSION is ", result, "SyncSettingsUtil");

        return result;
    }

    /**
     * True when the co-edit sync type is "settings_wifi_sync_only" (also its default) and no
     * non-mobile network is active, as isWiFiConnected defines it. With a null context,
     * noWifiEnabled stays true and isWiFiConnected(null) returns false, so the result is true.
     */
    public static boolean isCoeditNoteSyncWiFiOnly(Context context) {
        boolean noWifiEnabled = true;
        if (context == null) {
            Debugger.e("SyncSettingsUtil", "isCoeditNoteSyncWiFiOnly() : context is null!");
        } else {
            noWifiEnabled = "settings_wifi_sync_only".equals(getCoeditNoteSyncType(context));
        }
        return noWifiEnabled && !isWiFiConnected(context);
    }

    /**
     * Any non-zero value of Settings.Global.AIRPLANE_MODE_ON counts as flight mode; a missing
     * setting reads as 0, meaning off.
     */
    public static boolean isFlightMode(Context context) {
        if (context == null) {
            Debugger.e("SC/NetworkUtils", "isFlightMode() : context is null");
            return false;
        }
        boolean isFlightMode;
        Context appContext = context.getApplicationContext();
        isFlightMode = Settings.Global.getInt(appContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        if (flightMode != isFlightMode) {
            flightMode = isFlightMode;
            Debugger.i("SC/NetworkUtils", "isFlightMode() : mIsFlightMode = " + flightMode);
        }
        return flightMode;
    }

    /**
     * Stricter than isMobileConnected: the active network must be mobile, connected or connecting,
     * and not BLOCKED.
     */
    public static boolean isMobileAvailable(Context context) {
        if (context == null) {
            Debugger.e("SC/NetworkUtils", "isMobileAvailable() : context is null");
            return false;
        }
        boolean isMobileAvailable = false;
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            if (info.isConnectedOrConnecting()) {
                if (info.getDetailedState() == NetworkInfo.DetailedState.BLOCKED) {
                    Debugger.i("SC/NetworkUtils", "isMobileAvailable() : connection is BLOCKED");
                } else {
                    isMobileAvailable = true;
                }
            }
        }

        if (mobileAvailable != isMobileAvailable) {
            mobileAvailable = isMobileAvailable;
            Debugger.i("SC/NetworkUtils", "isMobileAvailable() : connection = " + mobileAvailable);
        }
        return mobileAvailable;
    }

    /**
     * Checks only that the active network's type is mobile, whatever its connection state.
     */
    public static boolean isMobileConnected(Context context) {
        if (context == null) {
            Debugger.e("SC/NetworkUtils", "isMobileConnected() : context is null");
            return false;
        }
        boolean isMobileConnected = false;
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            isMobileConnected = true;
        }

        if (mobileConnected != isMobileConnected) {
            mobileConnected = isMobileConnected;
            Debugger.i("SC/NetworkUtils", "isMobileConnected() : connection = " + mobileConnected);
        }
        return mobileConnected;
    }

    /**
     * True when either the telephony service or the active network reports roaming. A null
     * telephony service or no active network simply leaves that source false.
     */
    public static boolean isRoaming(Context context) {
        if (context == null) {
            Debugger.e("SC/NetworkUtils", "isRoaming() : context is null");
            return false;
        }
        boolean isRoaming = false;
        Context appContext = context.getApplicationContext();
        TelephonyManager telephonyManager = (TelephonyManager)
                appContext.getSystemService(Context.TELEPHONY_SERVICE);
        ConnectivityManager connectivityManager = (ConnectivityManager)
                appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        boolean telephonyRoaming = false;
        boolean connectivityRoaming = false;

        if (telephonyManager != null) {
            telephonyRoaming = telephonyManager.isNetworkRoaming();
        }
        if (activeNetwork != null) {
            connectivityRoaming = activeNetwork.isRoaming();
        }
        if (telephonyRoaming || connectivityRoaming) {
            isRoaming = true;
        }

        if (roaming != isRoaming) {
            roaming = isRoaming;
            Debugger.d("SC/NetworkUtils", "isRoaming() : connection = " + roaming);
        }
        return roaming;
    }

    /**
     * Any active network that is not mobile counts, under the same conditions as the non-mobile
     * availability check in printCurrentStates, but the result is stored in wifiAvailable.
     */
    public static boolean isWiFiAvailable(Context context) {
        if (context == null) {
            Debugger.e("SC/NetworkUtils", "isWiFiAvailable() : context is null");
            return false;
        }
        boolean isWiFiAvailable = false;
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info != null && info.getType() != ConnectivityManager.TYPE_MOBILE) {
            if (info.isConnectedOrConnecting()) {
                if (info.getDetailedState() == NetworkInfo.DetailedState.BLOCKED) {
                    Debugger.i("SC/NetworkUtils", "isWiFiAvailable() : connection is BLOCKED");
                } else {
                    isWiFiAvailable = true;
                }
            }
        }
        if (wifiAvailable != isWiFiAvailable) {
            wifiAvailable = isWiFiAvailable;
            Debugger.i("SC/NetworkUtils", "isWiFiAvailable() : connection = " + wifiAvailable);
        }
        return wifiAvailable;
    }

    /**
     * Despite the name, any active network that is not mobile (Ethernet, VPN and so on) sets this
     * true.
     */
    public static boolean isWiFiConnected(Context context) {
        if (context == null) {
            Debugger.e("SC/NetworkUtils", "isWiFiConnected() : context is null");
            return false;
        }
        boolean isWiFiConnected = false;
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info != null && info.getType() != ConnectivityManager.TYPE_MOBILE) {
            isWiFiConnected = true;
        }
        if (wifiConnected != isWiFiConnected) {
            wifiConnected = isWiFiConnected;
            Debugger.i("SC/NetworkUtils", "isWiFiConnected() : connection = " + wifiConnected);
        }
        return wifiConnected;
    }

    // Little-endian 32-bit read
    public static int readInt(RandomAccessFile raf) throws IOException {
        int b0 = raf.readByte() & 0xFF;
        // Each signed byte is widened to int, shifted, and masked so that its sign extension
        // cannot spill into the other bytes. For example, the bytes 01 02 03 04 give 0x04030201.
        int b1 = ((((int) raf.readByte())<< 8) & 0xFF00);
        int b2 = ((((int) raf.readByte())<< 16) & 0xFF0000);
        int b3 = ((((int) raf.readByte())<< 24) & 0xFF000000);
        return b0 | b1 | b2 | b3;
    }

    /**
     * The low half is masked to 32 bits before the OR. Without the mask, a low int of 0xFFFFFFFF
     * would sign-extend to all ones; with it, a high half of 0 gives 4294967295. The byte order
     * matches writeLong.
     */
    public static long readLong(RandomAccessFile raf) throws IOException {
        long num = readInt(raf) & 0xFFFFFFFFL;
        return  num | ((long)readInt(raf) << 32);
    }

    /**
     * Returns the 16-bit value unsigned, from 0 to 65535. Callers that need the signed form, such
     * as readUtf16String, cast the result to short.
     */
    public static int readShort(RandomAccessFile raf) throws IOException {
        short b0 = (short) raf.readByte();
        short b1 = (short)raf.readByte();
        return (b0 & 0xFF) | ((b1 << 8) & 0xFF00);
    }

    /**
     * The note id itself is the key in the "SyncNotDownSyncedNotes" preferences.
     */
    public static void removeNotDownSyncedNotes(String noteId) {
        removePreference("SyncNotDownSyncedNotes", noteId);
    }

    /**
     * enable is unboxed when passed to putBoolean, so a null Boolean throws a
     * NullPointerException.
     */
    public static void setAppPermitted(Context context, Boolean enable) {
        if (context == null) {
            Debugger.e("SyncSettingsUtil", "setAppPermitted() : context is null!");
            return;
        }

        SharedPreferences sharedPref = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("settings_app_permission", enable);
        editor.apply();
        Debugger.d("SyncSettingsUtil", "save as settings_app_permission= " + enable);
    }

    /**
     * Argument order is name, key, value, unlike saveIntPreference and saveLongPreference.
     */
    public static void saveBooleanPreference(String prefName, String key, boolean val) {
        SharedPreferencesCompat.getInstance(prefName).putBoolean(key, val);
        Debugger.d("SharedPreferenceUtil", "save as " + prefName + " , " + key + " = " +
                LoggerBase.getEncode(Boolean.toString(val)));
    }

    public static void saveIntPreference(int val, String prefName, String key) {
        SharedPreferencesCompat.getInstance(prefName).putInt(key, val);
        Debugger.d("SharedPreferenceUtil", "save as " + prefName + " , " + key + " = " +
                LoggerBase.getEncode(Integer.toString(val)));
    }

    /**
     * Read back by getLastOldSyncErrorTime, which defaults to 0.
     */
    public static void setLastOldSyncErrorTime(Context context, long errorTime) {
        if (context == null) {
            Debugger.e("SyncSettingsUtil", "setLastOldSyncErrorTime() : context is null!");
            return;
        }

        SharedPreferences sharedPref = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong("settings_last_old_sync_error_time", errorTime);
        editor.apply();
        Debugger.d("SyncSettingsUtil", "save as settings_last_old_sync_error_time= " + errorTime);
    }

    /**
     * Compares the lists as multisets, ignoring order. For each element of the first list, the
     * first matching element of the second is removed, using IsSame when both are Equatable and
     * equals otherwise. Copies are made, so the callers' lists are left unchanged. Duplicates must
     * match in count: [a, a, b] against [a, b, b] fails at the second a. The cost is quadratic in
     * the list size.
     */
    public static boolean isSameList(List firstList, List secondList) {
        if (firstList == null && secondList == null) {
            return true;
        }
        if (firstList == null || secondList == null || firstList.size() != secondList.size()) {
            return false;
        }
        List first = new ArrayList(firstList);
        List second = new ArrayList(secondList);
        Iterator iFirst = first.iterator();
        while (iFirst.hasNext()) {
            Object f = iFirst.next();
            Iterator iSecond = second.iterator();
            boolean found = false;
            while (iSecond.hasNext()) {
                Object s = iSecond.next();
                found = f instanceof Equatable && s instanceof Equatable ? ((Equatable) f).IsSame(s) : f.equals(s);
                if (found) {
                    iSecond.remove();
                    break;
                }
            }
            if (!found) {
                return false;
            }
            iFirst.remove();
        }
        // Each matched pair is removed from both copies, and the sizes were equal at the start, so
        // both copies are empty here.
        return first.isEmpty() && second.isEmpty();
    }

    /**
     * Stored as a decimal string, not a long; getSDocLastSyncTime parses it back with
     * Long.parseLong.
     */
    public static void setSDocLastSyncTime(long time) {
        saveStringPreference("SDocLastSyncTime", "SDocLastSyncTimeKey", Long.toString(time));
    }

    /**
     * Equal size, and for every key of the first map, the value the second map holds under that
     * key must match it. A key missing from the second map gives s as null, which fails the match.
     * A null value in the first map makes the maps unequal even if the second map also holds null
     * for that key.
     */
    public static boolean isSameMap(Map first, Map second) {
        if (first == null && second == null) {
            return true;
        }
        if (first == null || second == null || first.size() != second.size()) {
            return false;
        }
        Iterator<Object> iFirst = first.keySet().iterator();
        while (iFirst.hasNext()) {
            Object k = iFirst.next();
            Object f = first.get(k);
            Object s = second.get(k);
            boolean cond = f != null &&
                    (f instanceof Equatable && s instanceof Equatable ? ((Equatable) f).IsSame(s) : f.equals(s));
            if (!cond)
                return false;
        }
        return true;
    }

    /**
     * IsSame is used only when both objects are Equatable; a mixed pair falls back to
     * first.equals(second).
     */
    public static boolean isSameObject(Object first, Object second) {
        if (first == null && second == null) {
            return true;
        }
        if (first == null || second == null) {
            return false;
        }
        if (first instanceof Equatable && second instanceof Equatable)
            return ((Equatable) first).IsSame(second);
        return first.equals(second);
    }

    /**
     * Writes the NeedToSync flag that isNeededToSync and isSyncReady read from the "SyncService"
     * file.
     */
    public static void setNeededToSync(Context context, Boolean enable) {
        if (context == null) {
            Debugger.e("SyncSettingsUtil", "setNeededToSync() : context is null!");
            return;
        }

        SharedPreferences sharedPref = context.getSharedPreferences("SyncService", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("NeedToSync", enable);
        editor.apply();
        Debugger.d("SyncSettingsUtil", "save as NeedToSync= " + enable);
    }

    public static void setNotDownSyncedNoteChangePoint(String value) {
        saveStringPreference("SyncNotDownSyncedNoteSolution", "lastChangePoint", value);
    }

    public static void setSmpInitResult(int resultCode) {
        saveIntPreference(resultCode, "SMP_PREFERENCE", "smp_init_result_received");
    }

    /**
     * nextFloat lies in [0, 1), so nextFloat * 26 + 'a' lies between 97.0 and just under 123.0,
     * and the cast truncates it to a letter from 'a' to 'z'. For example, 0.5 gives 13 + 97 = 110,
     * which is 'n'. Each call builds a new Random and returns ten lowercase letters.
     */
    public static String generateRandomString() {
        Random rnd = new Random();
        int strLen = 10;
        StringBuilder sb = new StringBuilder(strLen);
        for (int i = 0; i < strLen; i++)
            sb.append((char) (rnd.nextFloat() * 26 + 'a'));
        return sb.toString();
    }

    public static void saveStringPreference(String prefName, String key, String val) {
        SharedPreferencesCompat.getInstance(prefName).putString(key, val);
        Debugger.d("SharedPreferenceUtil", "save as " + prefName + " , " + key + " = " +
                LoggerBase.getEncode(val));
    }

    /**
     * The context must not be null; every caller in this class checks it first. Returns null when
     * there is no ConnectivityManager or no active network, logging each case.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            Debugger.e("SC/NetworkUtils", "ConnectivityManager is null!");
            return null;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            Debugger.e("SC/NetworkUtils", "activeNetwork is null!");
        }
        return info;
    }

    /**
     * Logs the calling method through the current stack trace before writing settings_sync_notes,
     * so the source of each change shows in the log.
     */
    public static void setSyncEnableMode(Context context, Boolean enable) {
        if (context == null) {
            Debugger.e("SyncSettingsUtil", "setSyncEnableMode() : context is null!");
            return;
        }

        Debugger.f("SyncSettingsUtil", "setSyncEnableMode() : enable = " + enable
                + ", callee: " + CommonUtils.getCallee(Thread.currentThread().getStackTrace()));
        SharedPreferences sharedPref = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("settings_sync_notes", enable);
        editor.apply();
        Debugger.i("SyncSettingsUtil", "save as settings_sync_notes= " + enable);
    }

    /**
     * Unlike the other preference getters, this one does not log the value it reads.
     */
    public static boolean getBooleanPreference(String prefName, String key, boolean def) {
        return SharedPreferencesCompat.getInstance(prefName).getBoolean(key, def);
    }

    public static void setUserChangeSyncEnable(Context context, Boolean enable) {
        if (context == null) {
            Debugger.e("SyncSettingsUtil", "setUserChangeSyncEnable() : context is null!");
            return;
        }

        SharedPreferences sharedPref = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("settings_userchange_syncenable", enable);
        editor.apply();
        Debugger.d("SyncSettingsUtil", "save as settings_userchange_syncenable= " + enable);
    }

    public static void setUsingMobileDataWhenImporting(Context context, Boolean enable) {
        if (context == null) {
            Debugger.e("SyncSettingsUtil", "setUsingMobileDataWhenImporting() : context is null!");
            return;
        }

        SharedPreferences sharedPref = context.getSharedPreferences("SyncService", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("UsingDataWhenImport", enable);
        editor.apply();
        Debugger.d("SyncSettingsUtil", "save as UsingDataWhenImport= " + enable);
    }

    /**
     * Accepts any network type, as long as it is connected or connecting and not BLOCKED.
     */
    public static boolean isDataNetworkAvailable(Context context) {
        if (context == null) {
            Debugger.e("SC/NetworkUtils", "isDataNetworkAvailable() : context is null");
            return false;
        }
        NetworkInfo info = getActiveNetworkInfo(context);
        boolean isDataNetworkAvailable = false;
        if (info != null) {
            if (info.isConnectedOrConnecting()) {
                if (info.getDetailedState() == NetworkInfo.DetailedState.BLOCKED) {
                    Debugger.i("SC/NetworkUtils", "isDataNetworkAvailable() : connection is BLOCKED");
                } else {
                    isDataNetworkAvailable = true;
                }
            }
        }
        if (dataNetworkAvailable != isDataNetworkAvailable) {
            dataNetworkAvailable = isDataNetworkAvailable;
            Debugger.i("SC/NetworkUtils", "isDataNetworkAvailable : connection = " + dataNetworkAvailable);
        }
        return dataNetworkAvailable;
    }

    /**
     * A null context and a missing key both yield "settings_wifi_sync_only", the value
     * isCoeditNoteSyncWiFiOnly compares against.
     */
    public static String getCoeditNoteSyncType(Context context) {
        if (context == null) {
            Debugger.e("SyncSettingsUtil", "getCoeditNoteSyncType() : context is null!");
            return "settings_wifi_sync_only";
        }

        SharedPreferences sharedPref = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String coeditNoteSyncSetting = sharedPref.getString("settings_coedit_note_sync_type", "settings_wifi_sync_only");
        Debugger.d("SyncSettingsUtil", "SETTINGS_COEDIT_NOTES_SYNC_TYPE is " + coeditNoteSyncSetting);
        return coeditNoteSyncSetting;

    }

    public static void setSyncV2ChangePoint(String value) {
        saveStringPreference("sync_v2_pref", "lastChangePoint", value);
    }

    /**
     * Maps sync type 4 to 4, 8 to 5 and 2 to 3, and any other value to -1, logging only the first
     * and third cases.
     */
    public static int getImportTypeFromSyncType(int type) {
        switch (type) {
            case 4:
                Debugger.d("SyncNotificationType", String.format("getImportTypeFromSyncType(%d) : TIP_CARD_FAIL_TO_IMPORT_NETWORK_ERROR", type));
                return 4;
            case 8:
                return 5;
            case 2:
                Debugger.d("SyncNotificationType", String.format("getImportTypeFromSyncType(%d) : TIP_CARD_FAIL_TO_IMPORT_SERVER_ERROR", type));
                return  3;
            default:
                return -1;
        }
    }

    /**
     * static synchronized, so concurrent trimCache calls run one at a time. The whole path is
     * deleted, and failures are only logged.
     */
    public static synchronized void trimCache(String cachePath) {
        LoggerBase.d("ImportCacheRepository",  "trimCache, path: " + LoggerBase.getEncode(cachePath));
        try {
            FileUtils.deleteFile(new File(cachePath));
        } catch (Exception e) {
            LoggerBase.e("ImportCacheRepository", "trimCache, e: " + e.getMessage());
        }
    }

    /**
     * If the main file is missing, falls back to filePath + ".bak", the copy backupFile makes.
     * Throws an IOException when the path is null or empty, or when neither file exists. fileName
     * is used only in the messages.
     */
    public static File loadDataFile(String tag, String fileName, String filePath) throws IOException {
        if (filePath == null || filePath.isEmpty()) {
            throw new IOException(fileName.concat(" - filePath is invalid"));
        }

        File file = new File(filePath);
        if (!file.exists()) {
            Log.d(tag, fileName.concat(" - Fail to load data file. Try to load backup file"));
            String backupFilePath = filePath.concat(".bak");
            file = new File(backupFilePath);

            if (!file.exists()) {
                throw new IOException(fileName.concat(" - Fail to load data file"));
            }
        }
        return file;
    }

    /**
     * Stores the double's IEEE bits as 8 little-endian bytes, so
     * Double.longBitsToDouble(readLong(raf)) restores it.
     */
    public static void writeDouble(RandomAccessFile raf, double val) throws IOException {
        writeLong(raf, Double.doubleToLongBits(val));
    }

    /**
     * Moves an existing file to filePath + ".bak" and returns a File for the original path, which
     * then holds nothing, so the caller can write fresh content there. loadDataFile falls back to
     * the .bak if the new file is missing, and deleteBackupFile removes the .bak afterwards.
     * Unlike loadDataFile, an empty path throws IllegalArgumentException here.
     */
    public static File backupFile(String tag, String filePath) throws IOException {
        if (filePath == null || filePath.isEmpty()) {
            throw new IllegalArgumentException(tag.concat(" - filePath is invalid"));
        }

        File file = new File(filePath);
        String backupFilePath = filePath.concat(".bak");
        if (file.exists()) {
            File backFile = new File(backupFilePath);

            // An older backup is deleted first so that the rename target is free.
            if (backFile.exists() && !backFile.delete()) {
                throw new IOException(tag.concat(" - Cannot delete backup file"));
            }

            if (!file.renameTo(backFile)) {
                throw new IOException(tag.concat(" - Cannot create backup file"));
            }
            file = new File(filePath);
        }
        return file;
    }

    /**
     * Stores the float's IEEE bits as 4 little-endian bytes; readRectF reads them back with
     * Float.intBitsToFloat.
     */
    public static void writeFloat(RandomAccessFile raf, float val) throws IOException {
        writeInt(raf, Float.floatToIntBits(val));
    }

    /**
     * The three memo sources map to 1, the three snote sources to 0, and SCRAPBOOK_SCLOUD to 2;
     * any other doc type maps to -1.
     */
    public static int getImportTypeFromDocType(DocTypeConstants docType) {
        switch (docType) {
            case MEMO_SCLOUD:
            case MEMO_LOCAL:
            case MEMO_GOOGLEDRIVE:
                Debugger.d("SyncNotificationType", "getImportTypeFromDocType : IMPORT_TYPE_MEMO with " + docType);
                return 1;
            case SNOTE_SCLOUD:
            case SNOTE_LOCAL:
            case SNOTE_GOOGLEDRIVE:
                Debugger.d("SyncNotificationType", "getImportTypeFromSyncType : IMPORT_TYPE_SNOTE with " + docType);
                return 0;
            case SCRAPBOOK_SCLOUD:
                Debugger.d("SyncNotificationType", "getImportTypeFromSyncType : IMPORT_TYPE_SCRAPBOOK with " + docType);
                return 2;
            default:
                return -1;
        }
    }

    /**
     * RandomAccessFile.write(int) keeps only the low 8 bits, and the low byte goes first. For
     * example, 0x04030201 is written as 01 02 03 04, the mirror of readInt.
     */
    public static void writeInt(RandomAccessFile raf, int val) throws IOException {
        raf.write(val & 0xFF);
        raf.write((val >> 8) & 0xFF);
        raf.write((val >> 16) & 0xFF);
        raf.write((val >> 24) & 0xFF);
    }

    /**
     * Eight bytes, least significant first. For example, 4294967295 is written as FF FF FF FF 00
     * 00 00 00, which readLong rebuilds from its two int halves.
     */
    public static void writeLong(RandomAccessFile raf, long value) throws IOException {
        raf.write((int)value & 0xFF);
        raf.write((int)(value >> 8) & 0xFF);
        raf.write((int)(value >> 16) & 0xFF);
        raf.write((int)(value >> 24) & 0xFF);
        raf.write((int)(value >> 32) & 0xFF);
        raf.write((int)(value >> 40) & 0xFF);
        raf.write((int)(value >> 48) & 0xFF);
        raf.write((int)(value >> 56) & 0xFF);
    }

    /**
     * 0 both for a null context and when no time was ever stored.
     */
    public static long getLastOldSyncErrorTime(Context context) {
        if (context == null) {
            Debugger.e("SyncSettingsUtil", "getLastOldSyncErrorTime() : context is null!");
            return 0;
        }

        SharedPreferences sharedPref = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        long result = sharedPref.getLong("settings_last_old_sync_error_time", 0);
        Debugger.d("SyncSettingsUtil", "SETTINGS_LAST_SYNC_ERROR_TIME is " + result);
        return result;
    }

    /**
     * Only the low 16 bits survive. -1 is written as FF FF, which readShort returns as 65535 and
     * readUtf16String casts back to -1.
     */
    public static void writeShort(RandomAccessFile raf, int val) throws IOException {
        raf.write(val & 0xFF);
        raf.write((val >> 8) & 0xFF);
    }

    /**
     * When the key is unset, the fixed default string is parsed instead. A stored value that is
     * not numeric makes Long.parseLong throw NumberFormatException.
     */
    public static long getSDocLastSyncTime() {
        return Long.parseLong(getStringPreference("SDocLastSyncTime", "SDocLastSyncTimeKey", "1464416139847"));
    }

    /**
     * Writes raw bytes in the platform default charset with no length prefix, so the reader must
     * learn the size elsewhere. For readString that size is a byte count, which differs from
     * text.length() when the text holds non-ASCII chars. An empty string is refused, and a null one
     * throws on isEmpty.
     */
    public static void writeStringBytes(RandomAccessFile raf, String text) throws IOException {
        if (text.isEmpty()) {
            throw new IOException("writeStdString() - string is invalid");
        }

        raf.write(text.getBytes());
    }

    /**
     * Returns 0 when the key is absent.
     */
    public static long getLongPreference(String prefName, String key) {
        return SharedPreferencesCompat.getInstance(prefName).getLong(key, 0);
    }

    // Bits 8-9 shifted left by the first value, bits 0-1 shifted left by the second
    public static int computeBitmask(int bits1, int bits2) {
        // For example, computeBitmask(1, 4) gives 768 << 1 = 1536, and 3 << 4 = 48, so the result
        // is 1584. When bits2 is 8 or more, the two bit pairs can overlap: computeBitmask(0, 8) is
        // just 768.
        return (768 << bits1) | (3 << bits2);
    }

    /**
     * 0 when no success time has been saved under SyncSuccessTimeKey.
     */
    public static long getSyncSuccessTime() {
        return getLongPreference("SyncSuccessTime", "SyncSuccessTimeKey");
    }
}
