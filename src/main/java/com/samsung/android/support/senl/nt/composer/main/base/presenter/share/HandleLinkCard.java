/*
 * Turns a link card into one line of share text: its option string when it starts with "http",
 * otherwise its title, followed by a newline.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.share;

import android.text.TextUtils;

import com.samsung.android.sdk.pen.document.SpenObjectLink;

public class HandleLinkCard {
    /**
     * The line is always appended to textSb, but added to textSb2 only when that is non-null, so a
     * null textSb2 is returned as null.
     */
    public CharSequence handleLink(SpenObjectLink spenObjectLink, StringBuilder textSb,
        CharSequence textSb2) {
        final String link = handleLink(spenObjectLink);
        textSb.append(link);

        if (textSb2 != null) {
            textSb2 = TextUtils.concat(textSb2, link);
        }
        return textSb2;
    }

   public String handleLink(SpenObjectLink spenObjectLink) {
        String containText = spenObjectLink.getOption();
        if (TextUtils.isEmpty(containText) || !containText.startsWith("http")) {
            containText = spenObjectLink.getTitle();
        }

        return containText + '\n';
    }

}
