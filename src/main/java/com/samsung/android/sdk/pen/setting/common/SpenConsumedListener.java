package com.samsung.android.sdk.pen.setting.common;

import android.annotation.SuppressLint;
import android.view.View;

/**
 * Keeps touches and hovers on a setting popup from passing through it to the note under it: the
 * popup's own view and its content consume them.
 */
public class SpenConsumedListener {
    private View mParent;
    private View mContent;

    @SuppressLint("ClickableViewAccessibility")
    public void setConsumedListener(View parent, View content) {
        mParent = parent;
        mContent = content;
        parent.setOnTouchListener((v, event) -> true);
        parent.setOnHoverListener((v, event) -> true);
        if (content != null) {
            content.setOnTouchListener((v, event) -> true);
        }
    }

    public void close() {
        if (mParent != null) {
            mParent.setOnTouchListener(null);
            mParent.setOnHoverListener(null);
        }
        if (mContent != null) {
            mContent.setOnTouchListener(null);
        }
        mParent = null;
        mContent = null;
    }
}
