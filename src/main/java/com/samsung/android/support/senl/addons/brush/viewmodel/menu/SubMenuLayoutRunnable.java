/*
 * Runnable that hands a view model, a view and a visibility flag to one of two static margin
 * updates on SubMenuLayoutViewModel, chosen by mode.
 */
package com.samsung.android.support.senl.addons.brush.viewmodel.menu;

import android.view.View;

public final class SubMenuLayoutRunnable implements Runnable {
    public final int mode;
    public final SubMenuLayoutViewModel model;
    public final View view;
    public final boolean visible;

    public SubMenuLayoutRunnable(SubMenuLayoutViewModel model, View view, boolean visible, int mode) {
        this.mode = mode;
        this.model = model;
        this.view = view;
        this.visible = visible;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Any nonzero mode applies the end margin, and only mode 0 applies the start margin.
        if (this.mode != 0) {
            SubMenuLayoutViewModel.applyMarginEnd(this.model, this.view, this.visible);
        } else {
            SubMenuLayoutViewModel.applyMarginStart(this.model, this.view, this.visible);
        }
    }
}
