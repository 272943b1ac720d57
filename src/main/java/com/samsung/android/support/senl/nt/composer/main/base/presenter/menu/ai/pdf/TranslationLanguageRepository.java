/*
 * Persists the last source and target translation language tags in the "Composer" preferences,
 * falling back to the device default locale's tag when none is stored. Saves skip empty tags and
 * tags the helper cannot resolve to a Locale, and they store the resolved locale's tag rather than
 * the raw input.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.pdf;

import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.base.winset.app.language.AiLanguageHelper;

import java.util.Locale;

public class TranslationLanguageRepository {
    private String getDefaultLanguageTag() {
        return Locale.getDefault().toLanguageTag();
    }

    public String loadLastFromLanguageTag() {
        return SharedPreferencesCompat.getInstance("Composer")
                .getString("ai_translate_last_from_language", getDefaultLanguageTag());
    }

    public String loadLastLanguageTag() {
        return SharedPreferencesCompat.getInstance("Composer")
                .getString("ai_translate_last_language", getDefaultLanguageTag());
    }

    public void saveLastFromLanguage(String languageTag) {
        if (TextUtils.isEmpty(languageTag)) {
            return;
        }
        // The stored value is the tag of the helper's Locale, not the caller's string, so the
        // saved form can differ from the tag the model holds.
        Locale loc = AiLanguageHelper.getLocale(languageTag);
        if (loc == null) {
            return;
        }
        SharedPreferencesCompat.getInstance("Composer")
                .putString("ai_translate_last_from_language", loc.toLanguageTag());
    }

    public void saveLastLanguage(String languageTag) {
        if (TextUtils.isEmpty(languageTag)) {
            return;
        }
        Locale loc = AiLanguageHelper.getLocale(languageTag);
        if (loc == null) {
            return;
        }
        SharedPreferencesCompat.getInstance("Composer")
                .putString("ai_translate_last_language", loc.toLanguageTag());
    }
}
