package com.samsung.android.sdk.pen.util.color;

import android.content.Context;

/** The colours of the reversed (dark) theme: the colour theme fixed to THEME_DARK. */
public class SpenReverseColorTheme extends SpenColorThemeUtil {
    public SpenReverseColorTheme(Context context) {
        super(context);
        setColorTheme(THEME_DARK);
    }
}
