/*
 * Writes the text of a Spen shape into XSLF paragraphs and runs, using the content string and
 * per-paragraph attribute map held by the shared base class. Each run is created with the default
 * size of 50, and addProperty then overrides it with whatever span attributes are set.
 * addSpenTextParagraph looks up one paragraph's attributes by index and applies indentation
 * (capped at level 8), alignment and bullets. Numbering and bullet markers are set only for
 * recognized text, while a checked item with bullet code 2 gets struck-through runs either way.
 * Line spacing is left unchanged.
 */
package com.samsung.android.support.senl.nt.word.powerpoint.utils;

import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.word.base.OfficeView;
import com.samsung.android.support.senl.nt.word.common.ParagraphAttrToOfficeHelper;
import com.samsung.android.support.senl.nt.word.common.ParagraphAttributes;
import com.samsung.android.support.senl.nt.word.common.SpanAttributes;
import com.samsung.android.support.senl.nt.word.powerpoint.data.PowerPointParams;

import java.util.HashMap;
import java.util.List;

import org.apache.poi.java.awt.Color;
import org.apache.poi.sl.usermodel.AutoNumberingScheme;
import org.apache.poi.sl.usermodel.TextParagraph;
import org.apache.poi.xslf.usermodel.XSLFTextParagraph;
import org.apache.poi.xslf.usermodel.XSLFTextRun;

public class ParagraphAttrToPPTHelper extends ParagraphAttrToOfficeHelper<XSLFTextParagraph, XSLFTextRun> {
    private static final String TAG = Logger.createTag("ParagraphAttrToPPTHelper");

    private static final int INDENT_LEVEL_MAX = 8; // Supporting only 8 level indentation.

    private final PowerPointParams mParams;

    public ParagraphAttrToPPTHelper(PowerPointParams params, SpenObjectShape shapeSpen, OfficeView view) {
        super(params, shapeSpen, view);
        mParams = params;
    }

    @Override
    public XSLFTextRun createRun(XSLFTextParagraph paragraph, int start, int end) {
        // The run is appended to the end of the paragraph, so runs must be created in text order.
        XSLFTextRun xslfTextRun = paragraph.addNewTextRun();
        // The default size is set first, so any run without a positive span size keeps 50.
        xslfTextRun.setFontSize(PowerPointParams.FONT_SIZE_DEFAULT);
        // start is inclusive and end exclusive; indices outside mContent throw.
        xslfTextRun.setText(mContent.substring(start, end));
        return xslfTextRun;
    }

    @Override
    public void addAlignment(XSLFTextParagraph paragraph, int align) {
        TextParagraph.TextAlign textAlign;
        // Codes 0 to 3 map to left, right, center and justify; any other code returns without
        // changing the paragraph.
        switch (align) {
            case 0:
                textAlign = TextParagraph.TextAlign.LEFT;
                break;
            case 1:
                textAlign = TextParagraph.TextAlign.RIGHT;
                break;
            case 2:
                textAlign = TextParagraph.TextAlign.CENTER;
                break;
            case 3:
                textAlign = TextParagraph.TextAlign.JUSTIFY;
                break;
            default:
                return;
        }
        paragraph.setTextAlign(textAlign);
    }

    @Override
    public void addProperty(XSLFTextRun xslfTextRun, SpanAttributes font) {
        // Attributes are only switched on, never cleared, so a false flag leaves the run as it
        // was.
        if (font.isBold()) { // Bold Font
            xslfTextRun.setBold(true);
        }
        if (font.isItalic()) { // Italic Font
            xslfTextRun.setItalic(true);
        }
        if (font.isUnderline()) { // Underline Font
            xslfTextRun.setUnderlined(true);
        }
        if (font.isStrikethrough()) { // Strikethrough Font
            xslfTextRun.setStrikethrough(true);
        }
        // A size of zero or less leaves the default from createRun in place.
        if (font.getFontSize() > 0) { // Font Size
            xslfTextRun.setFontSize(font.getFontSize());
        }
        // Null or empty color strings are skipped; any other string is parsed by Color.decode.
        if (font.getForegroundColor() != null && !font.getForegroundColor().equals("")) { // Font Color
            xslfTextRun.setFontColor(Color.decode(font.getForegroundColor()));
        }
    }

    @Override
    public void setStyle(XSLFTextParagraph paragraph, double lineSpacPercent) {
        // Line spacing is not applied to pptx paragraphs.
    }

    @Override
    public void addSpenTextParagraph(int idx, XSLFTextParagraph xslfTextParagraph, boolean isRecognized) {
        HashMap<Integer, ParagraphAttributes> paragraphs = this.paragraphs;
        // With no attribute map, or no entry for idx, the paragraph is left as it is.
        if (paragraphs == null) {
            return;
        }

        ParagraphAttributes par = paragraphs.get(idx);
        if (par == null) {
            return;
        }

        // Levels above 8 are clamped, so 12 becomes 8; zero or negative levels set nothing.
        if (par.getIndentLevel() > 0) {
            int level = par.getIndentLevel();
            if (level > INDENT_LEVEL_MAX) {
                level = INDENT_LEVEL_MAX;
            }
            LoggerBase.d(getTag(), "addIndentation, level: " + level);
            xslfTextParagraph.setIndentLevel(level);
        }

        // Only positive codes reach addAlignment, so a code of 0 leaves the paragraph's existing
        // alignment.
        if (par.getAlign() > 0) {
            int align = par.getAlign();
            LoggerBase.d(getTag(), "addAlignment, align: " + align);
            addAlignment(xslfTextParagraph, align);
        }

        // A bullet code of 0 or less adds no bullet.
        if (par.getBulletType() > 0) {
            int bulletType = par.getBulletType();
            boolean isBulletChecked = par.isChecked();

            LoggerBase.d(getTag(), "addBullet, type: " + bulletType + ", isChecked: " + isBulletChecked);
            addBullet(xslfTextParagraph, bulletType, isBulletChecked, isRecognized);
        }
    }

    /**
     * Code 4 adds arabic numbering starting at 1 and code 8 adds a default bullet, both only for
     * recognized text; code 2 treats the paragraph as a checkbox item, and any other code does
     * nothing.
     */
    private void addBullet(XSLFTextParagraph xslfTextParagraph, int bulletType, boolean isChecked, boolean isRecognized) {
        switch (bulletType) {
            case 4:
                if (isRecognized) {
                    xslfTextParagraph.setBulletAutoNumber(AutoNumberingScheme.arabicPeriod, 1);
                }
                break;
            case 8:
                if (isRecognized) {
                    xslfTextParagraph.setBullet(true);
                }
                break;
            case 2:
                if (isChecked) {
                    // Checked items are shown struck through
                    List<XSLFTextRun> xslfTextRuns = xslfTextParagraph.getTextRuns();
                    // Only runs already in the paragraph are struck through, so this must run
                    // after the paragraph's runs are created.
                    if (xslfTextRuns != null) {
                        for (XSLFTextRun xslfTextRun : xslfTextRuns) {
                            xslfTextRun.setStrikethrough(true);
                        }
                    }

                    if (isRecognized) {
                        xslfTextParagraph.setBullet(true);
                        // A filled square marks a checked item; the unchecked branch uses an empty
                        // square.
                        xslfTextParagraph.setBulletCharacter("■");
                    }
                } else {
                    if (isRecognized) {
                        xslfTextParagraph.setBullet(true);
                        xslfTextParagraph.setBulletCharacter("□");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
