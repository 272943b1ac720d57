/*
 * Turns note text into marshalled DisplayData bytes for storage, and passes strings through
 * ConvertSpenTextToSpannable.subSequence with a fixed limit for display or indexing. Content text
 * is copied into a fresh shape object and handed to the shape-based overload. That overload
 * converts it to a spannable with object replacement characters turned into spaces, applies the
 * display limit, and marshalls the result through DisplayDataHelper. The plain-string overload
 * skips conversion and the limit and instead bolds the whole string.
 */
package com.samsung.android.support.senl.nt.data.database.core.converter;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.composer.document.sdoc.SpenContentText;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.SpenObjectConstructor;
import com.samsung.android.support.senl.nt.base.common.displaydata.DisplayData;
import com.samsung.android.support.senl.nt.base.common.displaydata.DisplayDataHelper;
import com.samsung.android.support.senl.nt.base.common.util.ConvertSpenTextToSpannable;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class DisplayDataConverter {
    private static final String TAG = DataLogger.createTag("DisplayDataConverter");
    /**
     * Limit given to the span conversion on the content-text path and to every display trim here;
     * indexing uses the larger limit below.
     */
    public static final int DISPLAY_CONTENT_MAX_LENGTH = 300;
    public static final int INDEXING_CONTENT_MAX_LENGTH = 30000;

    @NonNull
    public static String trimMaxContentString(String text) {
        // The cast relies on subSequence handing back a String when given one.
        return (String) ConvertSpenTextToSpannable.subSequence(text, DISPLAY_CONTENT_MAX_LENGTH);
    }

    @NonNull
    public static CharSequence trimMaxContentString(CharSequence text) {
        return ConvertSpenTextToSpannable.subSequence(text, DISPLAY_CONTENT_MAX_LENGTH);
    }

    @NonNull
    public static String trimMaxIndexContentString(String text) {
        return (String) ConvertSpenTextToSpannable.subSequence(text, INDEXING_CONTENT_MAX_LENGTH);
    }


    public static byte[] convertDisplayData(SpenContentText spenContentText) {
        if (spenContentText == null) {
            LoggerBase.d(TAG, "convertDisplayData, contentText is null");
            return null;
        }
        SpenObjectShape textBox = SpenObjectConstructor.makeObjectShape();
        // Only the text is copied onto the new shape; the shape overload then does all conversion
        // with the 300 limit.
        textBox.setText(spenContentText.getText());
        return DisplayDataConverter.convertDisplayData(textBox, DISPLAY_CONTENT_MAX_LENGTH);
    }

    public static byte[] convertDisplayData(SpenObjectShape textBox, int length) {
        return convertDisplayData(textBox, length, false);
    }

    public static byte[] convertDisplayData(SpenObjectShape textBox, int length, boolean isExtractSuggestText) {
        DisplayData displayData = new DisplayData();
        CharSequence content = "";
        // Null or empty text still yields marshalled data holding an empty string, unlike the null
        // return of the content-text overload.
        if (textBox == null || TextUtils.isEmpty(textBox.getText())) {
            LoggerBase.d(TAG, "convertDisplayData, text is null");
        } else {
            // Anonymous subclass of the helper's factory that changes only getSpanText, so all
            // other span handling stays at its default.
            ConvertSpenTextToSpannable.SpanObjectFactory objectFactory = new ConvertSpenTextToSpannable.SpanObjectFactory() {
                @Override
                public String getSpanText(String s, int start) {
                    // replace object replacement characters with spaces
                    s = s.replaceAll("\ufffc", " ");
                    return super.getSpanText(s, start);
                }
            };
            CharSequence spannableBuilder = ConvertSpenTextToSpannable.convertSpenTextToSpannableSBuilder(textBox, true, length, null, objectFactory, isExtractSuggestText);
            // The converted content goes through the 300 display limit whatever length argument
            // was given.
            content = trimMaxContentString(spannableBuilder);
        }
        displayData.setContent(content);
        return DisplayDataHelper.marshall(displayData);
    }

    public static byte[] convertDisplayData(String text) {
        if (text == null) {
            LoggerBase.d(TAG, "convertDisplayData, text is null");
            text = "";
        }
        // Unlike the other paths, this text is neither converted nor limited, and a null arrives
        // here as an empty string.
        Editable editable = Editable.Factory.getInstance().newEditable(text);
        editable.setSpan(new StyleSpan(Typeface.BOLD), 0, editable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        DisplayData displayData = new DisplayData();
        displayData.setContent(editable);
        return DisplayDataHelper.marshall(displayData);
    }
}
