/*
 * Renders a web card as its URI followed by a newline and appends that line to the plain-text
 * export and, when present, to the styled export.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.share;

import android.text.TextUtils;

import com.samsung.android.sdk.pen.document.SpenObjectWeb;

public class HandleWebCard {

    public String handleWeb(SpenObjectWeb webCardContent) {
        StringBuilder builder = new StringBuilder();
        builder.append(webCardContent.getUri());
        builder.append("\n");
        return builder.toString();
    }

    /**
     * A null srcCs stays null, so a caller that is not building styled text gets null back while
     * textSb still grows.
     */
    public CharSequence handleWeb(SpenObjectWeb webCardContent, StringBuilder textSb, CharSequence srcCs) {
        CharSequence resultCs = srcCs;
        String str = handleWeb(webCardContent);
        textSb.append(str);
        if (resultCs != null) {
            resultCs = TextUtils.concat(resultCs, str);
        }
        return resultCs;
    }

}
