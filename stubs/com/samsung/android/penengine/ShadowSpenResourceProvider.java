package com.samsung.android.penengine;

import android.content.Context;

import com.samsung.android.sdk.handwriting.resources.HwrLanguageManager;
import com.samsung.android.sdk.handwriting.resources.HwrLanguagePack;
import com.samsung.android.sdk.pen.recogengine.SpenResourceProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the recognition engine's resources (see ShadowSpenRecognizer): the text recognizer
 * has the languages whose handwriting pack is on the device (preloaded or downloaded, as
 * HwrLanguageManager finds them); shapes and equations have none.
 */
@Implements(value = SpenResourceProvider.class, isInAndroidSdk = false)
public class ShadowSpenResourceProvider {
    @Implementation
    protected static String[] Native_getSupportedLanguages(int engineType, int resourceType) {
        if (engineType != SpenResourceProvider.EngineType.TEXT.ordinal()) {
            return new String[0];
        }
        return installedLanguages(RuntimeEnvironment.getApplication()).toArray(new String[0]);
    }

    /** The locales whose handwriting pack is on the device. */
    static List<String> installedLanguages(Context context) {
        HwrLanguageManager manager = new HwrLanguageManager(context);
        manager.update(null, false);
        List<String> installed = new ArrayList<>();
        for (String locale : manager.getAvailableLanguage()) {
            HwrLanguagePack pack = manager.get(locale);
            if (pack.isPreloaded() || pack.isDownloaded()) {
                installed.add(locale);
            }
        }
        return installed;
    }
}
