/*
 * Writes paragraph and span attributes from the pen document onto Apache POI paragraphs and runs.
 * Paragraphs get left indentation per indent level, alignment, and bullet, checkbox or numbered
 * lists. Runs get bold, italic, underline, strikethrough, size and colours. Each bulleted
 * paragraph builds an abstract numbering definition, and a new concrete numbering is registered
 * only when the list must restart. The fields num, lastBulletType and lastParagraphAttributes
 * carry this state between calls, so paragraphs must arrive in document order for consecutive
 * items to share one list.
 */
package com.samsung.android.support.senl.nt.word.word.utils;

import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.word.base.OfficeView;
import com.samsung.android.support.senl.nt.word.common.ParagraphAttrToOfficeHelper;
import com.samsung.android.support.senl.nt.word.common.ParagraphAttributes;
import com.samsung.android.support.senl.nt.word.common.SpanAttributes;
import com.samsung.android.support.senl.nt.word.word.WordView;
import com.samsung.android.support.senl.nt.word.word.data.WordParams;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.Objects;

import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.UnderlinePatterns;
import org.apache.poi.xwpf.usermodel.XWPFAbstractNum;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFNum;
import org.apache.poi.xwpf.usermodel.XWPFNumbering;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTAbstractNum;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTFonts;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTHpsMeasure;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTLevelText;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTLvl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTMultiLevelType;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTParaRPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTShd;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STMultiLevelType;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STNumberFormat;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STShd;

public class ParagraphAttrToWordHelper extends ParagraphAttrToOfficeHelper<XWPFParagraph, XWPFRun> {
    private static final String TAG = Logger.createTag("ParagraphAttrToWordHelper");
    private static final String FONT_FAMILY = "Arial";

    /**
     * Holds the bullet type of the previous bulleted paragraph. It starts at 0, so the first
     * bulleted paragraph always restarts numbering.
     */
    private int lastBulletType;
    /**
     * The numbering instance that the current list paragraphs point to; it is replaced on each
     * restart.
     */
    private XWPFNum num;
    private ParagraphAttributes lastParagraphAttributes;

    public ParagraphAttrToWordHelper(WordParams mOfficeParams, SpenObjectShape spenObjectShape, OfficeView mView) {
        super(mOfficeParams, spenObjectShape, mView);
    }

    @Override
    public void addSpenTextParagraph(int start, XWPFParagraph paragraph, boolean hasBullet) {
        // paragraphs is keyed by the paragraph's start offset. A missing map or entry leaves the
        // paragraph untouched.
        if (paragraphs == null) {
            return;
        }
        ParagraphAttributes paragraphAttributes = paragraphs.get(start);
        if (paragraphAttributes == null) {
            return;
        }
        int indentLevel = paragraphAttributes.getIndentLevel();
        // The indent adds to any existing left indent: level 2 adds 1134 twips.
        if (indentLevel > 0) {
            LoggerBase.d(getTag(), "addIndentation, level: " + indentLevel);
            // 567 twips (about 1 cm) per indent level
            paragraph.setIndentationLeft(paragraph.getIndentFromLeft() + indentLevel * 567);
        }
        int align = paragraphAttributes.getAlign();
        // Alignment 0 is not applied here, so those paragraphs keep the default alignment.
        if (align > 0) {
            LoggerBase.d(getTag(), "addAlignment, align: " + align);
            addAlignment(paragraph, align);
        }
        int type = paragraphAttributes.getBulletType();
        if (type > 0) {
            WordView view = (WordView) mView;
            // The first bulleted paragraph for a view sets the flag and bumps the element id once;
            // later bulleted paragraphs skip this.
            if (!view.hasBullet) {
                view.hasBullet = true;
                OfficeView.increaseElementId();
            }

            LoggerBase.d(getTag(), "addBullet, type: " + type + ", isChecked: " + paragraphAttributes.isChecked() + ", bulletNumber: " + paragraphAttributes.getBulletNumber() + ", fontSize: " + paragraphAttributes.getFontSize() + ", foregroundColor: " + paragraphAttributes.getForegroundColor());

            if (type == 2 && paragraphAttributes.isChecked()) {
                // add line across to show this strike
                List<XWPFRun> xwpfRuns = paragraph.getRuns();
                // Only runs already in the paragraph are struck, so its text runs must exist
                // before this call.
                if (xwpfRuns != null) {
                    for (XWPFRun run : xwpfRuns) {
                        run.setStrike(true);
                    }
                }
            }

            // Without hasBullet, only the flag and the strike are applied, and no numbering is
            // attached.
            if (hasBullet) {
                CTAbstractNum cTAbstractNum = CTAbstractNum.Factory.newInstance();
                CTMultiLevelType ctMultiLevelType = CTMultiLevelType.Factory.newInstance();
                ctMultiLevelType.setVal(STMultiLevelType.HYBRID_MULTILEVEL);
                cTAbstractNum.setMultiLevelType(ctMultiLevelType);
                // A new definition is built for every bulleted paragraph and consumes a num id,
                // even when the definition is not registered below.
                addBullet(paragraphAttributes, hasBullet, cTAbstractNum);

                // Numbered items always restart, each with its own start value. Other kinds
                // restart when the type changes or isDifferAttr reports a change; otherwise they
                // join the previous list through the kept num.
                if (type == 4 || lastBulletType != type || isDifferAttr(paragraphAttributes, lastParagraphAttributes)) {
                    restartNumbering(paragraph.getDocument(), cTAbstractNum);
                }
                if (num != null) {
                    paragraph.setNumID(num.getCTNum().getNumId());
                }
                // These fields change only for bulleted paragraphs with hasBullet, so plain
                // paragraphs between list items do not reset the comparison.
                lastBulletType = type;
                lastParagraphAttributes = paragraphAttributes;
            }
        }
    }

