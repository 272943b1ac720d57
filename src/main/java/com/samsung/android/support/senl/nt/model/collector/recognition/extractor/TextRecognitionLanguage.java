/*
 * Builds the ordered list of handwriting-recognition languages from the text engine's supported
 * languages and picks the current language. initTextRecognitionLanguage must run first: it filters
 * the engine list, resolves the current language, saves it under
 * "settings_handwriting_recognition_language" and moves it to the front. The getters then read
 * that state, so the first entry is the current language. When a saved choice is no longer in the
 * list, the device locale chooses a replacement through a fixed fallback chain.
 */
package com.samsung.android.support.senl.nt.model.collector.recognition.extractor;

import android.content.Context;

import com.samsung.android.sdk.pen.recogengine.SpenResourceProvider;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.RecogEngineConstructor;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public class TextRecognitionLanguage {

    private static final String TAG = CollectLogger.createTag(TextRecognitionLanguage.class.getSimpleName());

    private final Context mContext;
    /**
     * Filtered language list, with the current language at index 0 once init has run. The same
     * instance is returned to callers.
     */
    private final List<String> mSupportedLanguageList = new ArrayList<>();
    /**
     * Null until init succeeds. After init it points to the same object as mSupportedLanguageList,
     * so the locale fallback searches only the filtered languages.
     */
    private List<String> mSpenRecognizerSupportedLanguageList;

    /**
     * Thrown by getFirstLanguageForTextRecognition when no language survived init.
     */
    public static class SupportedLanguageException extends Exception {
        public SupportedLanguageException(String message) {
            super(message);
        }
    }

    public TextRecognitionLanguage(Context context) {
        mContext = context;
    }

    /**
     * Returns the saved language if the given list contains it. Otherwise it derives one from the
     * device locale and saves that over the old preference.
     */
    private String getHWCurrentLanguage(List<String> languageList) {
        String languageName = SharedPreferencesCompat.getInstance("Settings").getString("settings_handwriting_recognition_language", null);
        LoggerBase.d(TAG, "getHWCurrentLanguage 1: " + languageName);

        if (languageName != null) {
            // A null argument falls back to the filtered list held by this object.
            if (languageList == null) {
                languageList = mSupportedLanguageList;
            }
            if (!languageList.isEmpty() && languageList.contains(languageName)) {
                LoggerBase.d(TAG, "getHWCurrentLanguage : 2" + languageName);
                return languageName; // 이전에 선택한 언어가 supported 언어 리스트에 포함되면 그 언어로 지정
            }
        }
        // 이전에 선택했던 언어가 더 이상 supported 언어 리스트에 포함되지 않으면 기기 언어를 지정
        String newLanguageName = getHWCurrentLanguageByNewConcept();

        LoggerBase.d(TAG, "getHWCurrentLanguage : " + languageName + "/" + newLanguageName);
        // The fallback is persisted so the next call finds it directly. When the list is empty
        // this stores null.
        SharedPreferencesCompat.getInstance("Settings").edit().putString("settings_handwriting_recognition_language", newLanguageName).apply();
        return newLanguageName;
    }

    private String getHWCurrentLanguageByNewConcept() {
        return getLanguageInRecognizerLanguageList(mSpenRecognizerSupportedLanguageList, Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());
    }

    /**
     * Fallback chain: exact code, then prefix match, then en_GB, then en_US, then the first entry.
     * For locale ko/KR the exact key is "ko_KR". If that is absent, the first entry starting with
     * "ko" wins. If none starts with "ko", en_GB or en_US is used, and otherwise index 0. An empty
     * list yields null.
     */
    private String getLanguageInRecognizerLanguageList(List<String> recognizerSupportedLanguageList, String languageCode, String countryCode) {
        if (recognizerSupportedLanguageList.isEmpty()) {
            return null;
        }
        String language;
        // Codes such as "ar" carry no region suffix in the engine list, so the country is not
        // appended.
        if (isNonUnderLineLanguage(languageCode)) {
            language = languageCode;
        } else {
            language = languageCode + "_" + countryCode;
        }
        if (languageCode != null && recognizerSupportedLanguageList.contains(language)) {
            return language;
        }
        if (languageCode != null) {
            for (String rec_languageCode : recognizerSupportedLanguageList) {
                if (rec_languageCode.startsWith(languageCode)) {
                    return rec_languageCode;
                }
            }
        }
        if (recognizerSupportedLanguageList.contains("en_GB")) {
            return "en_GB";
        }
        if (recognizerSupportedLanguageList.contains("en_US")) {
            return "en_US";
        }
        return recognizerSupportedLanguageList.get(0);
    }

    /**
     * Splits the keyboard's selected-language setting on ';'. A null or empty setting gives an
     * empty list.
     */
    private ArrayList<String> getKeyboardSettingsSelectedLanguageList(Context context) {
        InputMethodCompat manager = InputMethodCompat.getInstance();
        String languageConfig = manager.getKeyboardSettingsSelectedLanguage(context);
        ArrayList<String> keyboardLanguageList = new ArrayList<>();
        if (languageConfig != null && languageConfig.length() > 0) {
            LoggerBase.d(TAG, "getKeyboardSettingsSelectedLanguageList : " + languageConfig);
            StringTokenizer tokenizer = new StringTokenizer(languageConfig, ";");
            while (tokenizer.hasMoreTokens()) {
                String name = tokenizer.nextToken();
                if (name != null) {
                    // A token with a trailing underscore is cut at its first underscore, e.g.
                    // "ar_" becomes "ar", to match the engine's suffix-less codes.
                    if (name.endsWith("_")) {
                        name = name.substring(0, name.indexOf('_'));
                    }
                    keyboardLanguageList.add(name);
                }
            }
        }
        return keyboardLanguageList;
    }


    private String[] getSpenRecognitionSupportedLanguage() {
        return RecogEngineConstructor.makeResourceProvider(mContext, SpenResourceProvider.EngineType.TEXT, SpenResourceProvider.ResourceType.FRAMEWORK)
                .getSupportedLanguages();
    }

    private boolean isNonUnderLineLanguage(String languageCode) {
        return "ar".equals(languageCode) || "sw".equals(languageCode) || "ceb".equals(languageCode);
    }


    /**
     * Index 0 is the current language resolved during init, so init must have filled the list
     * first.
     */
    public String getFirstLanguageForTextRecognition() throws SupportedLanguageException {
        if (mSupportedLanguageList.isEmpty()) {
            throw new SupportedLanguageException("supported language is empty");
        }
        return getLanguageListForTextRecognition().get(0);
    }

    /**
     * Returns the internal list itself. Changes by the caller alter this object's state.
     */
    public List<String> getLanguageListForTextRecognition() {
        return mSupportedLanguageList;
    }

    /**
     * A true argument keeps only keyboard-selected languages that the engine also supports. False
     * keeps every engine entry that has a region suffix, plus the three suffix-less codes.
     */
    public void initTextRecognitionLanguage(boolean ignoreKeyboardFilter) {
        String[] supportedLanguages = getSpenRecognitionSupportedLanguage();
        // With no engine result, the lists from any earlier call stay as they were.
        if (supportedLanguages == null) {
            return;
        }
        mSpenRecognizerSupportedLanguageList = Arrays.asList(supportedLanguages);
        mSupportedLanguageList.clear();
        if (ignoreKeyboardFilter) {
            for (String language : getKeyboardSettingsSelectedLanguageList(mContext)) {
                if (mSpenRecognizerSupportedLanguageList.contains(language)) {
                    mSupportedLanguageList.add(language);
                }
            }
        } else {
            for (String language : mSpenRecognizerSupportedLanguageList) {
                if (language.contains("_") || isNonUnderLineLanguage(language)) {
                    mSupportedLanguageList.add(language);
                }
            }
        }

        // From here both fields name one list, so the fallback in getHWCurrentLanguage picks only
        // from filtered languages.
        mSpenRecognizerSupportedLanguageList = mSupportedLanguageList;
        String currentLanguage = getHWCurrentLanguage(mSpenRecognizerSupportedLanguageList);

        if (currentLanguage != null) {
            // Removing before inserting keeps the current language from appearing twice.
            mSupportedLanguageList.remove(currentLanguage);
            mSupportedLanguageList.add(0, currentLanguage);
        }
    }

}
