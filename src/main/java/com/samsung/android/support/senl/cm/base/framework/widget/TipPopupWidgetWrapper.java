/*
 * Presents a tip popup anchored to a target view. Every call is forwarded to a single TipPopupImpl
 * built in the constructor and used through the SemTipPopup type. The int constants name
 * directions, layout modes and states, but none is read here; ints pass through unchanged.
 */
package com.samsung.android.support.senl.cm.base.framework.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.sem.widget.TipPopupImpl;
import com.samsung.android.widget.SemTipPopup;

public class TipPopupWidgetWrapper {
    public static final int DIRECTION_TOP_LEFT = 0;
    public static final int DIRECTION_TOP_RIGHT = 1;
    public static final int DIRECTION_BOTTOM_LEFT = 2;
    public static final int DIRECTION_DEFAULT = -1;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_TRANSLUCENT = 1;
    public static final int STATE_DISMISSED = 0;
    public static final int STATE_HINT = 1;
    public static final int STATE_EXPANDED = 2;
    /**
     * Each method casts this to SemTipPopup, which requires TipPopupImpl to be a SemTipPopup
     * subtype.
     */
    private final TipPopupImpl mTipPopupImpl;

    public TipPopupWidgetWrapper(@NonNull View targetView) {
        mTipPopupImpl = new TipPopupImpl(targetView);
    }

    /**
     * layoutMode, such as MODE_NORMAL or MODE_TRANSLUCENT, is handed to the impl unchecked.
     */
    public TipPopupWidgetWrapper(@NonNull View targetView, int layoutMode) {
        mTipPopupImpl = new TipPopupImpl(targetView, layoutMode);
    }

    public void dismiss(boolean userAction) {
        ((SemTipPopup)mTipPopupImpl).dismiss(userAction);
    }
    public boolean isShowing() {
        return ((SemTipPopup)mTipPopupImpl).isShowing();
    }

    public void setAction(@Nullable CharSequence text, @Nullable View.OnClickListener actionClickListener) {
        ((SemTipPopup)mTipPopupImpl).setAction(text, actionClickListener);
    }

    public void setBackgroundColor(int color) {
        ((SemTipPopup)mTipPopupImpl).setBackgroundColor(color);
    }

    public void setBorderColor(int color) {
        ((SemTipPopup)mTipPopupImpl).setBorderColor(color);
    }

    public void setExpanded(boolean expanded) {
        ((SemTipPopup)mTipPopupImpl).setExpanded(expanded);
    }
    public void setMessage(@Nullable CharSequence text) {
        ((SemTipPopup)mTipPopupImpl).setMessage(text);
    }

    public void setMessageTextColor(int color) {
        ((SemTipPopup)mTipPopupImpl).setMessageTextColor(color);
    }

    public void setOnStateChangeListener(@Nullable OnStateChangeListener listener) {
        ((SemTipPopup)mTipPopupImpl).setOnStateChangeListener(listener);
    }

    public void setTargetPosition(int x, int y) {
        ((SemTipPopup)mTipPopupImpl).setTargetPosition(x, y);
    }

    /**
     * direction, such as DIRECTION_TOP_LEFT or DIRECTION_DEFAULT, is passed through without
     * validation.
     */
    public void show(int direction) {
        ((SemTipPopup)mTipPopupImpl).show(direction);
    }

    public void update() {
        ((SemTipPopup)mTipPopupImpl).update();
    }

    /**
     * Extends the impl's listener type, so a listener given here can be passed straight to
     * setOnStateChangeListener without adapting.
     */
    public interface OnStateChangeListener extends TipPopupImpl.OnStateChangeListener {
    }
}
