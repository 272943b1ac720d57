/*
 * Stand-in for the vendor framework's HTML clipboard history entry, which stock Android lacks.
 */
package com.samsung.android.content.clipboard.data;

import android.content.ClipData;
import android.text.Html;

public class SemHtmlClipData extends SemClipData {
    private String mHtml = "";

    public SemHtmlClipData() {
        super(CLIPBOARD_DATA_TYPE_HTML);
    }

    public void setHtml(CharSequence html) {
        mHtml = html == null ? "" : html.toString();
    }

    @Override
    public ClipData getClipData() {
        return ClipData.newHtmlText("", Html.fromHtml(mHtml, Html.FROM_HTML_MODE_LEGACY), mHtml);
    }
}
