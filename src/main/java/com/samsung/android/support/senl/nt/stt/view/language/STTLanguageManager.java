/*
 * Builds and caches the list of speech-to-text languages and sorts them into downloaded and
 * downloadable sets by whether each language pack is installed. initLanguageData is the entry
 * point: it fetches the current language-pack config string. Only when that string has changed or
 * nothing is loaded does it load the resource defaults and rebuild the locale-keyed map, by
 * parsing the config JSON, from offline resource arrays, or from defaults alone.
 * setLanguageListForDisplay then derives the three lists from the map, and
 * updateDownloadedLocaleList moves locales between them after packs are installed or removed. One
 * shared instance holds all of this state.
 */
package com.samsung.android.support.senl.nt.stt.view.language;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.samsung.android.sdk.scs.ai.asr.Environment;
import com.samsung.android.sivs.ai.sdkcommon.asr.ServerFeature;
import com.samsung.android.sivs.ai.sdkcommon.asr.ServerInfo;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.winset.app.language.STTLanguageHelper;
import com.samsung.android.support.senl.nt.base.winset.app.language.ScsUtils;
import com.samsung.android.support.senl.nt.stt.R;
import com.samsung.android.support.senl.nt.stt.common.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

@SuppressLint("NewApi")
public class STTLanguageManager {
    private static final String TAG = "LanguageManager";
    /**
     * Created lazily by getInstance; every caller shares the maps and lists below.
     */
    private static STTLanguageManager mInstance = null;
    /**
     * Keyed by locale tag; the TreeMap keeps keys sorted, so the derived lists come out in locale
     * order, and a repeated locale replaces the earlier entry.
     */
    private Map<String, LanguageInfo> mLanguageInfoList = new TreeMap<>();
    /**
     * Keyed by language-pack package name; entries are only added, through putIfAbsent, and
     * resetLanguageList does not clear them.
     */
    private TreeMap<String, LangPackUpdateInfo> mCheckUpdateLanguageList = new TreeMap<>();
    /**
     * Holds display names, not locale tags, one per map entry.
     */
    private List<String> mAllLocaleList = new ArrayList<>();
    private List<String> mDownloadedLocaleList = new ArrayList<>();
    private List<String> mAvailableLocaleList = new ArrayList<>();
    /**
     * These three lists are read in parallel by index, so their resource arrays must match in
     * length and order.
     */
    private List<String> mDefaultLanguageLocale = new ArrayList<>();
    private List<String> mDefaultLanguageName = new ArrayList<>();
    private List<String> mDefaultLanguageDescription = new ArrayList<>();

    /**
     * Last config string seen; a different fetched value triggers a full rebuild.
     */
    private String mLanguageInfoString;

    public static boolean isStgServer(ServerInfo serverInfo) {
        return matchesStgName(serverInfo);
    }

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized STTLanguageManager getInstance() {
        if (mInstance == null) {
            mInstance = new STTLanguageManager();
        }
        return mInstance;
    }

    /**
     * Picks the first supported server whose name is "stg", or null if there is none, sets it as
     * the server for the config feature, and then requests the config string; this runs on every
     * initLanguageData call.
     */
    private String getLangPackInfo() {
        Context context = BaseUtils.getApplicationContext();
        List<ServerInfo> serverInfos = Environment.getSupportedServerInfos(context, ServerFeature.LANGPACK_CONFIG);
        ServerInfo simpleServerInfo = serverInfos.stream().filter(serverInfo -> (isStgServer(serverInfo))).findFirst().orElse(null);

        Environment.setServerType(ServerFeature.LANGPACK_CONFIG, simpleServerInfo);
        String result = Environment.getLangpackConfigInfo(context);
        Logger.i(TAG, "lang pack info from SCS: " + result);
        return result;
    }

    /**
     * Finds the locale's index in the default locale list and returns the description at that
     * index; returns null for other locales, and initScsLanguage then falls back to the language
     * name.
     */
    private String getLanguageDescription(String locale) {
        int index = mDefaultLanguageLocale.indexOf(locale);
        if (index != -1) {
            return mDefaultLanguageDescription.get(index);
        }
        return null;
    }

