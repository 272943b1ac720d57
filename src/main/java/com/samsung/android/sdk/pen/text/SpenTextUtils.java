/*
 * Static helpers that connect a SpenObjectShape text box and an Android Editable to the platform
 * input method and accessibility services. Paragraph lookups count the line breaks before a text
 * position and use that count as the paragraph index passed to the text box. Editable helpers
 * rebuild or extend the buffer and place the cursor. The selection and cursor-anchor updates read
 * state from a SpenInputConnection and push it to the InputMethodManager for the same view, so the
 * IME sees the current selection, composing span and on-screen cursor.
 */
package com.samsung.android.sdk.pen.text;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Editable;
import android.text.Selection;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CursorAnchorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.textspan.SpenBulletParagraph;
import com.samsung.android.sdk.pen.document.textspan.SpenIndentLevelParagraph;
import com.samsung.android.sdk.pen.document.textspan.SpenTextParagraphBase;
import com.samsung.android.sdk.pen.text.inputmethod.SpenInputConnection;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.spen.libwrapper.ViewWrapper;
import com.samsung.android.spen.libwrapper.utils.PlatformException;

import java.util.ArrayList;

public class SpenTextUtils {
    public final static char CR_CHAR = '\r';
    public final static char LF_CHAR = '\n';

    private final static String TAG = "SpenTextUtils";

    /**
     * Has two modes. With isIncludeTextPos false, it returns only 0 or 1: 1 if any CR or LF
     * appears at or after textPos. With it true, it counts every CR and LF in [0, textPos). For
     * example, "a\nb\r\nc" with textPos 4 scans 'a', '\n', 'b' and '\r' and returns 2, so a CRLF
     * pair counts as two breaks. Null text gives 0.
     */
    public static int getEnterCount(SpenObjectShape textBox, int textPos, boolean isIncludeTextPos) {
        String strText = textBox.getText();
        int enterCount = 0;

        if (strText == null) return enterCount;

        int textLen = strText.length();
        if (!isIncludeTextPos) {
            for (int pos = textPos; pos < textLen; pos++) {
                char chr = strText.charAt(pos);
                if (chr == LF_CHAR || chr == CR_CHAR) {
                    enterCount = 1;
                    break;
                }
            }
            return enterCount;
        }

        int end = textPos;
        // A position at or past the end is clamped to the text length and logged. The count then
        // covers the whole string.
        if (end >= textLen) {
            end = textLen;
            Log.e(TAG, "getEnterCount() invalid pos : " + textPos);
        }

        for (int pos = 0; pos < end; pos++) {
            char chr = strText.charAt(pos);
            if (chr == LF_CHAR || chr == CR_CHAR) enterCount++;
        }

        return enterCount;
    }

