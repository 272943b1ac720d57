/*
 * Builds an Android SpannableStringBuilder from a Spen text shape: it reads the shape's text,
 * truncated when a positive length is given, maps Spen character spans to Android spans, can turn
 * bullet paragraphs into TaskSpans, and passes object spans to a caller's converter.
 * SpannableTextData holds the text, the builder and a table of line start offsets, and it fetches
 * paragraphs and spans from the shape lazily. Character spans are applied first, then task spans,
 * which may insert zero width spaces and shift the line table and object span positions, and last
 * object spans, so the converter sees the shifted positions. Every span and builder comes from
 * SpanObjectFactory, which a caller can pass in to replace them.
 */
package com.samsung.android.support.senl.nt.base.common.util;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.textspan.SpenBackgroundColorSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenBoldSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenBulletParagraph;
import com.samsung.android.sdk.pen.document.textspan.SpenFontSizeSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenForegroundColorSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenItalicSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenObjectSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenStrikethroughSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenTextParagraphBase;
import com.samsung.android.sdk.pen.document.textspan.SpenTextSpanBase;
import com.samsung.android.sdk.pen.document.textspan.SpenUnderlineSpan;
import com.samsung.android.support.senl.nt.base.common.displaydata.TaskSpan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Converts the text and spans of a Spen text shape into an Android Spannable.
 */
public class ConvertSpenTextToSpannable {
    /**
     * Foreground color spans with exactly this ARGB value are dropped, so such text gets no
     * explicit color span.
     */
    public static final int COMPOSER_DEFAULT_TEXT_COLOR = 0xFF252525;

    private static final String TAG = "ConvertSpenTextToSpannable";
    private static final boolean DEBUG = false;
    /**
     * A single U+200B zero width space, inserted into an empty task line so its TaskSpan has a
     * range one character long.
     */
    private static final String ZERO_WIDTH_SPACE_STRING = new String(new char[] { (char) 8203 });

    /**
     * Converts Spen object spans into the given builder.
     */
    public interface IObjectSpanConverter {
        /**
         * Receives the object spans sorted by ascending text index, and the builder that already
         * carries the character and task spans.
         */
        void convert(@NonNull List<SpenObjectSpan> objectSpanList, @NonNull SpannableStringBuilder text);
    }

    /**
     * Sole source of every span and builder the converter creates.
     */
    public static class SpanObjectFactory {
        public AbsoluteSizeSpan createAbsoluteSizeSpan(int size) {
            // The true flag makes the size count as density independent pixels rather than raw
            // pixels.
            return new AbsoluteSizeSpan(size, true);
        }

        public BackgroundColorSpan createBackgroundColorSpan(int color) {
            return new BackgroundColorSpan(color);
        }

        public ForegroundColorSpan createForegroundColorSpan(int color) {
            return new ForegroundColorSpan(color);
        }

        public SpannableStringBuilder createSpannableStringBuilder(CharSequence text) {
            return new SpannableStringBuilder(text);
        }

        public StrikethroughSpan createStrikethroughSpan() {
            return new StrikethroughSpan();
        }

        public StyleSpan createStyleSpan(int style) {
            return new StyleSpan(style);
        }

        public TaskSpan createTaskSpan(int checkboxType) {
            return new TaskSpan(checkboxType);
        }

        public UnderlineSpan createUnderlineSpan() {
            return new UnderlineSpan();
        }

        /**
         * A positive len keeps the first len characters; zero or a negative len, such as the -1
         * from the short overload, keeps the whole text.
         */
        public String getSpanText(String text, int len) {
            return len > 0 ? subSequence(text, len).toString() : text;
        }
    }

    private SpanObjectFactory mSpanObjectFactory;

    public ConvertSpenTextToSpannable() {
        this(new SpanObjectFactory());
    }

    public ConvertSpenTextToSpannable(SpanObjectFactory objectFactory) {
        mSpanObjectFactory = objectFactory;
    }

    /**
     * Task spans are not created
     */
    public static CharSequence convertSpenTextToSpannableSBuilder(SpenObjectShape textShape, IObjectSpanConverter objectSpanConverter) {
        // A length of -1 means no truncation, and convertSpenShape is false, so a shape with no
        // text spans returns early as plain text.
        return convertSpenTextToSpannableSBuilder(textShape, false, -1, objectSpanConverter);
    }

