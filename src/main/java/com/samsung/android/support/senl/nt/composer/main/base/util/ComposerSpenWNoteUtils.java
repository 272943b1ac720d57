/*
 * Reads and writes font size and text color on pen text boxes through their text spans, where type
 * 3 marks a font-size span and type 1 a foreground-color span. The cursor lookups ask findTextSpan
 * for the spans at one position and take the first font-size span, falling back to a size the
 * caller supplies. getDefaultFontSize instead picks the size that covers the most characters of a
 * selection. changeFontSizeSpan clears older size spans through removeFontSizeSpan before adding
 * its own. convertDocumentPX scales a value from the 360-wide base document to the document's real
 * width.
 */
package com.samsung.android.support.senl.nt.composer.main.base.util;

import com.samsung.android.sdk.composer.text.SpenNoteTextManager;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.textspan.SpenFontSizeSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenForegroundColorSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenTextSpanBase;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.util.ArrayList;
import java.util.Arrays;

public class ComposerSpenWNoteUtils {
    private static final String TAG = Logger.createTag(ComposerSpenWNoteUtils.class.getSimpleName());

    /**
     * Starts from the page's first cursor index. A negative index sends the lookup to the end of
     * the text box's text, and if there is no box or no text, the fallback fontSize is returned at
     * once. The size is truncated to int, so 14.7 becomes 14.
     */
    public static int getCursorFontSize(SpenNoteTextManager textManager, int pageIndex, SpenObjectTextBox textBox, int fontSize) {
        int position = textManager.getStartCursorIndexByPage(pageIndex);

        if (position < 0) {
            if (textBox == null || textBox.getText() == null) {
                return fontSize;
            }
            position = textBox.getText().length();
            LoggerBase.d(TAG, "getCursorFontSize# cursor length" + position);
        }

        // get cursor font-size from cursor start
        ArrayList<SpenTextSpanBase> spanList = textBox.findTextSpan(position, position);
        if (spanList != null && !spanList.isEmpty()) {
            for (SpenTextSpanBase span : spanList) {
                // 3 : font size span
                if (span.getType() == 3) {
                    fontSize = (int) ((SpenFontSizeSpan) span).getSize();
                    LoggerBase.d(TAG, "getCursorFontSize# cursor = " + position + " / font size = " + fontSize);
                    return fontSize;
                }
            }
        }
        return fontSize;
    }

    /**
     * Counts, for each integer size from 6 to 64, how many selected characters each size span
     * covers, then returns the size with the largest total. With no spans, or all totals zero, it
     * returns 17. Example: for selection 0 to 20, a size-12 span over 0 to 10 counts 10 and a
     * size-20 span over 5 to 30 counts 15, so 20 wins.
     */
    public static int getDefaultFontSize(ArrayList<SpenTextSpanBase> spanList, int selectionStart, int selectionEnd) {
        int bestfontsize = 17;

        if (spanList != null && !spanList.isEmpty()) {

            int fontSizeRatioStart = 6; // font size start from 6
            int fontSizeRatioEnd = 64; // font size end at 64
            // 59 slots: index 0 is size 6 and index 58 is size 64.
            int fontSizeRatioRange = fontSizeRatioEnd-fontSizeRatioStart+1; // font size range 6 ~ 64
            int [] sizeCount = new int[fontSizeRatioRange];
            Arrays.fill(sizeCount, 0);
            int ratio = 0;
            int targetRatio = 0;
            int startIdx = 0;
            int endIdx = 0;

            for (SpenTextSpanBase span : spanList) {
                if (span.getType() == 3) {
                    ratio = (int)((SpenFontSizeSpan) span).getSize() - fontSizeRatioStart;
                    // Sizes outside 6 to 64 are clamped into the end slots, so 3 counts as 6 and
                    // 80 counts as 64.
                    ratio = Math.max(ratio, 0);
                    ratio = Math.min(ratio, fontSizeRatioRange - 1);
                    startIdx = Math.max(((SpenFontSizeSpan) span).getStart(), selectionStart);
                    endIdx = Math.min(((SpenFontSizeSpan) span).getEnd(), selectionEnd);
                    sizeCount[ratio] += (endIdx - startIdx) ;
                }
            }
            int maxCount = sizeCount[0];
            targetRatio = 0;

            for(int i=1; i<fontSizeRatioRange; i++) {
                // The strict comparison keeps the first maximum, so on a tie the smaller size
                // wins.
                if(maxCount < sizeCount[i]) {
                    maxCount = sizeCount[i];
                    targetRatio = i;
                }
            }
            if( maxCount == 0) {
                LoggerBase.d(TAG, "getDefaultFontSize# fail");
            } else {
                bestfontsize = fontSizeRatioStart + targetRatio;
            }

            LoggerBase.d(TAG, "getDefaultFontSize# "+ bestfontsize);

        }
        return bestfontsize;
    }

