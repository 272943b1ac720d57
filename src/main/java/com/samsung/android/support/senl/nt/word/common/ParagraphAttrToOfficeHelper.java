/*
 * Turns the text of a pen text object into paragraph and character attributes, which subclasses
 * write as office paragraphs and runs. The constructor fills paragraphs, keyed by paragraph index,
 * from indent, alignment and bullet attributes. It fills spans, keyed by character offset, by
 * cutting the text at every span edge and line break and merging the styles that cover each piece.
 * addRunToParagraph then walks that chain of pieces for one paragraph, splitting them at the
 * paragraph end, placing inline images and calling the abstract createRun, addProperty and
 * setStyle. haveSpan() must be true before addRunToParagraph is called, because spans is built
 * only then.
 */
package com.samsung.android.support.senl.nt.word.common;

import android.text.TextUtils;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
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
import com.samsung.android.support.senl.nt.word.base.OfficeView;
import com.samsung.android.support.senl.nt.word.base.data.OfficeParams;
import com.samsung.android.support.senl.nt.word.word.WordView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTHpsMeasure;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTR;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRPr;

public abstract class ParagraphAttrToOfficeHelper<OfficeParagraph, OfficeRun> {
    /**
     * Full text of the text object; every span offset indexes into it.
     */
    protected String mContent;
    protected ArrayList<SpenTextParagraphBase> textParagraphs;
    /**
     * Keyed by paragraph index; an entry exists only for indices covered by an indent, alignment
     * or bullet attribute.
     */
    protected HashMap<Integer, ParagraphAttributes> paragraphs;
    /**
     * Keyed by start offset, and each piece's end is the key of the next piece, which
     * addRunToParagraph follows. It stays null when haveSpan() is false.
     */
    protected HashMap<Integer, SpanAttributes> spans;
    protected ArrayList<SpenTextSpanBase> textSpanBases;
    protected OfficeView mView;

    public abstract String getTag();

    /**
     * True only when there are spans and the text is non-empty; the constructor builds spans only
     * in that case.
     */
    public boolean haveSpan() {
        return textSpanBases != null && !textSpanBases.isEmpty() && !TextUtils.isEmpty(mContent);
    }

    public boolean haveSpenTextParagraph() {
        return textParagraphs != null && !textParagraphs.isEmpty();
    }

    private void setSpanForTextParagraph(SpenObjectShape textObject) {
        if (TextUtils.isEmpty(textObject.getText())) {
            return;
        }

        // Line offsets assume one separator character between lines, so "ab\ncd" gives [0,2] and
        // [3,5]. split drops trailing empty lines, so a text ending in newlines yields fewer
        // entries.
        String[] regLine = textObject.getText().split("\\r|\\n");
        int[][] lines = new int[regLine.length][2];

        if (regLine.length != 0) {
            for (int i = 0; i < regLine.length; i++) {
                if (i == 0) {
                    lines[i][0] = 0;
                    lines[i][1] = regLine[i].length();
                } else {
                    lines[i][0] = lines[i - 1][1] + 1;
                    lines[i][1] = lines[i][0] + regLine[i].length();
                }
            }
        }

        // For bullet paragraphs only, the paragraph index doubles as a line index, and each
        // paragraph takes the color and size of the span that starts at that line.
        for (SpenTextParagraphBase spenTextParagraphBase : textParagraphs) {
            if (spenTextParagraphBase.getType() == 5) {
                for (int i = spenTextParagraphBase.getStart(); i < spenTextParagraphBase.getEnd();
                        i++) {
                    if (!paragraphs.containsKey(i)) {
                        paragraphs.put(i, new ParagraphAttributes());
                    }

                    SpenBulletParagraph spenBulletParagraph = (SpenBulletParagraph) spenTextParagraphBase;
                    paragraphs.get(i).setBulletNumber(spenBulletParagraph.getBulletNumber());

                    setSpanForTextParagraph(paragraphs.get(i), lines, i);
                }
            }
        }
    }