    /**
     * Make TaskSpans if support
     */
    public static CharSequence convertSpenTextToSpannableSBuilder(SpenObjectShape textShape, boolean supportTaskSpan, int spanTextLength, IObjectSpanConverter objectSpanConverter) {
        ConvertSpenTextToSpannable converter = new ConvertSpenTextToSpannable();
        return converter.convertSpenTextToSpannableSBuilderIn(textShape, supportTaskSpan, spanTextLength, objectSpanConverter, false);
    }

    /**
     * Make TaskSpans if support, using the given span factory
     */
    public static CharSequence convertSpenTextToSpannableSBuilder(SpenObjectShape textShape, boolean supportTaskSpan, int spanTextLength,
                                                                  IObjectSpanConverter objectSpanConverter,
                                                                  SpanObjectFactory objectFactory, boolean convertSpenShape) {
        ConvertSpenTextToSpannable converter = new ConvertSpenTextToSpannable(objectFactory);
        return converter.convertSpenTextToSpannableSBuilderIn(textShape, supportTaskSpan, spanTextLength, objectSpanConverter, convertSpenShape);
    }

    /**
     * Runs the conversion steps on one SpannableTextData and returns its builder, which each step
     * changes in place.
     */
    public CharSequence convertSpenTextToSpannableSBuilderIn(SpenObjectShape textShape, boolean supportTaskSpan, int spanTextLength,
                                                            IObjectSpanConverter objectSpanConverter, boolean convertSpenShape) {
        SpannableTextData spannableData = new SpannableTextData(textShape, spanTextLength, mSpanObjectFactory);

        List<SpenTextSpanBase> textSpanBaseList = spannableData.getSpenTextSpanList();
        // With no text spans and convertSpenShape false, task and object spans are skipped even
        // when requested, and a fresh builder copy of the plain text is returned.
        if (textSpanBaseList == null && !convertSpenShape) {
            return mSpanObjectFactory.createSpannableStringBuilder(spannableData.getSpannableStringBuilder());
        }

        // With convertSpenShape true, a null span list only skips this step; task and object spans
        // still run.
        if (textSpanBaseList != null) {
            convertSpenSpansToSpans(spannableData);
        }

        //add task span
        if (supportTaskSpan) {
            makeTaskSpan(spannableData);
        }

        //add android spen object span
        if (objectSpanConverter != null) {
            convertObjectSpan(spannableData, objectSpanConverter);
        }

        return spannableData.getSpannableStringBuilder();
    }

    private void convertObjectSpan(final SpannableTextData spannableData, IObjectSpanConverter objectSpanConverter) {
        List<SpenObjectSpan> objectSpanList = spannableData.getObjectSpanList();
        // Sorts the cached list in place, so later calls to getObjectSpanList return it in
        // ascending text index order.
        Collections.sort(objectSpanList, new Comparator<SpenObjectSpan>() {
            @Override
            public int compare(SpenObjectSpan spenObjectSpan1, SpenObjectSpan spenObjectSpen2) {
                return spenObjectSpan1.getTextIndex() - spenObjectSpen2.getTextIndex();
            }
        });

        objectSpanConverter.convert(objectSpanList, spannableData.getSpannableStringBuilder());
    }

    private void convertSpenSpansToSpans(SpannableTextData spannableData) {
        List<SpenTextSpanBase> textSpanList = spannableData.getSpenTextSpanList();
        SpannableStringBuilder spannableStringBuilder = spannableData.getSpannableStringBuilder();
        int textSpanCount = textSpanList.size();
        for (int i = 0; i < textSpanCount; i++) {
            SpenTextSpanBase textSpanBase = textSpanList.get(i);
            // No text is inserted during this loop, so this length equals the text length on every
            // pass.
            int length = spannableStringBuilder.length();
            int start = textSpanBase.getStart();
            int end = textSpanBase.getEnd();
            // skip spans whose range does not fit the text
            if (isInvalidSpanRange(spannableData.getText(), length, start, end)) {
                continue;
            }

            Object span = convertSpenSpanToSpan(textSpanBase);
            if (span != null) {
                int expansionType = convertExpansion(textSpanBase.getExpansion());
                // The end is clamped to the text, so a span from 5 to 20 on a 12 character text is
                // applied from 5 to 12.
                spannableStringBuilder.setSpan(span, start, Math.min(length, end), expansionType);
            }
        }
    }

