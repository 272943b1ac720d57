package com.samsung.android.sivs.ai.sdkcommon.asr;

import com.samsung.android.sivs.ai.sdkcommon.tts.TtsPackageInfo;

import java.util.Locale;

/** A locale that speech recognition offers. */
public final class BTCLocaleInfo {
    public final Locale locale;

    public BTCLocaleInfo(Locale locale) {
        this.locale = locale;
    }

    /** A TTS package serves this locale when it speaks the same language and country. */
    public static boolean matchesTtsPackage(BTCLocaleInfo info, TtsPackageInfo ttsPackage) {
        return info.locale.equals(ttsPackage.locale);
    }
}