    /**
     * Adds runs for the text [startPosition, endPosition) by following spans from startPosition.
     * Each piece becomes a run, a piece crossing endPosition is split there, and each U+FFFC in
     * the text becomes an inline image. Nothing is added when startPosition has no span, and an
     * empty range only gives the paragraph its span's font size.
     */
    public void addRunToParagraph(OfficeParagraph paragraph, int startPosition,
            int endPosition) {
        ComposerLogger.logJoined("addRunToParagraph, startParagraph: ", startPosition, ", endParagraph: ",
                endPosition, getTag());

        SpanAttributes spanAttributes = spans.get(startPosition);
        if (spanAttributes == null) {
            return;
        }

        int startRunPosition;
        int endRunPosition;

        boolean isNotEmpty = false;
        // True while the current paragraph can still take text runs; an inline image clears it so
        // the next text goes into a new paragraph.
        boolean isRemainingFreeParagraph = true;

        OfficeParagraph run = paragraph;

        while (spanAttributes.getStart() < endPosition) {
            startRunPosition = spanAttributes.getStart();
            endRunPosition = spanAttributes.getEnd();

            // Splits the piece at the paragraph end, and the tail keeps the same styles and is
            // stored under endPosition so the next paragraph's call finds it. For example, piece
            // [4,12) with endPosition 9 becomes [4,9) and [9,12).
            if (endRunPosition > endPosition) {
                SpanAttributes newSpanAttributes =
                        new SpanAttributes(endPosition, endRunPosition, spanAttributes);
                spans.put(endPosition, newSpanAttributes);
                spanAttributes.setEnd(endPosition);
                endRunPosition = endPosition;
            }

            String line = mContent.substring(startRunPosition, endRunPosition);
            if (line.contains("\uFFFC")) {
                line = line.replaceAll("\uFFFC", "\uFFFC\uFFFD");

                String[] split = line.split("\uFFFC");

                int currentImageIndex = 0;
                int nextRunEnd;
                int nextRunStart;

                for (String token : split) {
                    if (!token.contains("\uFFFD")) {
                        nextRunEnd = startRunPosition + token.length();
                        nextRunStart = startRunPosition + token.length() + 1;
                    } else if ("\uFFFD".equals(token)) {
                        nextRunStart = startRunPosition + 1;
                        nextRunEnd = -1;
                    } else {
                        nextRunEnd = startRunPosition + token.length() - 1;
                        nextRunStart = startRunPosition + token.length();
                    }

                    if (nextRunEnd >= 0) {
                        if (!isRemainingFreeParagraph) {
                            run = (OfficeParagraph) ((WordView) mView).createParagraph();
                        }
                        addProperty(createRun(run, startRunPosition, nextRunEnd), spanAttributes);
                        isRemainingFreeParagraph = true;
                    }

                    // Images are placed only for a WordView, one after every token but the last,
                    // which gives one image per object. An empty run with the piece's styles is
                    // added first so the image's paragraph carries that style.
                    if ((mView instanceof WordView)
                            && ((currentImageIndex < split.length - 1) || split.length == 1)) {
                        if (!isRemainingFreeParagraph || !token.isEmpty()) {
                            run = (OfficeParagraph) ((WordView) mView).createParagraph();
                        }

                        addProperty(createRun(run, startRunPosition,
                                startRunPosition), spanAttributes);
                        WordView.addInlineImage(((XWPFParagraph) run).createRun());
                        currentImageIndex++;
                        isRemainingFreeParagraph = false;
                    }

                    startRunPosition = nextRunStart;
                }
            } else {
                // isRemainingFreeParagraph is false only after an inline image, and images are
                // placed only for a WordView.
                if (!isRemainingFreeParagraph) {
                    run = (OfficeParagraph) ((WordView) mView).createParagraph();
                }

                addProperty(createRun(run, startRunPosition, endRunPosition), spanAttributes);
                isRemainingFreeParagraph = true;
            }

            // Steps to the piece that starts where this one ended; reaching the end of the text
            // returns before the empty-paragraph check.
            spanAttributes = spans.get(endRunPosition);
            if (endRunPosition == mContent.length()) {
                return;
            }
            isNotEmpty = true;
        }

        // Runs only for a paragraph that got no run, such as an empty line where startPosition
        // equals endPosition, so the empty paragraph still gets the font size.
        if ((spanAttributes.getStart() >= endPosition) && !isNotEmpty) {
            setStyle(paragraph, spanAttributes.getFontSize());
        }
    }

