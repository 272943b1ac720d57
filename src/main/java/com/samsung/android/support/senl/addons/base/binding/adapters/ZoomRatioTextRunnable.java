/*
 * Runnable that applies one of two zoom ratio text actions to a TextView, chosen by mode when it
 * runs.
 */
package com.samsung.android.support.senl.addons.base.binding.adapters;

import android.widget.TextView;

public final class ZoomRatioTextRunnable implements Runnable {
    public final int mode;
    public final TextView textView;

    public ZoomRatioTextRunnable(TextView textView, int mode) {
        this.mode = mode;
        this.textView = textView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Any nonzero mode hides the text, and only mode 0 fades it out.
        if (this.mode != 0) {
            BAZoomRatioText.hideZoomRatioText(this.textView);
        } else {
            BAZoomRatioText.fadeOutZoomRatioText(this.textView);
        }
    }
}
