/*
 * Answers language-pack questions for translation and speech features: whether a locale is among
 * the current source languages, whether the config lists it as downloadable, and what to call it,
 * while converting codes between display, language-pack, on-device and server forms. The checks
 * compare SCSOperator's source and target lists after TranslateConfig has brought every code to
 * one form. TranslateConfig is a process-wide singleton whose maps, keyed by base language code,
 * come from a JSON string that initTranslateConfig fetches and setTranslateConfig parses and
 * stores in preferences; a lookup on an empty map first reloads that stored string.
 * initTranslateConfig then refreshes the language list and only after that runs the caller's
 * action. Other methods open the settings language-pack screens through intents and register
 * receivers for pack added, removed and selected broadcasts.
 */
package com.samsung.android.support.senl.nt.base.winset.app.language;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.scs.ai.asr.Environment;
import com.samsung.android.sdk.scs.ai.translation.LanguageDirectionState;
import com.samsung.android.sdk.scs.base.tasks.OnCompleteListener;
import com.samsung.android.sdk.scs.base.tasks.Task;
import com.samsung.android.sivs.ai.sdkcommon.translation.LanguageDirection;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.R;
import com.samsung.android.support.senl.nt.base.common.ai.SCSOperator;
import com.samsung.android.support.senl.nt.base.common.ai.scs.SCSTextResultListener;
import com.samsung.android.support.senl.nt.base.common.util.AndroidCompatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.collections.unsigned.JavaLoggingUtils;

/**
 * Static helper with no instance state of its own; every piece of shared configuration lives in
 * the nested TranslateConfig singleton.
 */
public class AiLanguageHelper {
    private static final String TAG = "Ai#LanguageHelper";
    /**
     * Chinese tags that getDisplayName compares against the script-stripped tag to pick a
     * region-specific string. isLanguageWithCountrySpecificNotation also accepts these four, but
     * it is handed Locale.getLanguage(), which carries no region, so a Chinese locale matches
     * there through ZH.
     */
    public static final String TW = "zh-TW";
    public static final String HK = "zh-HK";
    public static final String CH = "zh-CN";
    public static final String ZH = "zh";

    /**
     * Broadcast actions that the registerLanguagePack*Receiver methods put into their
     * IntentFilters; the nested receiver classes read the LOCALE extra from them.
     */
    public static final String LANGUAGE_PACK_ADDED = "com.samsung.android.settings.action.LANGUAGE_PACK_ADDED";
    public static final String LANGUAGE_PACK_REMOVED = "com.samsung.android.settings.action.LANGUAGE_PACK_REMOVED";
    public static final String LANGUAGE_PACK_SELECTED = "com.samsung.android.settings.action.LANGUAGE_PACK_SELECTED";

    // Language pack settings actions and extras
    public static final String LANGUAGE_PACK_SETTINGS = "com.samsung.android.settings.action.LANGUAGE_PACK_SETTINGS";
    /**
     * Action for the download-request screen used by both setManageTranslationLanguageActivity
     * overloads; the string constants below are the extra keys put on these intents, and the two
     * ints are values for the MODE extra.
     */
    public static final String LANGUAGE_PACK_MANAGE = "com.samsung.android.settings.action.REQUEST_LANGUAGE_PACK_DOWNLOAD";
    public static final String TYPE = "type";
    public static final String PACKAGE = "package";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String MODE = "mode";
    public static final String FUNCTION = "function";
    public static final String LOCALE = "locale";
    public static final String ASR = "asr";
    public static final int SELECT_MODE = 1;
    public static final int NORMAL_MODE = 0;

    /**
     * Opens the download screen only when the locale is missing from the current source list and
     * the config calls it downloadable. A null locale does nothing: isDownloadedLanguage and
     * TranslateConfig.isDownloadableLanguage both return false for null, so the condition fails.
     * No request code is passed, so nothing reports back to the caller.
     */
    private static void callManageLanguagePack(Activity activity, Locale language) {
        if (!isDownloadedLanguage(language) && isDownloadableLanguage(language)) {
            setManageTranslationLanguageActivity(activity, language, null);
        }
    }

    /**
     * To update the language pack information
     */
    public static void initTranslateConfig() {
        // Passing null means that once the config callback finishes, only the language list
        // refresh runs, with no follow-up action.
        initTranslateConfig(null);
    }

    /**
     * To find out if the given language is one of the currently supported source languages
     * @param language locale to check
     * @return true of false
     */
    public static boolean isDownloadedLanguage(Locale language) {
        // Null is rejected up front because toLanguageTag below would throw.
        if (null == language) {
            LoggerBase.e(TAG, "isDownloadedLanguage# source is null");
            return false;
        }
        // The script subtag is removed first (zh-Hant-TW becomes zh-TW), because
        // isCurrentSupportedLanguage matches on converted SCS codes and the tag must line up with
        // the config entries.
        return isCurrentSupportedLanguage(convertToLanguageTag(language.toLanguageTag()));
    }

    /**
     * To request a download language
     * @param activity current activity is needed
     * @param sourceLanguage one of the source language
     */
    public static void requestDownloadLanguagePack(Activity activity, Locale sourceLanguage) {
        // Single-locale variant with no request code and no result; nothing is started when the
        // locale is already downloaded or not downloadable.
        callManageLanguagePack(activity, sourceLanguage);
    }

