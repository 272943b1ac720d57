/*
 * Fills one Word paragraph from a slice of a pen text box's text. processItem acts only on objects
 * of type 2. It writes the characters from startPosition to endPosition either as styled runs
 * through the paragraph-attribute helper or as one plain run. It gives a paragraph left without
 * runs a sized run so the empty line keeps its height. Finally it lets the helper add
 * paragraph-level settings for the given line.
 */
package com.samsung.android.support.senl.nt.word.word.controller;

import com.samsung.android.sdk.composer.text.SpenBodyTextContext;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.common.util.UnicodeUtils;
import com.samsung.android.support.senl.nt.word.base.OfficeView;
import com.samsung.android.support.senl.nt.word.base.controller.ItemController;
import com.samsung.android.support.senl.nt.word.word.utils.ParagraphAttrToWordHelper;

import java.math.BigInteger;
import java.util.List;

import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTHpsMeasure;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTParaRPr;

public class BodyTextWordController extends ItemController<XWPFParagraph> {
    /**
     * Start (inclusive) and end (exclusive) offsets into the text box's full text, used with
     * substring or passed to the helper.
     */
    private int startPosition;
    private int endPosition;
    private ParagraphAttrToWordHelper helper;
    private int line;
    private boolean isNewLine;

    public BodyTextWordController(SpenBodyTextContext spenBodyTextContext, SpenObjectBase object,
                                  OfficeView officeView, SpenWPage page,
                                  XWPFParagraph element, int line, int startPosition, int endPosition,
                                  ParagraphAttrToWordHelper paragraphAttrHelper, boolean isNewLine) {
        super(spenBodyTextContext, object, officeView, page, element, false);

        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.helper = paragraphAttrHelper;
        this.line = line;
        this.isNewLine = isNewLine;
    }

    @Override
    public void processItem() {
        // Any other object type leaves the paragraph untouched, and the cast below relies on this
        // check.
        if (mObject.getType() != 2) {
            return;
        }
        SpenObjectTextBox item = (SpenObjectTextBox) mObject;
        if (helper.haveSpan()) {
            helper.addRunToParagraph(mElement, startPosition, endPosition);
        } else {
            // Without spans the slice goes into one unstyled run, after removeUnicodeFromText is
            // applied with the object replacement character U+FFFC.
            XWPFRun r = mElement.createRun();
            r.setText(UnicodeUtils.removeUnicodeFromText("\ufffc", item.getText().substring(startPosition, endPosition)));
        }
        //Empty paragraph
        List<XWPFRun> runs = mElement.getRuns();

        // Runs can only be missing here when the helper path added none, for example for an empty
        // slice. A run sized from getFontSize(15) is added, and its size is copied to the
        // complex-script size and the paragraph mark properties so the blank line has a height.
        if (runs.isEmpty()) {
            XWPFRun r = mElement.createRun();
            helper.setFontSize(r, mView.mDocParams.getFontSize(15));
            // If setFontSize left no size element, nothing is copied.
            CTHpsMeasure sz = r.getCTR().getRPr().getSz();
            if (sz != null) {
                BigInteger val = sz.getVal();
                r.getCTR().getRPr().addNewSzCs().setVal(val);
                CTPPr ppr = mElement.getCTP().getPPr();
                // Paragraph mark run properties are added only when paragraph properties already
                // exist.
                if (ppr != null) {
                    CTParaRPr rpr = ppr.addNewRPr();
                    rpr.addNewSz().setVal(val);
                    rpr.addNewSzCs().setVal(val);
                }
            }
        }
        // Add text to new line. Do when newline is spen text paragraph
        if (helper.haveSpenTextParagraph()) {
            helper.addSpenTextParagraph(line, mElement, this.isNewLine);
        }
    }
}
