/*
 * Binds FontSize to the text box font size preference key, separate from body text. applySPenSpan
 * logs the current size at info level, then lets FontSize append a SpenFontSizeSpan. getValue is
 * called twice, and each call reads preferences and clamps the stored size.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span;

import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class TextBoxFontSize extends FontSize {
    private static final String TAG = Logger.createTag("TextBoxFontSize");
    private static final String TEXT_BOX_FONT_SIZE_PREF_KEY = "Text_box_default_font_size";

    public TextBoxFontSize(int deltaSize) {
        super(TEXT_BOX_FONT_SIZE_PREF_KEY, deltaSize);
    }

    public TextBoxFontSize(int deltaSize, int defaultValue) {
        super(TEXT_BOX_FONT_SIZE_PREF_KEY, deltaSize, defaultValue);
    }

    @Override
    public void applySPenSpan(int[] range, SpenObjectShape shape) {
        LoggerBase.i(TAG, "applySPenSpan fontSize " + getValue());
        super.applySPenSpan(range, shape);
    }
}
