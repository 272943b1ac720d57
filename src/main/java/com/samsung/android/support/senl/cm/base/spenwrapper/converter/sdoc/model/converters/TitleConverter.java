/*
 * Copies a text content item's string into the note's existing title object instead of creating a
 * new object. It returns false when the text is empty or the note has no title object. The title
 * is written to the log only in encoded form.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.converters;

import android.text.TextUtils;

import com.samsung.android.sdk.composer.document.sdoc.SpenContentText;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class TitleConverter extends AbsContentConverter<SpenContentText> {
    private static final String TAG = "SDocXConverter$TitleConverter";

    @Override
    public boolean convertContent(SpenContentText contentText, IConvertParams params) {
        String strTitle = contentText.getText();
        if (TextUtils.isEmpty(strTitle)) {
            LoggerBase.i(TAG, "empty title, skip add Title");
            return false;
        }

        // The title lives on the composer's note, so nothing is appended to the body.
        SpenObjectShape titleObject = params.getComposer().getNote().getTitle();
        if (titleObject == null) {
            LoggerBase.e(TAG, "failed to get title.");
            return false;
        }

        titleObject.setText(strTitle);
        LoggerBase.i(TAG, "add Title : " + LoggerBase.getEncode(strTitle));
        return true;
    }
}
