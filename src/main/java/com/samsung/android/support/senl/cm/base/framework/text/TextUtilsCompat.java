/*
 * Static pass-through that hands a text paint, text and optional char buffer to
 * TextUtilsCompatImpl and returns its result, which may be null.
 */
package com.samsung.android.support.senl.cm.base.framework.text;

import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.sem.text.TextUtilsCompatImpl;

public class TextUtilsCompat {

    @Nullable
    public static char[] semGetPrefixCharForSpan(@NonNull TextPaint textPaint, @NonNull CharSequence text, @Nullable char[] buffer) {
        return TextUtilsCompatImpl.semGetPrefixCharForSpan(textPaint, text, buffer);
    }
}
