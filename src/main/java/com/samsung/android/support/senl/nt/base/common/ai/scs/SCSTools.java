/*
 * Static helpers shared by the SCS requesters. They build the AppInfo, VisualAppInfo and
 * translation-token objects that service calls need. A language check decides whether a prompt
 * needs an explicit target language, and a process-wide request mode picks timeouts. A
 * lock-guarded in-memory cache stores results under a caller key, tied to the exact source text.
 */
package com.samsung.android.support.senl.nt.base.common.ai.scs;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.CharMatcher;
import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.app.sdk.deepsky.textextraction.translate.TranslationTokenInfo;
import com.samsung.android.sdk.scs.ai.language.AppInfo;
import com.samsung.android.sdk.scs.ai.visual.VisualAppInfo;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.R;
import com.samsung.android.support.senl.nt.base.common.ai.common.TokenManager;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSamsungAccountManager;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class SCSTools {
    private static final String TAG = "Ai$SCSTools";
    private static final String HASH_API_KEY = "YOUR_API_KEY";
    private static final String HASH_SIGNING_KEY = "YOUR_SIGNING_KEY";
    private static final String KEY_TARGET_LANG = "target_language";
    /**
     * Maps a cache key to a pair of source text and result; every access holds sLock.
     */
    private static final Map<String, Pair<String, String>> RESULT_CACHE = new HashMap<>();
    private static final Object sLock = new Object();
    public final static long CACHING_DELAY_MS = 1000;

    public static @Nullable AppInfo makeAppInfo(@NonNull AppInfo.RequestType type) {
        return makeAppInfo(type, false);
    }

    /**
     * For CLOUD requests, stale server data starts an auth refresh and returns null, so callers
     * must treat null as not ready yet. Other types always get an AppInfo with the current account
     * token and server URL.
     */
    public static @Nullable AppInfo makeAppInfo(@NonNull AppInfo.RequestType type, final boolean isStreaming) {
        if (type.equals(AppInfo.RequestType.CLOUD)) {
            if (TokenManager.checkServerDataInvalidate()) {
                TokenManager.requestAuthInfo();
                return null;
            }
        }
        return new AppInfo.Builder().setAppId(CommonUtils.getAppServiceId())
                .setAccessToken(RequestToSamsungAccountManager.getAccessToken())
                .setServerUrl(RequestToSamsungAccountManager.getApiServerUrl()).setRequestType(type).setStreamingMode(isStreaming)
                .setApiKey(HASH_API_KEY).setSigningKey(HASH_SIGNING_KEY).build();
    }

    /**
     * Unlike the text AppInfo, this also carries the application package name and has no request
     * type or streaming flag.
     */
    public static @Nullable VisualAppInfo makeVisualAppInfo() {
        return new VisualAppInfo.Builder().setAppId(CommonUtils.getAppServiceId())
                .setPackageName(BaseUtils.getApplicationContext().getPackageName())
                .setApiKey(HASH_API_KEY).setSigningKey(HASH_SIGNING_KEY)
                .setAccessToken(RequestToSamsungAccountManager.getAccessToken())
                .setServerUrl(RequestToSamsungAccountManager.getApiServerUrl())
                .build();
    }

    /**
     * On-device builds carry no access token or server URL.
     */
    public static AppInfo makeOndeviceAppInfo() {
        return new AppInfo.Builder().setAppId(CommonUtils.getAppServiceId())
                .setRequestType(AppInfo.RequestType.ONDEVICE).setApiKey(HASH_API_KEY)
                .setSigningKey(HASH_SIGNING_KEY).build();
    }

    public static @Nullable TranslationTokenInfo makeTranslationAppInfo() {
        return new TranslationTokenInfo(HASH_API_KEY, HASH_SIGNING_KEY, CommonUtils.getAppServiceId(), "", "");
    }

    public static String getAppInfoErrMsg() {
        return BaseUtils.getApplicationContext().getResources().getString(R.string.base_something_wrong_try_again);
    }

    /**
     * Returns an empty map when the text holds anything besides digits, the listed punctuation,
     * surrogate characters and whitespace. Otherwise it asks for the device locale; for example,
     * "42 !?" under an en-US locale gives {target_language=en-US}.
     */
    @NonNull
    public static Map<String, String> getExtraPrompt(@NonNull String sourceText) {
        Map<String, String> result = new HashMap<>();
        boolean isDetectable = isDetectableLanguage(sourceText);
        if (!isDetectable) {
            result.put(KEY_TARGET_LANG, Locale.getDefault().toLanguageTag());
        } else {
            LoggerBase.d(TAG, "getExtraPrompt : nothing to add ");
        }
        return result;
    }

    /**
     * Strips digits, the listed punctuation, UTF-16 surrogate units and whitespace, and reports
     * false only when nothing is left, which includes empty input.
     */
    private static boolean isDetectableLanguage(@NonNull String text) {
        boolean result = true;
        String language;
        text = text.replaceAll("[0-9]", "");

        // remove symbols
        String punctuation = "!\"#$%&(){}@`*:+;-.<>,^~|'[]/?_=\\";
        language = CharMatcher.anyOf(punctuation).removeFrom(text);

        // remove surrogate pairs (emoji) and whitespace
        Pattern pattern = Pattern.compile("[\\uD800-\\uDBFF\\uDC00-\\uDFFF]");
        language = pattern.matcher(language).replaceAll("");
        language = language.replaceAll("\\s", "");

        if (language.length() == 0) {
            result = false;
        }
        return result;
    }

    /**
     * Process-wide mode shared by all requesters; it starts at CLOUD and is changed only through
     * changeRequestType.
     */
    private static AppInfo.RequestType sRequestType = AppInfo.RequestType.CLOUD;
    public static boolean equalsRequestType(AppInfo.RequestType type) {
        return getRequestType().equals(type);
    }
    public static AppInfo.RequestType getRequestType() {
        return sRequestType;
    }
    /**
     * Cycles CLOUD to ONDEVICE to ONDEVICE_EXTERNAL and back to CLOUD, returning the new mode's
     * name.
     */
    public static String changeRequestType() {
        if (AppInfo.RequestType.CLOUD.equals(sRequestType)) {
            sRequestType = AppInfo.RequestType.ONDEVICE;
        } else if (AppInfo.RequestType.ONDEVICE.equals(sRequestType)) {
            sRequestType = AppInfo.RequestType.ONDEVICE_EXTERNAL;
        } else {
            sRequestType = AppInfo.RequestType.CLOUD;
        }
        return sRequestType.toString();
    }
    /**
     * Timeout in seconds: 30 for CLOUD, raised to 40 (or 100 when streaming) with the China AI
     * feature, and 60 for any non-cloud mode.
     */
    public static int getTimeOut(final boolean isStreaming) {
        int timeOutS;
        if (SCSTools.equalsRequestType(AppInfo.RequestType.CLOUD)) {
            timeOutS = CscFeature.getInstance().isChinaAiFeature() ? (isStreaming ? 100 : 40) : 30;
        } else {
            timeOutS = 60;
        }
        return timeOutS;
    }

    /**
     * Any empty argument skips caching; an existing entry under the same key is replaced.
     */
    public static void addResultToCache(String key, String originTxt, String result) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(originTxt) || TextUtils.isEmpty(result)) {
            return;
        }
        Pair<String, String> cache = new Pair<>(originTxt, result);
        synchronized (sLock) {
            RESULT_CACHE.put(key, cache);
        }
        ComposerLogger.logConcat("addResultToCache : ", key, TAG);
    }

    /**
     * A hit requires the stored source text to equal originTxt exactly, so an edited text under
     * the same key returns null. The length comparison is a cheap check before equals.
     */
    @Nullable
    public static String getResultFromCache(String key, String originTxt) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(originTxt)) {
            return null;
        }
        Pair<String, String> cache;
        synchronized (sLock) {
            cache = RESULT_CACHE.get(key);
        }

        if (cache != null
                && cache.first != null
                && cache.first.length() == originTxt.length()
                && cache.first.equals(originTxt)) {
            ComposerLogger.logConcat("getResultFromCache : ", key, TAG);
            return cache.second;
        }
        return null;
    }

    /**
     * Empty keys are ignored, and removing an absent key has no effect.
     */
    public static void deleteResultCache(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        synchronized (sLock) {
            RESULT_CACHE.remove(key);
        }
        ComposerLogger.logConcat("deleteResultCache : ", key, TAG);
    }
}
