/*
 * Reads a WNote file's body text with a static SpenWNoteFile call instead of opening a document;
 * open only records the path and returns a shared placeholder, so open and then parse must run on
 * the same instance.
 */
package com.samsung.android.support.senl.nt.model.mining.text.wdoc;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.worddoc.SpenWNoteFile;
import com.samsung.android.support.senl.nt.model.mining.text.common.TextContentParser;

import java.io.File;

public class WdocTextStaticParser extends TextContentParser<Object> {
    private static final Object mObject = new Object();
    private String mPath;

    public WdocTextStaticParser(@NonNull Context context) {
        super(context);
    }

    @Override
    public Object open(String filePath) {
        mPath = filePath;
        return mObject;
    }

    @Override
    public String parse(@NonNull Object doc) {
        // An empty path or a file that does not exist gives an empty string.
        if (TextUtils.isEmpty(mPath) || !new File(mPath).exists()) {
            return "";
        }

        String str = SpenWNoteFile.getBodyTextString(mPath);
        return TextUtils.isEmpty(str) ? "" : str;
    }

    @Override
    public void close(@NonNull Object doc) {
        // do nothing
    }
}
