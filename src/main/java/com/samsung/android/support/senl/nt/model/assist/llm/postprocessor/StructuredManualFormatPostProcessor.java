/*
 * Builds a structured result from plain source text by putting every body sentence under one
 * subcontent. getResult splits the source by newline and dot, fills the inherited result through
 * applyManualFormatting, then serialises it with applyJsonFormat. The title and the subcontent
 * header come from a separately generated cover text, and are used only when both a title and a
 * summary can be parsed from it.
 */
package com.samsung.android.support.senl.nt.model.assist.llm.postprocessor;

import android.text.TextUtils;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ai.common.StringUtils;
import com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.components.DetailSentence;
import com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.components.SubContent;
import com.samsung.android.support.senl.nt.model.assist.llm.strings.Sentence;

import java.util.ArrayList;
import java.util.List;

public class StructuredManualFormatPostProcessor extends AbsStructuredFormatPostProcessor {
    private static final String TAG = "Ai$StructuredManualFormatPostProcessor";
    private static final String SUMMARY = "summary";
    private final ResultData mCoverResult;

    public StructuredManualFormatPostProcessor(final String src, final String coverResult) {
        super(src);
        mCoverResult = new ResultData(coverResult);
    }

    private void applyManualFormatting(List<Sentence> sentenceList) {

        LoggerBase.d(TAG, "applyManualFormatting");

        final int size = sentenceList.size();
        SubContent dummySubContent = new SubContent();

        boolean isSuccess = false;
        // Cover data that is null or empty is not parsed, so the title and header stay unset.
        if (!TextUtils.isEmpty(mCoverResult.mData)) {
            isSuccess = parseResultData();
        }

        // Title and header are applied only when both parsed values are non-empty.
        if (isSuccess) {
            // set all content as a dummy subContent
            mResult.mTitle.setText(mCoverResult.mTitle);
            dummySubContent.setHeader(mCoverResult.mSummary);
        }

        // set the entire body text as a detail of the dummy subContent
        ArrayList<DetailSentence> dummyDetails = new ArrayList<>();
        // Each detail's index equals its position in the split sentence list.
        for (int index = 0; index < size; ++index) {
            Sentence bodySentence = sentenceList.get(index);
            dummyDetails.add(new DetailSentence(index, bodySentence.getText()));
        }

        dummySubContent.mDetails = dummyDetails;

        // set the dummy subContent as one of subContents
        // first, clear previous subcontents
        mResult.mSubContents.clear();
        mResult.mSubContents.add(dummySubContent);
    }

    /**
     * Escaped "\n" sequences become real newlines before splitting, so cover data on one line with
     * literal escapes is still split line by line; a line containing both keys is read as title,
     * and a later matching line overwrites an earlier one.
     */
    private boolean parseResultData() {
        // do parsing to peel the title and summary values from the cover data
        String[] resultLineList = mCoverResult.mData.replace("\\n", "\n")
                .split("\n");

        ComposerLogger.v(new StringBuilder("parseResultData# extractResult size : "), resultLineList.length, TAG);
        for (String resultLine : resultLineList) {
            if (resultLine.contains("title")) {
                mCoverResult.mTitle = StringUtils.convertUnexpectedChars(parse("title", resultLine));
            } else if (resultLine.contains(SUMMARY)) {
                mCoverResult.mSummary = StringUtils.convertUnexpectedChars(parse(SUMMARY, resultLine));
            }
        }

        return !TextUtils.isEmpty(mCoverResult.mTitle) &&
                !TextUtils.isEmpty(mCoverResult.mSummary);
    }

    /**
     * Takes the text after the first occurrence of the key, removes every quote and colon and one
     * trailing comma, then leading whitespace, e.g. "title": "My Note", gives "My Note"; colons
     * inside the value are removed too.
     */
    private String parse(final String contentTitle, String brokenResult) {
        int startIndex = brokenResult.indexOf(contentTitle);
        int clipLength = startIndex + contentTitle.length();
        // invalid content format
        if (startIndex < 0) {
            // A line without the key yields an empty value.
            return "";
        }
        String value = brokenResult
                .substring(clipLength)
                .replaceAll("\"", "")
                .replaceAll(":", "")
                .replaceAll(",$", "");

        // skip leading whitespace only
        int valueStart = 0;
        // Walks by code point, so surrogate pairs are stepped over as one character;
        // Character.isWhitespace does not count a non-breaking space as whitespace.
        while (valueStart < value.length()) {
            int codePoint = value.codePointAt(valueStart);
            if (!Character.isWhitespace(codePoint)) {
                break;
            }
            valueStart += Character.charCount(codePoint);
        }
        return value.substring(valueStart);
    }

    public String getResult() {
        applyManualFormatting(splitSrcTextByNewLineAndDot());
        return applyJsonFormat();
    }

    /**
     * Title and summary start empty, so parseResultData reports failure until both are filled.
     */
    public static class ResultData {
        String mTitle = "";
        String mSummary = "";
        String mData;

        public ResultData(String data) {
            mData = data;
        }
    }
}
