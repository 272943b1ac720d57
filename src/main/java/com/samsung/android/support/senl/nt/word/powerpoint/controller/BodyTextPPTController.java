/*
 * Writes one slice of a text box object's text as a new paragraph of a slide text box that the
 * caller supplies and that several calls can share. processItem appends a paragraph and fills it
 * either through the helper's span-aware runs or as one plain 50-point run. It then makes sure the
 * paragraph holds at least one run, and lets the helper apply paragraph attributes for the given
 * line index.
 */
package com.samsung.android.support.senl.nt.word.powerpoint.controller;

import com.samsung.android.sdk.composer.text.SpenBodyTextContext;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.common.util.UnicodeUtils;
import com.samsung.android.support.senl.nt.word.base.OfficeView;
import com.samsung.android.support.senl.nt.word.base.controller.ItemController;
import com.samsung.android.support.senl.nt.word.powerpoint.data.PowerPointParams;
import com.samsung.android.support.senl.nt.word.powerpoint.utils.ParagraphAttrToPPTHelper;

import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTextBox;
import org.apache.poi.xslf.usermodel.XSLFTextParagraph;
import org.apache.poi.xslf.usermodel.XSLFTextRun;

public class BodyTextPPTController extends ItemController<XSLFSlide> {

    /**
     * Target box owned by the caller; each processItem call appends exactly one paragraph to it.
     */
    XSLFTextBox textBox;
    /**
     * Start offset into the object's text; together with endContent it forms a range whose end is
     * exclusive, as in String.substring.
     */
    int startContent;
    int endContent;
    int indexLine;
    ParagraphAttrToPPTHelper helper;
    boolean isNewLine;

    public BodyTextPPTController(SpenBodyTextContext spenBodyTextContext, SpenObjectBase object, OfficeView officeView, SpenWPage spenPageDoc, XSLFSlide element, XSLFTextBox box, int start, int end, int lineIndex, ParagraphAttrToPPTHelper paragraphAttrToPPTHelper, boolean newLine) {
        super(spenBodyTextContext, object, officeView, spenPageDoc, element, false);
        this.textBox = box;
        this.startContent = start;
        this.endContent = end;
        this.indexLine = lineIndex;
        this.helper = paragraphAttrToPPTHelper;
        this.isNewLine = newLine;
    }

    @Override
    public void processItem() {
        // Objects of any type other than 2 are skipped without touching the box.
        if (mObject.getType() != 2) {
            return;
        }

        SpenObjectShape textBoxObj = (SpenObjectTextBox) mObject;

        XSLFTextParagraph paragraph = textBox.addNewTextParagraph();
        // With spans the helper builds the runs for the range; otherwise the raw substring goes
        // into a single run.
        if (helper.haveSpan()) {
            helper.addRunToParagraph(paragraph, startContent, endContent);
        } else {
            XSLFTextRun run = paragraph.addNewTextRun();

            PowerPointParams params = (PowerPointParams) mView.mDocParams;
            run.setFontSize(50.0);
            // Throws StringIndexOutOfBoundsException if the offsets fall outside the text, since
            // nothing here catches it.
            String tempString = textBoxObj.getText().substring(startContent, endContent);
            run.setText(UnicodeUtils.removeUnicodeFromText(Character.toString((char) 65532), tempString));
        }

        // An empty range, or a helper that added no runs, would leave the paragraph run-less; a
        // two-space run keeps it present on the slide.
        if (paragraph.getTextRuns().isEmpty()) {
            XSLFTextRun run = paragraph.addNewTextRun();

            PowerPointParams params = (PowerPointParams) mView.mDocParams;
            run.setFontSize(50.0);
            run.setText("  ");
        }

        // Add Span Attribute
        if (helper.haveSpenTextParagraph()) {
            // Runs after the runs exist, so attributes apply to the finished paragraph; isNewLine
            // is passed through unchanged.
            helper.addSpenTextParagraph(indexLine, paragraph, isNewLine);
        }
    }
}
