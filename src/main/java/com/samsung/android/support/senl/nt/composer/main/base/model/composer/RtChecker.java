/*
 * Derives the rich-text formatting state for a pen text object from the spans and paragraphs it
 * holds. For a selection range, updateRtSpans sorts the spans it finds by start and routes each
 * one, by its type code, to a SpanChecker. The checker keeps the spans that concern it, decides
 * whether one value covers the whole range, and writes the outcome into the caller's SpanStates.
 * For a bare cursor, SingleCursorSpanChecker subclasses each pick a single span of their type,
 * based on the span's expansion mode. checkParagraph runs align, bullet and indent
 * ParagraphCheckers over the paragraphs inside a range and packs their results into a three-slot
 * array. Every checker is created fresh for each call and holds state only for that call.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer;

import android.annotation.SuppressLint;

import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.textspan.SpenAlignmentParagraph;
import com.samsung.android.sdk.pen.document.textspan.SpenBackgroundColorSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenBoldSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenBulletParagraph;
import com.samsung.android.sdk.pen.document.textspan.SpenFontSizeSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenForegroundColorSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenIndentLevelParagraph;
import com.samsung.android.sdk.pen.document.textspan.SpenItalicSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenStrikethroughSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenTextParagraphBase;
import com.samsung.android.sdk.pen.document.textspan.SpenTextSpanBase;
import com.samsung.android.sdk.pen.document.textspan.SpenUnderlineSpan;
import com.samsung.android.support.senl.cm.base.framework.support.INTEGER;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.SpanStates;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class RtChecker {
    /**
     * ALIGN_NONE is the "mixed or unknown" alignment result, and checkParagraph also writes it
     * into the indent slot; TASK_NONE is the "no bullet" and "no indent" result and the default
     * background color on the cursor path.
     */
    static final int ALIGN_NONE = -1;
    static final int INDENT_DISABLE = -1;
    static final int TASK_NONE = 0;

    /**
     * Orders spans by ascending start offset; the range checkers depend on this order, because
     * they track contiguous coverage by walking forward with a running end position.
     */
    private final Comparator<SpenTextSpanBase> mComparator = new Comparator<SpenTextSpanBase>() {
        public int compare(SpenTextSpanBase sp1, SpenTextSpanBase sp2) {
            return sp1.getStart() - sp2.getStart();
        }
    };

    /**
     * Range variant: fills curSpanStates in place and returns the same object. Each checker starts
     * from the current toolbar value as its default, so a span whose value equals that default
     * does not turn a uniform range into a mixed one.
     */
    @SuppressLint({"UseSparseArrays"})
    public SpanStates updateRtSpans(SpenObjectShape textBox, int selectionStart, int selectionEnd, SpanStates curSpanStates) {
        // keys are span types
        HashMap<Integer, SpanChecker> checkers = new HashMap<>();
        checkers.put(5, new BoldSpanChecker());
        checkers.put(6, new ItalicSpanChecker());
        checkers.put(20, new StrikethroughSpanChecker());
        checkers.put(7, new UnderlineSpanChecker());
        checkers.put(1, new ForegroundColorSpanChecker(curSpanStates.getFontColor().getValue()));
        checkers.put(17, new BackgroundColorSpanChecker(curSpanStates.getFontBgColor().getValue()));
        checkers.put(3, new FontSpanChecker(curSpanStates.getFontSize().getAdjustedValue()));

        // A null result leaves every checker with an empty list, and each one then reports its own
        // empty-range outcome in updateSpanState.
        ArrayList<SpenTextSpanBase> list = textBox.findTextSpan(selectionStart, selectionEnd);
        if (list != null) {
            Collections.sort(list, this.mComparator);
            for (SpenTextSpanBase span : list) {
                // A span that starts exactly at selectionEnd covers no selected character, so it
                // is ignored; for a selection 2..5, a span starting at 5 is skipped. The exception
                // is selectionEnd of 0 or less, where the range is empty at the very start and
                // such spans are still used.
                if (span.getStart() != selectionEnd || selectionEnd <= 0) {
                    SpanChecker checker = checkers.get(span.getType());
                    if (checker != null) {
                        checker.addSpan(span);
                    }
                }
            }
        }
        // Checkers run in HashMap order; each one writes a different field of SpanStates, so their
        // order does not change the result.
        updateSpanState(selectionStart, selectionEnd, curSpanStates, checkers.values());
        return curSpanStates;
    }


    /**
     * Cursor variant: a span type with no span at the offset falls back to the checker's default,
     * which is false for on/off styles, the default font color or size, and 0 for background
     * color. When no spans exist at all, font size is re-enabled and every state is reset.
     */
    @SuppressLint({"UseSparseArrays"})
    public SpanStates updateRtSpans(SpenObjectShape textBox, int offset, SpanStates curSpanStates) {
        ArrayList<SpenTextSpanBase> list = textBox.findTextSpan(offset, offset);
        if (list != null && !list.isEmpty()) {
            // keys are span types
            HashMap<Integer, SingleCursorSpanChecker> checkers = new HashMap<>(7);
            checkers.put(5, new BoldSingleCursorSpanChecker());
            checkers.put(6, new ItalicSingleCursorSpanChecker());
            checkers.put(20, new StrikethroughSingleCursorSpanChecker());
            checkers.put(7, new UnderlineSingleCursorSpanChecker());
            checkers.put(1, new ForegroundColorSingleCursorSpanChecker(curSpanStates.getFontColor().getDefaultValue()));
            checkers.put(17, new BackgroundColorSingleCursorSpanChecker(TASK_NONE));
            checkers.put(3, new FontSizeSingleCursorSpanChecker(curSpanStates.getFontSize().getDefaultValue()));
            // Walks the list backwards, and isDone blocks later matches, so for each type the span
            // found last in findTextSpan's order that passes checkSpan decides the value.
            for (int i = list.size() - 1; i >= 0; i--) {
                SpenTextSpanBase span = list.get(i);
                SingleCursorSpanChecker checker = checkers.get(span.getType());
                if (checker != null && !checker.isDone()) {
                    checker.checkSpan(span, offset);
                }
            }
            for (SingleCursorSpanChecker checker : checkers.values()) {
                checker.updateSpanState(curSpanStates);
            }
        } else {
            // Font size may have been disabled by an earlier range check, so it is re-enabled
            // before the reset.
            curSpanStates.getFontSize().setEnable(true);
            curSpanStates.resetToDefault();
        }
        return curSpanStates;
    }

    /**
     * True only when the paragraph lies wholly inside [start, end]; a paragraph that overlaps only
     * part of the range is ignored by both paragraph queries.
     */
    private boolean checkParagraphRange(int start, int end, SpenTextParagraphBase paragraphBase) {
        return paragraphBase.getStart() >= start && paragraphBase.getEnd() <= end;
    }

    /**
     * True only for default/result pairs 0→1 and 1→0; checkParagraph then blanks the indent slot
     * for that combination.
     */
    private boolean isNotAllowedIndent(int defaultAlign, int updatedAlign) {
        return (defaultAlign == 0 && updatedAlign == 1) || (defaultAlign == 1 && updatedAlign == 0);
    }

    /**
     * Order per checker matters: checkSpans consumes the collected list, releaseList then drops
     * it, and updateSpanState reads only the stored SpanState.
     */
    private void updateSpanState(int selectionStart, int selectionEnd, SpanStates spanStates, Collection<SpanChecker> checkers) {
        for (SpanChecker spanChecker : checkers) {
            spanChecker.checkSpans(selectionStart, selectionEnd);
            spanChecker.releaseList();
            spanChecker.updateSpanState(spanStates);
        }
    }

    /**
     * Returns {alignment, bullet type, indent level} for the paragraphs inside [start, end]. A
     * null paragraph list yields {defaultAlign, 0, 0}. Paragraphs of type 6, and those not fully
     * inside the range, are skipped.
     */
    @SuppressLint({"UseSparseArrays"})
    public int[] checkParagraph(SpenObjectShape objectShape, int start, int end, int defaultAlign) {
        int[] align;
        List<SpenTextParagraphBase> list = objectShape.findTextParagraph(start, end);
        if (list == null) {
            return new int[]{defaultAlign, TASK_NONE, TASK_NONE};
        }
        // keys are paragraph types
        HashMap<Integer, ParagraphChecker> checkers = new HashMap<>(3);
        checkers.put(3, new AlignParagraphChecker(start, end, defaultAlign));
        checkers.put(5, new BulletParagraphChecker(start, end));
        checkers.put(2, new IndentParagraphChecker(start, end));
        for (SpenTextParagraphBase paragraph : list) {
            if (paragraph.getType() != 6 && checkParagraphRange(start, end, paragraph)) {
                ParagraphChecker checker = checkers.get(paragraph.getType());
                // Only a RETURN_TYPE_NONE answer triggers the scan below. The loop stops early
                // once every checker has disabled itself, because later paragraphs can no longer
                // change any result.
                if (!(checker == null || checker.checkParagraph(paragraph) == ParagraphChecker.RETURN_TYPE_CONTINUE)) {
                    boolean allChipped = true;
                    for (ParagraphChecker paragraphChecker : checkers.values()) {
                        if (paragraphChecker.enable) {
                            allChipped = false;
                            break;
                        }
                    }
                    if (allChipped) {
                        break;
                    }
                }
            }
        }
        ParagraphChecker alignChecker = checkers.get(3);
        ParagraphChecker bulletChecker = checkers.get(5);
        ParagraphChecker indentChecker = checkers.get(2);
        align = new int[3];
        align[0] = alignChecker == null ? ALIGN_NONE : alignChecker.getResult();
        // RETURN_TYPE_CONTINUE equals 1, so this fills the bullet slot at index 1.
        align[ParagraphChecker.RETURN_TYPE_CONTINUE] = bulletChecker == null ? TASK_NONE : bulletChecker.getResult();
        align[2] = indentChecker == null ? TASK_NONE : indentChecker.getResult();
        // With defaultAlign 0 and a resolved alignment of 1, or the reverse, the indent result is
        // replaced with -1.
        if (isNotAllowedIndent(defaultAlign, align[0])) {
            align[2] = ALIGN_NONE;
        }
        return align;
    }

    /**
     * Returns the bullet type of the first bullet paragraph (type 5) that lies fully inside the
     * range, or TASK_NONE if there is none or the lookup returns null.
     */
    public int checkSingleParagraphTask(SpenObjectShape spObj, int selectionPStart, int selectionPEnd) {
        List<SpenTextParagraphBase> list = spObj.findTextParagraph(selectionPStart, selectionPEnd);
        if (list == null) {
            return TASK_NONE;
        }
        for (SpenTextParagraphBase paragraph : list) {
            if (paragraph.getType() == 5 && checkParagraphRange(selectionPStart, selectionPEnd, paragraph)) {
                return ((SpenBulletParagraph) paragraph).getBulletType();
            }
        }
        return TASK_NONE;
    }

    /**
     * Range checker for italic; the on/off logic lives in OnOffSpanChecker.
     */
    public static class ItalicSpanChecker extends OnOffSpanChecker {
        public boolean isEnabled(SpenTextSpanBase span) {
            return ((SpenItalicSpan) span).isItalicStyleEnabled();
        }

        public void updateSpanState(SpanStates spanStates) {
            spanStates.getItalic().setValue((Boolean) getSpanStateValue());
        }
    }

    /**
     * Cursor checker for font color; with no usable span it reports the default color passed in.
     */
    public static class ForegroundColorSingleCursorSpanChecker extends ValueSingleCursorSpanChecker {
        public ForegroundColorSingleCursorSpanChecker(int defaultValue) {
            super(defaultValue);
        }

        public Object getValue(SpenTextSpanBase span) {
            return ((SpenForegroundColorSpan) span).getColor();
        }

        public void updateSpanState(SpanStates spanStates) {
            spanStates.getFontColor().setValue((Integer) getSpanStateValue());
        }
    }

    public static class BoldSpanChecker extends OnOffSpanChecker {
        public boolean isEnabled(SpenTextSpanBase span) {
            return ((SpenBoldSpan) span).isBoldStyleEnabled();
        }

        public void updateSpanState(SpanStates spanStates) {
            spanStates.getBold().setValue((Boolean) getSpanStateValue());
        }
    }

    /**
     * Reports a bullet type only when consecutive bullet paragraphs share one type, starting at
     * selectionPStart and ending at selectionPEnd. Each paragraph is compared with the one seen
     * just before it, in the order findTextParagraph returns them.
     */
    public static class BulletParagraphChecker extends ParagraphChecker {
        SpenBulletParagraph before = null;

        /**
         * Returns RETURN_TYPE_NONE only at the moment it disables itself; once disabled, it
         * answers CONTINUE so it does not trigger the all-disabled scan again.
         */
        public int checkParagraph(SpenTextParagraphBase paragraph) {
            if (!this.enable) {
                return RETURN_TYPE_CONTINUE;
            }
            SpenBulletParagraph bulletParagraph = (SpenBulletParagraph) paragraph;
            // A paragraph at the selection start begins the chain without any comparison.
            if (paragraph.getStart() == this.selectionPStart) {
                this.before = bulletParagraph;
                return RETURN_TYPE_CONTINUE;
            } else if (this.before == null || this.before.getBulletType() != bulletParagraph.getBulletType()) {
                // A first paragraph that does not start at selectionPStart, or a change of bullet
                // type, makes the range mixed.
                this.enable = false;
                return RETURN_TYPE_NONE;
            } else {
                this.before = bulletParagraph;
                return RETURN_TYPE_CONTINUE;
            }
        }

        /**
         * Example: selection 0..20 with same-type bullet paragraphs 0..10 and 10..20 gives that
         * type; if only 0..10 exists, before ends at 10, not 20, so TASK_NONE is returned.
         */
        public int getResult() {
            if (this.enable && this.before != null && this.before.getEnd() == this.selectionPEnd) {
                return this.before.getBulletType();
            }
            return TASK_NONE;
        }

        public BulletParagraphChecker(int selectionPStart, int selectionPEnd) {
            super(selectionPStart, selectionPEnd);
        }
    }

    /**
     * Shared range logic for color spans: a single color is reported only if spans of one color
     * cover the range without gaps, or if no colored span covers its start.
     */
    public abstract static class ColorSpanChecker extends ValueSpanChecker {
        public ColorSpanChecker(int defaultValue) {
            super(defaultValue);
        }

        /**
         * An empty list means no span of this color type touched the range, and the result is
         * disabled with the default. Example: default black, selection 0..10, red spans 0..5 and
         * 5..10 give result red and pos 10, so the outcome is enabled red. If the second span
         * starts at 6, the gap breaks the loop and the outcome is disabled.
         */
        public SpanState checkSpans(LinkedList<SpenTextSpanBase> list, int start, int end) {
            if (list.isEmpty()) {
                return new SpanState(false, Integer.valueOf(this.mDefaultValue));
            }
            int result = this.mDefaultValue;
            Iterator<SpenTextSpanBase> iterator = list.iterator();
            int pos = start;
            boolean isEnable = true;
            boolean isOuterBreak = false;
            while (iterator.hasNext()) {
                SpenTextSpanBase span = iterator.next();
                // Spans ending at or before the selection start are skipped, except when the
                // selection starts at 0.
                if (span.getEnd() > start || start == 0) {
                    if (span.getStart() <= start) {
                        result = getColor(span);
                    } else if (getColor(span) != result || span.getStart() != pos) {
                        isEnable = false;
                        break;
                    }
                    pos = span.getEnd();
                }
            }
            // A non-default color must reach at least the selection end, or the range also
            // contains uncolored text and is reported as mixed.
            if (result == this.mDefaultValue) {
                isOuterBreak = isEnable;
            } else if (pos >= end) {
                isOuterBreak = isEnable;
            } else {
                isOuterBreak = false;
            }
            return new SpanState(isOuterBreak, Integer.valueOf(result));
        }

        public abstract int getColor(SpenTextSpanBase span);
    }

    /**
     * Cursor checker for strikethrough; with no usable span it reports false.
     */
    public static class StrikethroughSingleCursorSpanChecker extends OnOffSingleCursorSpanChecker {
        public Object getValue(SpenTextSpanBase span) {
            return ((SpenStrikethroughSpan) span).isStrikethroughStyleEnabled();
        }

        public void updateSpanState(SpanStates spanStates) {
            spanStates.getStrikethrough().setValue((Boolean) getSpanStateValue());
        }
    }

    /**
     * Range checker for font size. Only spans whose size differs from the default are kept, so
     * stretches at the default size count as uncovered, not as a mismatch.
     */
    public static class FontSpanChecker extends ValueSpanChecker {
        public FontSpanChecker(int defaultValue) {
            super(defaultValue);
        }

        public void addSpan(SpenTextSpanBase span) {
            if (((SpenFontSizeSpan) span).getSize() != this.mDefaultValue) {
                super.addSpan(span);
            }
        }

        /**
         * Here isOuterBreak marks a mismatch, not the result. Example: default 20, selection
         * 0..10, a size-30 span over 0..4 ends with pos 4 < 10, so the result is disabled at 30.
         * With no kept spans the result stays enabled at 20.
         */
        public SpanState checkSpans(LinkedList<SpenTextSpanBase> list, int start, int end) {
            boolean isEnable = true;
            float fontSize = (float) this.mDefaultValue;
            boolean isOuterBreak = false;
            int pos = start;
            for (SpenTextSpanBase span : list) {
                if (span.getEnd() > start || start == 0) {
                    if (span.getStart() <= start) {
                        fontSize = ((SpenFontSizeSpan) span).getSize();
                    } else if (((SpenFontSizeSpan) span).getSize() != fontSize || span.getStart() != pos) {
                        isOuterBreak = true;
                        break;
                    }
                    pos = span.getEnd();
                }
            }
            // A size other than the default that stops before the selection end means the range
            // mixes sizes.
            if (isOuterBreak || (fontSize != ((float) this.mDefaultValue) && pos < end)) {
                isEnable = false;
            }
            return new SpanState(isEnable, Integer.valueOf((int) fontSize));
        }

        /**
         * A disabled result disables the font-size control and leaves its previous value
         * untouched.
         */
        public void updateSpanState(SpanStates spanStates) {
            spanStates.getFontSize().setEnable(this.spanState.enabled);
            if (this.spanState.enabled) {
                spanStates.getFontSize().setValue((Integer) getSpanStateValue());
            }
        }
    }

    /**
     * Base for paragraph checkers. Each one reads a single paragraph type, clears enable once the
     * range turns out mixed, and reports through getResult after the loop in checkParagraph.
     */
    public abstract static class ParagraphChecker {
        static final int RETURN_TYPE_CONTINUE = 1;
        static final int RETURN_TYPE_NONE = 0;
        boolean enable = true;
        int selectionPEnd;
        int selectionPStart;

        public abstract int checkParagraph(SpenTextParagraphBase spenTextParagraphBase);

        public abstract int getResult();

        public ParagraphChecker(int selectionPStart, int selectionPEnd) {
            this.selectionPStart = selectionPStart;
            this.selectionPEnd = selectionPEnd;
        }
    }

    /**
     * Cursor checker for bold; with no usable span it reports false.
     */
    public static class BoldSingleCursorSpanChecker extends OnOffSingleCursorSpanChecker {
        public Object getValue(SpenTextSpanBase span) {
            return ((SpenBoldSpan) span).isBoldStyleEnabled();
        }

        public void updateSpanState(SpanStates spanStates) {
            spanStates.getBold().setValue((Boolean) getSpanStateValue());
        }
    }

    /**
     * Cursor checker for background color; the caller passes TASK_NONE (0) as its default.
     */
    public static class BackgroundColorSingleCursorSpanChecker extends ValueSingleCursorSpanChecker {
        public BackgroundColorSingleCursorSpanChecker(int defaultValue) {
            super(defaultValue);
        }

        public Object getValue(SpenTextSpanBase span) {
            return ((SpenBackgroundColorSpan) span).getColor();
        }

        public void updateSpanState(SpanStates spanStates) {
            spanStates.getFontBgColor().setValue((Integer) getSpanStateValue());
        }
    }

    /**
     * Cursor-position checker. spanState stays null until a span is accepted, and that null is
     * what isDone and the default fallbacks test for.
     */
    public static abstract class SingleCursorSpanChecker {
        SpanState spanState;

        public abstract Object getSpanStateValue();

        public abstract Object getValue(SpenTextSpanBase spenTextSpanBase);

        public abstract void updateSpanState(SpanStates spanStates);

        public boolean isDone() {
            return this.spanState != null;
        }

        /**
         * Decides whether a span applies at cursorPos. The two branches separate spans that extend
         * past the cursor from spans that are empty or end at it; each branch has its own
         * expansion modes that exclude the span.
         */
        public void checkSpan(SpenTextSpanBase span, int cursorPos) {
            if (span.getStart() != span.getEnd() && span.getEnd() != cursorPos) {
                // span starting at the cursor is skipped for these expansion modes
                if (span.getStart() == cursorPos && (span.getExpansion() == 2 || span.getExpansion() == 3)) {
                    return;
                }
            } else if (span.getExpansion() == 0 || span.getExpansion() == 2) {
                // empty span or span ending at the cursor is skipped for these expansion modes
                return;
            }
            setSpanState(span);
        }

        /**
         * A new SpanState is enabled by default; only its value is used on the cursor path.
         */
        public void setSpanState(SpenTextSpanBase span) {
            this.spanState = new SpanState();
            this.spanState.value = getValue(span);
        }
    }

    /**
     * Reports the indent level shared by every in-range indent paragraph. The first paragraph seen
     * sets the level; any later one with a different level replaces it with 1 and disables the
     * checker.
     */
    public static class IndentParagraphChecker extends ParagraphChecker {
        INTEGER indentLevel = null;

        /**
         * Apart from the first paragraph and the disabled state, this returns RETURN_TYPE_NONE
         * even when levels match, so checkParagraph re-tests whether all checkers are disabled
         * after each such paragraph.
         */
        public int checkParagraph(SpenTextParagraphBase paragraph) {
            if (!this.enable) {
                return ParagraphChecker.RETURN_TYPE_CONTINUE;
            }
            SpenIndentLevelParagraph indent = (SpenIndentLevelParagraph) paragraph;
            if (this.indentLevel == null) {
                this.indentLevel = new INTEGER(indent.getIndentLevel());
                return ParagraphChecker.RETURN_TYPE_CONTINUE;
            }
            if (indent.getIndentLevel() != this.indentLevel.intValue()) {
                this.indentLevel.setValue(ParagraphChecker.RETURN_TYPE_CONTINUE);
                this.enable = false;
            }
            return ParagraphChecker.RETURN_TYPE_NONE;
        }

        /**
         * TASK_NONE when no in-range indent paragraph was seen.
         */
        public int getResult() {
            return this.indentLevel == null ? TASK_NONE : this.indentLevel.intValue();
        }

        public IndentParagraphChecker(int selectionPStart, int selectionPEnd) {
            super(selectionPStart, selectionPEnd);
        }
    }

    /**
     * Cursor checker for italic; with no usable span it reports false.
     */
    public static class ItalicSingleCursorSpanChecker extends OnOffSingleCursorSpanChecker {
        public Object getValue(SpenTextSpanBase span) {
            return ((SpenItalicSpan) span).isItalicStyleEnabled();
        }

        public void updateSpanState(SpanStates spanStates) {
            spanStates.getItalic().setValue((Boolean) getSpanStateValue());
        }
    }

    /**
     * Range checker for background color, built with the current toolbar background as its
     * default.
     */
    public static class BackgroundColorSpanChecker extends ColorSpanChecker {
        public BackgroundColorSpanChecker(int defaultValue) {
            super(defaultValue);
        }

        public int getColor(SpenTextSpanBase span) {
            return ((SpenBackgroundColorSpan) span).getColor();
        }

        /**
         * A mixed range resets the background control to its default, not to the last color that
         * was found.
         */
        public void updateSpanState(SpanStates spanStates) {
            if (this.spanState.enabled) {
                spanStates.getFontBgColor().setValue((Integer) getSpanStateValue());
            } else {
                spanStates.getFontBgColor().setValue(spanStates.getFontBgColor().getDefaultValue());
            }
        }
    }

    /**
     * Range checker for underline; the on/off logic lives in OnOffSpanChecker.
     */
    public static class UnderlineSpanChecker extends OnOffSpanChecker {
        public boolean isEnabled(SpenTextSpanBase span) {
            return ((SpenUnderlineSpan) span).isUnderlineStyleEnabled();
        }

        public void updateSpanState(SpanStates spanStates) {
            spanStates.getUnderline().setValue((Boolean) getSpanStateValue());
        }
    }

    /**
     * Cursor checker for integer values, with a fallback used when no span was accepted.
     */
    public static abstract class ValueSingleCursorSpanChecker extends SingleCursorSpanChecker {
        int defaultValue;

        public ValueSingleCursorSpanChecker(int defaultValue) {
            super();
            this.defaultValue = defaultValue;
        }

        /**
         * Returns defaultValue until setSpanState has run, and the span's value afterwards.
         */
        public Object getSpanStateValue() {
            return this.spanState == null ? Integer.valueOf(this.defaultValue) : this.spanState.value;
        }

        public void setSpanState(SpenTextSpanBase span) {
            super.setSpanState(span);
            this.spanState.value = getValue(span);
        }
    }

    /**
     * Like the bullet checker, but when no paragraph starts at selectionPStart the first one is
     * compared against defaultAlign rather than being taken as mixed.
     */
    public static class AlignParagraphChecker extends ParagraphChecker {
        SpenAlignmentParagraph before = null;
        private final int defaultAlign;

        public int checkParagraph(SpenTextParagraphBase paragraph) {
            if (!this.enable) {
                return ParagraphChecker.RETURN_TYPE_CONTINUE;
            }
            SpenAlignmentParagraph align = (SpenAlignmentParagraph) paragraph;
            if (paragraph.getStart() == this.selectionPStart) {
                this.before = align;
                return ParagraphChecker.RETURN_TYPE_CONTINUE;
            } else if ((this.before == null && align.getAlignment() != this.defaultAlign) || (this.before != null && this.before.getAlignment() != align.getAlignment())) {
                // An alignment change between paragraphs, or a first paragraph that differs from
                // the default, makes the range mixed.
                this.enable = false;
                return ParagraphChecker.RETURN_TYPE_NONE;
            } else {
                this.before = align;
                return ParagraphChecker.RETURN_TYPE_CONTINUE;
            }
        }


        /**
         * Example: enabled with no paragraph seen gives defaultAlign; a chain ending before
         * selectionPEnd gives ALIGN_NONE, since the rest of the range has no known alignment.
         */
        public int getResult() {
            if (!this.enable) {
                return ALIGN_NONE;
            }
            int result;
            if (this.before == null) {
                result = this.defaultAlign;
            } else if (this.before.getEnd() == this.selectionPEnd) {
                result = this.before.getAlignment();
            } else {
                result = ALIGN_NONE;
            }
            return result;
        }

        public AlignParagraphChecker(int selectionStart, int selectionEnd, int defaultAlign) {
            super(selectionStart, selectionEnd);
            this.defaultAlign = defaultAlign;
        }
    }

    /**
     * Range logic for true/false styles. Style is reported on only when spans with the style
     * enabled cover the whole range contiguously.
     */
    public abstract static class OnOffSpanChecker extends SpanChecker {
        public abstract boolean isEnabled(SpenTextSpanBase span);

        /**
         * Example: selection 0..10 with enabled spans 0..3 and 3..10 gives pos 10, so the outcome
         * is enabled true. With only 0..3, pos 3 < 10 gives a disabled outcome, which
         * getSpanStateValue reads as off.
         */
        public SpanState checkSpans(LinkedList<SpenTextSpanBase> list, int start, int end) {
            boolean result = false;
            int pos = start;
            boolean isEnable = true;
            boolean isOuterBreak = false;
            for (SpenTextSpanBase span : list) {
                if (span.getEnd() > start || start == 0) {
                    if (span.getStart() <= start) {
                        result = isEnabled(span);
                    } else if (span.getStart() == pos) {
                        if (result != isEnabled(span)) {
                            isEnable = false;
                            result = false;
                            break;
                        }
                    } else if (result != isEnabled(span)) {
                        // A span after a gap whose value differs from the value at the start makes
                        // the range mixed.
                        isEnable = false;
                        result = false;
                        break;
                    } else {
                        // A span after a gap with the same value is passed over without advancing
                        // pos, so coverage is still measured only up to the last adjacent span.
                        continue;
                    }
                    pos = span.getEnd();
                }
            }
            // An off result is reported as computed; an on result must reach the selection end to
            // stay enabled.
            if (!result || pos >= end) {
                isOuterBreak = isEnable;
            } else {
                isOuterBreak = false;
            }
            return new SpanState(isOuterBreak, Boolean.valueOf(result));
        }

        /**
         * Off unless the last check was enabled and produced true.
         */
        public Object getSpanStateValue() {
            return this.spanState.enabled && this.spanState.value != null && ((Boolean) this.spanState.value).booleanValue();
        }
    }

    /**
     * Cursor checker for underline; with no usable span it reports false.
     */
    public static class UnderlineSingleCursorSpanChecker extends OnOffSingleCursorSpanChecker {
        public Object getValue(SpenTextSpanBase span) {
            return ((SpenUnderlineSpan) span).isUnderlineStyleEnabled();
        }

        public void updateSpanState(SpanStates spanStates) {
            spanStates.getUnderline().setValue((Boolean) getSpanStateValue());
        }
    }

    /**
     * Range checker for font color, built with the current toolbar color as its default.
     */
    public static class ForegroundColorSpanChecker extends ColorSpanChecker {
        public ForegroundColorSpanChecker(int defaultValue) {
            super(defaultValue);
        }

        public int getColor(SpenTextSpanBase span) {
            return ((SpenForegroundColorSpan) span).getColor();
        }

        /**
         * A mixed range resets the font-color control to its default.
         */
        public void updateSpanState(SpanStates spanStates) {
            if (this.spanState.enabled) {
                spanStates.getFontColor().setValue((Integer) getSpanStateValue());
            } else {
                spanStates.getFontColor().setValue(spanStates.getFontColor().getDefaultValue());
            }
        }
    }

    /**
     * Range checker base. Spans are gathered with addSpan in start order, turned into a SpanState
     * by checkSpans, then written out by updateSpanState.
     */
    public static abstract class SpanChecker {
        SpanState spanState;
        LinkedList<SpenTextSpanBase> spans;

        public abstract SpanState checkSpans(LinkedList<SpenTextSpanBase> linkedList, int start, int end);

        public abstract void updateSpanState(SpanStates spanStates);

        public SpanChecker() {
            this.spanState = new SpanState();
            this.spans = new LinkedList<>();
        }

        /**
         * Copies the fields into the existing spanState, so the object the subclasses read stays
         * the same instance.
         */
        public void checkSpans(int selectionStart, int selectionEnd) {
            SpanState state = checkSpans(this.spans, selectionStart, selectionEnd);
            this.spanState.enabled = state.enabled;
            this.spanState.value = state.value;
        }

        /**
         * Subclasses may override this to filter spans; the sorted order from the caller is kept.
         */
        public void addSpan(SpenTextSpanBase span) {
            this.spans.add(span);
        }

        public Object getSpanStateValue() {
            return this.spanState.value;
        }

        /**
         * Frees the collected spans after checking; a later checkSpans on the same checker would
         * see an empty list.
         */
        public void releaseList() {
            this.spans.clear();
        }
    }

    /**
     * Range checker for strikethrough; the on/off logic lives in OnOffSpanChecker.
     */
    public static class StrikethroughSpanChecker extends OnOffSpanChecker {
        public boolean isEnabled(SpenTextSpanBase span) {
            return ((SpenStrikethroughSpan) span).isStrikethroughStyleEnabled();
        }

        public void updateSpanState(SpanStates spanStates) {
            spanStates.getStrikethrough().setValue((Boolean) getSpanStateValue());
        }
    }

    /**
     * Cursor checker for font size; with no usable span it reports the default size passed in.
     */
    public static class FontSizeSingleCursorSpanChecker extends ValueSingleCursorSpanChecker {
        public FontSizeSingleCursorSpanChecker(int defaultValue) {
            super(defaultValue);
        }

        /**
         * The span size is truncated to an int.
         */
        public Object getValue(SpenTextSpanBase span) {
            return Integer.valueOf((int) ((SpenFontSizeSpan) span).getSize());
        }

        /**
         * The cursor path always re-enables font size, undoing any disable left by a range check.
         */
        public void updateSpanState(SpanStates spanStates) {
            spanStates.getFontSize().setEnable(true);
            spanStates.getFontSize().setValue((Integer) getSpanStateValue());
        }
    }

    /**
     * Range checker for integer-valued styles, holding the default that checkSpans starts from.
     */
    public abstract static class ValueSpanChecker extends SpanChecker {
        int mDefaultValue;

        public ValueSpanChecker(int defaultValue) {
            super();
            this.mDefaultValue = defaultValue;
        }

        /**
         * Falls back to the default while no value has been computed.
         */
        public Object getSpanStateValue() {
            return this.spanState.value == null ? Integer.valueOf(this.mDefaultValue) : this.spanState.value;
        }
    }

    /**
     * Outcome of one check: enabled is false when the range is mixed, and value holds the detected
     * setting.
     */
    public static class SpanState {
        boolean enabled;
        Object value;

        /**
         * Starts enabled with a null value.
         */
        public SpanState() {
            this.enabled = true;
        }

        public SpanState(boolean enabled, Object value) {
            this.enabled = enabled;
            this.value = value;
        }
    }

    /**
     * Cursor checker for true/false styles.
     */
    public static abstract class OnOffSingleCursorSpanChecker extends SingleCursorSpanChecker {
        public abstract Object getValue(SpenTextSpanBase spenTextSpanBase);

        /**
         * Reports false when no span at the cursor was accepted.
         */
        public Object getSpanStateValue() {
            return this.spanState == null ? Boolean.FALSE : this.spanState.value;
        }
    }
}
