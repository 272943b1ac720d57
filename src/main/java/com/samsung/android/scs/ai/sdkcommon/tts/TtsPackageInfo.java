package com.samsung.android.scs.ai.sdkcommon.tts;

import java.util.Locale;

/** An installed text-to-speech package and the locale it speaks. */
public final class TtsPackageInfo {
    public final Locale locale;

    public TtsPackageInfo(Locale locale) {
        this.locale = locale;
    }
}
