/*
 * Binds Alignment to the body-text preference key, so body alignment is stored and read apart from
 * text box alignment.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span;

public class BodyTextAlign extends Alignment {
    private static final String BODY_ALIGN_PREF_KEY = "Text_default_align";

    public BodyTextAlign() {
        super(BODY_ALIGN_PREF_KEY);
    }

    public BodyTextAlign(int value) {
        super(BODY_ALIGN_PREF_KEY, value);
    }

    public static int getStoredValue() {
        return Alignment.getStoredValue(BODY_ALIGN_PREF_KEY);
    }
}