    /**
     * Rejects a reversed range, a negative start, or a start at or past the end of the text; for a
     * 10 character text, start 10 is rejected while a too large end is allowed and clamped by the
     * caller.
     */
    private boolean isInvalidSpanRange(CharSequence text, int length, int start, int end) {
        return end < start || start > length || start < 0 || start >= text.length();
    }

    /**
     * Unlike the span check, the end must also lie within the builder, so an out of range task
     * span is refused rather than clamped.
     */
    private boolean isInvalidRange(SpannableStringBuilder text, int start, int end) {
        return end < start || start > text.length() || end > text.length() || start < 0;
    }

    /**
     * Maps the Spen expansion type to Spannable span flags
     */
    private static int convertExpansion(int expansion) {
        // Any value besides 0 and 1, negatives included, falls to the default flag.
        switch (expansion) {
            case 0:
                return Spannable.SPAN_INCLUSIVE_EXCLUSIVE;

            case 1:
                return Spannable.SPAN_INCLUSIVE_INCLUSIVE;

            default:
                return Spannable.SPAN_EXCLUSIVE_INCLUSIVE;
        }
    }

    private Object convertSpenSpanToSpan(SpenTextSpanBase textSpan) {
        // Each type code is paired with the Spen class it is cast to; unlisted codes, and listed
        // ones whose style is off, return null and are skipped by the caller.
        switch (textSpan.getType()) {
            case 1:
                SpenForegroundColorSpan foregroundColorSpan = ((SpenForegroundColorSpan) textSpan);
                if (foregroundColorSpan.getColor() != COMPOSER_DEFAULT_TEXT_COLOR) {
                    return mSpanObjectFactory.createForegroundColorSpan(foregroundColorSpan.getColor());
                }
                break;

            case 3:
                SpenFontSizeSpan fontSizeSpan = ((SpenFontSizeSpan) textSpan);
                // The cast drops the fraction, so a size of 17.8 becomes 17.
                return mSpanObjectFactory.createAbsoluteSizeSpan((int) fontSizeSpan.getSize());

            case 17:
                SpenBackgroundColorSpan backgroundColorSpan = (SpenBackgroundColorSpan) textSpan;
                // A zero color is fully transparent, so it gets no background span.
                if (backgroundColorSpan.getColor() != 0x00000000) {
                    return mSpanObjectFactory.createBackgroundColorSpan(backgroundColorSpan.getColor());
                }
                break;

            case 5:
                SpenBoldSpan boldSpan = (SpenBoldSpan) textSpan;
                if (boldSpan.isBoldStyleEnabled()) {
                    return mSpanObjectFactory.createStyleSpan(Typeface.BOLD);
                }
                break;

            case 6:
                SpenItalicSpan italicSpan = (SpenItalicSpan) textSpan;
                if (italicSpan.isItalicStyleEnabled()) {
                    return mSpanObjectFactory.createStyleSpan(Typeface.ITALIC);
                }
                break;

            case 7:
                SpenUnderlineSpan underlineSpan = ((SpenUnderlineSpan) textSpan);
                if (underlineSpan.isUnderlineStyleEnabled()) {
                    return mSpanObjectFactory.createUnderlineSpan();
                }
                break;

            case 20:
                SpenStrikethroughSpan strikeSpan = (SpenStrikethroughSpan) textSpan;
                if (strikeSpan.isStrikethroughStyleEnabled()) {
                    return mSpanObjectFactory.createStrikethroughSpan();
                }
                break;
        }
        return null;
    }

