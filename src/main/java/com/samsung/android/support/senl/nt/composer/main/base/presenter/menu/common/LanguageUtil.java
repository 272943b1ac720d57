/*
 * Finds the handwriting recognition language for the clean-up, convert-to-text and auto-format
 * features. It reads the language from shared preferences. When nothing is stored, it asks
 * TextRecognitionLanguage for its first language and saves that, so later calls read it back
 * directly. Convert-to-text and auto-format read the same preference file and key, so they always
 * return the same value. Only the clean-up language can be written directly.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.TextRecognitionLanguage;

public class LanguageUtil {
    private static final String TAG = Logger.createTag("LanguageUtil");

    /***
     * <composer_clean_up_hw_language_pref>
     */
    public static String getCleanUpHandwritingLanguage(Context context) throws TextRecognitionLanguage.SupportedLanguageException {
        LoggerBase.d(TAG, "getCleanUpHandwritingLanguage#");
        return getLanguage(context, "Composer", "composer_clean_up_hw_language_pref");
    }

    public static String getConvertToTextLanguage(Context context)throws TextRecognitionLanguage.SupportedLanguageException {
        LoggerBase.d(TAG, "getConvertToTextLanguage#");
        return getLanguage(context, "Settings", "settings_handwriting_convert_to_text_language");
    }

    public static String getAutoFormatLanguage(Context context) throws TextRecognitionLanguage.SupportedLanguageException {
        LoggerBase.d(TAG, "getAutoFormatLanguage#");
        // Uses the convert-to-text key, so storing a language under that key changes both
        // features.
        return getLanguage(context, "Settings", "settings_handwriting_convert_to_text_language");
    }

    private static String getLanguage(Context context, String prefName, String prefKey) throws TextRecognitionLanguage.SupportedLanguageException {
        String lang = SharedPreferencesCompat.getInstance(prefName)
                .getString(prefKey, null);
        // Null and empty strings both count as unset. If the fallback also yields an empty value,
        // that value is stored and the fallback runs again on the next call.
        if (TextUtils.isEmpty(lang)) {
            LoggerBase.d(TAG, "getLanguage# currentLanguage is null");
            TextRecognitionLanguage textRecognitionLanguage = new TextRecognitionLanguage(context);
            // Recognition languages must be initialised before the first language can be read.
            textRecognitionLanguage.initTextRecognitionLanguage(false);
            lang = textRecognitionLanguage.getFirstLanguageForTextRecognition();
            LoggerBase.d(TAG, "getLanguage# update current language : " + lang);
            // Saving the fallback means later calls return the stored value without building a
            // TextRecognitionLanguage.
            SharedPreferencesCompat.getInstance(prefName)
                    .putString(prefKey, lang);
        }

        return lang;
    }

    public static void setCleanUpHandwritingLanguage(String lang) {
        LoggerBase.d(TAG, "getCleanUpHandwritingLanguage#");
        setLanguage("Composer", "composer_clean_up_hw_language_pref", lang);
    }

    private static void setLanguage(String prefName, String prefKey, String lang) {
        LoggerBase.d(TAG, "setLanguage# " + lang);
        SharedPreferencesCompat.getInstance(prefName)
                .putString(prefKey, lang);
    }

}
