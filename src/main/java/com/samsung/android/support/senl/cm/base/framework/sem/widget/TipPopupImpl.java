/*
 * Subclasses the platform tip popup so it can be built for a target view, optionally with an arrow
 * position, and adds a nested listener type that extends the platform's own.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.widget;

import android.view.View;

import androidx.annotation.NonNull;

import com.samsung.android.widget.SemTipPopup;

public class TipPopupImpl extends SemTipPopup {
    public TipPopupImpl(@NonNull View target) {
        super(target);
    }

    public TipPopupImpl(@NonNull View target, int arrowPos) {
        super(target, arrowPos);
    }

    public interface OnStateChangeListener extends SemTipPopup.OnStateChangeListener {
        void onStateChanged(int i);
    }
}