    public static void updateSelection(View view, SpenInputConnection inputConnection, Editable editable) {
        Log.i(TAG, "updateSelection()");
        if (view == null || inputConnection == null || editable == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing is reported while the IME is not active for this view. Nothing is reported while
        // the input connection still has a batch edit open, so the IME never receives a selection
        // from the middle of a batch.
        if (imm == null || !imm.isActive(view) || inputConnection.getBatchEditNesting() > 0) {
            return;
        }

        int selStart = Selection.getSelectionStart(editable);
        int selEnd = Selection.getSelectionEnd(editable);
        int candStart = -1;
        int candEnd = -1;
        // Both composing bounds stay -1 for an empty editable. Otherwise they come from the
        // composing span, which is also -1 when no composition is in progress.
        if (editable.length() > 0) {
            candStart = BaseInputConnection.getComposingSpanStart(editable);
            candEnd = BaseInputConnection.getComposingSpanEnd(editable);
        }
        Log.d(TAG, "updateSelection() selStart : " + selStart + ", selEnd : " + selEnd +
                ", candStart : " + candStart + ", candEnd : " + candEnd);
        imm.updateSelection(view, selStart, selEnd, candStart, candEnd);
    }

    public static SpenBulletParagraph getBulletParagraphByTextIndex(SpenObjectShape textBox, int textPos) {
        if (textBox == null) return null;

        // The number of line breaks before textPos becomes the paragraph index. Text "x\ny" at
        // position 3 gives index 1, so paragraphs are requested for the range 1 to 2.
        int enterCount = getEnterCount(textBox, textPos, true);
        ArrayList<SpenTextParagraphBase> paragraphList = textBox.findTextParagraph(enterCount, enterCount + 1);
        if (paragraphList == null) return null;

        for (SpenTextParagraphBase paragraph : paragraphList) {
            if (paragraph != null && paragraph instanceof SpenBulletParagraph) {
                SpenBulletParagraph bulletParagraph = (SpenBulletParagraph) paragraph;
                // A bullet type of 0 is skipped. The first paragraph in the list with a nonzero
                // type wins, and null means no bulleted paragraph at that position.
                if (bulletParagraph.getBulletType() != 0) {
                    return bulletParagraph;
                }
            }
        }

        return null;
    }

    public static SpenIndentLevelParagraph getIndentLevelParagraphByTextIndex(SpenObjectShape textBox, int textPos) {
        if (textBox == null) return null;

        int enterCount = getEnterCount(textBox, textPos, true);
        ArrayList<SpenTextParagraphBase> paragraphList = textBox.findTextParagraph(enterCount, enterCount + 1);
        if (paragraphList == null) return null;

        for (SpenTextParagraphBase paragraph : paragraphList) {
            if (paragraph != null && paragraph instanceof SpenIndentLevelParagraph) {
                SpenIndentLevelParagraph indentParagraph = (SpenIndentLevelParagraph) paragraph;
                // Only a strictly positive indent level counts. Level 0 paragraphs are passed over
                // the same way as non-indent paragraphs.
                if (indentParagraph.getIndentLevel() > 0) {
                    return indentParagraph;
                }
            }
        }

        return null;
    }

    public static TextKeyListener getKeyListener(String text) {
        TextKeyListener.Capitalize capitalize = TextKeyListener.Capitalize.NONE;
        // Sentence capitalization is chosen when there is no text or the text ends in a newline,
        // because the next typed character then starts a fresh line. Otherwise no
        // auto-capitalization is applied. Autotext is always off.
        if (text == null || text.length() <= 0 || text.charAt(text.length() - 1) == '\n') {
            capitalize = TextKeyListener.Capitalize.SENTENCES;
        }
        return TextKeyListener.getInstance(false, capitalize);
    }

    /**
     * Replaces the whole buffer with beforeCursor followed by afterCursor and puts the caret at
     * their junction. "ab" and "cd" give "abcd" with the caret at 2. Null and empty parts are
     * treated alike.
     */
    public static void initEditable(Editable editable, String beforeCursor, String afterCursor) {
        String newText = "";
        if (beforeCursor != null && beforeCursor.length() > 0) {
            newText = beforeCursor;
        }
        if (afterCursor != null && afterCursor.length() > 0) {
            newText = newText.concat(afterCursor);
        }
        if (newText.length() > 0) {
            Log.i(TAG, "initEditable replace : " + editable.length() + " , " + newText.length());
            editable.replace(0, editable.length(), newText);
            // The caret is placed only when beforeCursor is non-null. With only afterCursor given,
            // the selection is whatever the replace left behind.
            if (beforeCursor != null && editable.length() >= beforeCursor.length()) {
                Selection.setSelection(editable, beforeCursor.length());
            }
        } else {
            // When both parts are empty, the buffer is cleared and the caret is reset to 0, so no
            // stale selection survives.
            editable.clear();
            Selection.setSelection(editable, 0);
        }
    }

    /**
     * Appends lineNum LF characters at the end in a single append call. A null editable or a count
     * of zero or less leaves it untouched.
     */
    public static void insertLineFeed(Editable editable, int lineNum) {
        if (editable == null || lineNum <= 0) return;

        StringBuilder text = new StringBuilder();
        while (lineNum > 0) {
            text.append("\n");
            lineNum--;
        }
        editable.append(text);
    }

    /**
     * Out-of-range or null input returns false instead of throwing, so callers can probe the
     * character at the end position.
     */
    public static boolean isEnter(CharSequence strText, int start) {
        if (strText == null || start < 0 || start >= strText.length()) return false;

        if (strText.charAt(start) == '\n' || strText.charAt(start) == '\r') return true;

        return false;
    }

    public static boolean isUndoRedoIncompletely(@NonNull SpenWNote note) {
        return note.getUndoStatus() == 3 ||
                note.getRedoStatus() == 7;
    }

    /**
     * A PlatformException from the wrapper is swallowed, so missing haptic support never reaches
     * the caller. The view itself must be non-null.
     */
    public static void performHapticFeedback(View view, int feedbackConstant) {
        try {
            ViewWrapper viewWrapper = ViewWrapper.create(view.getContext(), view);
            viewWrapper.performHapticFeedback(feedbackConstant);
        } catch (PlatformException ignored) {
            // No code to run.
        }
    }

    public static void sendAccessibilityEventTypeViewTextChanged(View view, CharSequence beforeText,
                                                                 int fromIndex, int lengthToReplace,
                                                                 int lengthOfReplacement) {
        // The event carries where the change starts, how many characters were removed and added,
        // and the text before the change. The Unchecked send skips the usual check of whether
        // accessibility is enabled.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED);
        event.setFromIndex(fromIndex);
        event.setRemovedCount(lengthToReplace);
        event.setAddedCount(lengthOfReplacement);
        event.setBeforeText(beforeText);
        view.sendAccessibilityEventUnchecked(event);
    }

    public static void updateCursorAnchorInfo(View view, SpenInputConnection inputConnection, PointF offset, RectF cursor) {
        if (view == null || inputConnection == null) return;

        CursorAnchorInfo.Builder builder = new CursorAnchorInfo.Builder();
        // The marker sits at the cursor's left and top with baseline 0, bottom taken from
        // cursor.bottom and no flags. Both cursor and offset must be non-null.
        builder.setInsertionMarkerLocation(cursor.left, cursor.top, 0, cursor.bottom, 0);

        // An identity scale with the offset as translation; every other matrix value stays 0.
        float[] matrix = new float[9];
        matrix[Matrix.MSCALE_X] = 1f;
        matrix[Matrix.MSCALE_Y] = 1f;
        matrix[Matrix.MPERSP_2] = 1f;
        // The translation shifts cursor coordinates by offset. With offset (100, 200), a cursor
        // left of 10 reaches the IME as x 110.
        matrix[Matrix.MTRANS_X] = offset.x;
        matrix[Matrix.MTRANS_Y] = offset.y;
        Matrix newMatrix = new Matrix();
        newMatrix.setValues(matrix);

        builder.setMatrix(newMatrix);
        CursorAnchorInfo anchorInfo = builder.build();

        Log.i(TAG, "updateCursorAnchorInfo view - " + matrix[Matrix.MTRANS_X] + " / " + matrix[Matrix.MTRANS_Y]);
        Log.i(TAG, "updateCursorAnchorInfo cursor - " + anchorInfo.getInsertionMarkerHorizontal() +
                " / " + anchorInfo.getInsertionMarkerTop());
        InputMethodManager inputMethodManager =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.updateCursorAnchorInfo(view, anchorInfo);
    }

    public static void updateEditable(Editable editable, String newText) {
        // Replaces all content with newText. Unlike initEditable, it sets no selection.
        editable.replace(0, editable.length(), newText);
    }
}