    /**
     * At most one span matches, since spans is keyed by start, and its font size is truncated to
     * an int. A start past the last line leaves the paragraph unchanged.
     */
    private void setSpanForTextParagraph(ParagraphAttributes paragraph, int[][] lines, int start) {
        for (SpanAttributes span : spans.values()) {
            if (start < lines.length && span.getStart() == lines[start][0]) {
                paragraph.setForegroundColor(span.getForegroundColor());
                paragraph.setFontSize((int) span.getFontSize());
            }
        }
    }

    /**
     * The subclass creates a run in paragraph for the text [startRunPosition, endRunPosition); the
     * run placed before an image passes an empty range.
     */
    public abstract OfficeRun createRun(OfficeParagraph paragraph, int startRunPosition,
            int endRunPosition);

    /**
     * The subclass applies the merged styles of one span piece to a run.
     */
    public abstract void addProperty(OfficeRun run, SpanAttributes spanAttributes);

    public abstract void addSpenTextParagraph(int attr, OfficeParagraph paragraph,
            boolean isEmpty);

    public abstract void addAlignment(OfficeParagraph paragraph, int attr);

    /**
     * Word stores run size in half-points, so the size is doubled. It goes through a decimal
     * string, so 10.5 becomes exactly 21, while a size like 10.25 makes toBigIntegerExact throw
     * ArithmeticException.
     */
    public void setFontSize(XWPFRun run, double size) {
        BigDecimal biInterval = new BigDecimal(size + "");
        CTRPr pr = null;
        CTR cTR = run.getCTR();

        // Existing run properties and size elements are reused rather than added again.
        if (cTR.isSetRPr()) {
            pr = cTR.getRPr();
        } else {
            pr = cTR.addNewRPr();
        }

        CTHpsMeasure sz = pr.isSetSz() ? pr.getSz() : pr.addNewSz();
        sz.setVal(biInterval.multiply(new BigDecimal("2")).toBigIntegerExact());
    }

    /**
     * The subclass styles a paragraph that received no runs, using the font size of its span.
     */
    public abstract void setStyle(OfficeParagraph paragraph, double fs);

