/*
 * Writes the text of a pen text box or shape into a floating Word text box. processItem maps the
 * rectangle, creates a VML group with a text box and splits the text at newlines. Each line goes
 * into its own zero-spacing paragraph through processLine, using offsets into the full text so the
 * helper's styled spans line up. The helper also applies paragraph attributes for each line. The
 * group is then parsed as a picture, stored at mTextboxIndex in the paragraph's first run, and the
 * view's text box counter is raised.
 */
package com.samsung.android.support.senl.nt.word.word.controller;

import android.graphics.RectF;
import android.text.TextUtils;

import com.microsoft.schemas.vml.CTGroup;
import com.samsung.android.sdk.composer.text.SpenBodyTextContext;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.word.base.OfficeView;
import com.samsung.android.support.senl.nt.word.base.controller.ItemController;
import com.samsung.android.support.senl.nt.word.common.ConvertUtils;
import com.samsung.android.support.senl.nt.word.word.data.WordParams;
import com.samsung.android.support.senl.nt.word.word.utils.ParagraphAttrToWordHelper;
import com.samsung.android.support.senl.nt.word.word.utils.WordUtils;

import org.apache.poi.xwpf.usermodel.LineSpacingRule;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.xmlbeans.XmlException;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPicture;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTR;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTxbxContent;
import org.w3c.dom.Node;

public class TextBoxWordController extends ItemController<XWPFParagraph> {
    private static final String TAG = Logger.createTag("TextBoxWordController");

    /**
     * Slot in the first run's picture array where this text box is stored.
     */
    private int mTextboxIndex;

    public TextBoxWordController(SpenBodyTextContext spenBodyTextContext, SpenObjectBase object,
                                 OfficeView officeView, SpenWPage page, int index, XWPFParagraph element) {
        super(spenBodyTextContext, object, officeView, page, element, false);
        mTextboxIndex = index;
    }

    @Override
    public void processItem() {
        // Only types 2 and 7 are handled, and both are cast to SpenObjectShape.
        if (mObject.getType() != 2 && mObject.getType() != 7) {
            return;
        }
        SpenObjectShape shape = (SpenObjectShape) mObject;
        String objectText = shape.getText();
        // Null or empty text writes nothing and leaves the view's counter unchanged.
        if (TextUtils.isEmpty(objectText)) {
            return;
        }
        // split drops trailing empty strings, so "a\n\n" gives one line and text made only of
        // newlines gives zero, which the length check then skips.
        String[] parts = objectText.split("\n");
        if (parts != null && parts.length > 0) {
            RectF objectRect = mObject.getRect();
            RectF rect;
            if (mView.isContinuousPage) {
                rect = ConvertUtils.convertRectContinuousPage(mView.prevHeight, mSpenWPage.getWidth(), mView.cropHeight, mView.mDocParams.getWidth(), mView.mDocParams.getHeight(), objectRect, mSpenWPage.hasPDF());
            } else {
                rect = ConvertUtils.convertRectF(mSpenWPage, mView.mDocParams.getWidth(), mView.mDocParams.getHeight(), objectRect);
            }

            double top = rect.top;
            double left = rect.left;
            double width = rect.right - rect.left;
            double height = rect.bottom - rect.top;
            boolean isStroke = true;
            // Type 7 objects get no stroke, while type 2 objects keep one.
            if (mObject.getType() == 7) {
                isStroke = false;
            }

            XWPFRun r = mElement.getRuns().get(0);
            CTGroup group = CTGroup.Factory.newInstance();
            // The fixed -42.0 and -18.0 offsets are applied in dp before conversion to points.
            CTTxbxContent content = WordUtils.createCTTxbxContent(group, ConvertUtils.dpToPt(left + -42.0),
                    ConvertUtils.dpToPt(top + -18.0),
                    ConvertUtils.dpToPt(width),
                    ConvertUtils.dpToPt(height),
                    0.0f,
                    true, isStroke);
            int startPosition = 0;
            // One helper serves the whole object, because line offsets index into the full text.
            ParagraphAttrToWordHelper helper = new ParagraphAttrToWordHelper((WordParams) mView.mDocParams, shape, mView);
            for (int i = 0; i < parts.length; i++) {
                XWPFParagraph paragraph = new XWPFParagraph(content.addNewP(), r.getDocument());
                // Line spacing is set to at least zero, with no space before or after, so the
                // lines sit tightly inside the box.
                paragraph.setSpacingBetween(0.0, LineSpacingRule.AT_LEAST);
                paragraph.setSpacingBefore(0);
                paragraph.setSpacingAfter(0);

                processLine(paragraph, helper, objectText, startPosition,
                        startPosition + parts[i].length());
                if (helper.haveSpenTextParagraph()) {
                    helper.addSpenTextParagraph(i, paragraph, true);
                }
                // The extra 1 skips the newline removed by split.
                startPosition += parts[i].length() + 1;
            }

            Node n = group.getDomNode();
            try {
                CTPicture newPic = CTPicture.Factory.parse(n);
                CTR ctr = r.getCTR();
                ctr.addNewPict();
                // addNewPict appends an empty entry and setPictArray overwrites the entry at
                // mTextboxIndex, which must exist after the append.
                ctr.setPictArray(mTextboxIndex, newPic);
            } catch (XmlException e) {
                LoggerBase.e(TAG, "Error text box : " + String.valueOf(e));
            }
            // The counter is raised even when parsing the group failed.
            mView.indexTextbox++;
        }
    }

    /**
     * With spans, the helper builds styled runs for the range; otherwise one plain run gets the
     * substring, with endPosition exclusive.
     */
    public void processLine(XWPFParagraph paragraph, ParagraphAttrToWordHelper helper,
                     String objectText, int startPosition, int endPosition) {
        if (helper.haveSpan()) {
            helper.addRunToParagraph(paragraph, startPosition, endPosition);
        } else {
            XWPFRun r = paragraph.createRun();
            r.setText(objectText.substring(startPosition, endPosition));
        }
    }

}