    /**
     * Returns false without starting anything when the activity is null, finishing or destroyed,
     * or when no activity handles the intent. true only means the screen was started, not that a
     * download happened. With a request code the result comes back through the caller's
     * onActivityResult, and without one it does not.
     */
    public static boolean setManageTranslationLanguageActivity(Activity activity, Locale language, @Nullable Integer requestCode) {
        if (AiLanguageHelper.isNotAvailableActivity(activity)) {
            LoggerBase.d(TAG, "setManageTranslationLanguageActivity fail # isNotAvailableActivity");
            return false;
        }

        try {
            // language must be non-null: toLanguageTag on null throws NullPointerException, and
            // the catch below only handles ActivityNotFoundException. The tag is mapped to the
            // config's language-pack code so the download screen receives the code form it lists.
            String translationTargetLangCode = convertLanguagePackCode(language.toLanguageTag());

            Intent intent = new Intent();
            intent.setAction(LANGUAGE_PACK_MANAGE);
            intent.putExtra(PACKAGE, activity.getPackageName());
            // The FUNCTION extra carries the app's own name from resources, next to PACKAGE, so
            // the screen can say which app asked for the pack.
            intent.putExtra(FUNCTION, activity.getResources().getString(R.string.app_name));
            intent.putExtra(LOCALE, translationTargetLangCode);

            if (requestCode != null) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }

            LoggerBase.i(TAG, "setManageTranslationLanguageActivity# success " + translationTargetLangCode);
            return true;
        } catch (ActivityNotFoundException e) {
            LoggerBase.e(TAG, "setManageTranslationLanguageActivity# " + e.getMessage());
            return false;
        }
    }

    /**
     * Refreshes the language list with no completion callback; updateLanguageList(Runnable) is the
     * variant for code that must run afterwards.
     */
    public static void updateLanguageList() {
        SCSOperator scsOperator = new SCSOperator();
        scsOperator.updateLanguageList();
    }

    /**
     * To check if both of source and target language is downloaded
     * @param activity for callback activity
     * @param sourceLanguage source language to check
     * @param targetLanguage target language to check
     * @param requestCode request code
     * @return true or false
     */
    private static boolean callManageLanguagePack(Activity activity, Locale sourceLanguage, Locale targetLanguage, @Nullable Integer requestCode) {
        // Picks which pack(s) to request. Both are requested in one intent only when their base
        // languages differ and each is missing and downloadable. Otherwise a missing, downloadable
        // source is requested alone; if not, the target is requested when it is missing and
        // downloadable, and false is returned when it is not. Example: en downloaded and ko
        // missing but downloadable skips the first two branches and requests ko only. zh-CN to
        // zh-TW, both missing, share the base language zh, so only the source is requested. Both
        // locales must be non-null because getLanguage is called on them.
        boolean res;
        if (!sourceLanguage.getLanguage().equals(targetLanguage.getLanguage()) && !isDownloadedLanguage(sourceLanguage) && isDownloadableLanguage(sourceLanguage) && !isDownloadedLanguage(targetLanguage) && isDownloadableLanguage(targetLanguage)) {
            res = setManageTranslationLanguageActivity(activity, sourceLanguage, targetLanguage, requestCode);
        } else if (!isDownloadedLanguage(sourceLanguage) && isDownloadableLanguage(sourceLanguage)) {
            res = setManageTranslationLanguageActivity(activity, sourceLanguage, requestCode);
        } else if (isDownloadedLanguage(targetLanguage) || !isDownloadableLanguage(targetLanguage)) {
            LoggerBase.e(TAG, "callManageLanguagePack : fail");
            return false;
        } else {
            res = setManageTranslationLanguageActivity(activity, targetLanguage, requestCode);
        }
        return res;
    }

    /**
     * Registers the result callback before calling initTranslateConfig on the same operator, so
     * the reply is not missed. On success an empty string keeps the current config, an unchanged
     * string skips reparsing, and a new one is parsed and stored. Success and failure both go on
     * to updateLanguageList(action), so action runs after the list refresh whether or not the
     * config changed.
     */
    public static void initTranslateConfig(Runnable action){
        SCSOperator scsOperator = new SCSOperator();
        scsOperator.setCallback(new SCSTextResultListener.Callback() {
            @Override
            public void onSuccess(@NonNull String jsonString, boolean hasBatching) {
                if (TextUtils.isEmpty(jsonString)) {
                    LoggerBase.i(TAG, "initTranslateConfig isEmpty");
                } else if (!jsonString.equals(TranslateConfig.getInstance().getJsonString())) {
                    TranslateConfig.getInstance().setTranslateConfig(jsonString);
                } else {
                    LoggerBase.i(TAG, "initTranslateConfig do not need");
                }
                updateLanguageList(action);
            }

            @Override
            public boolean onFailed(@NonNull String jsonString) {
                updateLanguageList(action);
                return true;
            }
        });
        scsOperator.initTranslateConfig();
    }

    /**
     * To find out if a language is one of the source languages,
     * optionally checking first that the system language is supported
     * @param systemLanguage to check
     * @param languageToCheck language to check
     * @param needSystemLanguageCheck if true need. else skip
     * @return true of false
     */
    public static boolean isDownloadedLanguage(Locale systemLanguage, Locale languageToCheck, boolean needSystemLanguageCheck) {
        // With needSystemLanguageCheck, systemLanguage must itself be a current source language
        // before languageToCheck is considered; a null systemLanguage then gives false. Without it
        // only languageToCheck is tested, and it must be non-null.
        if (needSystemLanguageCheck) {
            if (null == systemLanguage) {
                LoggerBase.e(TAG, "isDownloadedLanguage# source is null");
                return false;
            }
            if (!isCurrentSupportedLanguage(convertToLanguageTag(systemLanguage.toLanguageTag()))) {
                return false;
            }
        }

        // getSourceLanguageList turns each source code into a language-pack locale and also
        // computes its display name, so both sides are mapped back through convertToScsLanguage to
        // compare like with like. Example: a check for zh-Hant-TW and a list entry zh-TW reduce to
        // the same SCS code when the config maps zh-TW to it.
        for (Language language : getSourceLanguageList()) {
            if (convertToScsLanguage(languageToCheck.toLanguageTag()).equals(convertToScsLanguage(language.getLocale().toLanguageTag()))) {
                return true;
            }
        }

        return false;
    }

    /**
     * To request a download language
     * @param activity current activity is needed
     * @param sourceLanguage one of the source language
     * @param targetLanguage one of the target language
     * @param requestCode request code
     * @return true or false
     */
    public static boolean requestDownloadLanguagePack(Activity activity, Locale sourceLanguage, Locale targetLanguage, @Nullable Integer requestCode) {
        // Public entry to the branch logic in the private four-argument callManageLanguagePack;
        // returns its result unchanged.
        return callManageLanguagePack(activity, sourceLanguage, targetLanguage, requestCode);
    }

    /**
     * Two-locale variant: the LOCALE extra holds both language-pack codes joined by a comma and a
     * space, source first, so codes A and B are sent as "A, B". Both locales must be non-null.
     * Availability checks, request-code handling and the return value work as in the single-locale
     * overload.
     */
    public static boolean setManageTranslationLanguageActivity(Activity activity, Locale source, Locale target, @Nullable Integer requestCode) {
        if (isNotAvailableActivity(activity)) {
            LoggerBase.d("Ai#LanguageHelper", "setManageTranslationLanguageActivity fail # isNotAvailableActivity");
            return false;
        }

        try {
            String languages = "";
            languages += convertLanguagePackCode(source.toLanguageTag());
            languages += ", ";
            languages += convertLanguagePackCode(target.toLanguageTag());

            Intent intent = new Intent();
            intent.setAction(LANGUAGE_PACK_MANAGE);
            intent.putExtra(PACKAGE, activity.getPackageName());
            intent.putExtra(FUNCTION, activity.getResources().getString(R.string.app_name));
            intent.putExtra(LOCALE, languages);

            if (requestCode == null) {
                activity.startActivity(intent);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }

            LoggerBase.i(TAG, "setManageTranslationLanguageActivity# success " + languages);
            return true;
        } catch (ActivityNotFoundException e) {
            LoggerBase.e(TAG, "setManageTranslationLanguageActivity# " + e.getMessage());
            return false;
        }
    }

    /**
     * The action runs inside onComplete whether the task succeeded or failed, so callers can rely
     * on it running once the refresh ends; a null action is skipped.
     */
    public static void updateLanguageList(Runnable action) {
        SCSOperator scsOperator = new SCSOperator();
        scsOperator.updateLanguageList(new OnCompleteListener<Map<LanguageDirection, LanguageDirectionState>>() {
            @Override
            public void onComplete(@NonNull Task<Map<LanguageDirection, LanguageDirectionState>> task) {
                if (action != null) action.run();
            }

        });
    }

    /**
     * Static entry point to the singleton's private display-code mapping, which returns the input
     * unchanged when no config is loaded.
     */
    public static String convertDisplayLangCode(String langCode) {
        return TranslateConfig.convertDisplayLangCodeOf(TranslateConfig.getInstance(), langCode);
    }

    /**
     * Static entry point to the singleton's private language-pack-code mapping, which returns the
     * input unchanged when no config is loaded.
     */
    public static String convertLanguagePackCode(String langCode) {
        return TranslateConfig.convertLanguagePackCodeOf(TranslateConfig.getInstance(), langCode);
    }

    /**
     * Any other value, including null, is returned unchanged. addLanguagePackInfo and the lookups
     * apply this same mapping to both the map keys and the codes they look up, so a locale
     * reporting a legacy code still finds its entry.
     */
    public static String convertSpecificLanguage(String lang) {
        // Locale uses the legacy codes ji, in and iw; map them to yi, id and he
        if ("ji".equals(lang)) {
            lang = "yi";
        } else if ("in".equals(lang)) {
            lang = "id";
        } else if ("iw".equals(lang)) {
            lang = "he";
        }
        return lang;
    }

    /**
     * Removes a Hant or Hans script subtag only when another subtag follows it: zh-Hans-CN becomes
     * zh-CN, while zh-Hant on its own is left as it is. Null or empty input is returned unchanged.
     */
    public static String convertToLanguageTag(String langTag) {
        if (TextUtils.isEmpty(langTag)) {
            return langTag;
        }
        if (langTag.contains("-Hant-")) {
            // zh-Hant-TW
            langTag = langTag.replace("-Hant-", "-");
        } else if (langTag.contains("-Hans-")) {
            // zh-Hans-CN
            langTag = langTag.replace("-Hans-", "-");
        }
        return langTag;
    }

    /**
     * Thin wrapper over the singleton; the result is the config's on-device code, which is the
     * form SCSOperator's language lists are compared in.
     */
    public static String convertToScsLanguage(String lang) {
        return TranslateConfig.getInstance().convertToScsLanguage(lang);
    }

    /**
     * Builds a label in three steps. The script subtag is removed, the result is mapped to the
     * config's display code, and the config decides through isNeedDisplayName whether a country
     * belongs in the label. Without a country the label is only the language name, e.g. "English"
     * for en-US. With a country, Chinese uses one of six string resources, and other languages use
     * Locale.getDisplayName of the caller's locale. locale must be non-null.
     */
    public static String getDisplayName(Locale locale) {
        String languageTag = convertToLanguageTag(locale.toLanguageTag());
        String scsLanguageTag = convertDisplayLangCode(languageTag);
        // Config codes may use underscores, but Locale.forLanguageTag splits only on hyphens, so
        // they are replaced before parsing.
        scsLanguageTag = scsLanguageTag.replace("_", "-");

        Locale scsLocale = Locale.forLanguageTag(scsLanguageTag);
        if (isNeedDisplayName(scsLocale)) {
            String fullDisplayName;
            String scsDisplayCountry = scsLocale.getDisplayCountry();
            // When the display code carries no region, the country is taken from the caller's own
            // tag instead, so zh-TW still yields a country even if the config's display code is
            // only zh.
            if (TextUtils.isEmpty(scsDisplayCountry) && !TextUtils.isEmpty(languageTag)) {
                scsDisplayCountry = Locale.forLanguageTag(languageTag).getDisplayCountry();
            }

            if (TextUtils.isEmpty(scsDisplayCountry)) {
                fullDisplayName = scsLocale.getDisplayLanguage();
            } else {
                // This test uses the base language, so every Chinese locale with a country goes
                // down the resource path. HK and TW are matched against the script-stripped tag,
                // so zh-Hant-TW still selects the TW string, and any other region such as zh-SG
                // falls to the CN string.
                if (isLanguageWithCountrySpecificNotation(locale.getLanguage())) {
                    // China models and other models use different Chinese display names
                    Context context = BaseUtils.getApplicationContext();
                    int languageDisplayId;
                    // China models and others have separate resource sets for the same three
                    // regions; the flag comes from SystemPropertiesCompat.
                    if (SystemPropertiesCompat.getInstance().isChinaModel()) {
                        if (HK.equals(languageTag)) {
                            languageDisplayId = R.string.language_hk_chn;
                        } else if (TW.equals(languageTag)) {
                            languageDisplayId = R.string.language_tw_chn;
                        } else {
                            languageDisplayId = R.string.language_cn_chn;
                        }
                    } else {
                        if (HK.equals(languageTag)) {
                            languageDisplayId = R.string.language_hk_global;
                        } else if (TW.equals(languageTag)) {
                            languageDisplayId = R.string.language_tw_global;
                        } else {
                            languageDisplayId = R.string.language_cn_global;
                        }
                    }

                    fullDisplayName = context.getString(languageDisplayId);
                } else {
                    fullDisplayName = locale.getDisplayName();
                }
            }

            return fullDisplayName;
        } else {
            return scsLocale.getDisplayLanguage();
        }
    }

    /**
     * Returns null for null or empty input. Underscores are turned into hyphens both before the
     * lookup and after it, because the input and the stored language-pack codes may each use
     * either separator. Example: "en_US" becomes "en-US", is mapped to its language-pack code, and
     * that code is parsed into a Locale.
     */
    public static Locale getLocale(String langTag) {
        if (TextUtils.isEmpty(langTag)) {
            return null;
        }
        langTag = langTag.replace("_", "-");
        langTag = convertLanguagePackCode(langTag);
        langTag = langTag.replace("_", "-");
        return Locale.forLanguageTag(langTag);
    }

    /**
     * Get On-device Language List in Application Settings.
     *
     * @return On-device languages string
     */
    public static String getSettingsOnDeviceLanguageListString() {
        // On-device langpack codes
        List<String> sourceLanguages = SCSOperator.getSourceLanguages();
        // Wraps each source code in a Language so it gets a display name, then sorts by that name
        // before joining.
        List<Language> languageList = new ArrayList<>(sourceLanguages.size());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sourceLanguages.size(); i++) {
            String lang = sourceLanguages.get(i);
            languageList.add(new Language(getLocale(lang)));
        }
        // Sorting uses Language.compareTo, a case-sensitive String comparison of the display
        // names.
        Collections.sort(languageList);

        Context context = BaseUtils.getApplicationContext();
        // Names are joined with the localized comma resource plus a space, with no separator after
        // the last one: three names A, B, C give "A" sep "B" sep "C". An empty source list yields
        // an empty string.
        for (int index = 0; index < languageList.size(); index++) {
            Language languageInfo = languageList.get(index);
            int lastIndex = languageList.size() - 1;
            sb.append(languageInfo.getName());
            if (index != lastIndex) {
                sb.append(context.getString(R.string.string_comma)).append(" ");
            }
        }
        return sb.toString();
    }

    /**
     * Order follows SCSOperator.getSourceLanguages with no sorting. Each entry computes its
     * display name while being built, so the labels reflect the config loaded at that moment.
     */
    public static List<Language> getSourceLanguageList() {
        SCSOperator scsOperator = new SCSOperator();
        List<String> sourceLanguages = SCSOperator.getSourceLanguages();
        List<Language> languageList = new ArrayList<>(sourceLanguages.size());
        for (String lang : sourceLanguages) {
            languageList.add(new Language(getLocale(lang)));
        }
        return languageList;
    }

    /**
     * The source tag has its script removed and is mapped to an SCS code, because the target
     * lookup is keyed by that form; each returned code is then wrapped like getSourceLanguageList
     * does.
     */
    public static List<Language> getTargetLanguageList(String sourceLang) {
        sourceLang = convertToLanguageTag(sourceLang);
        SCSOperator scsOperator = new SCSOperator();
        List<String> targetLanguages = SCSOperator.getTargetLanguages(convertToScsLanguage(sourceLang));
        List<Language> languageList = new ArrayList<>(targetLanguages.size());
        for (String lang : targetLanguages) {
            languageList.add(new Language(getLocale(lang)));
        }
        return languageList;
    }

    /**
     * Opens the STT language pack settings screen
     */
    public static void gotoSelectSTTLanguageActivity(Activity activity) {
        // Like the translation screen method, it returns quietly when the activity is null,
        // finishing or destroyed, and only logs when no activity handles the intent.
        if (AiLanguageHelper.isNotAvailableActivity(activity)) {
            LoggerBase.i(TAG, "gotoSelectSTTLanguageActivity fail # isNotAvailableActivity");
            return;
        }

        try {
            Intent intent = new Intent();
            intent.setAction(LANGUAGE_PACK_SETTINGS);
            // SINGLE_TOP with CLEAR_TOP reuses an instance of the settings screen already in the
            // task and drops the activities above it, instead of stacking another copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.putExtra(PACKAGE, activity.getPackageName());
            intent.putExtra(MODE, NORMAL_MODE);
            // The screen is seeded with the speech-to-text default locale tag kept by
            // STTLanguageHelper; STTLanguagePackSelectedReceiver writes that tag back when the
            // user picks another pack.
            intent.putExtra(LOCALE, STTLanguageHelper.getDefaultLocaleTag());
            intent.putExtra(DESCRIPTION, activity.getResources().getString(R.string.settings_transcript_assist_language_pack_for_download_to_transcribe_and_translate_recording_offine));
            activity.startActivity(intent);

        } catch (ActivityNotFoundException e) {
            LoggerBase.e(TAG, "gotoSelectSTTLanguageActivity# " + e.getMessage());
        }
    }

    /**
     * Exact string match of the converted SCS code against each entry of
     * SCSOperator.getSourceLanguages; the script-stripping step is repeated here so direct callers
     * get the same treatment.
     */
    private static boolean isCurrentSupportedLanguage(String lang) {
        lang = convertToLanguageTag(lang);
        SCSOperator scsOperator = new SCSOperator();
        for (String supportedLang : SCSOperator.getSourceLanguages()) {
            if (supportedLang.equals(convertToScsLanguage(lang))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Delegates to the singleton, which returns true for any non-null locale while no config is
     * loaded.
     */
    public static boolean isDownloadableLanguage(Locale locale) {
        return TranslateConfig.getInstance().isDownloadableLanguage(locale);
    }

    /**
     * Called with a base language code, so for a Chinese locale the ZH comparison is the one that
     * matches.
     */
    private static boolean isLanguageWithCountrySpecificNotation(String lang) {
        return ZH.equals(lang) || HK.equals(lang) || CH.equals(lang) || TW.equals(lang);
    }

    /**
     * Delegates to the singleton; false is returned for null or when no config is loaded.
     */
    public static boolean isNeedDisplayName(Locale locale) {
        return TranslateConfig.getInstance().isNeedDisplayName(locale);
    }

    /**
     * Tests run in order (null, finishing, destroyed), and the first that holds is logged and ends
     * the check with true.
     */
    public static boolean isNotAvailableActivity(Activity activity) {
        if (null == activity) {
            LoggerBase.d("Ai#LanguageHelper", "isNotAvailableActivity null");
            return true;
        }

        if (activity.isFinishing()) {
            LoggerBase.d("Ai#LanguageHelper", "isNotAvailableActivity isFinishing");
            return true;
        }

        if (activity.isDestroyed()) {
            LoggerBase.d("Ai#LanguageHelper", "isNotAvailableActivity isDestroyed");
            return true;
        }

        return false;
    }

    /**
     * The raw code is normalized first because the map keys went through the same legacy-code
     * mapping in addLanguagePackInfo. A language counts as split into separate packs when the
     * config lists more than one on-device entry for it.
     */
    public static boolean isSeperateLanguagePack(String lang) {
        lang = convertSpecificLanguage(lang);
        return TranslateConfig.getInstance().isSeperateLanguagePack(lang);
    }

    /**
     * Returns the same receiver on success so the caller can keep it for
     * unregisterLanguagePackReceiver. It returns null when context is null or registration throws
     * IllegalArgumentException.
     */
    @SuppressLint("NewApi")
    public static BroadcastReceiver registerLanguagePackAddedReceiver(Context context, BroadcastReceiver receiver) {
        if (null == context) return null;

        try {
            AndroidCompatUtils.registerExportedReceiver(context, receiver, new IntentFilter(LANGUAGE_PACK_ADDED));
            return receiver;
        } catch (IllegalArgumentException e) {
            LoggerBase.e(TAG, "registerLanguagePackAddedReceiver error: " + e.getMessage());
            return null;
        }
    }

    /**
     * Same contract as the added-receiver method, filtered on the pack-removed action.
     */
    @SuppressLint("NewApi")
    public static BroadcastReceiver registerLanguagePackRemovedReceiver(Context context, BroadcastReceiver receiver) {
        if (null == context) return null;

        try {
            AndroidCompatUtils.registerExportedReceiver(context, receiver, new IntentFilter(LANGUAGE_PACK_REMOVED));
            return receiver;
        } catch (IllegalArgumentException e) {
            LoggerBase.e(TAG, "registerLanguagePackRemovedReceiver error: " + e.getMessage());
            return null;
        }
    }

    /**
     * Same contract as the added-receiver method, filtered on the pack-selected action.
     */
    @SuppressLint("NewApi")
    public static BroadcastReceiver registerLanguagePackSelectedReceiver(Context context, BroadcastReceiver receiver) {
        if (null == context) return null;

        try {
            AndroidCompatUtils.registerExportedReceiver(context, receiver, new IntentFilter(LANGUAGE_PACK_SELECTED));
            return receiver;
        } catch (IllegalArgumentException e) {
            LoggerBase.e(TAG, "registerLanguagePackSelectedReceiver error: " + e.getMessage());
            return null;
        }
    }

    /**
     * Opens the translation language pack settings screen
     * @param activity
     */
    @SuppressLint("ResourceType")
    public static void setSelectTranslationLanguageActivity(Activity activity, @StringRes int titleResId, @StringRes int descriptionResId) {
        // Title and description extras are added only for resource ids above zero, so passing 0
        // leaves either one out. Unlike the download request, no LOCALE extra is sent and no
        // result is returned.
        if (AiLanguageHelper.isNotAvailableActivity(activity)) {
            LoggerBase.d(TAG, "setSelectTranslationLanguageActivity fail # isNotAvailableActivity");
            return;
        }

        try {
            Intent intent = new Intent();
            intent.setAction(LANGUAGE_PACK_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.putExtra(PACKAGE, activity.getPackageName());
            intent.putExtra(MODE, NORMAL_MODE);
            if (titleResId > 0) {
                intent.putExtra(TITLE, activity.getResources().getString(titleResId));
            }
            if (descriptionResId > 0) {
                intent.putExtra(DESCRIPTION, activity.getResources().getString(descriptionResId));
            }
            activity.startActivity(intent);

        } catch (ActivityNotFoundException e) {
            LoggerBase.d(TAG, "setSelectTranslationLanguageActivity# " + e.getMessage());
        }
    }

    /**
     * A null context is ignored. Context.unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered, and nothing here catches it, so pass only the receiver a
     * register method returned.
     */
    public static void unregisterLanguagePackReceiver(Context context, BroadcastReceiver receiver) {
        if (null == context) return;

        context.unregisterReceiver(receiver);
    }

    /**
     * Pairs a locale with a display name fixed at construction. Instances order by that name and
     * compare equal by base language, or by full tag when the language is split into separate
     * packs. The boolean constructor makes a placeholder that carries no locale.
     */
    public static class Language implements Comparable<Language> {
        private final String mName;
        private Locale mLocale;
        private final boolean mIsData;

        public Language(Locale locale) {
            mLocale = locale;
            // getDisplayName reads TranslateConfig, so the name is whatever the config gave at
            // construction and does not follow later config changes.
            mName = getDisplayName(mLocale);
            mIsData = true;
        }

        @Override
        public int compareTo(Language lang) {
            // String.compareTo is case-sensitive and orders by character code, and a placeholder's
            // empty name sorts before every non-empty name.
            return mName.compareTo(lang.getName());
        }

        /**
         * Placeholder: the name is empty, the locale stays null, and mIsData is false whatever
         * argument is passed.
         */
        public Language(boolean isData) {
            mName = "";
            mIsData = false;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            // A placeholder equals nothing, itself included, and any object without a locale also
            // gives false.
            if (!mIsData) {
                return false;
            }
            Locale targetLocale = null;
            if (obj instanceof Language) {
                targetLocale = ((Language)obj).getLocale();
            }

            if (null == targetLocale) {
                return false;
            }

            String srcLang;
            String targetLang;

            // Split languages compare script-stripped full tags, so zh-Hant-TW equals zh-TW but
            // zh-CN does not equal zh-TW. Other languages compare only their normalized base code,
            // so en-US equals en-GB and iw equals he.
            if (AiLanguageHelper.isSeperateLanguagePack(mLocale.getLanguage())) {
                srcLang = convertToLanguageTag(mLocale.toLanguageTag());
                targetLang = convertToLanguageTag(targetLocale.toLanguageTag());
            } else {
                srcLang = convertSpecificLanguage(mLocale.getLanguage());
                targetLang = convertSpecificLanguage(targetLocale.getLanguage());
            }
            return srcLang.equals(targetLang);
        }

        public Locale getLocale() {
            return mLocale;
        }

        public String getName() {
            return mName;
        }

        public boolean isData() {
            return mIsData;
        }
    }

    /**
     * Only logs the LOCALE extra of a pack-added broadcast; the removed receiver below works the
     * same way, and neither changes any state.
     */
    public static class LanguagePackAddedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == context || null == intent) {
                LoggerBase.d(TAG, "LanguagePackAddedReceiver received but null");
            } else {
                if (intent.hasExtra(LOCALE)) {
                    String locale = intent.getStringExtra(LOCALE);
                    LoggerBase.d(TAG, "LanguagePackAddedReceiver : " + locale);
                }
            }
        }
    }

    public static class LanguagePackRemovedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == context || null == intent) {
                LoggerBase.d(TAG, "LanguagePackRemovedReceiver received but null");
            } else {
                if (intent.hasExtra(LOCALE)) {
                    String locale = intent.getStringExtra(LOCALE);
                    LoggerBase.d(TAG, "LanguagePackRemovedReceiver : " + locale);
                }
            }
        }
    }

    /**
     * The STT added and removed receivers only log the LOCALE extra, like the translation
     * receivers above.
     */
    public static class STTLanguagePackAddedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == context || null == intent) {
                LoggerBase.d(TAG, "STTLanguagePackAddedReceiver received but null");
            } else {
                if (intent.hasExtra(LOCALE)) {
                    String locale = intent.getStringExtra(LOCALE);
                    LoggerBase.d(TAG, "STTLanguagePackAddedReceiver : " + locale);
                }
            }
        }
    }

    public static class STTLanguagePackRemovedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == context || null == intent) {
                LoggerBase.d(TAG, "STTLanguagePackRemovedReceiver received but null");
            } else {
                if (intent.hasExtra(LOCALE)) {
                    String locale = intent.getStringExtra(LOCALE);
                    LoggerBase.d(TAG, "STTLanguagePackRemovedReceiver : " + locale);
                }
            }
        }
    }

    /**
     * The only receiver with a side effect: it logs the previous default speech-to-text tag and
     * then stores the broadcast's LOCALE extra as the new default read by
     * gotoSelectSTTLanguageActivity.
     */
    public static class STTLanguagePackSelectedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == context || null == intent) {
                LoggerBase.d(TAG, "STTLanguagePackSelectedReceiver received but null");
            } else {
                if (intent.hasExtra(LOCALE)) {
                    String locale = intent.getStringExtra(LOCALE);
                    LoggerBase.d(TAG, "STTLanguagePackSelectedReceiver : " + locale + " prev: " + STTLanguageHelper.getDefaultLocaleTag());
                    STTLanguageHelper.setDefaultLocaleTag(locale);
                }
            }
        }
    }

    /**
     * Holds the parsed language-pack config. Every entry goes into the server map, and entries
     * marked supportOndevice also go into the on-device map; both are keyed by normalized base
     * language. Every lookup and conversion reads the on-device map, and an empty map triggers a
     * reload from preferences first, so these methods work before initTranslateConfig has
     * returned.
     */
    public static class TranslateConfig {
        /**
         * One config row: four code forms for the same language, with supportOndevice and
         * showLocale. showLocale starts false at parse and is changed only by setShowLocaleKey;
         * the fields are public and mutable.
         */
        public static class LanguagePackInfo {
            public String displayLangCode;
            public String langpackCode;
            public String ondeviceLangCode;
            public String serverLangCode;
            public boolean supportOndevice;
            public boolean showLocale;

            public LanguagePackInfo(String displayLangCode, String langpackCode, String ondeviceLangCode,
                                    String serverLangCode, boolean supportOndevice, boolean showLocale) {
                this.displayLangCode = displayLangCode;
                this.langpackCode = langpackCode;
                this.ondeviceLangCode = ondeviceLangCode;
                this.serverLangCode = serverLangCode;
                this.supportOndevice = supportOndevice;
                this.showLocale = showLocale;
            }
        }

        /**
         * Preference key in the "APP_LAUNCH" store holding the last config string;
         * setTranslateConfig writes it and readLastJsonString reads it.
         */
        private static final String LAST_READ_JSON_STRING = "LAST_READ_JSON_STRING";

        /**
         * Created lazily by the synchronized getInstance; every static helper in the outer class
         * goes through it.
         */
        private static TranslateConfig mInstance;

        /**
         * The string most recently passed to parseJsonString, stored before any validity check, so
         * it can be empty or unparseable; initTranslateConfig compares new replies against it.
         */
        private String jsonString = null;

        /**
         * Set once any entry from the system langpack config has both showLocale and languageCode;
         * nothing in this class sets it back to false. While false, isNeedDisplayName falls back
         * to the separate-pack rule.
         */
        private boolean hasShowLocaleKey = false;
        /**
         * Set for the length of a parse; a parseJsonString call made while it is set returns
         * without touching any state.
         */
        private boolean parsing = false;
        private Map<String, ArrayList> mServerLanguagePackInfoListMap;
        private Map<String, ArrayList> mOndeviceLanguagePackInfoListMap;

        public TranslateConfig() {
            mServerLanguagePackInfoListMap = new HashMap<>();
            mOndeviceLanguagePackInfoListMap = new HashMap<>();
        }

        /**
         * The key is the base language of displayLangCode after underscores become hyphens and
         * legacy codes are mapped, so zh_TW and zh_CN both land under zh. More than one entry
         * under a key is what marks a language as split into separate packs.
         */
        private void addLanguagePackInfo(String displayLangCode, LanguagePackInfo languagePackInfo, boolean supportOndevice) {
            String langCode = Locale.forLanguageTag(displayLangCode.replace("_", "-")).getLanguage();
            langCode = convertSpecificLanguage(langCode);
            if (supportOndevice) {
                ArrayList<LanguagePackInfo> langPackInfoList;
                if (mOndeviceLanguagePackInfoListMap.containsKey(langCode)) {
                    langPackInfoList = mOndeviceLanguagePackInfoListMap.get(langCode);
                } else {
                    langPackInfoList = new ArrayList<>();
                }
                langPackInfoList.add(languagePackInfo);
                mOndeviceLanguagePackInfoListMap.put(langCode, langPackInfoList);
                SepVersionLogger.logDebug(new StringBuilder("parseJsonString isSupportOndevice : ").append(langCode)
                        .append(" ondeviceLangCode ").append(languagePackInfo.ondeviceLangCode)
                        .append(" displayLangCode "), languagePackInfo.displayLangCode, TAG);
            }

            ArrayList<LanguagePackInfo> langPackInfoList2;
            if (mServerLanguagePackInfoListMap.containsKey(langCode)) {
                langPackInfoList2 = mServerLanguagePackInfoListMap.get(langCode);
            } else {
                langPackInfoList2 = new ArrayList<>();
            }
            langPackInfoList2.add(languagePackInfo);
            mServerLanguagePackInfoListMap.put(langCode, langPackInfoList2);
        }

        /**
         * @param config is getLangpackConfigInfo from applicationContext
         */
        public void setShowLocaleKey(String config) {
            // Applies showLocale flags from the system langpack config, a JSON array of objects
            // with languageCode and showLocale. It only updates entries already in the on-device
            // map, so it must run after parseJsonString. For a split language only the entry whose
            // langpackCode equals the hyphenated tag changes; otherwise every entry of that base
            // language does.
            if (TextUtils.isEmpty(config)) return;

            try {
                // Malformed JSON or a root that is not an array throws a Gson runtime exception
                // not caught here; the catch-all in setTranslateConfig handles it when called from
                // there.
                JsonArray jsonArray = (new JsonParser()).parse(config).getAsJsonArray();
                if (jsonArray == null) return;

                Iterator it = jsonArray.iterator();

                JsonElement element;
                while(it.hasNext()) {
                    element = (JsonElement)it.next();
                    JsonObject langPackCodeDesc = element.getAsJsonObject();
                    if (langPackCodeDesc.has("showLocale") && langPackCodeDesc.has("languageCode")) {
                        String langpackCode = langPackCodeDesc.get("languageCode").getAsString();
                        boolean showLocale = langPackCodeDesc.get("showLocale").getAsBoolean();
                        Locale locale = Locale.forLanguageTag(langpackCode.replace("_", "-"));
                        String lang = convertSpecificLanguage(locale.getLanguage());

                        // English entries keep showLocale false, yet the key below is still marked
                        // as present, so isNeedDisplayName gives false for English after the flags
                        // arrive.
                        if (!"en".equals(lang)) {
                            if (mOndeviceLanguagePackInfoListMap.containsKey(lang)) {
                                ArrayList<LanguagePackInfo> languagePackInfoList = mOndeviceLanguagePackInfoListMap.get(lang);
                                for (LanguagePackInfo languagePackInfo : languagePackInfoList) {
                                    // Separate language packs only take the entry of the matching language tag
                                    if (!isSeperateLanguagePack(lang) || languagePackInfo.langpackCode.equals(locale.toLanguageTag())) {
                                        languagePackInfo.showLocale = showLocale;
                                    }
                                }
                            }
                        }
                        hasShowLocaleKey = true;
                    }
                }
            } catch (NullPointerException e) {
                ComposerLogger.logError("setShowLocaleKey e : ", config, TAG);
            }
        }

        /**
         * Order matters: parsing fills the maps, the showLocale flags are applied to those
         * entries, and only then is the string persisted for later reloads. An exception at any
         * step is logged and skips the rest, so a failure in the flag step leaves the new string
         * unsaved.
         */
        public void setTranslateConfig(String jsonString) {
            try {
                LoggerBase.i(TAG, "setTranslateConfig start");
                parseJsonString(jsonString);
                String config = Environment.getLangpackConfigInfo(BaseUtils.getApplicationContext());
                setShowLocaleKey(config);
                // Stores this.jsonString, which parseJsonString set even if it stopped early.
                SharedPreferencesCompat.getInstance("APP_LAUNCH").putString(LAST_READ_JSON_STRING, this.jsonString);
                LoggerBase.i(TAG, "setTranslateConfig end");
            } catch (Exception e) {
                JavaLoggingUtils.logException(e, new StringBuilder("setTranslateConfig# "), TAG);
            }
        }

        /**
         * Static bridges that let the outer class reach the private conversion methods through an
         * explicit instance.
         */
        public static String convertDisplayLangCodeOf(TranslateConfig instance, String langCode) {
            return instance.convertDisplayLangCode(langCode);
        }

        public static String convertLanguagePackCodeOf(TranslateConfig instance, String langCode) {
            return instance.convertLanguagePackCode(langCode);
        }

        /**
         * An exact match on display, language-pack or on-device code returns that entry's display
         * code at once. A server-code or base-language match only records a candidate that later
         * entries overwrite, so the last one in HashMap iteration order wins. Example: if key fr
         * holds entries with display codes D1 then D2 and fr-CA matches no code exactly, D2 is
         * returned. With no match the script-stripped input comes back.
         */
        private String convertDisplayLangCode(String language) {
            readLastJsonString();
            if (mOndeviceLanguagePackInfoListMap.isEmpty()) {
                return language;
            }

            if (TextUtils.isEmpty(language)) {
                return language;
            }

            // Stripping the script subtag lets zh-Hant-TW match entries written as zh-TW; lang is
            // the normalized base code used to compare with map keys.
            language = convertToLanguageTag(language);
            String lang = Locale.forLanguageTag(language.replace("_", "-")).getLanguage();
            lang = convertSpecificLanguage(lang);
            String result = language;
            for (Map.Entry<String, ArrayList> entry : mOndeviceLanguagePackInfoListMap.entrySet()) {
                if (entry == null) {
                    continue;
                }

                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                ArrayList<LanguagePackInfo> languagePackInfoList = entry.getValue();
                if (languagePackInfoList == null) {
                    continue;
                }

                for (LanguagePackInfo languagePackInfo : languagePackInfoList) {
                    if (language.equals(languagePackInfo.displayLangCode)) {
                        return languagePackInfo.displayLangCode;
                    }
                    if (language.equals(languagePackInfo.langpackCode)) {
                        return languagePackInfo.displayLangCode;
                    }
                    if (language.equals(languagePackInfo.ondeviceLangCode)) {
                        return languagePackInfo.displayLangCode;
                    }
                    if (language.equals(languagePackInfo.serverLangCode)) {
                        result = languagePackInfo.displayLangCode;
                    }
                    if (lang.equals(key)) {
                        result = languagePackInfo.displayLangCode;
                    }
                }
            }

            return result;
        }

        /**
         * Same search as convertDisplayLangCode but returns langpackCode. Exact matches on
         * language-pack, display or on-device code return at once, server-code and base-language
         * matches keep the last candidate, and with no match the script-stripped input is
         * returned.
         */
        private String convertLanguagePackCode(String language) {
            readLastJsonString();
            if (mOndeviceLanguagePackInfoListMap.isEmpty()) {
                return language;
            }

            if (TextUtils.isEmpty(language)) {
                return language;
            }

            language = convertToLanguageTag(language);
            String lang = Locale.forLanguageTag(language.replace("_", "-")).getLanguage();
            lang = convertSpecificLanguage(lang);
            String result = language;
            for (Map.Entry<String, ArrayList> entry : mOndeviceLanguagePackInfoListMap.entrySet()) {
                if (entry == null) {
                    continue;
                }

                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                ArrayList<LanguagePackInfo> languagePackInfoList = entry.getValue();
                if (languagePackInfoList == null) {
                    continue;
                }

                for (LanguagePackInfo languagePackInfo : languagePackInfoList) {
                    if (language.equals(languagePackInfo.langpackCode)) {
                        return languagePackInfo.langpackCode;
                    }
                    if (language.equals(languagePackInfo.displayLangCode)) {
                        return languagePackInfo.langpackCode;
                    }
                    if (language.equals(languagePackInfo.ondeviceLangCode)) {
                        return languagePackInfo.langpackCode;
                    }
                    if (language.equals(languagePackInfo.serverLangCode)) {
                        result = languagePackInfo.langpackCode;
                    }
                    if (lang.equals(key)) {
                        result = languagePackInfo.langpackCode;
                    }
                }
            }

            return result;
        }

        /**
         * Synchronized so two threads calling it at the same time do not create two instances.
         */
        public static synchronized TranslateConfig getInstance() {
            if (null == mInstance) {
                mInstance = new TranslateConfig();
            }
            return mInstance;
        }

        /**
         * Reloads only while the on-device map is empty, so each lookup repeats the reload until
         * some entry parses. An empty stored value still replaces jsonString through
         * parseJsonString, but it stops before clearing the maps.
         */
        private void readLastJsonString() {
            if (mOndeviceLanguagePackInfoListMap.isEmpty()) {
                String lastReadJsonString = SharedPreferencesCompat.getInstance("APP_LAUNCH").getString(LAST_READ_JSON_STRING, "");
                parseJsonString(lastReadJsonString);
            }
        }

        /**
         * Produces the code form SCSOperator lists use. Exact matches on on-device, language-pack
         * or display code return ondeviceLangCode at once, while server-code and base-language
         * matches keep the last candidate. With no config loaded, or on empty input, the input
         * comes back unchanged.
         */
        public String convertToScsLanguage(String languagecode) {
            readLastJsonString();
            if (mOndeviceLanguagePackInfoListMap.isEmpty()) {
                return languagecode;
            }

            if (TextUtils.isEmpty(languagecode)) {
                return languagecode;
            }
            languagecode = convertToLanguageTag(languagecode);
            String result = languagecode;
            String lang = Locale.forLanguageTag(languagecode.replace("_", "-")).getLanguage();
            lang = convertSpecificLanguage(lang);
            for (Map.Entry<String, ArrayList> entry : mOndeviceLanguagePackInfoListMap.entrySet()) {
                if (entry == null) {
                    continue;
                }

                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                ArrayList<LanguagePackInfo> languagePackInfoList = entry.getValue();
                if (languagePackInfoList == null) {
                    continue;
                }

                for (LanguagePackInfo languagePackInfo : languagePackInfoList) {
                    if (languagecode.equals(languagePackInfo.ondeviceLangCode)) {
                        return languagePackInfo.ondeviceLangCode;
                    }
                    if (languagecode.equals(languagePackInfo.langpackCode)) {
                        return languagePackInfo.ondeviceLangCode;
                    }
                    if (languagecode.equals(languagePackInfo.displayLangCode)) {
                        return languagePackInfo.ondeviceLangCode;
                    }
                    if (languagecode.equals(languagePackInfo.serverLangCode)) {
                        result = languagePackInfo.ondeviceLangCode;
                    }
                    if (lang.equals(key)) {
                        result = languagePackInfo.ondeviceLangCode;
                    }
                }
            }

            return result;
        }

        public String getJsonString() {
            return jsonString;
        }

        /**
         * A null or empty string counts as no config; parseJsonString checks this right after
         * storing its input.
         */
        public boolean hasTranslateConfig() {
            return jsonString != null && !jsonString.isEmpty();
        }

        /**
         * Returns false for null, but true for any locale while no config is loaded. A matching
         * base-language key returns true before that key's entries are examined, so fr-CA passes
         * whenever fr is a key. Otherwise the base code is tested against server and display
         * codes, and the script-stripped tag against display and language-pack codes.
         */
        public boolean isDownloadableLanguage(Locale locale) {
            if (null == locale) {
                LoggerBase.e(TAG, "isDownloadableLanguage# locale is null");
                return false;
            }

            readLastJsonString();
            if (mOndeviceLanguagePackInfoListMap.isEmpty()) {
                LoggerBase.e(TAG, "isDownloadableLanguage not defined");
                return true;
            }

            // The legacy mapping puts the base code in the same form as the map keys.
            String lang = convertSpecificLanguage(locale.getLanguage());
            String languageTag = locale.toLanguageTag();
            if (TextUtils.isEmpty(lang) || TextUtils.isEmpty(languageTag)) {
                return false;
            }

            languageTag = convertToLanguageTag(languageTag);
            for (Map.Entry<String, ArrayList> entry : mOndeviceLanguagePackInfoListMap.entrySet()) {
                if (entry == null) {
                    continue;
                }

                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                if (lang.equals(key)) {
                    return true;
                }

                ArrayList<LanguagePackInfo> languagePackInfoList = entry.getValue();
                if (languagePackInfoList == null) {
                    continue;
                }

                for (LanguagePackInfo languagePackInfo : languagePackInfoList) {
                    if (lang.equals(languagePackInfo.serverLangCode)) {
                        return true;
                    }
                    if (lang.equals(languagePackInfo.displayLangCode) || languageTag.equals(languagePackInfo.displayLangCode)) {
                        return true;
                    }
                    if (languageTag.equals(languagePackInfo.langpackCode)) {
                        return true;
                    }
                }
            }

            return false;
        }

        /**
         * Returns false for null, when no config is loaded, or when nothing matches. Before any
         * showLocale data arrives it falls back to whether the language is split into separate
         * packs. After that, the first matching entry's showLocale decides, with no base-language
         * key shortcut as in isDownloadableLanguage.
         */
        public boolean isNeedDisplayName(Locale locale) {
            if (null == locale) {
                LoggerBase.e(TAG, "isNeedDisplayName# locale is null");
                return false;
            }

            readLastJsonString();
            if (mOndeviceLanguagePackInfoListMap.isEmpty()) {
                LoggerBase.e(TAG, "isNeedDisplayName not defined");
                return false;
            }

            String lang = convertSpecificLanguage(locale.getLanguage());
            String languageTag = locale.toLanguageTag();
            if (TextUtils.isEmpty(lang) || TextUtils.isEmpty(languageTag)) {
                return false;
            }

            // Without showLocale data every flag would still be false, so being split into
            // separate packs stands in for it.
            if (!hasShowLocaleKey) {
                return isSeperateLanguagePack(locale.getLanguage());
            }

            languageTag = convertToLanguageTag(languageTag);
            for (Map.Entry<String, ArrayList> entry : mOndeviceLanguagePackInfoListMap.entrySet()) {
                if (entry == null) {
                    continue;
                }

                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                ArrayList<LanguagePackInfo> languagePackInfoList = entry.getValue();
                if (languagePackInfoList == null) {
                    continue;
                }

                for (LanguagePackInfo languagePackInfo : languagePackInfoList) {
                    if (lang.equals(languagePackInfo.serverLangCode)) {
                        return languagePackInfo.showLocale;
                    }
                    if (lang.equals(languagePackInfo.displayLangCode) || languageTag.equals(languagePackInfo.displayLangCode)) {
                        return languagePackInfo.showLocale;
                    }
                    if (languageTag.equals(languagePackInfo.langpackCode)) {
                        return languagePackInfo.showLocale;
                    }
                }
            }

            return false;
        }

        /**
         * Expects a normalized base code in the same form as the keys. A split language has more
         * than one on-device entry under its key, so a language with one entry gives false.
         */
        public boolean isSeperateLanguagePack(String lang) {
            readLastJsonString();
            return mOndeviceLanguagePackInfoListMap.containsKey(lang) && mOndeviceLanguagePackInfoListMap.get(lang).size() > 1;
        }

        /**
         * Null or empty input replaces jsonString but returns before the maps are cleared, so an
         * existing config survives. Otherwise both maps are cleared and rebuilt from the array
         * stored under the app's package name. Only objects whose packageName is this app, whose
         * modelType is "2", whose domain is "translation" and that have supportedLanguages are
         * read. A language object missing any of the five code fields is skipped.
         */
        public void parseJsonString(String jsonString) {
            if (parsing) {
                return;
            }

            this.jsonString = jsonString;
            if (!hasTranslateConfig()) {
                return;
            }

            parsing = true;

            LoggerBase.i(TAG, "parseJsonString isEmpty : " + TextUtils.isEmpty(this.jsonString));
            // Clearing before parsing means a string with no usable entries leaves the maps empty,
            // so the next lookup tries the stored preference string again.
            mOndeviceLanguagePackInfoListMap.clear();
            mServerLanguagePackInfoListMap.clear();
            try {
                JsonObject translateConfigJsonObject = (new JsonParser()).parse(this.jsonString).getAsJsonObject();
                JsonArray jsonArray = translateConfigJsonObject.getAsJsonArray(BaseUtils.getApplicationContext().getPackageName());
                // Gson gives null when the package key is absent; the maps then stay cleared and
                // the guard is released before returning.
                if (jsonArray == null) {
                    parsing = false;
                    return;
                }

                Iterator it = jsonArray.iterator();

                JsonElement element;
                while(it.hasNext()) {
                    element = (JsonElement)it.next();
                    JsonObject translateJsonObject = element.getAsJsonObject();
                    if (!translateJsonObject.has("packageName")) {
                        continue;
                    }
                    String packageName = translateJsonObject.get("packageName").getAsString();
                    if (!(BaseUtils.getApplicationContext().getPackageName().equals(packageName)
                            && translateJsonObject.has("modelType") && "2".equals(translateJsonObject.get("modelType").getAsString())
                            && translateJsonObject.has("domain") && "translation".equals(translateJsonObject.get("domain").getAsString())
                            && translateJsonObject.has("supportedLanguages")
                    )) {
                        continue;
                    }
                    JsonArray languageJsonArray = translateJsonObject.get("supportedLanguages").getAsJsonArray();
                    if (languageJsonArray == null) {
                        continue;
                    }

                    Iterator jsonItem = languageJsonArray.iterator();

                    while(jsonItem.hasNext()) {
                        element = (JsonElement)jsonItem.next();
                        JsonObject langPackCode = element.getAsJsonObject();
                        if (!langPackCode.has("displayLangCode")) {
                            continue;
                        }
                        String displayLangCode = langPackCode.get("displayLangCode").getAsString();
                        if (!langPackCode.has("langpackCode")) {
                            continue;
                        }
                        String languagePackCode = langPackCode.get("langpackCode").getAsString();
                        if (!langPackCode.has("ondeviceLangCode")) {
                            continue;
                        }
                        String ondeviceLangCode = langPackCode.get("ondeviceLangCode").getAsString();
                        if (!langPackCode.has("serverLangCode")) {
                            continue;
                        }
                        String serverLangCode = langPackCode.get("serverLangCode").getAsString();
                        if (!langPackCode.has("supportOndevice")) {
                            continue;
                        }
                        boolean supportOndevice = langPackCode.get("supportOndevice").getAsBoolean();
                        // showLocale starts false; setShowLocaleKey may change it afterwards.
                        LanguagePackInfo languagePackInfo = new LanguagePackInfo(displayLangCode, languagePackCode, ondeviceLangCode, serverLangCode, supportOndevice, false);
                        addLanguagePackInfo(displayLangCode, languagePackInfo, supportOndevice);
                    }
                }
            } catch (RuntimeException e) {
                // Any runtime failure from Gson, such as malformed text or a field of the wrong
                // type, discards the partly built maps so lookups never see half a config.
                LoggerBase.e(TAG, "parseJsonString getMessage : " + e.getMessage());
                LoggerBase.e(TAG, "parseJsonString jsonString : " + jsonString);
                mOndeviceLanguagePackInfoListMap.clear();
                mServerLanguagePackInfoListMap.clear();
            }

            // Released here on both the normal and the exception path; the early return above
            // releases it itself.
            parsing = false;
        }
    }
}
