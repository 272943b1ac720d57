/*
 * Turns a server reply written as JSON-like text with "title", "subheading" and "details" keys
 * into an ordered list of format objects, then writes that list into a pen text box, styled by a
 * depth number. parse() must run first: it runs preProcess and splitLine over mSrc, builds
 * mFormatStructure line by line, and reorders it through invertAfterParsing when the keys arrive
 * out of order. checkParseResult can then test whether anything usable was found. applyFormat
 * picks one FormatStyle through makeStyle and lets each format call back into it, so formats
 * decide what is written and styles decide sizes, colours, spacing and paragraph styles. Titles
 * mostly replace the whole box; everything else is appended at its end, so list order is on-screen
 * order, and removeOverLinefeed trims trailing newlines last.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.format;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.activity.result.MessageLogUtils;

import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ai.common.StringUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.Alignment;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * parse rewrites mSrc in place and appends to mFormatStructure, so a second call would preprocess
 * the already rewritten text and append further formats to the same list.
 */
public class ServerResultParser {
    public static final String DETAILS = "details";
    public static final String SUBHEADING = "subheading";
    public static final String TITLE = "title";
    /**
     * Leading markers stripped from a sentence: a dash, digits followed by ')', an asterisk, '@',
     * or one of two bullet symbols, each alternative anchored to the start.
     */
    private static final String PATTERN_TASK_STYLE = "^-|^\\d+\\)|^\\*|^@|^❖|^•";
    private static final String QUOTES = "\"";
    private static final String TAG = Logger.createTag("ServerResultParser", "AMT");
    public static final int MAIN_DEF_FONT_COLOR = Color.parseColor("#252528");
    public static final int MAIN_SECOND_DEF_FONT_COLOR = Color.parseColor("#47474A");
    /**
     * When true, parseValueFromValue always ends a value at the first quote after its opening
     * quote, whatever mIsSingleLineCase says.
     */
    private final boolean mIsStreamingMode;
    /**
     * Ordered list of parsed formats: parse fills it, invertAfterParsing may replace it, and
     * applyFormat renders it in list order.
     */
    FormatStructure mFormatStructure;
    /**
     * Raw server text until preProcess overwrites it with the rewritten text that splitLine then
     * splits.
     */
    String mSrc;
    /**
     * Set by parse when the preprocessed text has one line; parseValueFromValue then ends a value
     * at the nearest closing quote instead of the last quote on the line.
     */
    private boolean mIsSingleLineCase;

    public ServerResultParser(String text) {
        this(text, false);
    }

    public ServerResultParser(String text, boolean isStreamingMode) {
        mSrc = text;
        mIsStreamingMode = isStreamingMode;
        mFormatStructure = new FormatStructure();
    }

    /**
     * True only when both keys were seen and the first one sits on a later line; a missing key
     * (null) never causes reordering.
     */
    private boolean compareOrder(Integer before, Integer after) {
        return before != null && after != null && before > after;
    }

    /**
     * Rebuilds the list for replies whose details come before their subheadings. Only the first
     * title is kept and put first, then each subheading is followed by the details collected since
     * the previous subheading. Example: D1, S1, D2, S2, T becomes T, S1, D1, S2, D2. Details after
     * the last subheading and any later titles are not carried over.
     */
    private void invertAfterParsing() {
        FormatStructure newFormatStructure = new FormatStructure();
        for (AbsFormat format : mFormatStructure.mFormatList) {
            if (format instanceof TitleFormat) {
                newFormatStructure.addFormat(format);
                break;
            }
        }
        // Details seen since the last subheading, held until the subheading they belong to is
        // reached.
        ArrayList<AbsFormat> tmpFormatList = new ArrayList<>();
        for (AbsFormat format : mFormatStructure.mFormatList) {
            if (format instanceof SubHeadingFormat) {
                newFormatStructure.addFormat(format);
                for (AbsFormat subHeadingWorkingDetail : tmpFormatList) {
                    newFormatStructure.addFormat(subHeadingWorkingDetail);
                }
                tmpFormatList.clear();
            } else if (format instanceof DetailFormat) {
                tmpFormatList.add(format);
            }
        }
        mFormatStructure = newFormatStructure;
    }

    /**
     * Copies mSrc into sb and handles each quoted span. Text outside quotes is copied as is. Each
     * span, from its opening quote up to but not including its closing quote, goes through
     * StringUtils.convertUnexpectedChars, has \' and \" unescaped and every remaining backslash
     * removed. The closing quote is not lost: prevQuotePos moves to it, so it starts the next
     * plain segment. Example: {"a":"b"} is copied as {, "a, ":, "b and then the tail "} through
     * convertUnexpectedChars, which gives the same text back.
     */
    private void preProcess() {
        StringBuilder sb = new StringBuilder(mSrc.length());
        int prevQuotePos = 0;
        Integer quoteStartPos = null;

        // Starting at 1 keeps charAt(i - 1) valid, so a quote at index 0 is never treated as a
        // delimiter and is copied as plain text.
        for (int i = 1; i < mSrc.length(); i++) {
            char before = mSrc.charAt(i - 1);
            char now = mSrc.charAt(i);
            if (now != '"') continue;
            if (quoteStartPos == null) {
                quoteStartPos = i;
                sb.append(mSrc, prevQuotePos, i);
            } else {
                // A quote preceded by a backslash stays inside the value; prevQuotePos is not
                // moved, so the span keeps growing.
                if (before == '\\') continue;
                sb.append(StringUtils.convertUnexpectedChars(mSrc.substring(quoteStartPos, i))
                        .replace("\\\'", "\'")
                        .replace("\\\"", "\"")
                        .replaceAll("\\\\", ""));
                quoteStartPos = null;
            }
            prevQuotePos = i;
        }
        // Appends whatever follows the last quote. When that quote is the final character nothing
        // is appended, so it is dropped. When no quote was seen, the whole text from index 0 goes
        // through convertUnexpectedChars, except that a one-character source ends up empty because
        // 0 equals length - 1.
        if (prevQuotePos != mSrc.length() - 1) {
            sb.append(StringUtils.convertUnexpectedChars(mSrc.substring(prevQuotePos)));
        }
        mSrc = sb.toString();
    }

