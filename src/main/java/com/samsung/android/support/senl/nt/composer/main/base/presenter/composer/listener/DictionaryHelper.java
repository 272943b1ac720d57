/*
 * Looks up an installed dictionary app and sends it a piece of text, choosing between two delivery
 * paths by platform level and by what is installed. On Android O and later, it first looks for one
 * of two package names at or above a minimum versionCode. If one is found, it starts an
 * ACTION_PROCESS_TEXT activity in that package. Otherwise it falls back to a broadcast of the
 * DICTIONARY action. isDictionaryEnabled applies the same two checks in the same order, so it
 * reports whether either path has a target.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.IntentUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

public class DictionaryHelper {

    private static final String TAG = Logger.createTag(DictionaryHelper.class.getSimpleName());
    public static final String DICTIONARY_PACKAGE_NAME_SEC = "com.sec.android.app.dictionary";
    public static final String DICTIONARY_PACKAGE_NAME = "com.diotek.sec.lookup.dictionary"; // for Android O
    public static final String DICTIONARY = "com.sec.android.app.dictionary.SEARCH";

    /**
     * Input longer than this is cut to its first 100 characters. For example, a 250-character
     * selection sends characters 0 to 99.
     */
    private static final int DICTIONARY_MAXIMUM_STRING_LENGTH = 100;

    /**
     * The lowest versionCode accepted for the process-text path. Older installs count as absent.
     */
    private static final int MIN_SUPPORTED_VERSION_CODE = 200001002;

    public static void executeDictionary(Activity activity, String inputString) {
        if (TextUtils.isEmpty(inputString)) {
            return;
        }
        LoggerBase.i(TAG, "executeDictionary# " + inputString.length());
        String shortInput = inputString;
        if (inputString.length() > DICTIONARY_MAXIMUM_STRING_LENGTH) {
            shortInput = inputString.substring(0, DICTIONARY_MAXIMUM_STRING_LENGTH);
        }
        // The broadcast fallback also runs on O and later when no qualifying package was found.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (sendToDictionaryNewVersion(activity, shortInput)) {
                return;
            }
        }
        sendToDictionaryOldVersion(activity, shortInput);
    }

    /**
     * Tries DICTIONARY_PACKAGE_NAME first, and DICTIONARY_PACKAGE_NAME_SEC only if the first is
     * not installed. Returns null when neither is installed, when the found app is disabled, or
     * when its versionCode is below the minimum.
     */
    private static PackageInfo getPackageInfoDictionaryNewVersion(PackageManager packageManager) {
        PackageInfo info;
        try {
            info = packageManager.getPackageInfo(DICTIONARY_PACKAGE_NAME, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException exception) {
            try {
                info = packageManager.getPackageInfo(DICTIONARY_PACKAGE_NAME_SEC, PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException ex) {
                LoggerBase.e(TAG, "getPackageInfoDictionaryNewVersion# " + ex.getMessage());
                return null;
            }
        }

        if (info == null || !info.applicationInfo.enabled) {
            LoggerBase.e(TAG, "getPackageInfoDictionaryNewVersion# " + "info is null or applicationInfo is not enabled");
            return null;
        } else if (MIN_SUPPORTED_VERSION_CODE > info.versionCode) {
            LoggerBase.e(TAG, "getPackageInfoDictionaryNewVersion# " + "minSupportedVersionCode - " + info.versionCode);
            return null;
        } else {
            return info;
        }
    }

    private static boolean isDictionarEnabledyNewVersion(PackageManager packageManager) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getPackageInfoDictionaryNewVersion(packageManager) != null;
    }

    public static boolean isDictionaryEnabled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        if (isDictionarEnabledyNewVersion(packageManager)) {
            return true;
        }
        Intent intent = new Intent(DictionaryHelper.DICTIONARY);
        if (isDictionaryEnabledOldVersion(packageManager, intent)) {
            return true;
        }
        return false;
    }

    /**
     * Before O the action is resolved against activities; from O on, against broadcast receivers.
     * Any match counts as enabled.
     */
    private static boolean isDictionaryEnabledOldVersion(PackageManager packageManager, Intent intent) {
        List<ResolveInfo> list;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            list = packageManager.queryBroadcastReceivers(intent, 0);
        } else {
            list = packageManager.queryIntentActivities(intent, 0);
        }
        return !list.isEmpty();
    }

    private static boolean sendToDictionaryNewVersion(Context context, String highlightedText) {
        PackageManager packageManager = context.getPackageManager();

        PackageInfo info = getPackageInfoDictionaryNewVersion(packageManager);
        if (info != null) {
            // The text is passed read-only with a text/plain type, and setPackage limits the
            // intent to the found package.
            IntentUtil.startActivity(context,
                    new Intent()
                            .setAction(Intent.ACTION_PROCESS_TEXT)
                            .setType("text/plain")
                            .putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, true)
                            .setPackage(info.packageName)
                            .putExtra(Intent.EXTRA_PROCESS_TEXT, highlightedText)
            );
            return true;
        }
        return false;
    }

    private static void sendToDictionaryOldVersion(Context context, String highlightedText) {
        Intent intent = new Intent(DictionaryHelper.DICTIONARY);

        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the app even when it is in the
        // stopped state. The keyword extra carries the text.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
                .putExtra("keyword", highlightedText)
                .putExtra("force", "true")
                .setPackage(DICTIONARY_PACKAGE_NAME_SEC);

        // The broadcast is sent only when the action resolves through the same check
        // isDictionaryEnabled uses. Otherwise the failure is only logged.
        if (isDictionaryEnabledOldVersion(context.getPackageManager(), intent)) {
            context.sendBroadcast(intent);
        } else {
            LoggerBase.e(TAG, "sendToDictionaryOldVersion# " + "info is null");
        }
    }
}
