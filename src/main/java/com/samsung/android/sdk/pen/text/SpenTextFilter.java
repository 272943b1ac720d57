package com.samsung.android.sdk.pen.text;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;

/**
 * The input filter of a text box's editable: it keeps the text within the box's limit (reporting
 * the cut to the limit listener) and refuses all input while text input is blocked. A limit of 0
 * or less means no limit.
 */
class SpenTextFilter implements InputFilter {
    private final int mLimit;
    private SpenTextLimitListener mTextLimitListener;
    private boolean mIsTextInputBlocked;

    SpenTextFilter(Context context, int limit, View view) {
        mLimit = limit;
    }

    void setTextLimitListener(SpenTextLimitListener listener) {
        mTextLimitListener = listener;
    }

    void setTextInputBlock(boolean block) {
        mIsTextInputBlocked = block;
    }

    void close() {
        mTextLimitListener = null;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (mIsTextInputBlocked) {
            return dest.subSequence(dstart, dend);
        }
        if (mLimit <= 0) {
            return null;
        }
        int keep = mLimit - (dest.length() - (dend - dstart));
        if (keep >= end - start) {
            return null;
        }
        if (mTextLimitListener != null) {
            mTextLimitListener.onExceedTextLimit(mLimit);
        }
        if (keep <= 0) {
            return "";
        }
        int cut = start + keep;
        if (Character.isHighSurrogate(source.charAt(cut - 1))) {
            cut--;
        }
        return source.subSequence(start, cut);
    }
}