    /**
     * Needs parse to have filled mFormatStructure. The style's minimum is min(12, fontSize), never
     * above the fontSize the styles receive, so getBodyFontSize only clamps from above at 24:
     * fontSize 30 gives a body of 24, fontSize 8 gives 8. Every format writes through one shared
     * TextStyleHelper, and the trailing newlines are trimmed afterwards.
     */
    public void applyFormat(int depth, SpenObjectTextBox objectTextBox, int fontSize) {
        TextStyleHelper textStyleHelper = new TextStyleHelper(objectTextBox);
        FormatStyle formatStyle = makeStyle(depth, Math.min(12, fontSize));
        for (AbsFormat format : mFormatStructure.mFormatList) {
            format.applyStyle(formatStyle, fontSize, textStyleHelper);
        }
        removeOverLinefeed(objectTextBox, textStyleHelper, fontSize);
    }

    /**
     * Only titles and subheadings can make this true: each DetailFormat is built with empty text
     * and its sentences are not in the list, so a reply holding only details returns false even
     * when it has sentences.
     */
    public boolean checkParseResult() {
        if (mFormatStructure == null || mFormatStructure.mFormatList.isEmpty()) {
            return false;
        }
        for (AbsFormat format : mFormatStructure.mFormatList) {
            if (!TextUtils.isEmpty(format.mText)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth 0 and any unlisted value give HeaderBulletStyleOne, 1 to 4 give styles Two to Five,
     * and 999 gives the streaming style; fontSize is stored as the style's minimum body size.
     */
    public FormatStyle makeStyle(int depth, int fontSize) {
        switch (depth) {
            case 1:
                return new HeaderBulletStyleTwo(fontSize);
            case 2:
                return new HeaderBulletStyleThree(fontSize);
            case 3:
                return new HeaderBulletStyleFour(fontSize);
            case 4:
                return new HeaderBulletStyleFive(fontSize);
            case 999:
                return new HeaderBulletStyleStreaming(fontSize);
            case 0:
            default:
                return new HeaderBulletStyleOne(fontSize);
        }
    }

    /**
     * Recognises a line by the quoted key it contains, tested in the order title, subheading,
     * details; any other line is skipped. A details line hands control to parseSentence, which
     * returns the last line it consumed so the loop's i++ moves past the array. The title position
     * records the last title line, while subheading and details record their first lines. The
     * final check therefore asks whether a title follows the first subheading or detail, or the
     * first subheading follows the first detail.
     */
    public void parse() {
        String[] splitLines = splitLine();
        // With the whole reply on one line, that line yields a single format for the first key
        // tested, so {"title": "A", "subheading": "B"} produces only a title.
        mIsSingleLineCase = splitLines.length == 1;
        if (mIsSingleLineCase) {
            LoggerBase.d(TAG, "parse# single line case");
        }
        Integer pos_title = null;
        Integer pos_subHeading = null;
        Integer pos_detail = null;
        AbsFormat parsedFormat;
        for (int i = 0; i < splitLines.length; i++) {
            String line = splitLines[i];
            if (line.contains("\"title\"")) {
                pos_title = i;
                parsedFormat = new TitleFormat(parseValueFromKeyValue(line));
            } else if (line.contains("\"subheading\"")) {
                if (pos_subHeading == null) {
                    pos_subHeading = i;
                }
                parsedFormat = new SubHeadingFormat(parseValueFromKeyValue(line));
            } else if (line.contains("\"details\"")) {
                if (pos_detail == null) {
                    pos_detail = i;
                }
                // The detail is added before its sentences are read; its own text stays empty and
                // its content lives in mSentenceList.
                parsedFormat = new DetailFormat("");
                mFormatStructure.addFormat(parsedFormat);
                i = parseSentence((DetailFormat) parsedFormat, splitLines, i);
                continue;
            } else {
                continue;
            }
            mFormatStructure.addFormat(parsedFormat);
        }
        if (compareOrder(pos_title, pos_subHeading)
                || compareOrder(pos_title, pos_detail)
                || compareOrder(pos_subHeading, pos_detail)) {
            invertAfterParsing();
        }
    }

    /**
     * Takes the text between each pair of quotes in [startPos, endPos) as one sentence; a closing
     * quote preceded by a backslash is skipped, so the sentence continues past it. Example: ["a",
     * "b"] yields a and b, and the ", " between a closing quote and the next opening quote is
     * ignored.
     */
    public void parseInlineArray(String line, int startPos, Integer endPos, DetailFormat format) {
        Integer prevQuotePos = null;
        for (int i = startPos; i < endPos; i++) {
            char now = line.charAt(i);
            if (now == '"') {
                if (prevQuotePos == null) {
                    prevQuotePos = i;
                } else if (line.charAt(i - 1) != '\\') {
                    String s = line.substring(prevQuotePos + 1, i);
                    format.mSentenceList.add(new SentenceFormat(s));
                    prevQuotePos = null;
                }
            }
        }
    }

    /**
     * Returns the index of the last line consumed, so the caller's i++ resumes after the array. A
     * line containing " null," or ending with " null" yields no sentences. If '[' and ']' are on the same line, the array
     * is parsed inline. Otherwise each following non-blank line becomes one sentence until a line
     * has a ']' with no quote after it. If the array never closes, lines.length is returned, which
     * ends parsing.
     */
    public int parseSentence(DetailFormat format, String[] lines, int movePos) {
        if (lines[movePos].contains(" null,") || lines[movePos].trim().endsWith(" null")) {
            LoggerBase.d(TAG, "parseArrayItems# empty");
            return movePos;
        }
        String line = lines[movePos];
        int startPos = line.indexOf('[');
        int endPos = line.lastIndexOf(']');
        if ((startPos != -1) && (endPos != -1)) {
            parseInlineArray(line, startPos, endPos, format);
            return movePos;
        }

        for (int i = movePos + 1; i < lines.length; i++) {
            String line2 = lines[i];
            int arrayEnd_qMark = line2.indexOf(']');
            // A ']' ends the array only when no quote follows it on the same line, so a line such
            // as "see [1]", is still read as a sentence.
            if (arrayEnd_qMark > -1 && (line2.indexOf('"', arrayEnd_qMark) == -1)) {
                return i;
            }
            String line2_trim = line2.trim();
            if (line2_trim.isEmpty()) continue;

            // Takes the text between the first and last quote of the trimmed line, which drops a
            // trailing comma: "Buy milk", gives Buy milk. With one quote, qStartPos_2 is past
            // qEndPos2 and the text runs from after that quote to the end of the line. With no
            // quote, the whole trimmed line is used.
            int qStartPos_2 = line2_trim.indexOf(QUOTES) + 1;
            int qEndPos2 = line2_trim.lastIndexOf(QUOTES);
            if (qStartPos_2 > qEndPos2) {
                qEndPos2 = line2_trim.length();
            }
            String s2 = line2_trim.substring(qStartPos_2, qEndPos2);
            format.mSentenceList.add(new SentenceFormat(s2));
        }
        return lines.length;
    }

    /**
     * With no ':' on the line, the quote search starts at index 0, because String.indexOf treats a
     * negative start as 0.
     */
    public String parseValueFromKeyValue(String line) {
        return parseValueFromValue(line, line.indexOf(':'));
    }

    /**
     * The value starts after the first quote at or after pos. In multi-line text it ends at the
     * last quote on the line, so quotes inside the value survive. In single-line or streaming mode
     * it ends at the next quote, because other keys may follow on that line. Example: "title":
     * "Weekly plan", with pos 7 gives start 10 and end 21, returning Weekly plan. With no closing
     * quote, vStartPos exceeds vEndPos and the rest of the line is returned.
     */
    public String parseValueFromValue(String line, int pos) {
        int vStartPos = line.indexOf(QUOTES, pos) + 1;
        int vEndPos = mIsSingleLineCase ?
                line.indexOf(QUOTES, vStartPos) : line.lastIndexOf(QUOTES);
        if (mIsStreamingMode) {
            vEndPos = line.indexOf(QUOTES, vStartPos);
        }
        return line.substring(vStartPos, vStartPos > vEndPos ? line.length() : vEndPos);
    }

    /**
     * Counts the newlines at the very end of the box's text; an empty text gives zero and nothing
     * changes.
     */
    public void removeOverLinefeed(SpenObjectTextBox textBox, TextStyleHelper styleHelper, int fontSize) {
        String text = textBox.getText();
        int cutOffCount = 0;
        for (int i = text.length() - 1; i >= 0 && text.charAt(i) == '\n'; i--) {
            cutOffCount++;
        }

        // 마지막 개행은 2개까지만 남긴다.
        if (cutOffCount > 2) {
            cutOffCount -= 2;
            // Example: abc followed by four newlines has length 7, so removeText(5, 2) leaves abc
            // with two newlines.
            textBox.removeText(text.length() - cutOffCount, cutOffCount);
            cutOffCount = 2;
        }

        // Re-reads the text because it may just have shrunk, then gives the one or two remaining
        // trailing newlines the raw fontSize, replacing the spacer sizes set by the styles; in the
        // example that is range [3, 5].
        if (cutOffCount > 0) {
            text = textBox.getText();
            int endIndex = text.length();
            int fromIndex = endIndex - cutOffCount;
            styleHelper.setFontSize(fontSize, new int[]{fromIndex, endIndex});
        }
    }

    /**
     * Runs preProcess, which rewrites mSrc, then turns each literal backslash-n pair into a real
     * line break before splitting. String.split drops trailing empty strings, and an empty source
     * still gives one empty line, which parse treats as the single-line case.
     */
    public String[] splitLine() {
        preProcess();
        return mSrc.replace("\\n", "\n").split("\n");
    }

    /**
     * Ordered container shared by parse, invertAfterParsing and applyFormat; duplicate formats are
     * kept.
     */
    public static class FormatStructure {
        List<AbsFormat> mFormatList = new ArrayList<>();

        public void addFormat(AbsFormat format) {
            mFormatList.add(format);
        }
    }

    /**
     * Every style except HeaderBulletStyleThree writes the title with setText, replacing earlier
     * content, so the title has to be the first format applied; parse keeps it first either by
     * source order or through invertAfterParsing.
     */
    public static class TitleFormat extends AbsFormat {
        public TitleFormat(String text) {
            super(text);
        }

        @Override
        public void applyStyle(FormatStyle formatStyle, int fontSize, TextStyleHelper textStyleHelper) {
            formatStyle.applyTitle(mText, fontSize, textStyleHelper);
        }
    }

    /**
     * Base of all parsed items; mText holds the display text and applyStyle does nothing unless
     * overridden.
     */
    public static abstract class AbsFormat {

        String mText;

        public AbsFormat(String text) {
            mText = text;
        }

        public void applyStyle(FormatStyle formatStyle, int fontSize, TextStyleHelper textStyleHelper) {
        }

        /**
         * True for null or empty text; DetailFormat overrides this to look at its sentences
         * instead.
         */
        public boolean isEmpty() {
            return TextUtils.isEmpty(mText);
        }
    }

    public static class SubHeadingFormat extends AbsFormat {
        public SubHeadingFormat(String text) {
            super(text);
        }

        @Override
        public void applyStyle(FormatStyle formatStyle, int fontSize, TextStyleHelper textStyleHelper) {
            formatStyle.applySubHeading(mText, fontSize, textStyleHelper);
        }
    }

    /**
     * One details array: its sentences render in order, then applyDetail adjusts the last
     * character written.
     */
    public static class DetailFormat extends AbsFormat {
        List<SentenceFormat> mSentenceList = new ArrayList<>();

        public DetailFormat(String text) {
            super(text);
        }

        @Override
        public void applyStyle(FormatStyle formatStyle, int fontSize, TextStyleHelper textStyleHelper) {
            for (SentenceFormat sentenceFormat : mSentenceList) {
                sentenceFormat.applyStyle(formatStyle, fontSize, textStyleHelper);
            }
            formatStyle.applyDetail(fontSize, textStyleHelper);
        }

        @Override
        public boolean isEmpty() {
            return mSentenceList.isEmpty();
        }
    }

    /**
     * One array item; the constructor replaces the passed text with a trimmed copy without its
     * leading list marker.
     */
    public static class SentenceFormat extends AbsFormat {

        public SentenceFormat(String text) {
            super(text);
            mText = removeTextDuplicatedTask(text);
        }

        /**
         * Only the first five characters after trimming are checked and rewritten, then joined
         * with the untouched remainder. Digits followed by '.', '-' or '|' are removed only when a
         * non-digit comes next, so 1. Buy milk becomes Buy milk while 1.5 kg stays unchanged.
         * Other markers come from PATTERN_TASK_STYLE, so 10) Go becomes Go.
         */
        public static String removeTextDuplicatedTask(String text) {
            String trim = text.trim();

            // For trimmed text shorter than five characters the whole text is the prefix; empty
            // text passes through unchanged.
            int count = Math.min(5, trim.length());
            String replacedPrefix = trim.substring(0, count);

            // "1." 또는 "1-" 형태의 번호
            if (replacedPrefix.matches("^\\d+[.|-]\\D.*")) {
                replacedPrefix = replacedPrefix.
                        replaceFirst("^\\d+[.|-]", "");
            } else {
                replacedPrefix = replacedPrefix.replaceFirst(PATTERN_TASK_STYLE, "");
            }

            // A changed prefix means a marker was removed. Leading whitespace left in the prefix
            // is then skipped code point by code point; whitespace beyond the fifth character is
            // not touched.
            if (!trim.substring(0, count).equals(replacedPrefix)) {
                int startIndex = 0;
                for (int codePoint; startIndex < replacedPrefix.length(); startIndex += Character.charCount(codePoint)) {
                    codePoint = replacedPrefix.codePointAt(startIndex);
                    // 공백이 아닌 문자에서 종료
                    if (!Character.isWhitespace(codePoint))
                        break;
                }

                replacedPrefix = replacedPrefix.substring(startIndex, replacedPrefix.length());
                return MessageLogUtils.builder(replacedPrefix).append(trim.substring(count)).toString();
            }
            return trim;
        }

        @Override
        public void applyStyle(FormatStyle formatStyle, int fontSize, TextStyleHelper textStyleHelper) {
            formatStyle.applySentence(mText, fontSize, textStyleHelper);
        }
    }

    /**
     * Callbacks that formats use to write and style text; mMinFontSize and the fixed mMaxFontSize
     * of 24 bound the body size.
     */
    public static abstract class FormatStyle {
        int mMinFontSize;
        int mMaxFontSize = 24;

        public FormatStyle(int minFontSize) {
            mMinFontSize = minFontSize;
        }

        public abstract void applyDetail(int fontSize, TextStyleHelper helper);

        public abstract void applySentence(String text, int fontSize, TextStyleHelper helper);

        public abstract void applySubHeading(String text, int fontSize, TextStyleHelper helper);

        public abstract void applyTitle(String text, int fontSize, TextStyleHelper helper);

        /**
         * Clamps fontSize into [mMinFontSize, mMaxFontSize]; with a minimum of 12, 10 gives 12 and
         * 30 gives 24.
         */
        public int getBodyFontSize(int fontSize) {
            if (fontSize < mMinFontSize) {
                return mMinFontSize;
            } else if (fontSize > mMaxFontSize) {
                return mMaxFontSize;
            }
            return fontSize;
        }
    }

    /**
     * Depth 1: sentences are indented paragraphs rather than tasks, title and subheadings use
     * TITLE_FONT_COLOR, and the detail step is inherited.
     */
    public static class HeaderBulletStyleTwo extends HeaderBulletStyleOne {
        static final int DEF_FONT_COLOR = Color.parseColor("#47474A");
        static final int TITLE_FONT_COLOR = Color.parseColor("#615EC6");

        public HeaderBulletStyleTwo(int minFontSize) {
            super(minFontSize);
        }

        @Override
        public void applyDetail(int fontSize, TextStyleHelper helper) {
            super.applyDetail(fontSize, helper);
        }

        /**
         * range covers only the sentence; the two appended newlines sit at range[1] and range[1] +
         * 1. The second one loses the indent and gets the small spacer size: fontSize 14 gives a
         * body of 14 and a spacer of 10.
         */
        @Override
        public void applySentence(String text, int fontSize, TextStyleHelper helper) {
            SpenObjectShape textBox = helper.getObjectTextBox();
            int bodyLastCursor = textBox.getText().length();
            int[] range = new int[]{bodyLastCursor, bodyLastCursor + text.length()};
            int targetFontSize = getBodyFontSize(fontSize);

            textBox.insertText(text.concat("\n\n"), bodyLastCursor);
            helper.setFontSize(targetFontSize, range);
            helper.setTextColor(DEF_FONT_COLOR, range);
            helper.setIndent(range);

            helper.removeIndent(new int[]{range[1] + 1, range[1] + 2});
            targetFontSize = fontSize < 12 ? 4 : fontSize > mMaxFontSize ? 13 : 10;
            helper.setFontSize(targetFontSize, new int[]{range[1] + 1, range[1] + 2});
        }

        @Override
        public void applySubHeading(String text, int fontSize, TextStyleHelper helper) {
            SpenObjectShape textBox = helper.getObjectTextBox();
            int bodyLastCursor = textBox.getText().length();
            int[] range = new int[]{bodyLastCursor, bodyLastCursor + text.length()};
            textBox.insertText(text, bodyLastCursor);
            helper.setFontSize(Math.max(1, getBodyFontSize(fontSize)), range);
            helper.setTextColor(TITLE_FONT_COLOR, range);
            helper.setBold(true, range);
            helper.setBold(false, new int[]{range[1], range[1]});
            int targetFontSize = fontSize < 12 ? 3 : 6;
            if (text.contains("\n")) {
                range = new int[]{range[1], range[1] + 1};
            } else {
                textBox.insertText("\n", range[1]);
                range = new int[]{range[1] + 1, range[1] + 2};
            }
            textBox.insertText("\n", range[0]);
            helper.setFontSize(targetFontSize, range);
        }

        @Override
        public void applyTitle(String text, int fontSize, TextStyleHelper helper) {
            SpenObjectShape textBox = helper.getObjectTextBox();
            textBox.setText(text);
            int[] range = new int[]{0, text.length()};
            int targetFontSize = getBodyFontSize(fontSize) + 7;
            helper.setFontSize(targetFontSize, range);
            helper.setBold(true, range);
            helper.setBold(false, new int[]{range[1], range[1]});
            helper.setTextColor(TITLE_FONT_COLOR, range);
            helper.setAlign(Alignment.getDefaultAlign(), range);
            targetFontSize = fontSize < 12 ? 18 : fontSize > mMaxFontSize ? 28 : 24;
            if (text.contains("\n")) {
                range = new int[]{range[1], range[1] + 1};
            } else {
                textBox.insertText("\n", range[1]);
                range = new int[]{range[1] + 1, range[1] + 2};
            }
            textBox.insertText("\n", range[0]);
            helper.setFontSize(targetFontSize, range);
        }
    }

    /**
     * Depth 2: plain sentences without task style or indent, subheadings drawn under a ___ line,
     * and no title text.
     */
    public static class HeaderBulletStyleThree extends HeaderBulletStyleOne {
        static final int DEF_FONT_COLOR = Color.parseColor("#252528");

        @Override
        public void applySubHeading(String text, int fontSize, TextStyleHelper helper) {
            SpenObjectShape textBox = helper.getObjectTextBox();
            // The ___ line and its line break are inside range, so they take the subheading's
            // size, colour and bold; the line-break check below still looks at text without the
            // prefix.
            String headingText = MessageLogUtils.concat("___\n", text);

            int bodyLastCursor = textBox.getText().length();
            int[] range = new int[]{bodyLastCursor, bodyLastCursor + headingText.length()};
            textBox.insertText(headingText, bodyLastCursor);
            helper.setFontSize(getBodyFontSize(fontSize) + 2, range);
            helper.setTextColor(DEF_FONT_COLOR, range);
            helper.setBold(true, range);
            helper.setBold(false, new int[]{range[1], range[1]});
            int targetFontSize = fontSize < 12 ? 4 : 6;

            int[] linefeedRange;
            if (text.contains("\n")) {
                linefeedRange = new int[]{range[1], range[1] + 1};
            } else {
                textBox.insertText("\n", range[1]);
                linefeedRange = new int[]{range[1] + 1, range[1] + 2};
            }
            textBox.insertText("\n", linefeedRange[0]);
            helper.setFontSize(targetFontSize, linefeedRange);
        }

        public HeaderBulletStyleThree(int minFontSize) {
            super(minFontSize);
        }

        @Override
        public void applyDetail(int fontSize, TextStyleHelper helper) {
            super.applyDetail(fontSize, helper);
        }

        @Override
        public void applySentence(String text, int fontSize, TextStyleHelper helper) {
            SpenObjectShape textBox = helper.getObjectTextBox();
            int bodyLastCursor = textBox.getText().length();
            int[] range = new int[]{bodyLastCursor, bodyLastCursor + text.length()};
            textBox.insertText(text.concat("\n\n"), bodyLastCursor);
            int targetFontSize = getBodyFontSize(fontSize);
            // The spacer is 6 below 12, 10 above 24 and 8 otherwise, and it keeps the sentence
            // colour because only the sentence range gets DEF_FONT_COLOR.
            int bulletFontSize = fontSize < 12 ? 6 : fontSize > mMaxFontSize ? 10 : 8;
            helper.setFontSize(targetFontSize, range);
            helper.setTextColor(DEF_FONT_COLOR, range);
            helper.setFontSize(bulletFontSize, new int[]{range[1] + 1, range[1] + 2});
        }

        @Override
        public void applyTitle(String text, int fontSize, TextStyleHelper helper) {
            // The title text is never written; only default alignment is set at the start of the
            // box, so the first subheading or sentence begins the text.
            helper.setAlign(Alignment.getDefaultAlign(), new int[]{0, 0});
        }
    }

    /**
     * Depth 3: task sentences, bold italic subheadings in SUB_TITLE_FONT_COLOR, a title with its
     * own text and background colours, and a larger gap after each details block.
     */
    public static class HeaderBulletStyleFour extends HeaderBulletStyleOne {
        static final int DEF_FONT_COLOR = Color.parseColor("#252528");
        static final int TITLE_FONT_COLOR = Color.parseColor("#FAFAFF");
        static final int SUB_TITLE_FONT_COLOR = Color.parseColor("#215ACB");

        public HeaderBulletStyleFour(int minFontSize) {
            super(minFontSize);
        }

        @Override
        public void applyDetail(int fontSize, TextStyleHelper helper) {
            // After a details block with sentences, the last character is the block's final spacer
            // newline; resizing it to 17 below 12, 28 above 24 or 22 otherwise makes the gap
            // before the next subheading larger than the spacer of 10 between sentences.
            SpenObjectShape textBox = helper.getObjectTextBox();
            int targetFontSize = fontSize < 12 ? 17 : fontSize > mMaxFontSize ? 28 : 22;
            int bodyLastCursor = textBox.getText().length();
            int[] range = {bodyLastCursor - 1, bodyLastCursor};
            helper.setFontSize(targetFontSize, range);
        }

        @Override
        public void applySentence(String text, int fontSize, TextStyleHelper helper) {
            SpenObjectShape textBox = helper.getObjectTextBox();
            int bodyLastCursor = textBox.getText().length();
            int[] range = new int[]{bodyLastCursor, bodyLastCursor + text.length()};
            textBox.insertText(text.concat("\n\n"), bodyLastCursor);
            int targetFontSize = getBodyFontSize(fontSize);
            int bulletFontSize = fontSize < 12 ? 5 : fontSize > mMaxFontSize ? 13 : 10;
            helper.setFontSize(targetFontSize, range);
            helper.setTextColor(DEF_FONT_COLOR, range);
            helper.setTask(range);
            helper.removeTask(new int[]{range[1] + 1, range[1] + 2});
            helper.setFontSize(bulletFontSize, new int[]{range[1] + 1, range[1] + 2});
        }

        @Override
        public void applySubHeading(String text, int fontSize, TextStyleHelper helper) {
            // An empty subheading writes nothing, not even its newlines.
            if (text.isEmpty()) return;
            SpenObjectShape textBox = helper.getObjectTextBox();
            int bodyLastCursor = textBox.getText().length();
            int[] range = new int[]{bodyLastCursor, bodyLastCursor + text.length()};
            textBox.insertText(text, bodyLastCursor);
            helper.setFontSize(getBodyFontSize(fontSize) + 2, range);
            helper.setTextColor(SUB_TITLE_FONT_COLOR, range);
            helper.setBold(true, range);
            helper.setBold(false, new int[]{range[1], range[1]});
            helper.setItalic(true, range);
            helper.setItalic(false, new int[]{range[1], range[1]});

            int targetFontSize = fontSize < 12 ? 4 : 6;

            int[] linefeedRange;
            if (text.contains("\n")) {
                linefeedRange = new int[]{range[1], range[1] + 1};
            } else {
                textBox.insertText("\n", range[1]);
                linefeedRange = new int[]{range[1] + 1, range[1] + 2};
            }
            textBox.insertText("\n", linefeedRange[0]);
            helper.setFontSize(targetFontSize, linefeedRange);
        }

        @Override
        public void applyTitle(String text, int fontSize, TextStyleHelper helper) {
            SpenObjectShape textBox = helper.getObjectTextBox();
            // A space is added before each line break, or at the end of a single-line title, so
            // the background range also covers one trailing space on each line.
            text = text.contains("\n") ? text.replace("\n", " \n") : text.concat(" ");
            textBox.setText(text);
            int[] range = new int[]{0, text.length()};
            int targetFontSize = getBodyFontSize(fontSize) + 9;
            // 32 from 24 up, 22 at 12 or below, otherwise body + 9: fontSize 16 gives 25.
            targetFontSize = fontSize >= mMaxFontSize ? 32 : fontSize <= 12 ? 22 : targetFontSize;
            helper.setFontSize(targetFontSize, range);
            helper.setBold(true, range);
            helper.setBold(false, new int[]{range[1], range[1]});
            helper.setItalic(true, range);
            helper.setItalic(false, new int[]{range[1], range[1]});
            helper.setTextColor(TITLE_FONT_COLOR, range);
            // Colour and background are set back on the empty range at the title's end, where the
            // following newlines are inserted.
            helper.setTextColor(DEF_FONT_COLOR, new int[]{range[1], range[1]});
            helper.setTextBgColor(Color.parseColor("#316EEF"), range);
            helper.setTextBgColor(0, new int[]{range[1], range[1]});


            helper.setAlign(Alignment.getDefaultAlign(), range);
            targetFontSize = fontSize < 12 ? 18 : fontSize > mMaxFontSize ? 32 : 22;
            int[] linefeedRange;
            // Tests the modified text, so a multi-line title gets a single added newline.
            if (text.contains("\n")) {
                linefeedRange = new int[]{range[1], range[1] + 1};
            } else {
                textBox.insertText("\n", range[1]);
                linefeedRange = new int[]{range[1] + 1, range[1] + 2};
            }
            textBox.insertText("\n", linefeedRange[0]);
            helper.setFontSize(targetFontSize, linefeedRange);
        }
    }

    /**
     * Depth 4: subheadings followed by an underscore rule, plain sentences, a title with alignment
     * value 2, and the largest gap after each details block.
     */
    public static class HeaderBulletStyleFive extends HeaderBulletStyleOne {
        static final int DEF_FONT_COLOR = Color.parseColor("#252528");

        @Override
        public void applySubHeading(String text, int fontSize, TextStyleHelper helper) {
            SpenObjectShape textBox = helper.getObjectTextBox();
            // The rule line is appended after the subheading and shares its size, colour and bold.
            String headingText = MessageLogUtils.concat(text, "\n___________________");
            int bodyLastCursor = textBox.getText().length();

            // When the box is still empty, the first paragraph gets alignment value 2, the same
            // value applyTitle uses.
            if (bodyLastCursor == 0) {
                helper.setAlign(2, new int[]{0, 1});
            }

            int[] range = new int[]{bodyLastCursor, bodyLastCursor + headingText.length()};
            textBox.insertText(headingText, bodyLastCursor);
            helper.setFontSize(getBodyFontSize(fontSize), range);
            helper.setTextColor(DEF_FONT_COLOR, range);
            helper.setBold(true, range);
            helper.setBold(false, new int[]{range[1], range[1]});
            int targetFontSize = fontSize < 12 ? 8 : fontSize > mMaxFontSize ? 16 : 15;

            int[] linefeedRange;
            if (text.contains("\n")) {
                linefeedRange = new int[]{range[1], range[1] + 1};
            } else {
                textBox.insertText("\n", range[1]);
                linefeedRange = new int[]{range[1] + 1, range[1] + 2};
            }
            textBox.insertText("\n", linefeedRange[0]);
            helper.setFontSize(targetFontSize, linefeedRange);
        }

        public HeaderBulletStyleFive(int minFontSize) {
            super(minFontSize);
        }

        /**
         * Same role as in HeaderBulletStyleFour, with the final newline of a details block sized
         * 17, 36 or 28.
         */
        @Override
        public void applyDetail(int fontSize, TextStyleHelper helper) {
            SpenObjectShape textBox = helper.getObjectTextBox();
            int targetFontSize = fontSize < 12 ? 17 : fontSize > mMaxFontSize ? 36 : 28;
            int bodyLastCursor = textBox.getText().length();
            int[] range = new int[]{bodyLastCursor - 1, bodyLastCursor};
            helper.setFontSize(targetFontSize, range);
        }

        @Override
        public void applySentence(String text, int fontSize, TextStyleHelper helper) {
            // Empty sentences are skipped entirely, so no blank paragraph is written.
            if (text.isEmpty()) return;
            SpenObjectShape textBox = helper.getObjectTextBox();
            int bodyLastCursor = textBox.getText().length();
            int[] range = new int[]{bodyLastCursor, bodyLastCursor + text.length()};
            textBox.insertText(text.concat("\n\n"), bodyLastCursor);
            int targetFontSize = getBodyFontSize(fontSize);
            int bulletFontSize = fontSize < 12 ? 6 : fontSize > mMaxFontSize ? 13 : 8;
            helper.setFontSize(targetFontSize, range);
            helper.setTextColor(DEF_FONT_COLOR, range);
            helper.setFontSize(bulletFontSize, new int[]{range[1] + 1, range[1] + 2});
        }

        @Override
        public void applyTitle(String text, int fontSize, TextStyleHelper helper) {
            SpenObjectShape textBox = helper.getObjectTextBox();
            textBox.setText(text);
            int[] range = new int[]{0, text.length()};
            int targetFontSize = getBodyFontSize(fontSize) + 9;
            // fontSize 12 gives 20 and 24 gives 32; the newline size below uses strict < 12 and <=
            // 24 bounds instead, so fontSize 24 gives 28 there.
            targetFontSize = fontSize <= 12 ? 20 : (fontSize >= mMaxFontSize ? 32 : targetFontSize);
            helper.setFontSize(targetFontSize, range);
            helper.setBold(true, range);
            helper.setBold(false, new int[]{range[1], range[1]});
            helper.setTextColor(DEF_FONT_COLOR, range);
            helper.setAlign(2, range);
            targetFontSize = fontSize < 12 ? 20 : fontSize <= mMaxFontSize ? 28 : 32;
            int[] linefeedRange;
            if (text.contains("\n")) {
                linefeedRange = new int[]{range[1], range[1] + 1};
            } else {
                textBox.insertText("\n", range[1]);
                linefeedRange = new int[]{range[1] + 1, range[1] + 2};
            }
            textBox.insertText("\n", linefeedRange[0]);
            helper.setFontSize(targetFontSize, linefeedRange);
        }
    }

    /**
     * Depth 999: sets no text colours, always adds two newlines after the title and each
     * subheading, and uses a fixed spacer size of 10 between sentences.
     */
    public static class HeaderBulletStyleStreaming extends HeaderBulletStyleOne {
        public HeaderBulletStyleStreaming(int minFontSize) {
            super(minFontSize);
        }

        @Override
        public void applyDetail(int fontSize, TextStyleHelper helper) {
            SpenObjectShape textBox = helper.getObjectTextBox();
            int targetFontSize = getBodyFontSize(fontSize);
            int bodyLastCursor = textBox.getText().length();
            helper.setFontSize(targetFontSize, new int[]{bodyLastCursor - 1, bodyLastCursor});
        }

        @Override
        public void applySentence(String text, int fontSize, TextStyleHelper helper) {
            // Empty sentences write nothing, so a partially received array adds no blank
            // paragraphs.
            if (text.isEmpty()) return;
            SpenObjectShape textBox = helper.getObjectTextBox();
            int bodyLastCursor = textBox.getText().length();
            int[] range = new int[]{bodyLastCursor, bodyLastCursor + text.length()};
            textBox.insertText(text.concat("\n\n"), bodyLastCursor);
            int targetFontSize = getBodyFontSize(fontSize);
            helper.setFontSize(targetFontSize, range);
            helper.setTask(range);
            helper.removeTask(new int[]{range[1] + 1, range[1] + 2});
            helper.setFontSize(10, new int[]{range[1] + 1, range[1] + 2});
        }

        @Override
        public void applySubHeading(String text, int fontSize, TextStyleHelper helper) {
            if (text.isEmpty()) return;
            SpenObjectShape textBox = helper.getObjectTextBox();
            int bodyLastCursor = textBox.getText().length();
            int[] range = new int[]{bodyLastCursor, bodyLastCursor + text.length()};
            textBox.insertText(text, bodyLastCursor);
            // Subheadings are three points below the body size, floored at 1: fontSize 14 gives
            // 11.
            helper.setFontSize(Math.max(1, getBodyFontSize(fontSize) - 3), range);
            helper.setBold(true, range);
            helper.setBold(false, new int[]{range[1], range[1]});
            int targetFontSize = fontSize >= 12 ? 6 : 3;
            // Two newlines are added even when the text already contains a line break; only the
            // second one gets the spacer size, 6 from 12 up or 3 below.
            textBox.insertText("\n", range[1]);
            textBox.insertText("\n", range[1] + 1);
            helper.setFontSize(targetFontSize, new int[]{range[1] + 1, range[1] + 2});
        }

        @Override
        public void applyTitle(String text, int fontSize, TextStyleHelper helper) {
            SpenObjectShape textBox = helper.getObjectTextBox();
            textBox.setText(text);
            int[] range = new int[]{0, text.length()};
            int targetFontSize = getBodyFontSize(fontSize) + 3;
            helper.setFontSize(targetFontSize, range);
            helper.setBold(true, range);
            helper.setBold(false, new int[]{range[1], range[1]});
            // Neither newline after the title is resized, so both keep whatever size the box
            // applies at that position.
            textBox.insertText("\n", range[1]);
            textBox.insertText("\n", range[1] + 1);
        }
    }

    /**
     * Depth 0 and the base of every other style: task sentences, bold subheadings slightly smaller
     * than the body, and a bold underlined title.
     */
    public static class HeaderBulletStyleOne extends FormatStyle {
        static final int DEF_FONT_COLOR = Color.parseColor("#252528");

        public HeaderBulletStyleOne(int minFontSize) {
            super(minFontSize);
        }

        /**
         * Called after a details block's sentences; it gives the last character, the second
         * newline of the last sentence, the body size in place of the spacer size set by
         * applySentence. On an empty box the range is [-1, 0].
         */
        @Override
        public void applyDetail(int fontSize, TextStyleHelper helper) {
            SpenObjectShape textBox = helper.getObjectTextBox();
            int targetFontSize = getBodyFontSize(fontSize);
            int bodyLastCursor = textBox.getText().length();
            helper.setFontSize(targetFontSize, new int[]{bodyLastCursor - 1, bodyLastCursor});
        }

        @Override
        public void applySentence(String text, int fontSize, TextStyleHelper helper) {
            SpenObjectShape textBox = helper.getObjectTextBox();
            int bodyLastCursor = textBox.getText().length();
            int[] range = new int[]{bodyLastCursor, bodyLastCursor + text.length()};
            textBox.insertText(text.concat("\n\n"), bodyLastCursor);
            int targetFontSize = getBodyFontSize(fontSize);
            helper.setFontSize(targetFontSize, range);
            helper.setTextColor(DEF_FONT_COLOR, range);
            helper.setTask(range);
            helper.removeTask(new int[]{range[1] + 1, range[1] + 2});
            targetFontSize = fontSize < 12 ? 4 : fontSize > mMaxFontSize ? 13 : 10;
            helper.setFontSize(targetFontSize, new int[]{range[1] + 1, range[1] + 2});
        }

        @Override
        public void applySubHeading(String text, int fontSize, TextStyleHelper helper) {
            SpenObjectShape textBox = helper.getObjectTextBox();
            int bodyLastCursor = textBox.getText().length();
            int[] range = new int[]{bodyLastCursor, bodyLastCursor + text.length()};
            textBox.insertText(text, bodyLastCursor);
            // Body minus 4 from 24 up, or minus 3 otherwise, floored at 1: fontSize 14 gives 11,
            // fontSize 30 gives a body of 24 and a size of 20.
            int targetFontSize = getBodyFontSize(fontSize) - (fontSize >= mMaxFontSize ? 4 : 3);
            helper.setFontSize(Math.max(1, targetFontSize), range);
            helper.setTextColor(DEF_FONT_COLOR, range);
            helper.setBold(true, range);
            helper.setBold(false, new int[]{range[1], range[1]});
            targetFontSize = fontSize >= 12 ? 6 : 3;
            // A subheading that already contains a line break gets one added newline, which takes
            // the spacer size; otherwise two are added and only the second is resized. Example:
            // Goals written at 0 fills 0 to 5, the newlines land at 5 and 6, and [6, 7] gets size
            // 6 for fontSize 12 or more.
            if (text.contains("\n")) {
                range = new int[]{range[1], range[1] + 1};
            } else {
                textBox.insertText("\n", range[1]);
                range = new int[]{range[1] + 1, range[1] + 2};
            }
            textBox.insertText("\n", range[0]);
            helper.setFontSize(targetFontSize, range);
        }

        @Override
        public void applyTitle(String text, int fontSize, TextStyleHelper helper) {
            SpenObjectShape textBox = helper.getObjectTextBox();
            textBox.setText(text);
            int[] range = new int[]{0, text.length()};
            int targetFontSize = getBodyFontSize(fontSize);
            // The +4 or +3 depends on the clamped body, not the raw fontSize: 14 gives 17, and 30
            // gives a body of 24 and a title of 28.
            targetFontSize = targetFontSize + (targetFontSize >= mMaxFontSize ? 4 : 3);
            helper.setFontSize(targetFontSize, range);
            helper.setBold(true, range);
            helper.setBold(false, new int[]{range[1], range[1]});
            helper.setUnderline(true, range);
            helper.setUnderline(false, new int[]{range[1], range[1]});
            helper.setTextColor(DEF_FONT_COLOR, range);
            helper.setAlign(Alignment.getDefaultAlign(), range);
            // The newline after the title is 18 below size 12, 28 above 24, and otherwise
            // mMaxFontSize, which is 24.
            targetFontSize = fontSize < 12 ? 18 : fontSize > mMaxFontSize ? 28 : mMaxFontSize;
            int[] linefeedRange;
            if (text.contains("\n")) {
                linefeedRange = new int[]{range[1], range[1] + 1};
            } else {
                textBox.insertText("\n", range[1]);
                linefeedRange = new int[]{range[1] + 1, range[1] + 2};
            }
            textBox.insertText("\n", linefeedRange[0]);
            helper.setFontSize(targetFontSize, linefeedRange);
        }
    }
}
