/*
 * Turns underscore-separated language codes such as "en_US" into readable language names, by
 * converting them to Locale objects and asking the JDK for display names. For "hg_IN", a leading
 * "hg" in the display name is replaced with a localized string resource. The local form "Binisaya"
 * becomes "Cebuano". The list method decides per entry whether a country suffix is needed to tell
 * equal languages apart.
 */
package com.samsung.android.support.senl.nt.base.common.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.samsung.android.support.senl.cm.base.framework.support.BOOLEAN;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DisplayLanguageUtils {
    private static final String TAG = "DisplayLanguageUtils";
    private static final String LANGCODE_HINGLISH = "hg_IN";
    private static final String DISPLAY_NAME_HINGLISH_PREFIX = "hg";
    private static final String DISPLAY_LANGUAGE_CEBUANO = "Cebuano"; // EN: Cebuano CEB: Binisaya
    private static final String DISPLAY_LANGUAGE_CEBUANO_LOCAL_FORM = "Binisaya";

    /**
     * Names the locale in the device's default locale; for example, "en_US" gives "English (United
     * States)" under an English default. For "hg_IN", a name beginning with the raw code "hg" has
     * that code replaced.
     */
    public static String getDisplayName(String langCode) {
        Locale locale = getLocaleFromLanguageTag(langCode);
        String displayName = locale.getDisplayName();

        if (TextUtils.isEmpty(displayName)) {
            return "";
        }

        if (LANGCODE_HINGLISH.equals(langCode)) {
            if (displayName.startsWith(DISPLAY_NAME_HINGLISH_PREFIX)) {
                return displayName.replace(DISPLAY_NAME_HINGLISH_PREFIX, BaseUtils.getApplicationContext().getString(R.string.language_hinglish));
            }
        }
        return displayName;
    }
    public static String getDisplayNameWithoutCountry(String langCode) {
        String displayName = getDisplayName(langCode);
        if (TextUtils.isEmpty(displayName)) {
            return "";
        }

        // Keeps the text before the first "(", minus the space before it. In "English (United
        // States)" the "(" is at 8, so substring(0, 7) gives "English".
        int index = displayName.indexOf("(");
        if (index < 0) {
            return displayName;
        }

        return displayName.substring(0, index - 1);
    }

    public static String getDisplayLanguageWithCountryCode(String languageCode) {
        if (TextUtils.isEmpty(languageCode)) {
            return "";
        }

        // For example, "en_GB" gives the language's own name plus "(UK)"; a code without a country
        // returns the language alone.
        String countryCode = getCountryCode(languageCode);
        if (TextUtils.isEmpty(countryCode)) {
            return getDisplayLanguage(languageCode);
        }

        return String.format("%s (%s)", getDisplayLanguage(languageCode), countryCode);
    }

    public static String getDisplayLanguage(String languageCode) {
        if (TextUtils.isEmpty(languageCode)) {
            return "";
        }

        final Locale languageLocale = getLocaleFromLanguageTag(languageCode);
        // Passing the locale as the display locale names the language in itself; for example,
        // "de_DE" gives "Deutsch".
        return getDisplayLanguage(languageLocale, languageLocale);
    }

    public static String getDisplayLanguageSystem(String languageCode) {
        if (TextUtils.isEmpty(languageCode)) {
            return "";
        }

        final Locale languageLocale = getLocaleFromLanguageTag(languageCode);
        return getDisplayLanguage(languageLocale, null);
    }

    private static String getDisplayLanguage(Locale locale, @Nullable Locale displayLocale) {
        // Only whether displayLocale is null matters: any non-null value names the language in its
        // own locale, and null uses the device default.
        String displayLanguage = displayLocale != null ? locale.getDisplayLanguage(locale) : locale.getDisplayLanguage();

        if (TextUtils.isEmpty(displayLanguage)) {
            return "";
        }

        if (DISPLAY_LANGUAGE_CEBUANO_LOCAL_FORM.equalsIgnoreCase(displayLanguage)) {
            displayLanguage = DISPLAY_LANGUAGE_CEBUANO;
        }

        // Capitalises the first character using the language's own case rules, so "français"
        // becomes "Français".
        return displayLanguage.substring(0, 1).toUpperCase(locale) + displayLanguage.substring(1);
    }

    /**
     * Converts a language code separated with _ into a Locale
     *
     * @param langCode language code
     */
    public static Locale getLocaleFromLanguageTag(String langCode) {
        // langCode must not be null; "en_US" becomes the tag "en-US".
        return Locale.forLanguageTag(langCode.replace("_", "-"));
    }

    public static String getCountryCode(String languageCode) {
        if (TextUtils.isEmpty(languageCode)) {
            return "";
        }

        final Locale languageLocale = getLocaleFromLanguageTag(languageCode);
        final String country = languageLocale.getCountry();
        // GB becomes UK only when the runtime has a country name longer than the code plus one
        // character, as "United Kingdom" is for "en_GB". An empty country yields "".
        if (languageLocale.getDisplayCountry(languageLocale).length() > country.length() + 1) {
            return "GB".equals(country) ? "UK" : country;
        }
        return country;
    }
    /**
     * Creates a list of display languages similar to {@link #getDisplayLanguageWithCountryCode(String)}. However,
     * the country codes are shown only when it's necessary.
     *
     * <p>If there are one or more languages with the same name it shows these language names with the country
     * names: e.g. English (US), English (UK). Otherwise only the language name is
     * shown e.g. "Arabic".
     *
     * <p>If the country code is empty no country is appended.
     *
     * @param languageCodes List of language codes
     * @return List of display languages strings.
     */
    public static List<String> getDisplayLanguageWithCountryCode(List<String> languageCodes) {
        // Two passes. The first builds a Locale for each non-empty code and flags language
        // collisions; the second renders names in the default locale. Each flag is a mutable
        // BOOLEAN held in its pair, so a later duplicate can mark an entry already stored.
        final List<Pair<Locale, BOOLEAN>> localeEntries = new ArrayList<>(languageCodes.size());
        Pair<Locale, BOOLEAN> from = null;
        Pair<Locale, BOOLEAN> to = null;
        for (int i = 0; i < languageCodes.size(); i++) {
            final String languageCode = languageCodes.get(i);
            if (TextUtils.isEmpty(languageCode)) {
                continue;
            }
            final Locale locale = getLocaleFromLanguageTag(languageCode);
            boolean haveToAddCountryCode = false;
            // compare with the previous entry first, then with the first entry
            if (to != null) {
                // Compares by language with the previous entry, then, if that entry is not the
                // first, with the first entry. "en_US", "de_DE", "en_GB" flags both English
                // entries. In "de_DE", "en_US", "fr_FR", "en_GB", neither English entry is
                // flagged.
                if (to.first.getLanguage().equals(locale.getLanguage())) {
                    haveToAddCountryCode = true;
                    to.second.setValue(true);
                } else if (from != null && to != from) {
                    if (from.first.getLanguage().equals(locale.getLanguage())) {
                        haveToAddCountryCode = true;
                        from.second.setValue(true);
                    }
                }
            }
            Pair<Locale, BOOLEAN> localeEntry = new Pair<>(locale, new BOOLEAN(haveToAddCountryCode));
            if (from == null) {
                from = localeEntry;
            }
            to = localeEntry;
            localeEntries.add(localeEntry);
        }

        ArrayList<String> output = new ArrayList<>(localeEntries.size());
        for (int i = 0; i < localeEntries.size(); i++) {
            Pair<Locale, BOOLEAN> localeEntry = localeEntries.get(i);
            String displayLanguage = getDisplayLanguage(localeEntry.first, null);

            // A flagged entry without a country gets no suffix. The suffix is the full country
            // name in the default locale, such as "English (United Kingdom)", not the short code.
            if (localeEntry.second.booleanValue() && !localeEntry.first.getCountry().isEmpty()) {
                displayLanguage = displayLanguage + " (" + localeEntry.first.getDisplayCountry() + ")";
            }
            output.add(displayLanguage);
        }
        return output;
    }

}
