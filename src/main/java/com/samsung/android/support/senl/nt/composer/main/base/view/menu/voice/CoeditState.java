/*
 * Greys out an image button by disabling it and drawing it at 30% opacity.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice;

import android.widget.ImageButton;

class CoeditState {
    public static void setDisable(ImageButton imageButton) {
        imageButton.setEnabled(false);
        imageButton.setAlpha(0.3f);
    }
}
