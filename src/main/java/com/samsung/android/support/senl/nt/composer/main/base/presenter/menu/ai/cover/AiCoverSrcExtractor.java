/*
 * Picks up to 500 characters of source text from a note by trying three sources in turn: the
 * note's body text, then page text gathered through SpenNotePdfSearch, then handwriting
 * recognition run on the source file. The first source with at least 100 characters wins. If none
 * reaches 100, the longest one is returned, with ties going to the earlier source. Body and PDF
 * text have object replacement characters turned into spaces and are passed through
 * LinePreProcessor before any limits are applied.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.cover;

import android.content.Context;
import android.os.CancellationSignal;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.composer.pdf.SpenNotePdfSearch;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.assist.llm.preprocessor.LinePreProcessor;
import com.samsung.android.support.senl.nt.model.collector.recognition.data.TextInfo;
import com.samsung.android.support.senl.nt.model.collector.recognition.facade.RecognitionFacade;

import java.util.List;

public class AiCoverSrcExtractor {
    private static final String TAG = Logger.createTag("AiCoverSrcExtractor");

    private static final int PDF_MAX_PAGE_COUNT = 100;
    private static final int HW_RECOGNIZED_MAX_PAGE_COUNT = 2;

    /**
     * One preprocessor instance is shared by the body-text and PDF paths.
     */
    private final LinePreProcessor mLinePreProcessor = new LinePreProcessor();

    @NonNull
    public String extractText(Context context, SpenWNote spenNote, String sourceFilePath) {
        String text = extractTextFromBodyText(spenNote);
        // 100 characters is the "good enough" threshold. The later and more costly sources run
        // only when the earlier ones fall short.
        if (!TextUtils.isEmpty(text) && text.length() >= 100) {
            return text;
        }
        String pdfText = extractTextFromPDF(spenNote);
        if (!TextUtils.isEmpty(pdfText) && pdfText.length() >= 100) {
            return pdfText;
        }
        String hwText = extractHwText(context, sourceFilePath);
        if (!TextUtils.isEmpty(hwText) && hwText.length() >= 100) {
            return hwText;
        }
        // Example: body 40, PDF 0 and handwriting 70 characters. Body loses to handwriting (40 <
        // 70), and PDF also loses (0 < 70), so the handwriting text is returned.
        if (text.length() >= pdfText.length() && text.length() >= hwText.length()) {
            return text;
        } else if (pdfText.length() >= hwText.length()) {
            return pdfText;
        } else {
            return hwText;
        }
    }

    private String extractHwText(Context context, String sourceFilePath) {
        LoggerBase.d(TAG, "extractHwText# start");
        StringBuilder sb = new StringBuilder();
        RecognitionFacade recognitionFacade = new RecognitionFacade();
        // Recognition covers at most two pages of the file at sourceFilePath.
        List<TextInfo> textInfoList = recognitionFacade.recognizeWord(
                context, sourceFilePath, HW_RECOGNIZED_MAX_PAGE_COUNT,
                new CancellationSignal());
        for (TextInfo textInfo : textInfoList) {
            // Each entry is followed by a space, so an empty entry adds a lone space and the
            // result ends with a space.
            sb.append(TextUtils.isEmpty(textInfo.str) ? "" : textInfo.str).append(" ");
        }

        LoggerBase.d(TAG, "extractHwText# end " + sb.length());
        return sb.substring(0, Math.min(sb.length(), 500));
    }

    /**
     * Extracts the body text of the note, trimmed and limited in length.
     */
    @NonNull
    private String extractTextFromBodyText(SpenWNote spenNote) {
        if (spenNote == null) {
            return "";
        }
        SpenObjectShape shape;
        shape = spenNote.getBodyText();
        if (shape == null) {
            return "";
        }
        String text = shape.getText();
        if (text == null) {
            return "";
        }
        // U+FFFC marks an embedded object, and replacing it with a space keeps the words on either
        // side apart.
        text = text.replaceAll(String.valueOf('\ufffc'), " ");

        String line = linePreProcessor(text);
        if (TextUtils.isEmpty(line)) {
            return "";
        }
        // Trims by code point using Character.isWhitespace, which is wider than String.trim. For
        // example, "  ab \n" gives start 2 and end 4, so the result is "ab".
        int start = 0;
        int end = line.length();
        for (int i = 0; i < end; ) {
            int c = line.codePointAt(i);
            if (Character.isWhitespace(c)) {
                start += Character.charCount(c);
                i = start;
            } else {
                break;
            }
        }
        // Stopping at start means an all-whitespace line yields an empty string.
        for (int i = end; i > start; ) {
            int c = Character.codePointBefore(line, i);
            if (Character.isWhitespace(c)) {
                end -= Character.charCount(c);
                i = end;
            } else {
                break;
            }
        }
        text = line.substring(start, end);
        // The 500-character cap is applied after trimming.
        return text.substring(0, Math.min(text.length(), 500));
    }

    private String extractTextFromPDF(SpenWNote spenNote) {
        if (spenNote == null) {
            return "";
        }
        SpenNotePdfSearch pdfSearch = new SpenNotePdfSearch();
        pdfSearch.setDocument(spenNote);
        // Scans no more than 100 pages even for longer notes.
        int pageNum = Math.min(spenNote.getPageCount(), PDF_MAX_PAGE_COUNT);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pageNum; i++) {
            String pageText = pdfSearch.getPageText(spenNote.getPage(i));
            // Empty or null page text is treated as "" before it is preprocessed.
            if (TextUtils.isEmpty(pageText)) {
                pageText = "";
            }
            pageText = linePreProcessor(pageText.replaceAll(String.valueOf('\ufffc'),
                    " "));
            sb.append(pageText);
            // Stops reading pages once 500 characters are collected, and the substring below cuts
            // any overshoot.
            if (sb.length() >= 500) {
                break;
            }
        }
        pdfSearch.close();
        return sb.substring(0, Math.min(sb.length(), 500));
    }

    private String linePreProcessor(String text) {
        return mLinePreProcessor.removeRepeatedEmptyLine(text);
    }
}