    private void addBullet(ParagraphAttributes paragraphAttributes, boolean hasBullet, CTAbstractNum cTAbstractNum) {
        // Takes the shared num id and advances it, so each definition gets a distinct abstract id.
        cTAbstractNum.setAbstractNumId(BigInteger.valueOf(OfficeView.getNumId()));
        OfficeView.increaseNumId();

        CTLvl cTLvl = cTAbstractNum.addNewLvl();

        // Types other than 8, 2 and 4, and any type when hasBullet is false, get a level with only
        // fonts, size and colour.
        switch (paragraphAttributes.getBulletType()) {
            case 8: // bullet
                if (hasBullet) {
                    cTLvl.addNewStart().setVal(BigInteger.valueOf(1));
                    cTLvl.addNewNumFmt().setVal(STNumberFormat.BULLET);

                    CTLevelText cTLevelText = cTLvl.addNewLvlText();
                    cTLevelText.setVal("\u2022");
                }
                break;
            case 2: // checkbox
                if (paragraphAttributes.isChecked()) {
                    if (hasBullet) {
                        cTLvl.addNewStart().setVal(BigInteger.valueOf(1));
                        cTLvl.addNewNumFmt().setVal(STNumberFormat.BULLET);

                        CTLevelText cTLevelText = cTLvl.addNewLvlText();
                        cTLevelText.setVal("\u2611");
                    }
                } else {
                    if (hasBullet) {
                        cTLvl.addNewStart().setVal(BigInteger.valueOf(1));
                        cTLvl.addNewNumFmt().setVal(STNumberFormat.BULLET);

                        CTLevelText cTLevelText = cTLvl.addNewLvlText();
                        cTLevelText.setVal("\u2610");
                    }
                }

                break;
            case 4: // numbered
                if (hasBullet) {
                    // The list starts at the paragraph's bullet number, so with the %1. pattern a
                    // bullet number of 3 shows as "3.".
                    cTLvl.addNewStart().setVal(BigInteger.valueOf(paragraphAttributes.getBulletNumber()));
                    cTLvl.addNewNumFmt().setVal(STNumberFormat.DECIMAL);

                    CTLevelText cTLevelText = cTLvl.addNewLvlText();
                    cTLevelText.setVal("%1.");
                }

                break;
        }

        // The bullet glyphs use Arial for both ASCII and high-ANSI text.
        CTFonts ctFonts = cTLvl.addNewRPr().addNewRFonts();
        ctFonts.setAscii(FONT_FAMILY);
        ctFonts.setHAnsi(FONT_FAMILY);
        // Word sizes are in half-points: font size 12 gives 24. The cast to long truncates first,
        // so 10.5 gives 20. Text without size or colour spans leaves them unset, and the bullet
        // takes the defaults.
        if (paragraphAttributes.getFontSize() > 0) {
            cTLvl.getRPr().addNewSz().setVal(BigInteger.valueOf(2).multiply(BigInteger.valueOf((long) paragraphAttributes.getFontSize())));
        }
        if (paragraphAttributes.getForegroundColor() != null) {
            // Drops the first character of the colour, so #FF0000 is written as FF0000.
            cTLvl.getRPr().addNewColor().setVal(paragraphAttributes.getForegroundColor().substring(1));
        }
    }

    private boolean isDifferAttr(ParagraphAttributes attr, ParagraphAttributes lastAttr) {
        // A missing attribute set on either side counts as no difference.
        if (attr == null || lastAttr == null) {
            return false;
        }

        // Only bullets of the same type are compared here; the caller handles a change of type.
        if (attr.getBulletType() == lastAttr.getBulletType()) {
            // A change in checked state, font size or foreground colour makes the list restart.
            // The colour check is null-safe.
            if (attr.getBulletNumber() != attr.getBulletNumber() || attr.isChecked() != lastAttr.isChecked() || attr.getFontSize() != lastAttr.getFontSize() || !Objects.equals(attr.getForegroundColor(), lastAttr.getForegroundColor())) {
                return true;
            }
        }

        return false;
    }

