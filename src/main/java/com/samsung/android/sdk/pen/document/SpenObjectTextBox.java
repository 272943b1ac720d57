package com.samsung.android.sdk.pen.document;

/**
 * A text box: a shape whose text is the content.
 */
public class SpenObjectTextBox extends SpenObjectShape {
    public SpenObjectTextBox() {
        super(2, 0, false);
    }

    public SpenObjectTextBox(boolean isHandler) {
        super(2, 0, isHandler);
    }

    public SpenObjectTextBox(String text) {
        super(2, 0, false);
        setText(text);
    }
}
