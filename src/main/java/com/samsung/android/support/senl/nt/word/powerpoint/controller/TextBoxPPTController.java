/*
 * Rebuilds a text-bearing shape object as a slide text box with one paragraph per line.
 * processItem accepts objects of type 2 or 7 with non-empty text and converts the object rectangle
 * into document coordinates. It creates a new text box at that position plus the margins, copies
 * the rotation, and centers type 7 vertically. Each line's character range in the full text goes
 * to a ParagraphAttrToPPTHelper for span-aware runs and paragraph attributes.
 */
package com.samsung.android.support.senl.nt.word.powerpoint.controller;

import android.graphics.RectF;
import android.text.TextUtils;

import com.samsung.android.sdk.composer.text.SpenBodyTextContext;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.nt.word.base.OfficeView;
import com.samsung.android.support.senl.nt.word.base.controller.ItemController;
import com.samsung.android.support.senl.nt.word.common.ConvertUtils;
import com.samsung.android.support.senl.nt.word.powerpoint.data.PowerPointParams;
import com.samsung.android.support.senl.nt.word.powerpoint.utils.ParagraphAttrToPPTHelper;

import org.apache.poi.java.awt.geom.Rectangle2D;
import org.apache.poi.sl.usermodel.VerticalAlignment;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTextBox;
import org.apache.poi.xslf.usermodel.XSLFTextParagraph;
import org.apache.poi.xslf.usermodel.XSLFTextRun;

public class TextBoxPPTController extends ItemController<XSLFSlide> {

    /**
     * Set from the constructor but replaced by a freshly created box in processItem.
     */
    XSLFTextBox textBox;

    public TextBoxPPTController(SpenBodyTextContext context, SpenObjectBase object, OfficeView officeView, SpenWPage page, XSLFSlide element, XSLFTextBox textBox) {
        super(context, object, officeView, page, element, false);
        this.textBox = textBox;
    }

    @Override
    public void processItem() {
        if (mObject.getType() != 2 && mObject.getType() != 7) {
            return;
        }

        SpenObjectShape textBoxObj = (SpenObjectShape) mObject;

        String text = textBoxObj.getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // one paragraph per line
        String[] lines = text.split("\n");
        // split drops trailing empty strings, so "a\n\n" yields one line and "\n" yields none,
        // which ends processing here.
        if (lines == null || lines.length <= 0) {
            return;
        }

        RectF rectF = mObject.getRect();
        if (mView.isContinuousPage) {
            rectF = ConvertUtils.convertRectContinuousPage(mView.prevHeight, mSpenWPage.getWidth(),
                    mView.cropHeight, mView.mDocParams.getWidth(), mView.mDocParams.getHeight(), rectF, mSpenWPage.hasPDF());
        } else {
            rectF = ConvertUtils.convertRectF(mSpenWPage, mView.mDocParams.getWidth(), mView.mDocParams.getHeight(), rectF);
        }

        // Each call creates a new box on the slide rather than filling the one passed in.
        textBox = mElement.createTextBox();
        OfficeView.increaseElementId();
        double leftText = rectF.left + mView.mDocParams.getMarginLeft();
        double topText = rectF.top + mView.mDocParams.getMarginTop();
        // Width and height come straight from the converted rectangle; only the position gets the
        // margins.
        double width = rectF.right - rectF.left;
        double height = rectF.bottom - rectF.top;
        textBox.setAnchor(new Rectangle2D.Double(leftText, topText, width, height));

        // SET rotate
        textBox.setRotation(mObject.getRotation());

        // center text vertically for type 7 objects
        if (mObject.getType() == 7) {
            textBox.setVerticalAlignment(VerticalAlignment.MIDDLE);
        }

        // One helper per object, built from the whole text, so the offsets handed to it index into
        // the full text.
        ParagraphAttrToPPTHelper helper = new ParagraphAttrToPPTHelper((PowerPointParams) mView.mDocParams,textBoxObj,mView);
        int startPosition = 0;
        for (int i = 0; i < lines.length; i++) {
            int linelength = lines[i].length();
            // Example: "ab\ncd" gives the ranges 0 to 2 and 3 to 5.
            int endPosition = startPosition + linelength;

            XSLFTextParagraph paragraph = textBox.addNewTextParagraph();
            if (helper.haveSpan()) {
                helper.addRunToParagraph(paragraph, startPosition, endPosition);
            }else {
                XSLFTextRun run = paragraph.addNewTextRun();

                PowerPointParams params = (PowerPointParams) mView.mDocParams;
                run.setFontSize(50.0);

                run.setText(text.substring(startPosition, endPosition));
            }

            // An empty line, such as the middle one of "a\n\nb", gets a two-space run so the
            // paragraph is not left empty.
            if (paragraph.getTextRuns().isEmpty()) {
                XSLFTextRun run = paragraph.addNewTextRun();

                PowerPointParams params = (PowerPointParams) mView.mDocParams;
                run.setFontSize(50.0);

                run.setText("  ");
            }
            // Add Span Attribute
            if (helper.haveSpenTextParagraph()) {
                // The line index i selects the paragraph attributes, and true marks each paragraph
                // as starting a new line.
                helper.addSpenTextParagraph(i, paragraph, true);
            }
            // The +1 skips the "\n" removed by split; a "\r" before it stays inside the line.
            startPosition += lines[i].length() + 1;
        }
    }
}
