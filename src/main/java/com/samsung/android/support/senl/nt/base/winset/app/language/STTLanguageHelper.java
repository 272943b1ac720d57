/*
 * Reads and writes the chosen speech-to-text language tag under the "settings_stt_language" key of
 * the "Settings" preferences; the getter gives null until a tag has been stored.
 */
package com.samsung.android.support.senl.nt.base.winset.app.language;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;

public class STTLanguageHelper {
    private static final String TAG = "STTLanguageHelper";
    public static String getDefaultLocaleTag() {
        return SharedPreferencesCompat.getInstance("Settings").getString("settings_stt_language", null);
    }

    public static void setDefaultLocaleTag(String languageTag) {
        SharedPreferencesCompat.getInstance("Settings").putString("settings_stt_language", languageTag);
    }
}
