/*
 * Converts one body text content item into a pen text box and appends it to the composer. The box
 * is built from the text, or from a lone line break when the text is empty. An alignment
 * paragraph, the copied style spans and a task paragraph are then added, with the paragraphs
 * anchored at an offset of 1 in the empty case and 0 otherwise. Every font size passes through
 * resizeFontSizeBySystem, which snaps it to the nearest selectable device size or falls back to a
 * fixed table. Task history kept by the composer decides whether text continues an earlier task
 * and how a number is written.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.converters;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.samsung.android.sdk.composer.document.sdoc.SpenContentBase;
import com.samsung.android.sdk.composer.document.sdoc.SpenContentText;
import com.samsung.android.sdk.composer.document.sdoc.textspan.SpenTextSpan;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.textspan.SpenAlignmentParagraph;
import com.samsung.android.sdk.pen.document.textspan.SpenBackgroundColorSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenBoldSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenBulletParagraph;
import com.samsung.android.sdk.pen.document.textspan.SpenComposingBackgroundColorSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenComposingSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenComposingTagSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenFontSizeSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenForegroundColorSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenHyperTextSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenIndentLevelParagraph;
import com.samsung.android.sdk.pen.document.textspan.SpenItalicSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenParsingStateParagraph;
import com.samsung.android.sdk.pen.document.textspan.SpenTextSpanBase;
import com.samsung.android.sdk.pen.document.textspan.SpenUnderlineSpan;
import com.samsung.android.sdk.pen.engine.util.SpenEngineUtil;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.SpenObjectConstructor;

import java.util.ArrayList;
import java.util.List;

public class TextConverter extends AbsContentConverter<SpenContentText> {
    private static final String TAG = "SDocXConverter$TextConverter";

    private static final int DEFAULT_COLOR = Color.BLACK;
    private static final float DEFAULT_TEXT_SIZE_FOR_CANVAS = 16;
    /**
     * Maximum character count the box accepts, set before any text is placed in it.
     */
    private static final int SDOC_TEXT_LENGTH_LIMIT = 30000;

    /**
     * Both fields are assigned at the start of each convertContent and read by the helpers, so
     * resizeFontSizeBySystem and copyTaskStyle only work during a conversion.
     */
    private INoteComposer mNoteComposer;
    private IConvertParams mConvertParams;

    public TextConverter() {
    }

    @Override
    public boolean convertContent(SpenContentText textContent, IConvertParams params) {
        LoggerBase.i(TAG, "convert content");
        mConvertParams = params;
        mNoteComposer = mConvertParams.getComposer();

        // Start of the alignment and task paragraphs: 0 for real text, and 1 with the placeholder,
        // which puts them at 1 to 2, right after the single line break.
        int offset = 0;
        SpenObjectTextBox textBox = SpenObjectConstructor.makeObjectTextBox();
        textBox.setTextLimit(SDOC_TEXT_LENGTH_LIMIT);

        String text = textContent.getText();
        if (TextUtils.isEmpty(text)) {
            // empty text is replaced by a single line break
            offset = 1;
            textBox.setText("\n");
            textBox.setTextColor(DEFAULT_COLOR);
            // The default size goes through the same system resize as span sizes, so 16 ends up as
            // the nearest selectable size.
            textBox.setFontSize(resizeFontSizeBySystem(DEFAULT_TEXT_SIZE_FOR_CANVAS));

            List<SpenTextSpan> spans = textContent.getSpan();
            // 15 is the font size span type
            if (spans != null && spans.size() > 0 && spans.get(0).getType() == 15) {
                // Only the first span is checked, and its size goes through the system resize.
                textBox.setFontSize(resizeFontSizeBySystem(spans.get(0).getFontSize()));
            }
        } else {
            copyBasic(textContent, textBox);
            // Only non-empty text gets a parsing state paragraph.
            copyParsingState(textContent, textBox);
        }

        copyAlignment(textContent, textBox, offset);
        // Spans are clipped against the source text length, which is 0 for empty content, so there
        // a span 0 to 5 shrinks to 0 to 0 and a span starting at 1 is dropped.
        copySpans(textContent, textBox);
        copyTaskStyle(textContent, textBox, offset);
        mNoteComposer.appendBodyText(textBox);

        LoggerBase.d(TAG, "end convert.");
        return true;
    }

    /**
     * Adds at most one alignment paragraph covering offset to offset + 1; values outside 0 to 4
     * leave the box without one.
     */
    private void copyAlignment(SpenContentText src, SpenObjectTextBox dst, int offset) {
        SpenAlignmentParagraph align = null;

        // alignments 0 to 3 are passed through, 4 follows the text direction
        switch (src.getAlignment()) {
            case 0:
                align = new SpenAlignmentParagraph(offset, offset + 1, 0);
                break;
            case 4:
                align = updateAlignmentByText(src, offset);
                break;
            case 1:
                align = new SpenAlignmentParagraph(offset, offset + 1, 1);
                break;
            case 2:
                align = new SpenAlignmentParagraph(offset, offset + 1, 2);
                break;
            case 3:
                align = new SpenAlignmentParagraph(offset, offset + 1, 3);
                break;
            default:
                break;
        }

        if (align != null) {
            dst.appendTextParagraph(align);
        }
    }

    /**
     * Sets the text and resets color and size to the defaults; per-range color and size come later
     * from copySpans.
     */
    private void copyBasic(SpenContentText src, SpenObjectTextBox dst) {
        dst.setText(src.getText());
        dst.setTextColor(DEFAULT_COLOR);
        dst.setFontSize(resizeFontSizeBySystem(DEFAULT_TEXT_SIZE_FOR_CANVAS));
    }

    private void copyHyperTextDateTimeType(SpenTextSpan src, SpenHyperTextSpan dst) {
        dst.setDateTimeType(src.getDateTimeType());
    }

    /**
     * For example, source 1 becomes 3 and source 2 becomes 1. Only source 5, mapped to 6, also
     * copies the date-time type, and it returns early after setting both. Unknown types return
     * without calling setHyperTextType.
     */
    private void copyHyperTextSpan(SpenTextSpan src, SpenHyperTextSpan dst) {
        int hypertextType;

        // map the document's hypertext types to the pen hypertext types
        switch (src.getHypertextType()) {
            case 0:
                hypertextType = 0;
                break;
            case 1:
                hypertextType = 3;
                break;
            case 2:
                hypertextType = 1;
                break;
            case 3:
                hypertextType = 2;
                break;
            case 4:
                hypertextType = 5;
                break;
            case 5:
                hypertextType = 6;
                dst.setHyperTextType(hypertextType);
                copyHyperTextDateTimeType(src, dst);
                return;
            case 6:
                hypertextType = 7;
                break;
            default:
                return;
        }
        dst.setHyperTextType(hypertextType);
    }

    /**
     * Covers only the range 0 to 1, carrying the source's parsed flag.
     */
    private void copyParsingState(SpenContentText src, SpenObjectTextBox dst) {
        dst.appendTextParagraph(new SpenParsingStateParagraph(0, 1, src.isParsedText()));
    }

    /**
     * Builds the pen span matching the source span type, keeping its start, end and expansion.
     * Style spans get a true flag, color spans carry their color, and font size spans carry the
     * size after resizeFontSizeBySystem. Unrecognized types return null and are skipped by
     * copySpans.
     */
    private SpenTextSpanBase copySpan(SpenTextSpan src) {
        int start = src.getStart();
        int end = src.getEnd();

        SpenTextSpanBase dst = null;
        switch (src.getType()) {
            case 11:
                dst = new SpenBoldSpan(start, end, src.getExpansion(), true);
                break;
            case 12:
                dst = new SpenItalicSpan(start, end, src.getExpansion(), true);
                break;
            case 13:
                dst = new SpenUnderlineSpan(start, end, src.getExpansion(), true);
                break;
            case 15:
                dst = new SpenFontSizeSpan(start, end, src.getExpansion(), resizeFontSizeBySystem(src.getFontSize()));
                break;
            case 14:
                dst = new SpenForegroundColorSpan(start, end, src.getExpansion(), src.getForegroundColor());
                break;
            case 16: {
                SpenHyperTextSpan hyperTextSpan = new SpenHyperTextSpan(src.getStart(), src.getEnd(), src.getExpansion());
                copyHyperTextSpan(src, hyperTextSpan);
                dst = hyperTextSpan;
            }
            break;
            case 19:
                dst = new SpenBackgroundColorSpan(start, end, src.getExpansion(), src.getBackgroundColor());
                break;
            case 20:
                dst = new SpenComposingTagSpan(start, end, src.getExpansion(), true);
                break;
            case 18:
                dst = new SpenComposingSpan(start, end, src.getExpansion(), true);
                break;
            case 17:
                dst = new SpenComposingBackgroundColorSpan(start, end, src.getExpansion(), src.getComposingBackgroundColor());
                break;
            default:
                break;
        }

        return dst;
    }

    private void copySpans(SpenContentText src, SpenObjectTextBox dst) {
        List<SpenTextSpan> spans = src.getSpan();
        SpenTextSpanBase spanBase;
        // Adds to any spans the box already holds rather than replacing them; a new list is used
        // when getTextSpan is null.
        ArrayList<SpenTextSpanBase> dstSpans = dst.getTextSpan() != null ? dst.getTextSpan() : new ArrayList<>();
        if (spans == null) {
            return;
        }

        // Null text counts as length 0.
        int strLength = src.getText() != null ? src.getText().length() : 0;

        // spans past the text are skipped, spans running over its end are clipped
        for (SpenTextSpan span: spans) {
            spanBase = copySpan(span);
            if (spanBase != null) {
                int start = spanBase.getStart();
                int end = spanBase.getEnd();

                // With a 10-character text, a span 12 to 15 is dropped, 8 to 14 becomes 8 to 10,
                // and a span starting exactly at 10 is kept.
                if (start > strLength) {
                    continue;
                }

                if (end > strLength) {
                    spanBase.setPosition(start, strLength);
                }

                dstSpans.add(spanBase);
            }

        }
        // The list is written back even when no span survived.
        dst.setTextSpan(dstSpans);
    }

    /**
     * Chooses the bullet paragraph for the text's task style and records the task with the
     * composer. Results depend on the order in which items are converted, since earlier calls
     * decide isAddedTask and the last task style.
     */
    private void copyTaskStyle(SpenContentText src, SpenObjectTextBox dst, int offset) {
        if (mNoteComposer.isAddedTask(src.getTaskId())) { // same task id can set as 1 object
            // Continuation of a recorded task: indent level 2 instead of a bullet, and the task is
            // not recorded again.
            SpenIndentLevelParagraph indentParagraph = new SpenIndentLevelParagraph(offset, offset + 1, 2);
            dst.appendTextParagraph(indentParagraph);
            return;
        }

        // Created before the switch so that a manual-number override can be stored with
        // addTaskInfo.
        ObjectTaskStyle objectTaskStyle = new ObjectTaskStyle(src);
        SpenBulletParagraph paragraphBase = null;

        switch (src.getTaskStyle()) {
            case ObjectTaskStyle.TASK_NONE:
                paragraphBase = new SpenBulletParagraph(offset, offset + 1, 0);
                break;
            case ObjectTaskStyle.TASK_TODO:
                paragraphBase = new SpenBulletParagraph(offset, offset + 1, 2);
                break;
            case ObjectTaskStyle.TASK_DONE:
                paragraphBase = new SpenBulletParagraph(offset, offset + 1, 2);
                // TASK_DONE uses the same bullet value as TASK_TODO, plus Checkout(true).
                paragraphBase.Checkout(true);
                break;
            case ObjectTaskStyle.TASK_BULLET:
                paragraphBase = new SpenBulletParagraph(offset, offset + 1, 8);
                break;
            case ObjectTaskStyle.TASK_NUMBER:
                // getLastTaskStyle is read only when a previous task object exists; otherwise the
                // item gets a numbered bullet paragraph.
                if (mNoteComposer.getLastTaskObjectType() != INoteComposer.ComposingObjectType.NONE &&
                        mNoteComposer.getLastTaskStyle().mType == ObjectTaskStyle.TASK_NUMBER_MANUAL) {
                    // following a manually numbered task, the number is written as text
                    SpenObjectShape textBoxNumber = SpenObjectConstructor.makeObjectTextBox(src.getTaskNumber() + ". ");
                    // For task number 3 this inserts "3. " at index 0, and paragraphBase stays
                    // null, so no bullet paragraph is added.
                    dst.insertText(0, textBoxNumber, 0, textBoxNumber.getText().length());
                    // This style is what addTaskInfo stores below, making it what getLastTaskStyle
                    // can report when the next numbered item is converted.
                    objectTaskStyle.setTaskType(ObjectTaskStyle.TASK_NUMBER_MANUAL);
                } else {
                    paragraphBase = new SpenBulletParagraph(offset, offset + 1, 4);
                    // Bullet numbering takes the source task number.
                    paragraphBase.setBulletNumber(src.getTaskNumber());
                }
                break;
            default:
                break;
        }
        if (paragraphBase != null) {
            dst.appendTextParagraph(paragraphBase);
        }

        int taskId = src.getTaskId();
        // Text with task id -1 is not recorded with the composer.
        if (taskId != -1) {
            mNoteComposer.addTaskInfo(taskId, INoteComposer.ComposingObjectType.TEXT, objectTaskStyle);
        }
    }

    /**
     * Maps a font size to the device's selectable sizes. The size is scaled by scaledDensity,
     * divided by the composer width over 360, and reduced by the device delta; the selectable size
     * closest to that value is returned. Without display metrics the size comes back unchanged,
     * and without selectable sizes the fixed canvas table is used.
     */
    private float resizeFontSizeBySystem(float fontSize) {
        DisplayMetrics dm = mConvertParams.getResourceGetter().getDisplayMetrics();
        if (dm == null) {
            return fontSize;
        }

        // Example: size 16, scaledDensity 3.0, width 1080 (factor 3.0) and delta 0 give 16 * 3 / 3
        // - 0 = 16.
        float paddingDistance = fontSize * dm.scaledDensity / (mNoteComposer.getWidth() / (float) 360) - mConvertParams.getResourceGetter().getDefaultTextSizeDeltaByDevice();

        int tempResult = 0;

        String[] selectableTextString = mConvertParams.getResourceGetter().getHWSelectableTextSize();
        if (selectableTextString == null || selectableTextString.length == 0) {
            LoggerBase.d(TAG, "selectable string is empty");
            return resizeFontSizeForCanvas(fontSize);
        }

        float[] selectableTextSize = new float[selectableTextString.length];
        for (int i = 0; i < selectableTextString.length; i++) {
            // A non-numeric entry makes parseFloat throw NumberFormatException, which is not
            // caught here.
            selectableTextSize[i] = Float.parseFloat(selectableTextString[i]);
        }

        // pick the selectable size closest to the computed one
        for (int i = 0; i < selectableTextSize.length; i++) {
            // The strict comparison keeps the earlier index on ties: with sizes 14 and 18 and a
            // target of 16, 14 wins.
            if (Math.abs(selectableTextSize[tempResult] - paddingDistance) > Math.abs(selectableTextSize[i] - paddingDistance)) {
                tempResult = i;
            }
        }

        return selectableTextSize[tempResult];
    }

    /**
     * Fixed mapping for three sizes (17 to 16, 23 to 20, 27 to 24) using exact float equality; any
     * other size is logged as unexpected and returned as is.
     */
    private float resizeFontSizeForCanvas(float rawFontSize) {
        if (rawFontSize == 17.0f) {
            return 16.0f;
        }
        if (rawFontSize == 23.0f) {
            return 20.0f;
        }
        if (rawFontSize == 27.0f) {
            return 24.0f;
        }
        LoggerBase.e(TAG, "resizeFontSizeForCanvas# unexpected size : " + rawFontSize);
        return rawFontSize;
    }

    /**
     * Returns 1 when the direction is RTL and 0 otherwise. For content of type 1, the result is
     * also written back to the content.
     */
    private SpenAlignmentParagraph updateAlignmentByText(SpenContentBase contentBase, int offset) {
        int alignment;
        if (contentBase.getType() == 1) {
            boolean isChanged = contentBase.isChanged();
            // Empty text has no direction of its own, so the system RTL mode decides.
            if (TextUtils.isEmpty(contentBase.getText())) {
                alignment = LocaleUtils.isRTLMode() ? 1 : 0;
            } else {
                alignment = SpenEngineUtil.isRTL(contentBase.getText(), LocaleUtils.isRTLMode())
                        ? 1 : 0;
            }
            contentBase.setAlignment(alignment);
            // setAlignment marks the content as changed, so restore the previous unchanged state
            if (!isChanged) {
                contentBase.clearChangedFlag();
            }
        } else {
            // Other content types follow only the system RTL mode and are left unmodified.
            alignment = LocaleUtils.isRTLMode() ? 1 : 0;
        }
        return new SpenAlignmentParagraph(offset, offset + 1, alignment);
    }

    /**
     * Clears only the composer; mConvertParams keeps its reference until the next convertContent
     * replaces it.
     */
    @Override
    public void release() {
        mNoteComposer = null;
    }
}