    /**
     * Same lookup as getCursorFontSize, but always at the end of the text. A null box or null text
     * returns fontSize unchanged.
     */
    public static int getLastCursorFontSize(SpenObjectTextBox textBox, int fontSize) {
        if (textBox != null && textBox.getText() != null) {
            // get cursor font-size from cursor end
            int position = textBox.getText().length();
            ArrayList<SpenTextSpanBase> spanList = textBox.findTextSpan(position, position);
            if (spanList != null && !spanList.isEmpty()) {
                for (SpenTextSpanBase span : spanList) {
                    if (span.getType() == 3) {
                        fontSize = (int) ((SpenFontSizeSpan) span).getSize();
                        LoggerBase.d(TAG, "getLastCursorFontSize# cursor = " + position + " / font size = " + fontSize);
                        return fontSize;
                    }
                }
            }
        }
        return fontSize;
    }

    public static void changeFontSizeSpan(SpenObjectTextBox textBox, int fontSize) {
        LoggerBase.d(TAG, "changeFontSizeSpan# = " + fontSize);

        // Old size spans go first, so the new span covering the whole text, from 0 to its length,
        // is not laid over them.
        removeFontSizeSpan(textBox);

        SpenFontSizeSpan fontSizeSpan = new SpenFontSizeSpan(0, textBox.getText().length(),
                3, fontSize);
        textBox.appendTextSpan(fontSizeSpan);
    }

    /**
     * Stops at the first type-3 span. A null or empty span list gives false.
     */
    public static boolean hasFontSizeSpan(SpenObjectTextBox objSpan) {
        boolean hasFontSizeSpan = false;
        ArrayList<SpenTextSpanBase> spanList = objSpan.getTextSpan();
        if( spanList != null && !spanList.isEmpty() ) {
            for (SpenTextSpanBase span : spanList) {
                if (span.getType() == 3) {
                    hasFontSizeSpan = true;
                    break;
                }
            }
        }
        return hasFontSizeSpan;
    }

    public static void removeFontSizeSpan(SpenObjectTextBox objSpan) {
        ArrayList<SpenTextSpanBase> spanList = objSpan.getTextSpan();
        if( spanList != null && !spanList.isEmpty() ) {
            for(SpenTextSpanBase span : spanList ) {
                if (span.getType() == 3) {
                    objSpan.removeTextSpan(span);
                }
            }
        }
    }

    /**
     * Returns null when no color span covers pos. Among the covering color spans, the first one
     * found is taken, but any span starting exactly at pos replaces it, and a later one starting
     * at pos replaces an earlier one.
     */
    public static Integer getFGColor(SpenObjectTextBox textBox, int pos) {
        Integer res = null;
        if (textBox != null && textBox.getText() != null) {

            ArrayList<SpenTextSpanBase> spanList = textBox.findTextSpan(pos, pos);
            if (spanList != null && !spanList.isEmpty()) {
                for (SpenTextSpanBase span : spanList) {
                    // 1 : foreground color span
                    if (span.getType() == 1) {
                        final SpenForegroundColorSpan spenForegroundColorSpan = (SpenForegroundColorSpan) span;
                        if (res == null || spenForegroundColorSpan.getStart() == pos) {
                            res = spenForegroundColorSpan.getColor();
                        }
                    }
                }
            }
        }
        return res;
    }

    /**
     * Dividing by the float DOC_BASE_WIDTH keeps the fraction, so 10 in a 1000-wide document gives
     * about 27.78.
     */
    public static float convertDocumentPX(SpenWNote docInfo, float docValue) {
        return docValue * docInfo.getWidth() / ComposerConstants.DOC_BASE_WIDTH;
    }
}
