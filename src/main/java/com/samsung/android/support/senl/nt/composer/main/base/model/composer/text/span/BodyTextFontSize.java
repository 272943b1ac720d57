/*
 * Binds FontSize to the body-text font size preference key. applySPenSpan logs the current size at
 * info level before FontSize appends a SpenFontSizeSpan. Both the log and the span get the size
 * through getValue, which reads preferences and applies the minimum-size clamp.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span;

import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class BodyTextFontSize extends FontSize {
    private static final String TAG = Logger.createTag("BodyTextFontSize");

    private static final String BODY_FONT_SIZE_PREF_KEY = "Text_default_font_size";

    public BodyTextFontSize(int deltaSize) {
        super(BODY_FONT_SIZE_PREF_KEY, deltaSize);
    }

    public BodyTextFontSize(int deltaSize, int defaultValue) {
        super(BODY_FONT_SIZE_PREF_KEY, deltaSize, defaultValue);
    }

    @Override
    public void applySPenSpan(int[] range, SpenObjectShape shape) {
        LoggerBase.i(TAG, "applySPenSpan fontSize " + getValue());
        super.applySPenSpan(range, shape);
    }
}
