/*
 * Helpers for reading and editing the text of a pen SDK shape. getCursor turns the caret or
 * selection into an ordered start/end pair, getCursorToDocIndex clamps that pair to the text, and
 * getParagraphIndex converts it into a paragraph range. insertLineFeed appends line feeds to the
 * shape's text, and subString wraps String.substring with a user-mode fallback.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer.text;

import android.text.TextUtils;

import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.text.SpenTextUtils;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class TextUtil {
    private static final String TAG = Logger.createTag("TextUtil");

    /**
     * Builds a string of enterCount '\n' characters. enterCount must not be negative, because the
     * StringBuilder capacity cannot be.
     */
    private static String createLineFeed(int enterCount) {
        StringBuilder sb = new StringBuilder(enterCount);
        for (int i = 0; i < enterCount; i++) {
            sb.append('\n');
        }
        return sb.toString();
    }

    /**
     * A cursor position of -1 means there is no single caret, so the selection bounds are used and
     * swapped into ascending order; for example, selected start 8 and end 3 give {3, 8}. If the
     * start is still -1, both ends fall back to 0.
     */
    public static int[] getCursor(SpenObjectShape shape) {
        int start = shape.getCursorPosition();
        int end = start;
        if (start == -1) {
            start = shape.getSelectedStart();
            end = shape.getSelectedEnd();
            if (start > end) {
                int temp = start;
                start = end;
                end = temp;
            }
        }
        if (start == -1) {
            LoggerBase.w(TAG, "getCursor# position is -1");
            start = end = 0;
        }
        return new int[]{start, end};
    }

    /**
     * Only a non-empty range is clamped. With text length 5, the range {2, 5} becomes {2, 4}, so
     * the end is the last character's index instead of the length. Empty text leaves the range
     * unchanged.
     */
    public static int[] getCursorToDocIndex(SpenObjectShape shape) {
        int[] cursor = getCursor(shape);
        if (cursor[1] > cursor[0]) {
            int docTextLength = shape.getText().length();
            if (docTextLength > 0 && cursor[1] > docTextLength - 1) {
                cursor[1] = docTextLength - 1;
            }
        }
        return cursor;
    }

    /**
     * Returns a half-open paragraph range [first, last + 1) built from the enter counts the pen
     * SDK reports at the two cursor ends; a caret with count 2 gives {2, 3}.
     */
    public static int[] getParagraphIndex(SpenObjectShape shape, int[] cursor) {
        int[] paragraphIndex = new int[2];
        paragraphIndex[0] = SpenTextUtils.getEnterCount(shape, cursor[0], true);
        paragraphIndex[1] = paragraphIndex[0] + 1;
        if (cursor[0] != cursor[1]) {
            paragraphIndex[1] = SpenTextUtils.getEnterCount(shape, cursor[1], true) + 1;
        }
        return paragraphIndex;
    }

    /**
     * Line feeds are added after the existing text, or at index 0 when the text is null or empty.
     * A count of 0 changes nothing.
     */
    public static void insertLineFeed(SpenObjectShape shape, int enterCount) {
        if (enterCount == 0) {
            return;
        }
        int index = 0;
        String bodyText = shape.getText();
        if (bodyText != null && bodyText.length() > 0) {
            String text = shape.getText();
            index = text.length();
        }
        shape.insertText(createLineFeed(enterCount), index, false);
    }

    /**
     * Null or empty text yields an empty string before any index is checked. In user mode an
     * out-of-range index is logged; for text "abc" with indices 1 to 5 it returns an empty string
     * when defaultEmpty is true and "abc" otherwise. Outside user mode the exception propagates.
     */
    public static String subString(String text, int beginIndex, int endIndex, boolean defaultEmpty) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (DeviceInfo.isUserMode()) {
            try {
                return text.substring(beginIndex, endIndex);
            } catch (StringIndexOutOfBoundsException e) {
                LoggerBase.e(TAG, "subString# : " + e);
                if (defaultEmpty) {
                    return "";
                } else {
                    return text;
                }
            }
        } else {
            return text.substring(beginIndex, endIndex);
        }
    }
}
