/*
 * Extracts the body text of a WNote file by opening it as a full document, reading its body shape
 * and trimming that text through DisplayDataConverter; the base class closes the document
 * afterwards.
 */
package com.samsung.android.support.senl.nt.model.mining.text.wdoc;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.spenwrapper.common.SpenOpenModeManager;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.DocumentConstructor;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.database.core.converter.DisplayDataConverter;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.mining.text.common.TextContentParser;

import java.io.IOException;

public class WdocTextParser extends TextContentParser<SpenWNote> {
    private static final String TAG = ModelLogger.createTag(WdocTextParser.class.getSimpleName());

    public WdocTextParser(@NonNull Context context) {
        super(context);
    }

    @Override
    public SpenWNote open(String filePath) {
        // Any exception while opening is swallowed and yields null, so the base parse returns null
        // for this file.
        try {
            return DocumentConstructor.makeSpenWNote(getContext(), filePath,
                    1080,
                    SpenOpenModeManager.getInstance().use(7000, filePath),
                    false, false);
        } catch (Exception ignored) {
        }

        return null;
    }

    @Override
    public String parse(@NonNull SpenWNote doc) {
        SpenObjectShape bodyText = doc.getBodyText();
        // A document without a body shape yields an empty string, unlike a failed open, which
        // yields null.
        if (bodyText == null) {
            return "";
        }

        return DisplayDataConverter.trimMaxIndexContentString(bodyText.getText());
    }

    @Override
    public void close(@NonNull SpenWNote doc) {
        try {
            if (!doc.isClosed()) {
                doc.close(true);
            }
        } catch (IOException e) {
            ExceptionLogger.logException(e, new StringBuilder("close, e : "), TAG);
        }
    }
}
