/*
 * Declares one call that takes a context, a file path, a count limit and a flag, and returns a
 * list of SpenHyperTextSpan objects.
 */
package com.samsung.android.support.senl.nt.data.contract;

import android.content.Context;

import com.samsung.android.sdk.pen.document.textspan.SpenHyperTextSpan;

import java.util.ArrayList;

public interface ParseHyperTextContract {
    ArrayList<SpenHyperTextSpan> parseHyperText(Context context, String filePath,
                                                int maxHyperTextCount, boolean isSemBroken);
}
