package com.samsung.scsp.common;

import android.os.LocaleList;

import java.util.Locale;

/** Locale helpers that behave the same on every API level. */
public final class LocaleHelper {
    private LocaleHelper() {
    }

    /** The first locale of the list, or the default locale when the list is empty. */
    public static Locale getFirstLocale(LocaleList locales) {
        return locales == null || locales.isEmpty() ? Locale.getDefault() : locales.get(0);
    }
}
