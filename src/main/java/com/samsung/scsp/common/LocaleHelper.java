package com.samsung.scsp.common;

import android.os.LocaleList;

import java.util.Locale;

/** Locale helpers that behave the same on every API level. */
public final class LocaleHelper {
    private LocaleHelper() {
    }

    /** The user's first locale, or the default one when the list is empty. */
    public static Locale getFirstLocale(LocaleList locales) {
        return locales.isEmpty() ? Locale.getDefault() : locales.get(0);
    }
}
