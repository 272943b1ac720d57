/*
 * Stand-in for the vendor framework's tip popup (a balloon pointing at a view), which stock
 * Android lacks. It keeps its message and action, reports each state change to its listener
 * (0 once hidden) and answers whether it is showing; it draws no balloon on this host.
 */
package com.samsung.android.widget;

import android.view.View;

public class SemTipPopup {
    public static final int STATE_DISMISSED = 0;
    public static final int STATE_EXPANDED = 1;
    public static final int STATE_HINT = 2;

    private final View mTarget;
    private CharSequence mMessage;
    private CharSequence mActionText;
    private View.OnClickListener mActionListener;
    private OnStateChangeListener mStateListener;
    private boolean mExpanded;
    private boolean mShowing;
    private int mBackgroundColor;
    private int mBorderColor;
    private int mMessageTextColor;
    private int mTargetX;
    private int mTargetY;

    public interface OnStateChangeListener {
        void onStateChanged(int state);
    }

    public SemTipPopup(View target) {
        mTarget = target;
    }

    public SemTipPopup(View target, int mode) {
        mTarget = target;
    }

    public void setMessage(CharSequence message) {
        mMessage = message;
    }

    public void setAction(CharSequence text, View.OnClickListener listener) {
        mActionText = text;
        mActionListener = listener;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    public void setMessageTextColor(int color) {
        mMessageTextColor = color;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    public void setTargetPosition(int x, int y) {
        mTargetX = x;
        mTargetY = y;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mStateListener = listener;
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void show(int direction) {
        mShowing = true;
        notifyState(mExpanded ? STATE_EXPANDED : STATE_HINT);
    }

    public void update() {
    }

    public void dismiss(boolean withAnimation) {
        if (mShowing) {
            mShowing = false;
            notifyState(STATE_DISMISSED);
        }
    }

    private void notifyState(int state) {
        if (mStateListener != null) {
            mStateListener.onStateChanged(state);
        }
    }
}
