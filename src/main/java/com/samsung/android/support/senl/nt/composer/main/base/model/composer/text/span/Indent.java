/*
 * Raises or lowers the indent level of the paragraphs in a text range of a SpenObjectShape.
 * getSpenIndentLevelParagraphs gathers the shape's indent paragraphs that overlap the range into
 * an array indexed by start offset. appendIndentParagraph walks that array, keeps levels between 0
 * and 16, and appends the resulting paragraphs to the shape. Neither method reads the span's own
 * integer value.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.textspan.SpenIndentLevelParagraph;
import com.samsung.android.sdk.pen.document.textspan.SpenTextParagraphBase;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

public class Indent extends AbsIntegerSpan {
    private static final String TAG = Logger.createTag("Indent");
    private static final int DEFAULT = 0;

    public Indent() {
        super(DEFAULT);
    }

    public Indent(int value) {
        super(value);
    }

    public void appendIndentParagraph(int[] range, SpenObjectShape shape, boolean isIndentIncrease, int direction, SpenIndentLevelParagraph[] indentLevelParagraphs) {
        // Returns with an error log when the range is negative or reaches past the array, which
        // getSpenIndentLevelParagraphs builds with length range[1].
        if (range[0] < 0 || range[1] < 0 || (indentLevelParagraphs.length < range[0] || indentLevelParagraphs.length < range[1])) {
            LoggerBase.e(TAG, "out of array index " + range[0] + " and " + range[1] + " from " + indentLevelParagraphs.length);
            return;
        }

        SpenIndentLevelParagraph lastParagraph = null;
        for (int i = 0; i < range[1]; ++i) {
            SpenIndentLevelParagraph paragraph = indentLevelParagraphs[i];
            SpenIndentLevelParagraph appendParagraph = null;

            if (paragraph == null && i < range[0]) {
                continue;
            } else if (paragraph != null && paragraph.getStart() < range[0]) {
                lastParagraph = paragraph;
                continue;
            } else if (paragraph != null && paragraph.getEnd() > range[1]) { // end paragraph
                // same level paragraph maybe before end
                if (isIndentIncrease) {
                    // A paragraph crossing the range end gets a new paragraph from i to range[1]
                    // with the shifted level; the original keeps its level.
                    appendParagraph = new SpenIndentLevelParagraph(i, range[1], Math.min(paragraph.getIndentLevel() + 1, 16));
                } else {
                    appendParagraph = new SpenIndentLevelParagraph(i, range[1], Math.max(paragraph.getIndentLevel() - 1, 0));
                }
                appendParagraph.setDirection(direction);
            } else if (paragraph != null) {
                int paragraphlevel = paragraph.getIndentLevel();
                if (isIndentIncrease) {
                    paragraph.setIndentLevel(Math.min(paragraphlevel + 1, 16));
                } else {
                    paragraph.setIndentLevel(Math.max(paragraphlevel - 1, 0));
                }
                // The paragraph lies inside the range, so its level changes in place and i jumps
                // to its last offset to skip the rest of it.
                i = paragraph.getEnd() - 1;
                appendParagraph = paragraph;
            }

            if (appendParagraph == null) {
                if (lastParagraph == null) {
                    if (isIndentIncrease) {
                        // Unindented offset with nothing to continue: only an increase creates a
                        // one-offset paragraph at level 1, and a decrease leaves it alone.
                        appendParagraph = new SpenIndentLevelParagraph(i, i + 1, 1);
                        appendParagraph.setDirection(direction);
                    }
                } else {
                    if (isIndentIncrease) {
                        // Example: range 2..5 with paragraph 0..4 at level 2 remembered at i=0.
                        // The empty slot at i=2 gives 2..4 at level 3 and i jumps to 3. Then i=4
                        // gets 4..5 at level 1.
                        appendParagraph = new SpenIndentLevelParagraph(i, lastParagraph.getEnd(), Math.min(lastParagraph.getIndentLevel() + 1, 16));
                    } else {
                        appendParagraph = new SpenIndentLevelParagraph(i, lastParagraph.getEnd(), Math.max(lastParagraph.getIndentLevel() - 1, 0));
                    }
                    appendParagraph.setDirection(direction);
                    i = lastParagraph.getEnd() - 1;
                    lastParagraph = null;
                }
            }

            if (appendParagraph != null) {
                shape.appendTextParagraph(appendParagraph);
            }
        }
    }

    @NonNull
    public SpenIndentLevelParagraph[] getSpenIndentLevelParagraphs(int[] range, SpenObjectShape shape) {
        List<SpenTextParagraphBase> targetIndentLevelParagraphs = shape.getTextParagraph();
        SpenIndentLevelParagraph[] spenTextParagraphs = new SpenIndentLevelParagraph[range[1]];
        if (targetIndentLevelParagraphs == null) {
            return spenTextParagraphs;
        }
        for (SpenTextParagraphBase textParagraph : targetIndentLevelParagraphs) {
            if (textParagraph.getType() == 2 && textParagraph.getEnd() > range[0] && textParagraph.getStart() < range[1]) {
                // Stored at their start offset, so one starting before range[0] sits in a low slot
                // where appendIndentParagraph finds it; of two with the same start, the later one
                // wins.
                spenTextParagraphs[textParagraph.getStart()] = (SpenIndentLevelParagraph) textParagraph;
            }
        }
        return spenTextParagraphs;
    }

    public void reset() {
        setValue(DEFAULT);
    }
}