    private void makeTaskSpan(SpannableTextData spannableData) {
        // Paragraphs are looked up by line number, and their start and end are line numbers rather
        // than character offsets.
        List<SpenTextParagraphBase> spenTextParagraphs = spannableData.getTextParagraph();
        SpannableStringBuilder spannableStringBuilder = spannableData.getSpannableStringBuilder();
        List<Integer> splitIndexArray = spannableData.getSplitStringIndex();

        int paragraphCount = spenTextParagraphs.size();
        for (int i = 0; i < paragraphCount; i++) {
            SpenTextParagraphBase textParagraphBase = spenTextParagraphs.get(i);

            int start = textParagraphBase.getStart();
            int end = textParagraphBase.getEnd();

            if (isInvalidParagraphRange(spannableData, textParagraphBase, start, end)) {
                continue;
            }

            // The cast holds because isInvalidParagraphRange rejects every paragraph whose type is
            // not 5.
            Pair<Object, Object> spanPair = convertBulletParagraphToTaskSpan((SpenBulletParagraph) textParagraphBase);
            Object whole = spanPair.first;
            int startIndex = splitIndexArray.get(start).intValue();
            int endIndex = splitIndexArray.get(end).intValue() - 1;
            if (spannableStringBuilder.length() >= endIndex) {
                if (startIndex == endIndex) {
                    // empty line: insert a zero width space so the task span has a range
                    spannableStringBuilder.insert(startIndex, ZERO_WIDTH_SPACE_STRING);
                    endIndex = adjustPositionInEmptyTaskSpanCase(spannableData, start, endIndex);
                }
                // When the task span cannot be set, the strikethrough for a checked item is
                // skipped too.
                boolean success = setTaskSpan(spannableStringBuilder, whole, startIndex, endIndex);
                Object part;
                if (success && spanPair.second != null) {
                    part = spanPair.second;
                    spannableStringBuilder.setSpan(part, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    private boolean isInvalidParagraphRange(SpannableTextData spannableData, SpenTextParagraphBase textParagraphBase, int start, int end) {
        // Start and end are line numbers, checked against the line count; start is also checked
        // against the character length, and only paragraphs of type 5 pass.
        return end < start || start > spannableData.getCarriageReturnCount() || end > spannableData.getCarriageReturnCount() || start < 0 || start >= spannableData.getText().length() || textParagraphBase.getType() != 5;
    }

    /**
     * Keeps the line table and object spans in step with the one character just inserted, and
     * returns the new end offset.
     */
    private int adjustPositionInEmptyTaskSpanCase(SpannableTextData spannableData, int targetLineNumber, int newEndIndex) {
        List<Integer> splitIndexArray = spannableData.getSplitStringIndex();

        for (int i = 0; i < splitIndexArray.size(); i++) {
            int lineStartIndex = splitIndexArray.get(i);
            // Line starts rise strictly, so only the target line and the lines after it shift by
            // one.
            if (lineStartIndex >= splitIndexArray.get(targetLineNumber)) {
                splitIndexArray.set(i, ++lineStartIndex);
            }
        }

        // Only object spans whose index is greater than the insertion point move; one exactly at
        // that point keeps its index.
        spannableData.adjustObjectSpanPosition(newEndIndex, 1);
        // One past the old end, so the span covers the inserted zero width space.
        return ++newEndIndex;
    }

    /**
     * Returns false, and sets nothing, when the range falls outside the builder.
     */
    private boolean setTaskSpan(SpannableStringBuilder spannableStringBuilder, Object taskSpan, int startIndex, int endIndex) {
        if (isInvalidRange(spannableStringBuilder, startIndex, endIndex)) {
            return false;
        }
        spannableStringBuilder.setSpan(taskSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return true;
    }

    /**
     * A checked checkbox bullet (type 2) gives TaskSpan(2) plus a strikethrough, an unchecked one
     * TaskSpan(1), type 4 a numbered TaskSpan(10), type 8 TaskSpan(20), and any other type
     * TaskSpan(40); only the checked case has a second span.
     */
    private Pair<Object, Object> convertBulletParagraphToTaskSpan(SpenBulletParagraph bulletParagraph) {
        Object wholeSpan;
        Object underlineSpan = null;
        switch (bulletParagraph.getBulletType()) {
            case 2:
                if (bulletParagraph.isChecked()) {
                    wholeSpan = mSpanObjectFactory.createTaskSpan(2);
                    underlineSpan = mSpanObjectFactory.createStrikethroughSpan();
                } else {
                    wholeSpan = mSpanObjectFactory.createTaskSpan(1);
                }
                break;

            case 4:
                wholeSpan = mSpanObjectFactory.createTaskSpan(10);
                ((TaskSpan) wholeSpan).setNumber(bulletParagraph.getBulletNumber());
                break;

            case 8:
                wholeSpan = mSpanObjectFactory.createTaskSpan(20);
                break;

            default:
                wholeSpan = mSpanObjectFactory.createTaskSpan(40);
                break;
        }

        return new Pair<Object, Object>(wholeSpan, underlineSpan);
    }

    /**
     * Null gives an empty string, a len at or beyond the text's length returns the text unchanged,
     * and otherwise the first len characters are returned.
     */
    @NonNull
    public static CharSequence subSequence(CharSequence text, int len) {
        if (text == null) {
            return "";
        }
        if (text.length() >= len) {
            return text.subSequence(0, len);
        } else {
            return text;
        }
    }

    /**
     * Holds the state shared by all conversion steps for one shape; the line table and the cached
     * object spans are changed in place while task spans are made.
     */
    public static final class SpannableTextData {
        private final String mText;
        private final SpannableStringBuilder mSpannableStringBuilder;
        /**
         * Holds the number of pieces from splitting on newlines, one more than the number of
         * newlines.
         */
        private final int mCarriageReturnCount;
        /**
         * Start offset of each line plus one final entry equal to text length + 1; for "ab\ncd" it
         * is [0, 3, 6].
         */
        private final List<Integer> mSplitStringIndex = new ArrayList<>();
        private final SpenObjectShape mSpenObjectShape;
        private List<SpenTextParagraphBase> mSpenTextParagraphList;
        private List<SpenTextSpanBase> mSpenTextSpanList;
        private List<SpenObjectSpan> mObjectSpanList;

        public SpannableTextData(@NonNull SpenObjectShape textShape, int len, SpanObjectFactory objectFactory) {
            this.mSpenObjectShape = textShape;
            this.mText = objectFactory.getSpanText(mSpenObjectShape.getText(), len);
            this.mSpannableStringBuilder = objectFactory.createSpannableStringBuilder(mText);
            // The -1 limit keeps trailing empty pieces, so "a\n" splits into "a" and "", giving a
            // count of 2.
            String[] split = mText.split("[\n]", -1);
            this.mCarriageReturnCount = split.length;

            int splitIndex = 0;
            mSplitStringIndex.add(splitIndex);
            for (String splitItem : split) {
                // The + 1 steps over the newline that ended the piece.
                splitIndex = splitIndex + splitItem.length() + 1;
                mSplitStringIndex.add(splitIndex);
            }
        }

        public int getCarriageReturnCount() {
            return mCarriageReturnCount;
        }

        @NonNull
        public String getText() {
            return mText;
        }

        @NonNull
        public SpannableStringBuilder getSpannableStringBuilder() {
            return mSpannableStringBuilder;
        }

        @NonNull
        public List<Integer> getSplitStringIndex() {
            return mSplitStringIndex;
        }

        /**
         * Changes the span objects in the cached list in place, so the object span step later sees
         * the moved indexes.
         */
        public void adjustObjectSpanPosition(int position, int move) {
            List<SpenObjectSpan> objectSpanList = getObjectSpanList();
            for (SpenObjectSpan span : objectSpanList) {
                if (position < span.getTextIndex()) {
                    span.set(span.getObject(), span.getTextIndex() + move);
                }
            }
        }

        @NonNull
        public List<SpenTextParagraphBase> getTextParagraph() {
            if (mSpenTextParagraphList == null) {
                mSpenTextParagraphList = mSpenObjectShape.findTextParagraph(0, getCarriageReturnCount());
            }

            // When the shape finds nothing, a new empty list is returned on each call and the null
            // stays cached, so the shape is queried again next time.
            return (mSpenTextParagraphList == null ? new ArrayList<SpenTextParagraphBase>() : mSpenTextParagraphList);
        }

        /**
         * May return null when the shape has no text spans; convertSpenTextToSpannableSBuilderIn
         * checks for that.
         */
        public List<SpenTextSpanBase> getSpenTextSpanList() {
            if (mSpenTextSpanList == null) {
                // The range uses the possibly truncated text, so spans beyond the cut are not
                // fetched.
                mSpenTextSpanList = mSpenObjectShape.findTextSpan(0, getText().length());
            }

            return mSpenTextSpanList;
        }

        @NonNull
        public List<SpenObjectSpan> getObjectSpanList() {
            if (mObjectSpanList == null) {
                mObjectSpanList = mSpenObjectShape.findObjectSpan(0, getText().length());
                // A null result is replaced with an empty list and cached, so callers never see
                // null here.
                if (mObjectSpanList == null) {
                    mObjectSpanList = new ArrayList<>(1);
                }
            }

            return mObjectSpanList;
        }
    }

}
