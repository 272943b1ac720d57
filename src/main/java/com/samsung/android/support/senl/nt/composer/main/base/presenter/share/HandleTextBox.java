/*
 * Converts a text box into share text. The text box is first copied and task, bullet and numbered
 * paragraphs get readable prefixes. Optionally, runs of line breaks are cut down, and the result
 * is turned into a spannable through a pluggable object-span converter. It is then appended to the
 * caller's accumulated CharSequence and, if given, a StringBuilder. InputBuilder and InputValues
 * carry these inputs, and handleText updates InputValues.charSequence in place.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.share;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.textspan.SpenBulletParagraph;
import com.samsung.android.sdk.pen.document.textspan.SpenObjectSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenTextParagraphBase;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.ConvertSpenTextToSpannable;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectTextFactory;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

public class HandleTextBox {
    private static final String TAG = Logger.createTag("HandleTextBox");

    /**
     * Deletes the one placeholder character at each object span's index. It walks the list from
     * last to first so that removing a later character does not shift the indices still to be
     * handled, for example index 7 before index 3.
     */
    public static class ObjectSpanClearConverterImpl implements ConvertSpenTextToSpannable.IObjectSpanConverter {

        @Override
        public void convert(@NonNull List<SpenObjectSpan> objectSpanList, @NonNull SpannableStringBuilder span) {
            for (int i = objectSpanList.size() - 1; i >= 0; i--) {
                SpenObjectSpan objectSpan = objectSpanList.get(i);
                int beginIndex = objectSpan.getTextIndex();
                span.replace(beginIndex, beginIndex + 1, "");
            }
        }
    }

    /**
     * Cuts every run of consecutive '\n' or '\r' characters down to two by removing each extra one
     * from the shape itself, so "a\n\n\n\nb" becomes "a\n\nb". A "\r\n" pair counts as two breaks.
     */
    private void clearSpace(SpenObjectShape objectShape) {
        String containText = objectShape.getText();
        if (TextUtils.isEmpty(containText)) {
            return;
        }

        int length = containText.length();
        int continueCount = 0;
        for (int i = 0; i < length; i++) {
            if (containText.charAt(i) == '\n' || containText.charAt(i) == '\r') {
                ++continueCount;
            } else {
                continueCount = 0;
            }

            if (continueCount > 2) {
                // After a removal the text is read again and i is stepped back, so the character
                // that moved into this index is checked with the count still above 2.
                objectShape.removeText(i, 1);
                containText = objectShape.getText();
                length = containText.length();
                // check the same index again after removal
                i--;
            }
        }
    }

    /**
     * Works on a copy, so the caller's text box is left unchanged; an empty text box is returned
     * as is. Each paragraph's start is used as a line index into the split text.
     */
    private SpenObjectShape convertTaskToString(SpenObjectShape textBox) {
        SpenObjectShape newTextBox = textBox;
        if (!TextUtils.isEmpty(textBox.getText())) {
            newTextBox = ObjectTextFactory.copy(textBox);
            List<SpenTextParagraphBase> textParagraphList =
                    newTextBox.getTextParagraph();
            if (textParagraphList == null || textParagraphList.isEmpty()) {
                return newTextBox;
            }
            Integer beforePos = null;
            // split drops trailing empty strings, so lines that are empty at the end have no
            // offsets here and are handled by the beforePos branch below.
            String[] strTextLine = newTextBox.getText().split("\\r|\\n");
            if (strTextLine.length == 0) {
                return newTextBox;
            }
            // Holds each line's [start, end) offset, assuming one-character separators; "a\nbc"
            // gives [0,1] and [2,4].
            int[][] arrTextLineIdx = new int[strTextLine.length][2];

            for (int inx = 0; inx < strTextLine.length; inx++) {
                if (inx == 0) {
                    arrTextLineIdx[inx][0] = 0;
                    arrTextLineIdx[inx][1] = strTextLine[inx].length();
                } else {
                    arrTextLineIdx[inx][0] = arrTextLineIdx[inx - 1][1] + 1;
                    arrTextLineIdx[inx][1] = strTextLine[inx].length() + arrTextLineIdx[inx][0];
                }
            }
            for (SpenTextParagraphBase paragraph : textParagraphList) {
                // Only bullet paragraphs get a prefix. Bullet type 8 gets a dot, type 2 a checkbox
                // reflecting its checked state, and type 4 its number with a period; other bullet
                // types get none.
                if (paragraph.getType() == 5) {
                    SpenBulletParagraph bullet = (SpenBulletParagraph) paragraph;
                    String taskChar = null;
                    switch (bullet.getBulletType()) {
                        case 8:
                            taskChar = "\u2022 ";
                            break;
                        case 2:
                            if (bullet.isChecked()) {
                                taskChar = "[v] ";
                            } else {
                                taskChar = "[  ] ";
                            }
                            break;
                        case 4:
                            taskChar = String.valueOf(bullet.getBulletNumber()) + ". ";
                            break;
                    }
                    try {
                        if (!TextUtils.isEmpty(taskChar)) {
                            int taskCharLength = taskChar.length();
                            // For a known line the prefix goes in at the line start, and that line
                            // and all later lines are shifted by its length, so later inserts
                            // still land at line starts.
                            if (paragraph.getStart() < arrTextLineIdx.length) {
                                newTextBox.insertText(taskChar, arrTextLineIdx[paragraph.getStart()][0]);
                                arrTextLineIdx[paragraph.getStart()][1] = arrTextLineIdx[paragraph.getStart()][1] + taskCharLength;
                                for (int i = paragraph.getStart() + 1; i < arrTextLineIdx.length; i++) {
                                    arrTextLineIdx[i][0] = arrTextLineIdx[i][0] + taskCharLength;
                                    arrTextLineIdx[i][1] = arrTextLineIdx[i][1] + taskCharLength;
                                }
                            } else {
                                if (beforePos == null) {
                                    // The position is computed past the last split line. For
                                    // "a\nb\n\n" split into [0,1] and [2,3], start 2 gives 3 + 2 -
                                    // 2 + 1 = 4, the empty third line. Each insert then moves past
                                    // the prefix and one newline.
                                    beforePos = arrTextLineIdx[arrTextLineIdx.length - 1][1] + paragraph.getStart() - arrTextLineIdx.length + 1;
                                }
                                newTextBox.insertText(taskChar, beforePos);
                                beforePos = beforePos + taskCharLength + 1;
                            }
                        }
                    } catch (Exception e) {
                        LoggerBase.e(TAG, "convertTaskToString - insertText# newTextBox:" +
                                newTextBox.getText().length() + ", taskChar:" + taskChar + ", beforePos:" + beforePos, e);
                    }
                }
            }
        }
        return newTextBox;
    }

    /**
     * An empty text box returns the accumulated text unchanged. clearSpace only changes the copy
     * made by convertTaskToString, never values.textBox.
     */
    public CharSequence handleText(InputValues values) {
        if (values.textBox == null || TextUtils.isEmpty(values.textBox.getText())) {
            LoggerBase.e(TAG, "handleText: empty text");
            return values.charSequence;
        }

        SpenObjectShape objectShape = convertTaskToString(values.textBox);

        if (values.clearSpace) {
            clearSpace(objectShape);
        }

        if (objectShape == null || TextUtils.isEmpty(objectShape.getText())) {
            LoggerBase.e(TAG, "handleText: convertTaskToString - empty text");
            return values.charSequence;
        }

        CharSequence content = ConvertSpenTextToSpannable.convertSpenTextToSpannableSBuilder(objectShape, values.converter);

        // A newline separates the new content only when something was already accumulated, so the
        // first text box adds no leading newline; textSb follows the same rule.
        String nl = values.charSequence.length() > 0 ? "\n" : "";
        values.charSequence = TextUtils.concat(values.charSequence, nl, content);

        if (values.textSb != null) {
            if (values.textSb.length() > 0) {
                values.textSb.append('\n');
            }
            values.textSb.append(content);
        }

        return values.charSequence;
    }

    /**
     * Fluent setters all change the same InputValues, which done() returns.
     */
    public static class InputBuilder {
        private final InputValues inputValues;

        public InputBuilder(SpenObjectShape textBox) {
            this.inputValues = new InputValues(textBox);
        }

        public InputValues done() {
            return inputValues;
        }

        public InputBuilder setTextSb(StringBuilder textSb) {
            inputValues.textSb = textSb;
            return this;
        }

        public InputBuilder setCharSequence(CharSequence charSequence) {
            inputValues.charSequence = charSequence;
            return this;
        }

        public InputBuilder setClearSpace(boolean isClear) {
            inputValues.clearSpace = isClear;
            return this;
        }

        public InputBuilder setConverter(ConvertSpenTextToSpannable.IObjectSpanConverter converter) {
            this.inputValues.converter = converter;
            return this;
        }
    }

    /**
     * Defaults: an empty CharSequence, no StringBuilder, no space clearing and no converter.
     */
    public static class InputValues {
        SpenObjectShape textBox;
        StringBuilder textSb = null;
        CharSequence charSequence = "";
        boolean clearSpace = false;
        ConvertSpenTextToSpannable.IObjectSpanConverter converter = null;

        public InputValues(SpenObjectShape textBox) {
            this.textBox = textBox;
        }
    }
}
