/*
 * Converts styled text to HTML and then flattens paragraph tags into line breaks, so paragraphs
 * are joined by blank lines instead of wrapped in p elements.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.share;

import android.text.Spanned;

import com.samsung.android.support.senl.nt.base.common.util.CharUtils;

public class HtmlUtils {

    public static String toHtml(Spanned text) {
        return convertTagPToBr(CharUtils.toHtml(text));
    }

    /**
     * Example: "<p dir=ltr>A</p>\n<p dir=ltr>B</p>\n" loses its last newline and first opening
     * tag, then becomes "A\n<br><br>B". Only one trailing newline is removed. Empty input is
     * returned unchanged.
     */
    private static String convertTagPToBr(String html) {
        if (html.length() > 0) {
            if (html.charAt(html.length() - 1) == '\n') {
                html = html.substring(0, html.length() - 1);
            }
            html = html.replaceFirst("<p dir=ltr>", "").replaceFirst("<p dir=\"ltr\">", "")
                    .replaceAll("<p dir=ltr>", "<br><br>")
                    .replaceAll("<p dir=\"ltr\">", "<br><br>")
                    .replaceAll("</p>", "");
        }
        return html;
    }
}
