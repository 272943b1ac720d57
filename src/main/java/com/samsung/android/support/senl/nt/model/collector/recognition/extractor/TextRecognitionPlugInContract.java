/*
 * Supplies hyperlink spans for a recognized text line; without an implementation, links are not
 * extracted.
 */
package com.samsung.android.support.senl.nt.model.collector.recognition.extractor;

import android.content.Context;

import com.samsung.android.sdk.pen.document.textspan.SpenHyperTextSpan;

import java.util.ArrayList;

public interface TextRecognitionPlugInContract {
    ArrayList<SpenHyperTextSpan> parseHyperText(Context context, String string);
}
