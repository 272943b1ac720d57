package com.samsung.android.support.senl.addons.brush.viewmodel.menu;

import android.view.View;

/**
 * Mode 0 applies the start margin and any non-zero mode the end margin; both receive the same
 * model, view and visible flag.
 */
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
        int i = this.mode;
        SubMenuLayoutViewModel subMenuLayoutViewModel = this.model;
        boolean z = this.visible;
        View view = this.view;
        if (i != 0) {
            SubMenuLayoutViewModel.applyMarginEnd(subMenuLayoutViewModel, view, z);
        } else {
            SubMenuLayoutViewModel.applyMarginStart(subMenuLayoutViewModel, view, z);
        }
    }
}