    public ParagraphAttrToOfficeHelper(OfficeParams officeParams, SpenObjectShape textObject,
            OfficeView view) {
        // Paragraph attributes are built first; when haveSpan() is false the constructor then
        // returns early, leaving spans null.
        mView = view;

        textParagraphs = textObject.getTextParagraph();
        if (textParagraphs == null) {
            // Text without paragraph attributes still gets its spans below; haveSpenTextParagraph()
            // stays false.
            textParagraphs = new ArrayList<>();
        }
        paragraphs = new HashMap<>();
        // A later attribute of the same kind overwrites an earlier one for the same paragraph
        // index; types other than 2, 3 and 5 are ignored.
        for (SpenTextParagraphBase spenTextParagraphBase : textParagraphs) {
            switch (spenTextParagraphBase.getType()) {
                case 2:
                    for (int i = spenTextParagraphBase.getStart();
                            i < spenTextParagraphBase.getEnd(); i++) {
                        if (!paragraphs.containsKey(i)) {
                            paragraphs.put(i, new ParagraphAttributes());
                        }
                        paragraphs.get(i).setIndentLevel(
                                ((SpenIndentLevelParagraph) spenTextParagraphBase).getIndentLevel());
                    }
                    break;
                case 3:
                    for (int i = spenTextParagraphBase.getStart();
                            i < spenTextParagraphBase.getEnd(); i++) {
                        if (!paragraphs.containsKey(i)) {
                            paragraphs.put(i, new ParagraphAttributes());
                        }
                        paragraphs.get(i).setAlign(
                                ((SpenAlignmentParagraph) spenTextParagraphBase).getAlignment());
                    }
                    break;
                case 5:
                    for (int i = spenTextParagraphBase.getStart();
                            i < spenTextParagraphBase.getEnd(); i++) {
                        if (!paragraphs.containsKey(i)) {
                            paragraphs.put(i, new ParagraphAttributes());
                        }
                        SpenBulletParagraph spenBulletParagraph =
                                (SpenBulletParagraph) spenTextParagraphBase;
                        paragraphs.get(i).setBulletType(spenBulletParagraph.getBulletType());
                        paragraphs.get(i).setIsChecked(spenBulletParagraph.isChecked());
                        paragraphs.get(i).setBulletNumber(spenBulletParagraph.getBulletNumber());
                    }
                    break;
                default:
                    break;
            }
        }

        textSpanBases = textObject.getTextSpan();
        mContent = textObject.getText();
        if (!haveSpan()) {
            return;
        }
        // Cut points are every span edge plus 0 and the text length, joined below by line starts.
        List<Integer> list = new ArrayList<>();
        for (SpenTextSpanBase spenTextSpanBase : textSpanBases) {
            list.add(spenTextSpanBase.getStart());
            list.add(spenTextSpanBase.getEnd());
        }
        list.add(0);
        list.add(mContent.length());
        int pos = 0;
        // Adds 1 first, then the offset after each newline found from offset 1 onward; for
        // "ab\ncd" it adds 1 and 3, and it stops when indexOf returns -1.
        while (pos != -1) {
            pos++;
            list.add(pos);
            pos = mContent.indexOf('\n', pos);
        }
        Collections.sort(list);

        spans = new HashMap<>();
        // Equal neighbouring cut points are skipped, so no zero-length piece is made; sorted
        // points 0,1,1,3,5 give the pieces [0,1), [1,3) and [3,5).
        for (int i = 0; i < list.size() - 1; i++) {
            if (list.get(i).equals(list.get(i + 1))) {
                continue;
            }
            int startPos = list.get(i);
            int endPos = list.get(i + 1);
            SpanAttributes sAttr = new SpanAttributes(startPos, endPos);
            for (SpenTextSpanBase spenTextSpanBase : textSpanBases) {
                // Only spans covering the whole piece apply, and since the cut points include
                // every span edge, a span covers a piece fully or not at all. Where several spans
                // of one type cover a piece, the last in the list wins.
                if (!(spenTextSpanBase.getStart() <= startPos && endPos <= spenTextSpanBase.getEnd())) {
                    continue;
                }
                switch (spenTextSpanBase.getType()) {
                    case 6:
                        sAttr.setItalic(((SpenItalicSpan) spenTextSpanBase).isItalicStyleEnabled());
                        break;
                    case 5:
                        sAttr.setBold(((SpenBoldSpan) spenTextSpanBase).isBoldStyleEnabled());
                        break;
                    case 20:
                        sAttr.setStrikethrough(((SpenStrikethroughSpan) spenTextSpanBase)
                                .isStrikethroughStyleEnabled());
                        break;
                    case 7:
                        sAttr.setUnderline(((SpenUnderlineSpan) spenTextSpanBase)
                                .isUnderlineStyleEnabled());
                        break;
                    case 3:
                        sAttr.setFontSize(officeParams.getFontSize(
                                (int)((SpenFontSizeSpan)spenTextSpanBase).getSize()));
                        break;
                    case 1:
                        sAttr.setForegroundColor(officeParams.toHexaStringColor(
                                ((SpenForegroundColorSpan) spenTextSpanBase).getColor()));
                        break;
                    case 17:
                        int color = ((SpenBackgroundColorSpan)spenTextSpanBase).getColor();
                        // A background color of 0 is skipped, leaving the piece without one.
                        if (color != 0) {
                            sAttr.setBackgroundColor(officeParams.toHexaStringColor(color));
                        }
                        break;
                    default:
                        break;
                }
            }
            spans.put(startPos, sAttr);
        }
        // Runs last because it reads the finished spans.
        setSpanForTextParagraph(textObject);
    }
}
