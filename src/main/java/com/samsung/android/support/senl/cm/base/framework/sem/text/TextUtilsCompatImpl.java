/*
 * Forwards directly to TextUtils.semGetPrefixCharForSpan, which exists only on builds that provide
 * it; the arguments and the result pass through unchanged.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.text;

import android.text.TextPaint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TextUtilsCompatImpl {

    @Nullable
    public static char[] semGetPrefixCharForSpan(@NonNull TextPaint textPaint, @NonNull CharSequence text, @Nullable char[] buffer) {
        return TextUtils.semGetPrefixCharForSpan(textPaint, text, buffer);
    }
}
