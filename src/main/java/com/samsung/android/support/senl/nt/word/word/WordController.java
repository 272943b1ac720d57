/*
 * Supplies the Word-specific pieces for the generic OfficeController, typed with XWPFDocument and
 * XWPFParagraph: a log tag, a WordView for the document, WordParams built from the read-mode flag,
 * and the MIME type of the document format.
 */
package com.samsung.android.support.senl.nt.word.word;

import android.content.Context;

import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.word.base.OfficeView;
import com.samsung.android.support.senl.nt.word.base.data.OfficeParams;
import com.samsung.android.support.senl.nt.word.common.OfficeController;
import com.samsung.android.support.senl.nt.word.common.data.WNoteData;
import com.samsung.android.support.senl.nt.word.word.data.WordParams;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;

public class WordController extends OfficeController<XWPFDocument, XWPFParagraph> {
    private final String TAG = Logger.createTag("WordController");

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public OfficeView<XWPFDocument, XWPFParagraph> createOfficeDocument(Context context, OfficeParams officeParams, WNoteData noteData, String originPath) {
        // Each call builds a new WordView from the given context, parameters, note data and origin
        // path.
        return new WordView(context, officeParams, noteData, originPath);
    }

    @Override
    public OfficeParams createOfficeParams(boolean isReadMode) {
        return new WordParams(isReadMode);
    }

    @Override
    public String getMimeType() {
        // Standard MIME type of the wordprocessingml (.docx) document format.
        return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    }
}
