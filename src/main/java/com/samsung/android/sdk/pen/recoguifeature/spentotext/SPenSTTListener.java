package com.samsung.android.sdk.pen.recoguifeature.spentotext;

/**
 * Events of "S Pen to text" (writing with the pen into a text field, recognized as text). Every
 * callback does nothing unless overridden.
 */
public abstract class SPenSTTListener {
    /** The pen started writing at x, y; the result may be at most maxLengthOfResult long. */
    public void onPenDrawingStarted(float x, float y, int maxLengthOfResult) {
    }

    public void onRecognitionStarted() {
    }

    public void onRecognitionFailed() {
    }

    public void onResultInserted() {
    }
}