    /**
     * Cuts the tag at its first hyphen or underscore, then counts downloaded and available locales
     * that start with that part, stopping at two. For "en-US" with "en-US" and "en-GB" listed, the
     * count reaches 2 and the result is true, so the caller also shows the region.
     */
    private boolean hasSameLanguageNameInList(String locale) {
        int cnt = 0;
        if (locale.contains("-")) {
            locale = locale.split("-")[0];
        } else if (locale.contains("_")) {
            locale = locale.split("_")[0];
        }
        for (String downloadedLocale : mDownloadedLocaleList) {
            if (downloadedLocale.startsWith(locale)) {
                cnt++;
                if (cnt >= 2) {
                    return true;
                }
            }
        }
        for (String availableLocale : mAvailableLocaleList) {
            if (availableLocale.startsWith(locale)) {
                cnt++;
                if (cnt >= 2) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fallback for an empty config string: builds on-device entries with speaker labels, a package
     * name and a store intent from the offline resource arrays. It then adds plain entries for
     * each default locale not already present. Does nothing if the map is already filled.
     */
    private void initIfScsApiReturnNull() {
        if (!mLanguageInfoList.isEmpty()) {
            return;
        }
        Logger.i(TAG, "initIfScsApiReturnNull");
        Context context = BaseUtils.getApplicationContext();
        if (context.getResources() != null) {
            Resources resources = context.getResources();
            List<String> downloadedName = Arrays.asList(resources.getStringArray(R.array.offline_language_locale));
            List<String> downloadedText = Arrays.asList(resources.getStringArray(R.array.offline_language_text));
            List<String> downloadedDescription = Arrays.asList(resources.getStringArray(R.array.offline_language_description));

            // The three offline arrays are indexed together, so each must be at least as long as
            // the locale array.
            for (int i = 0; i < downloadedName.size(); i++) {
                String downloadedLocale = downloadedName.get(i);
                LanguageInfo tempLanguage = new LanguageInfo(downloadedLocale, downloadedText.get(i));
                tempLanguage.setOndeviceDict(true);
                tempLanguage.setSpeakerLabel(true);
                tempLanguage.setLanguageDescription(downloadedDescription.get(i));
                tempLanguage.setLangPackage(ScsUtils.getMatchedPackageName(downloadedLocale));
                tempLanguage.setStoreIntent(ScsUtils.getStoreIntent(downloadedLocale));

                mLanguageInfoList.put(downloadedLocale, tempLanguage);
            }

            for (int index = 0; index < mDefaultLanguageLocale.size(); index++) {
                String defaultLocale = mDefaultLanguageLocale.get(index);
                // Offline entries take precedence over defaults; defaults added here keep
                // on-device false and so appear only in the all-names list.
                if (!mLanguageInfoList.containsKey(defaultLocale)) {
                    LanguageInfo tempLanguage = new LanguageInfo(defaultLocale, mDefaultLanguageName.get(index), mDefaultLanguageDescription.get(index));
                    mLanguageInfoList.put(defaultLocale, tempLanguage);
                }
            }
        }
    }

    /**
     * Used when ScsUtils.isUseScs is false: every default locale becomes a plain entry, so the
     * downloaded and available lists stay empty.
     */
    private void initLanguageForASRSDK() {
        if (!mLanguageInfoList.isEmpty()) {
            return;
        }
        // The reset runs only after the map is known to be empty, and it clears the three lists
        // left from any earlier build.
        resetLanguageList();
        Logger.i(TAG, "initLanguageForASRSDK");
        for (int index = 0; index < mDefaultLanguageLocale.size(); index++) {
            String defaultLocale = mDefaultLanguageLocale.get(index);
            LanguageInfo tempLanguage = new LanguageInfo(defaultLocale, mDefaultLanguageName.get(index), mDefaultLanguageDescription.get(index));
            mLanguageInfoList.put(defaultLocale, tempLanguage);
        }
        setLanguageListForDisplay();
    }

    private void initScsLanguage() {
        Logger.i(TAG, "initScsLanguage");
        resetLanguageList();
        // An empty JSON object counts as no data, as do null and the empty string.
        if (mLanguageInfoString == null || mLanguageInfoString.isEmpty() || mLanguageInfoString.equals("{}")) {
            initIfScsApiReturnNull();
            setLanguageListForDisplay();
            return;
        }
        JsonParser parser = new JsonParser();
        JsonElement rootElement = parser.parse(mLanguageInfoString);
        JsonArray array;
        // Accepts either a bare array of entries or an object that holds them under LanguageInfo,
        // then default.
        if (rootElement.isJsonArray()) {
            array = rootElement.getAsJsonArray();
        } else {
            JsonObject rootObject = rootElement.getAsJsonObject();
            array = rootObject.getAsJsonObject("LanguageInfo").getAsJsonArray("default");
        }

        Gson gson = new Gson();
        for (JsonElement element : array) {
            // Gson maps the JSON keys named in the SerializedName annotations onto the entry's
            // fields.
            LanguageInfo language = gson.fromJson(element, LanguageInfo.class);
            String locale = language.getLocale();
            // Only on-device entries get a store intent; only these are later sorted into the
            // downloaded or available lists.
            if (language.isOndeviceDict()) {
                language.setStoreIntent(ScsUtils.getStoreIntent(locale));
            }
            // Prefers the resource description for this locale and falls back to the display name
            // from the JSON.
            String description = getLanguageDescription(locale);
            if (description == null) {
                description = language.getLanguageName();
            }
            language.setLanguageDescription(description);
            mLanguageInfoList.put(locale, language);
            Logger.i(TAG, "initScsLanguage - mLanguageInfoList: language name = " +
                    language.getLanguageName() + " - locale = " + language.getLocale());
        }
        setLanguageListForDisplay();
    }

    /**
     * Loads the default locale, name and description arrays once; China models get their own name
     * and description arrays, while the locale array is shared. Later calls return early because
     * the locale list is no longer empty.
     */
    private void initString() {
        if (!mDefaultLanguageLocale.isEmpty()) {
            return;
        }
        Context context = BaseUtils.getApplicationContext();
        if (context.getResources() != null) {
            Resources resources = context.getResources();
            mDefaultLanguageLocale = Arrays.asList(resources.getStringArray(R.array.stt_language_locale));
            if (SystemPropertiesCompat.getInstance().isChinaModel()) {
                mDefaultLanguageName = Arrays.asList(resources.getStringArray(R.array.stt_language_text_china));
                mDefaultLanguageDescription = Arrays.asList(resources.getStringArray(R.array.stt_language_description_china));
            } else {
                mDefaultLanguageName = Arrays.asList(resources.getStringArray(R.array.stt_language_text_global));
                mDefaultLanguageDescription = Arrays.asList(resources.getStringArray(R.array.stt_language_description_global));
            }
        }
    }

    /**
     * Returns true only when the fetched config equals the cached one and both the defaults and
     * the map are loaded. A changed string is cached before returning false, so the rebuild parses
     * the new value; a null fetch returns false and keeps the old cached string.
     */
    private boolean isInitializedLanguageData() {
        String latestLangPackInfo = getLangPackInfo();
        if (latestLangPackInfo == null) {
            return false;
        } else if (!latestLangPackInfo.equals(mLanguageInfoString)) {
            mLanguageInfoString = latestLangPackInfo;
            return false;
        }
        if (mDefaultLanguageLocale.isEmpty()) {
            return false;
        } else return !mLanguageInfoList.isEmpty();
    }

    private static boolean matchesStgName(ServerInfo serverInfo) {
        return serverInfo.getName().equals("stg");
    }

    /**
     * Clears the map and the three display lists, but not mCheckUpdateLanguageList or the default
     * arrays.
     */
    private void resetLanguageList() {
        mLanguageInfoList.clear();
        mAllLocaleList.clear();
        mDownloadedLocaleList.clear();
        mAvailableLocaleList.clear();
    }

    /**
     * Returns the live list, so a later rebuild changes what the caller holds.
     */
    public List<String> getAllNameList() {
        Logger.i(TAG, "getAllNameList - mAllNameList size = " + mAllLocaleList.size());
        return mAllLocaleList;
    }

    public List<String> getAvailableLocaleList() {
        Logger.i(TAG, "getAvailableLocaleList - mAvailableNameList size = " + mAvailableLocaleList.size());
        return mAvailableLocaleList;
    }

    public List<String> getDownloadedLocaleList() {
        Logger.i(TAG, "getDownloadedLocaleList - " +
                "mDownloadedLocaleList size = " + mDownloadedLocaleList.size());
        return mDownloadedLocaleList;
    }

    /**
     * Uses the full platform name, language plus region, when two or more listed locales share
     * this language, and otherwise just the language. If the platform name is empty, it falls back
     * to the entry's stored name, and with no entry it returns the tag unchanged.
     */
    public String getLanguageDisplayName(String locale) {
        if (locale == null) {
            return "";
        }
        String displayName;
        if (hasSameLanguageNameInList(locale)) {
            displayName = Locale.forLanguageTag(locale).getDisplayName();
        } else {
            displayName = Locale.forLanguageTag(locale).getDisplayLanguage();
        }
        if (TextUtils.isEmpty(displayName)) {
            if (getLanguageInfo(locale) != null) {
                locale = getLanguageInfo(locale).getLanguageName();
            }
        } else {
            locale = displayName;
        }
        return locale;
    }

    public LanguageInfo getLanguageInfo(String locale) {
        Logger.i(TAG, "getLanguageInfo: locale = " + locale);
        if (mLanguageInfoList != null && locale != null && mLanguageInfoList.containsKey(locale)) {
            return mLanguageInfoList.get(locale);
        }
        return null;
    }

    /**
     * Synchronized against concurrent rebuilds; the list refresh at the end runs even when no
     * rebuild was needed, so it picks up packs installed or removed since the last call.
     */
    public synchronized void initLanguageData() {

        if (!isInitializedLanguageData()) {
            initString();
            if (ScsUtils.isUseScs()) {
                initScsLanguage();
            } else {
                initLanguageForASRSDK();
            }
        }
        updateDownloadedLocaleList();
    }

    /**
     * Asks the package manager for the package with no flags; an absent package shows up as
     * NameNotFoundException rather than as a return value. Null or empty names return false
     * without a lookup.
     */
    public boolean isLangPackInstalled(String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            Logger.e(TAG, "language package is null");
            return false;
        }

        try {
            Context context = BaseUtils.getApplicationContext();
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException nfe) {
            Logger.e(TAG, packageName + " is not installed");
            return false;
        } catch (NullPointerException e) {
            Logger.e(TAG, "NullPointerException:" + e);
            return false;
        }
        Logger.d(TAG, "Language pack is installed");
        return true;
    }

    /**
     * True only for on-device entries, downloaded or not; plain entries from the defaults never
     * count.
     */
    public boolean isLanguageSupportSTT(String locale) {
        Logger.i(TAG, "isLanguageSupportSTT: locale = " + locale);
        if (locale != null && mDownloadedLocaleList != null && mAvailableLocaleList != null) {
            return mDownloadedLocaleList.contains(locale) || mAvailableLocaleList.contains(locale);
        } else {
            return false;
        }
    }

    public boolean isMoreLanguageAvailable() {
        return !mAvailableLocaleList.isEmpty();
    }

    /**
     * Does nothing if no en-US entry is loaded, so the stored default stays as it was.
     */
    public void setEnUSLanguageAsDefault() {
        LanguageInfo language = getLanguageInfo(Locale.US.toLanguageTag());
        if (language != null) {
            STTLanguageHelper.setDefaultLocaleTag(language.getLocale());
        }
    }

    /**
     * Refills the three lists from the map in sorted locale order. An on-device entry goes to
     * downloaded if its pack is installed, which also seeds an update record for that package, and
     * to available if it is not. Every entry adds its name to the all list.
     */
    public void setLanguageListForDisplay() {
        if (mLanguageInfoList == null) {
            return;
        }
        mAllLocaleList.clear();
        mDownloadedLocaleList.clear();
        mAvailableLocaleList.clear();

        for (Map.Entry<String, LanguageInfo> entry : mLanguageInfoList.entrySet()) {
            String eachLocale = entry.getKey();
            LanguageInfo language = mLanguageInfoList.get(eachLocale);
            if (language != null) {
                Logger.i(TAG, "----------");
                Logger.i(TAG, "mLanguageList: locale = " + language.getLocale());

                String langPackageName = language.getLangPackage();
                Logger.i(TAG, "isOndeviceDict: " + language.isOndeviceDict());
                Logger.i(TAG, "langPackageName: " + langPackageName);
                if (language.isOndeviceDict()) {
                    if (isLangPackInstalled(langPackageName)) {
                        // putIfAbsent keeps any update state already recorded for this package.
                        mCheckUpdateLanguageList.putIfAbsent(language.getLangPackage(), new LangPackUpdateInfo("-2", ""));
                        mDownloadedLocaleList.add(language.getLocale());
                        Logger.i(TAG, "mDownloadedLocaleList: locale = " + language.getLocale());
                    } else {
                        mAvailableLocaleList.add(language.getLocale());
                        Logger.i(TAG, "mAvailableLocaleList: locale = " + language.getLocale());
                    }
                }
                mAllLocaleList.add(language.getLanguageName());
                Logger.i(TAG, "mAllLocaleList: name = " + language.getLocale());
            }
        }
        Logger.i(TAG, "mAllLocaleList size = " + mAllLocaleList.size());
        Logger.i(TAG, "mDownloadedLocaleList size = " + mDownloadedLocaleList.size());
        Logger.i(TAG, "mAvailableLocaleList size = " + mAvailableLocaleList.size());
    }

    /**
     * Falls back to en-US when the system locale is not supported, has no entry, or has no
     * installed pack; the system tag becomes the default only when its pack is installed.
     */
    public void setSystemLanguageAsDefault() {
        String systemLanguageTag = Locale.getDefault().toLanguageTag();
        if (isLanguageSupportSTT(systemLanguageTag)) {
            LanguageInfo language = getLanguageInfo(systemLanguageTag);
            if (language == null) {
                setEnUSLanguageAsDefault();
                return;
            }
            String packageName = language.getLangPackage();
            if (isLangPackInstalled(packageName)) {
                STTLanguageHelper.setDefaultLocaleTag(systemLanguageTag);
            } else {
                setEnUSLanguageAsDefault();
            }
        } else {
            setEnUSLanguageAsDefault();
        }
    }


    /**
     * Moves downloaded locales whose pack is gone to available, and available locales whose pack
     * is now installed to downloaded. The changes are gathered first and applied after both loops,
     * because changing a list while iterating it throws ConcurrentModificationException. Moved
     * locales go to the end of their new list, so uninstalling a downloaded locale's pack places
     * it last in available.
     */
    public void updateDownloadedLocaleList() {
        ArrayList<LanguageInfo> languages = new ArrayList<>();
        ArrayList<LanguageInfo> languages2 = new ArrayList<>();
        ArrayList<LanguageInfo> languages3 = new ArrayList<>();
        ArrayList<LanguageInfo> languages4 = new ArrayList<>();
        for (String downloadedLocale : mDownloadedLocaleList) {
            LanguageInfo language = getLanguageInfo(downloadedLocale);
            if (language != null) {
                if (!isLangPackInstalled(language.getLangPackage())) {
                    languages.add(language);
                    languages4.add(language);
                }
            }
        }
        for (String availableLoale : mAvailableLocaleList) {
            LanguageInfo language = getLanguageInfo(availableLoale);
            if (language != null) {
                if (isLangPackInstalled(language.getLangPackage())) {
                    languages2.add(language);
                    languages3.add(language);
                }
            }
        }

        for (LanguageInfo language : languages) {
            mDownloadedLocaleList.remove(language.getLocale());
        }
        for (LanguageInfo language : languages2) {
            mAvailableLocaleList.remove(language.getLocale());
        }
        for (LanguageInfo language : languages3) {
            mDownloadedLocaleList.add(language.getLocale());
        }
        for (LanguageInfo language : languages4) {
            mAvailableLocaleList.add(language.getLocale());
        }
    }

    /**
     * Pairs an update state with a version string for one language pack; setLanguageListForDisplay
     * seeds it with state "-2" and an empty version.
     */
    public static class LangPackUpdateInfo {
        String updateState;
        String version;

        public LangPackUpdateInfo(String updateState, String version) {
            this.updateState = updateState;
            this.version = version;
        }

        public String getUpdateState() {
            return updateState;
        }

        public String getVersion() {
            return version;
        }

        public void setUpdateState(String updateState) {
            this.updateState = updateState;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
