package com.samsung.android.sdk.pen.setting.util;

import android.graphics.Typeface;
import android.text.style.MetricAffectingSpan;
import android.text.style.TypefaceSpan;

/** Outlined helper: a span that sets a typeface (API 28 and later). */
public final class TypefaceSpanHelper {
    private TypefaceSpanHelper() {
    }

    public static MetricAffectingSpan createTypefaceSpan(Typeface typeface) {
        return new TypefaceSpan(typeface);
    }
}
