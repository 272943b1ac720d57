/*
 * Runnable that asks RotationDelegate to lay out a view again, for its width or its height as mode
 * selects.
 */
package com.samsung.android.support.senl.addons.brush.view.popup;

import android.view.View;

public final class RotationDelegateRunnable implements Runnable {
    public final int mode;
    public final View view;

    public RotationDelegateRunnable(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Any nonzero mode requests width layout, and only mode 0 requests height layout.
        if (this.mode != 0) {
            RotationDelegate.requestWidthLayout(this.view);
        } else {
            RotationDelegate.requestHeightLayout(this.view);
        }
    }
}
