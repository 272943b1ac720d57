package com.samsung.android.support.senl.nt.composer.main.screenoff.view.animation.pin;

import android.graphics.Bitmap;

/**
 * Pin Animation Listener for ScreenOff Memo
 */
public interface IPinAnimationListener {
    /**
     * Called when the scale part ends, before onPinAnimationEnd. scrollPanY is 0 when no pan was
     * available.
     */
    void onPinToAOD(Bitmap composerViewCopy, boolean isEdited, float scrollPanY);

    void onPinAnimationEnd();
}
