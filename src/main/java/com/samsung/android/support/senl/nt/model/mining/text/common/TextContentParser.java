/*
 * Opens a document file, extracts its text through the subclass's parse, and closes it in a
 * finally block, so close runs even when parsing throws. When open returns null, the file-path
 * parse returns null and neither parse nor close is called.
 */
package com.samsung.android.support.senl.nt.model.mining.text.common;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class TextContentParser<SpenDocument> {
    private final Context mContext;

    public TextContentParser(@NonNull Context context) {
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    public String parse(String filePath) {
        SpenDocument document = open(filePath);
        if (null == document) {
            return null;
        }

        try {
            return parse(document);
        } finally {
            close(document);
        }
    }

    public abstract SpenDocument open(String filePath);

    public abstract String parse(@NonNull SpenDocument document);

    public abstract void close(@NonNull SpenDocument document);
}
