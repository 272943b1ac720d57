/*
 * Extracts plain text from an SDoc file, one line per text content item, stopping once about 30000
 * characters have been collected.
 */
package com.samsung.android.support.senl.nt.model.mining.text.sdoc;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.composer.document.sdoc.SpenContentBase;
import com.samsung.android.sdk.composer.document.sdoc.SpenSDoc;
import com.samsung.android.support.senl.cm.base.spenwrapper.common.SpenOpenModeManager;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.DocumentConstructor;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.mining.text.common.TextContentParser;

import java.io.IOException;
import java.util.List;

public class SdocTextParser extends TextContentParser<SpenSDoc> {
    private static final String TAG = ModelLogger.createTag(SdocTextParser.class.getSimpleName());

    public SdocTextParser(@NonNull Context context) {
        super(context);
    }

    @Override
    public SpenSDoc open(String filePath) {
        try {
            // Any failure while opening, including one from the open-mode lookup, is swallowed and
            // reported as null, which makes the base parse return null.
            return DocumentConstructor.makeSpenSDoc(getContext(), filePath, null, null,
                    SpenOpenModeManager.getInstance().use(7000, filePath));
        } catch (Exception ignored) {
        }

        return null;
    }

    @Override
    public String parse(@NonNull SpenSDoc doc) {
        List<SpenContentBase> contentList = doc.getContentList();
        StringBuilder result = new StringBuilder();

        for (SpenContentBase content : contentList) {
            // The limit is checked before each item, so the result can run past it: at 29990
            // characters a 50-character item is still appended with its newline, giving 30041.
            if (result.length() >= 30000) {
                break;
            }

            // Only contents of type 1 contribute; all others add no line at all.
            if (content.getType() != 1) {
                continue;
            }
            if (!TextUtils.isEmpty(content.getText())) {
                result.append(content.getText());
            }
            // A type-1 item with empty text still adds a newline, keeping one line per item.
            result.append('\n');
        }

        return result.toString();
    }

    @Override
    public void close(@NonNull SpenSDoc doc) {
        try {
            if (!doc.isClosed()) {
                doc.close(true);
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("close, e : "), TAG);
        }
    }
}
