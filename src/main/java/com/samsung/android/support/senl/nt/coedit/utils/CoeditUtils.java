/*
 * Static helpers for co-edit: random request ids, the pen SDK format version, network checks that
 * respect a Wi-Fi-only sync setting, login and uuid checks, memory-pressure tracking, MIME type
 * lookup and cache invalidation. The one piece of shared state is mIsTrimMemoryLow. trimMemory
 * sets it and isMemoryUnavailable reads it, so the memory percentage is measured only after a
 * critical trim callback. verify wraps verifyUuid and verifyLoginState, turning their exceptions
 * into a false result.
 */
package com.samsung.android.support.senl.nt.coedit.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWNoteFile;
import com.samsung.android.support.senl.cm.base.framework.constructor.JavaInstanceConstructor;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSCloudManager;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSamsungAccountManager;
import com.samsung.android.support.senl.nt.base.common.util.CoeditCacheUtils;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Random;

import util.SyncUtils;

public class CoeditUtils {

    /**
     * Available-memory percentage below which checkUsedMemorySize reports low memory.
     */
    private static final int LOW_MEMORY_PERCENTAGE_THRESHHOLD = 10;
    private static final String TAG = "CoeditUtils";


    /**
     * Set and cleared only by trimMemory; while false, isMemoryUnavailable returns false without
     * asking ActivityManager.
     */
    private static boolean mIsTrimMemoryLow = false;

    public static String getRequestNumber(String type) {
        // For example, type "sync" yields "sync_" followed by a ten-digit number from
        // generateRandomNumber.
        return type + "_" + generateRandomNumber(10);
    }

    public static String getSdkVersion() {
        // Fallback returned when SpenWNoteFile.getSdkFormatVersion throws; the finally block logs
        // whichever value is returned.
        String sdkVersion = "2034";
        try {
            sdkVersion = String.valueOf(SpenWNoteFile.getSdkFormatVersion());
        } catch (Exception e) {
            CoeditLogger.e(TAG, "getSdkVersion# Failed to get version info. " + e.getMessage());
        } finally {
            CoeditLogger.d(TAG, "getSdkVersion# sdkVersion: " + sdkVersion);
        }
        return sdkVersion;
    }

    public static boolean isWiFiSyncOnlyAndNotWiFiConnected() {
        Context context = BaseUtils.getApplicationContext();
        // Non-phone devices always get false. On a phone, a null context is treated as Wi-Fi-only,
        // and the result is true only when Wi-Fi-only sync is in effect and Wi-Fi is not
        // connected.
        if (!SyncUtils.isNonPhone(context)) {
            boolean isCoeditNoteSyncWiFiOnly;
            if (context == null) {
                Debugger.e("SyncSettingsUtil", "isCoeditNoteSyncWiFiOnly() : context is null!");
                isCoeditNoteSyncWiFiOnly = true;
            } else {
                isCoeditNoteSyncWiFiOnly = "settings_wifi_sync_only".equals(SyncUtils.getCoeditNoteSyncType(context));
            }
            return isCoeditNoteSyncWiFiOnly && !SyncUtils.isWiFiConnected(context);
        }
        return false;
    }

    public static void verifyLoginState(String methodName) {
        if (!RequestToSamsungAccountManager.isLogined()) {
            throw new IllegalStateException("Samsung Account is not logined. UNAVAILABLE " + methodName + ".");
        }
    }

    private static boolean checkUsedMemorySize() {
        boolean isLowMemory = false;
        ActivityManager actManager = (ActivityManager) BaseUtils.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        // Worked example: availMem 500 MB of totalMem 8000 MB gives 6.25, below 10, so low memory
        // is reported.
        double availPercent = (memInfo.availMem  / (double) memInfo.totalMem) * 100;
        CoeditLogger.d(TAG, "checkUsedMemorySize, availMem : "  + memInfo.availMem
                + ", totalMem: " + memInfo.totalMem + ", availPercent: " + availPercent);

        if (availPercent < LOW_MEMORY_PERCENTAGE_THRESHHOLD) {
            isLowMemory = true;
        }
        return isLowMemory;
    }

    public static String generateRandomNumber(int length) {
        long random = 0;
        if (length >= 1) {
            Random rnd = JavaInstanceConstructor.getSecureRandom();
            // For length 3, lowest is 100; the non-negative value modulo 899 lies in 0..898, and
            // adding 100 gives 100..998, always three digits. Length 0 or less returns "0".
            long lowest = (long) Math.pow(10, length - 1);
            // Masking with Long.MAX_VALUE clears the sign bit so the remainder cannot be negative.
            random = (rnd.nextLong() & Long.MAX_VALUE) % (lowest * 9 - 1) + lowest;
        }
        return String.valueOf(random);
    }

    private static String getFileExt(String fileName) {
        if (fileName != null && fileName.contains(".")) {
            // "photo.jpg" gives "jpg"; a trailing dot as in "photo." gives "", as does a name
            // without a dot.
            int dotIndex = fileName.lastIndexOf('.') + 1;
            int fileNameLength = fileName.length();
            return dotIndex == fileName.length() ? "" : fileName.substring(dotIndex, fileNameLength);
        } else {
            return "";
        }
    }