    private void restartNumbering(XWPFDocument document, CTAbstractNum cTAbstractNum) {
        XWPFAbstractNum abstractNum = new XWPFAbstractNum(cTAbstractNum);
        // POI returns the document's existing numbering part or creates one, so every restart adds
        // to the same part.
        XWPFNumbering numbering = document.createNumbering();
        BigInteger abstractNumID = numbering.addAbstractNum(abstractNum);
        // Creates a concrete num that points at the new abstract definition; paragraphs reference
        // it by its num id.
        BigInteger numID = numbering.addNum(abstractNumID);
        this.num = numbering.getNum(numID);
    }

    @Override
    public void addProperty(XWPFRun run, SpanAttributes spanAttributes) {
        // Only the flags that are set are written; nothing already on the run is cleared.
        if (spanAttributes.isBold()) {
            run.setBold(true);
        }
        if (spanAttributes.isItalic()) {
            run.setItalic(true);
        }
        if (spanAttributes.isUnderline()) {
            run.setUnderline(UnderlinePatterns.SINGLE);
        }
        if (spanAttributes.isStrikethrough()) {
            run.setStrikeThrough(true);
        }
        if (spanAttributes.getFontSize() > 0) {
            setFontSize(run, spanAttributes.getFontSize());
        }
        // Empty colour strings are skipped; otherwise the first character is dropped before the
        // colour is written.
        if (spanAttributes.getForegroundColor() != null && !spanAttributes.getForegroundColor().equals("")) {
            run.setColor(spanAttributes.getForegroundColor().substring(1));
        }
        if (spanAttributes.getBackgroundColor() != null && !spanAttributes.getBackgroundColor().equals("")) {
            // Reuses the run's existing properties rather than adding a second rPr element.
            CTRPr ctrPr = run.getCTR().isSetRPr() ? run.getCTR().getRPr() : run.getCTR().addNewRPr();
            CTShd ctShd = ctrPr.addNewShd();
            // Clear shading with the colour as fill paints a solid background behind the text.
            ctShd.setVal(STShd.CLEAR);
            ctShd.setColor("auto");
            ctShd.setFill(spanAttributes.getBackgroundColor().substring(1));
        }
    }

    @Override
    public void addAlignment(XWPFParagraph paragraph, int align) {
        // Maps 0 to left, 1 to right, 2 to center and 3 to justified (BOTH); any other value
        // leaves the alignment unchanged.
        switch (align) {
            case 0:
                paragraph.setAlignment(ParagraphAlignment.LEFT);
                break;

            case 1:
                paragraph.setAlignment(ParagraphAlignment.RIGHT);
                break;

            case 2:
                paragraph.setAlignment(ParagraphAlignment.CENTER);
                break;

            case 3:
                paragraph.setAlignment(ParagraphAlignment.BOTH);
                break;
        }
    }

    @Override
    public XWPFRun createRun(XWPFParagraph paragraph, int startPos, int endPos) {
        // Appends a new Arial run holding mContent from startPos inclusive to endPos exclusive. A
        // reversed or out-of-range pair throws.
        XWPFRun run = paragraph.createRun();
        run.setFontFamily(FONT_FAMILY);
        run.setText(mContent.substring(startPos, endPos));
        return run;
    }

    @Override
    public void setStyle(XWPFParagraph paragraph, double indentationLeft) {
        // Every paragraph passed here gets 1.125 line spacing.
        paragraph.setSpacingBetween(1.125);
        // indentationLeft is written as the paragraph mark's size in half-points: 12 gives 24 and
        // 10.5 gives 21. A value whose doubled form keeps a fraction, such as 10.25, throws from
        // toBigIntegerExact.
        if (indentationLeft > 0) {
            CTPPr ppr = paragraph.getCTP().getPPr();
            // Only paragraphs that already have properties get the paragraph-mark formatting.
            if (ppr != null) {
                CTParaRPr rpr = ppr.getRPr();
                if (rpr == null) {
                    rpr = ppr.addNewRPr();
                }
                CTFonts rfont = rpr.addNewRFonts();
                rfont.setAscii(FONT_FAMILY);
                rfont.setHAnsi(FONT_FAMILY);
                rfont.setCs(FONT_FAMILY);

                BigDecimal fontSize = new BigDecimal(Double.toString(indentationLeft));
                CTHpsMeasure sz = rpr.addNewSz();
                sz.setVal(fontSize.multiply(new BigDecimal(2)).toBigIntegerExact());
            }
        }
        // An empty run is always appended, whatever indentationLeft is.
        paragraph.createRun();
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
