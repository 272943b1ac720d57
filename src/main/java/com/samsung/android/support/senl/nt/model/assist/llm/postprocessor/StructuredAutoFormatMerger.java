/*
 * Merges structured JSON replies across calls by keeping the formats from the first reply. The
 * first getResult call returns its JSON unchanged and flips the status. Every later call keeps
 * only the "contents" member of the new JSON, wrapped in a fresh object, so the new reply
 * contributes content and no formats of its own.
 */
package com.samsung.android.support.senl.nt.model.assist.llm.postprocessor;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class StructuredAutoFormatMerger {
    private static final String TAG = "Ai$" + StructuredAutoFormatMerger.class.getSimpleName();

    private final String QUOTA = "\"";
    private String mJsonText;
    private final int NONE = 0;
    private final int FORMATS_EXIST = 1;
    /**
     * Moves from NONE to FORMATS_EXIST on the first getResult call and never back.
     */
    private int mStatus = NONE;

    private String extractContents() {
        // extract only contents tag which includes many strings
        int contentsStart = mJsonText.indexOf(QUOTA + "contents" + QUOTA);
        // The end is the last "]" anywhere in the text, so the kept slice runs from the quoted key
        // through the final closing bracket.
        int contentsEnd = mJsonText.lastIndexOf("]");

        StringBuilder sb = new StringBuilder();
        sb.append("{\n");
        // When the key or a bracket after it is missing, the result is an object with an empty
        // "contents" array.
        if (contentsStart >= 0 && contentsEnd >= 0 && contentsStart < contentsEnd) {
            sb.append("    ")
                    .append(mJsonText.substring(contentsStart, contentsEnd + 1))
                    .append("\n}");
        } else {
            LoggerBase.d(TAG, "extractContents# can't find contents, " +
                    "add empty contents");
            sb.append("    \"contents\" : []\n}");
        }

        return sb.toString();
    }

    public String getResult(String jsonText) {
        if (mStatus == NONE) {
            mStatus = FORMATS_EXIST;
            return jsonText;
        }

        // use previous formats and use current content only
        mJsonText = jsonText;
        return extractContents();
    }
}
