/*
 * Reads and writes the handwriting recognition language preference and finds a text recognition
 * language, using the device's current locale string as the fallback in both cases. The setter and
 * getter share the same "Settings" preference key.
 */
package com.samsung.android.support.senl.nt.app.settings.common.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.TextRecognitionLanguage;

import java.util.Locale;

public class SettingsRecognitionUtils {
    private static final String TAG = "SettingsRecognitionUtils";

    public static String getHWRecognitionLanguage(@NonNull Context context) {
        // An unset preference returns the system locale string; the locale is computed on every
        // call, even when a value is stored.
        return SharedPreferencesCompat.getInstance("Settings")
                .getString("settings_handwriting_recognition_language", getSystemLocal(context));
    }

    @NonNull
    public static String getSystemLocal(@NonNull Context context) {
        // Locale.toString gives underscore form, such as "en_US", not a BCP 47 tag.
        Locale currentLocale = LocaleUtils.getLocale(context.getResources().getConfiguration());
        return currentLocale.toString();
    }

    public static String getTextRecognitionLanguage(Context context) {
        TextRecognitionLanguage language = new TextRecognitionLanguage(context);
        // The recognizer is initialized before the first language is queried. If it reports an
        // unsupported language, the method logs and returns the system locale.
        language.initTextRecognitionLanguage(false);

        try {
            return language.getFirstLanguageForTextRecognition();
        } catch (TextRecognitionLanguage.SupportedLanguageException e) {
            MainLogger.e(TAG, "getTextRecognitionLanguage, " + e.getMessage());
            return getSystemLocal(context);
        }
    }

    public static void setHWRecognitionLanguage(@NonNull String languageTag) {
        // Stores the tag as given; the getter then returns it instead of the locale fallback.
        SharedPreferencesCompat.getInstance("Settings")
                .putString("settings_handwriting_recognition_language", languageTag);
    }
}
