/*
 * Stand-in for the vendor framework's hover (pen air view) popup, which stock Android lacks. A
 * view hands it out through View.semGetHoverPopup, a vendor member that stock views lack, so on
 * this host no popup is made; it keeps its content and whether it is showing.
 */
package com.samsung.android.widget;

import android.view.View;

public class SemHoverPopupWindow {
    private CharSequence mText;
    private View mContentView;
    private int mGravity;
    private boolean mShowing;

    public void setContent(CharSequence text) {
        mText = text;
        mContentView = null;
    }

    public void setContent(View view) {
        mContentView = view;
        mText = null;
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    public void show() {
        mShowing = true;
    }

    public void dismiss() {
        mShowing = false;
    }
}
