package com.samsung.android.sdk.pen.recoguifeature.spentotext;

import android.view.KeyEvent;

/** How the recognized text reaches the text field: as key events, with the soft keyboard kept away. */
public interface SPenSTTTextListener {
    void onKeyEvent(KeyEvent event);

    void onSoftInputAffected(boolean inputAffected);
}
