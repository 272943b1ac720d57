// Stand-in for the on-device AI service SDK (SCS): HTML to and from styled text, as the platform
// does it since Android N.
package com.samsung.android.sdk.scs.ai.asr;

import android.text.Html;
import android.text.Spanned;

public final class HtmlHelper {
    private HtmlHelper() {
    }

    public static Spanned fromHtml(String source) {
        return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
    }

    public static String toHtml(Spanned text) {
        return Html.toHtml(text, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE);
    }
}
