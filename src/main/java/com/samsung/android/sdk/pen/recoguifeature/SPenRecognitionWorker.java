package com.samsung.android.sdk.pen.recoguifeature;

import android.content.Context;

import com.samsung.android.sdk.pen.recogengine.SpenResourceProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The handwriting recognizer that the recognition features (convert to text, alignment, beautifier,
 * pen to text) share: its language, and its loading for that language (initializeSelf).
 */
public final class SPenRecognitionWorker {
    private static String sLanguage;
    private static String sInitializedLanguage;

    private SPenRecognitionWorker() {
    }

    /** Loads the recognizer for the current language, once for each language. */
    public static synchronized void initializeSelf(Context context) {
        String language = getLanguage(context);
        if (!language.equals(sInitializedLanguage)) {
            sInitializedLanguage = language;
            Native_initialize(language);
        }
    }

    /** @return whether the language changed */
    public static synchronized boolean setLanguage(String language) {
        if (language == null || language.isEmpty() || language.equals(sLanguage)) {
            return false;
        }
        sLanguage = language;
        return true;
    }

    /** The language set, else the device's, as language_COUNTRY. */
    public static synchronized String getLanguage(Context context) {
        if (sLanguage == null) {
            Locale locale = Locale.getDefault();
            sLanguage = locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getCountry();
        }
        return sLanguage;
    }

    public static List<String> getBeautifierSupportedLanguages(Context context) {
        SpenResourceProvider provider = new SpenResourceProvider(context, SpenResourceProvider.EngineType.TEXT,
                SpenResourceProvider.ResourceType.FRAMEWORK);
        List<String> languages = new ArrayList<>(Arrays.asList(provider.getSupportedLanguages()));
        provider.close();
        return languages;
    }

    /**
     * The vendor UI version as five digits (major, two of minor, two of patch, 50101 for 5.1.1),
     * read from the vendor's ro.build.version.oneui property; empty on another device.
     */
    public static String getStringOfOneUIVersion(Context context) {
        try {
            int version = Integer.parseInt(android.os.SystemProperties.get("ro.build.version.oneui", ""));
            return version > 0 ? String.valueOf(version) : "";
        } catch (NumberFormatException | LinkageError e) {
            return "";
        }
    }

    private static native void Native_initialize(String language);
}
