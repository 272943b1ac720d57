/*
 * Binds Alignment to the text box preference key, keeping text box alignment stored apart from
 * body text alignment; getStoredValue reads it with validation.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span;

public class TextBoxAlign extends Alignment {
    private static final String TEXT_BOX_ALIGN_PREF_KEY = "Text_box_default_align";

    public TextBoxAlign() {
        super(TEXT_BOX_ALIGN_PREF_KEY);
    }

    public TextBoxAlign(int value) {
        super(TEXT_BOX_ALIGN_PREF_KEY, value);
    }

    public static int getStoredValue() {
        return Alignment.getStoredValue(TEXT_BOX_ALIGN_PREF_KEY);
    }
}