    public static String getMimeType(String srcFilePath) {
        String fileExt = MimeTypeMap.getFileExtensionFromUrl(srcFilePath);
        // When the URL-based extraction yields nothing, the local last-dot parser is used instead.
        if (TextUtils.isEmpty(fileExt)) {
            fileExt = getFileExt(srcFilePath);
        }

        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt.toLowerCase());

        if (TextUtils.isEmpty(mimeType)) {
            if (fileExt.equalsIgnoreCase("spi"))
        {
            mimeType = "object/spi";
        } else {
                mimeType = "*/*";
            }
        }

        return mimeType;
    }

    public static boolean hasLocalChanged(String uuid) {
        // True if the local-change flag is set or the abnormal-release code is 1, 3 or 4; any
        // other code alone does not count as a local change.
        return CoeditCacheUtils.isLocalDataChanged(uuid)
                || CoeditCacheUtils.getAbnormalReleased(uuid) == 4
                || CoeditCacheUtils.getAbnormalReleased(uuid) == 1
                || CoeditCacheUtils.getAbnormalReleased(uuid) == 3;
    }

    public static boolean isActivityRefValid(WeakReference<Activity> activityRef) {
        // False for a null reference, a cleared reference, or an activity that is finishing or
        // destroyed.
        return activityRef != null && isActivityValid(activityRef.get());
    }

    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Whether a file or folder is at path. */
    public static boolean isValidPath(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isCoeditDataNetworkAvailable() {
        // Needs both conditions: the Wi-Fi-only setting must not block sync and a data network
        // must be available.
        return !isWiFiSyncOnlyAndNotWiFiConnected() && RequestToSCloudManager.getInstance().isDataNetworkAvailable();
    }

    public static boolean isMemoryUnavailable() {
        if (mIsTrimMemoryLow) {
            boolean isLowMemory = checkUsedMemorySize();
            CoeditLogger.d(TAG, "isMemoryUnavailable, isLowMemory : " + isLowMemory);
            return isLowMemory;
        }
        return false;
    }

    public static boolean isNetworkReconnectDisabled() {
        // Because && binds tighter than ||, this is true when the Wi-Fi-only setting blocks sync,
        // or when it does not but no data network is available.
        return !isWiFiSyncOnlyAndNotWiFiConnected() && !RequestToSCloudManager.getInstance().isDataNetworkAvailable() || isWiFiSyncOnlyAndNotWiFiConnected();
    }

    public static void makeBodyTextNotEmpty(@NonNull SpenWNote coeditNote) {
    }

    public static void refreshUpdateCorrupted(SpenWNote coeditNote, String uuid) {
        // The cache is removed and the server checkpoint set to -1 only when a corrupted-update
        // request is flagged, there is no local change and the abnormal-release code is 0 or less.
        if (coeditNote != null && CoeditCacheUtils.isRequestUpdateCorrupted(uuid) && !hasLocalChanged(uuid) && CoeditCacheUtils.getAbnormalReleased(uuid) <= 0) {
            CoeditLogger.d(TAG, "refreshUpdateCorrupted " + uuid);
            CoeditCacheUtils.removeComposeCoeditCache(BaseUtils.getApplicationContext(), uuid);
            coeditNote.setServerCheckPoint(-1L);
        }
    }

    public static void removeCoeditCacheIfCheckPointIsChanged(String uuid, long coeditStartServerCheckPoint, long currentServerCheckPoint, String logTag) {
        // Any difference between the two checkpoints, larger or smaller, drops the whole compose
        // co-edit cache for the uuid.
        if (coeditStartServerCheckPoint != currentServerCheckPoint) {
            CoeditLogger.d(TAG, logTag + ", removeCoeditCacheIfCheckPointIsChanged, remove all CoeditCache, coeditStartServerCheckPoint: " + coeditStartServerCheckPoint + ", currentServerCheckPoint: " + currentServerCheckPoint);
            CoeditCacheUtils.removeComposeCoeditCache(BaseUtils.getApplicationContext(), uuid);
        }
    }

    public static void trimMemory(int level) {
        // Any level other than TRIM_MEMORY_RUNNING_CRITICAL clears the flag, so a later milder
        // callback turns off the memory check again.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            mIsTrimMemoryLow = true;
        } else {
            mIsTrimMemoryLow = false;
        }
    }

    public static boolean verify(String uuid, String methodName) {
        try {
            // The uuid is checked before the login state; only these two exception types become
            // false, and anything else propagates.
            verifyUuid(uuid);
            verifyLoginState(methodName);
        } catch (IllegalStateException | IllegalArgumentException e) {
            CoeditLogger.e(TAG, "verify failed: " + e.getMessage());
            return false;
        }

        return true;
    }

    public static void verifyUuid(String uuid) {
        if (!UUIDUtils.isCoeditUuid(uuid)) {
            // The message includes a method name taken from the current thread's stack trace at
            // index 3, along with the rejected uuid.
            throw new IllegalArgumentException("Illegal uuid of note for coedit, @CoeditHandler."
                    + Thread.currentThread().getStackTrace()[3].getMethodName() + "() - " + uuid);
        }
    }
}
