/*
 * Returns the fixed string "Pdf" when the emptiness guard passes and any page holds a PDF object,
 * as judged by SpenWNoteObjectHelper.hasPdfObject. It returns null otherwise. The result is the
 * literal "Pdf", not the PDF constant name.
 */
package com.samsung.android.support.senl.nt.data.resolver.operation.common.title;

import android.content.res.Resources;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.common.utils.SpenWNoteObjectHelper;

/**
 * Class to create title when pdf exist
 */
public class PdfTitleCreator extends AutoTitleCreator<SpenObjectBase> {
    private static final String TAG = DataLogger.createTag("PdfTitleCreator");

    @Override
    public String apply(Resources resources, SpenWNote doc) {
        if (!needToCreateTitle(doc)) {
            return null;
        }

        for (int i = 0; i < doc.getPageCount(); ++i) {
            SpenWPage page = doc.getPage(i);
            // Null pages are skipped so one missing page does not end the search.
            if (page == null) {
                continue;
            }

            if (SpenWNoteObjectHelper.hasPdfObject(page)) {
                String pdfTitle = "Pdf";
                // The title passes through DataLogger.getEncode before logging.
                LoggerBase.i(TAG, "apply, pdf name : " + DataLogger.getEncode(pdfTitle));
                return pdfTitle;
            }
        }

        return null;
    }
}
