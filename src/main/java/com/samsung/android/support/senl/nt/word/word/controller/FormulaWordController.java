/*
 * Converts a pen formula object into Office Math inside a floating Word text box. processItem maps
 * the object's rectangle into document coordinates and builds a VML group holding a text box. For
 * each LaTeX string it creates one paragraph in the box, parses the string with SnuggleTeX into
 * XML and converts that through getOMML with the shared WordView transformer. The group is then
 * parsed as a picture and stored at indexTextbox in the paragraph's last run, and the view's
 * shared text box counter is raised.
 */
package com.samsung.android.support.senl.nt.word.word.controller;

import android.graphics.RectF;

import com.microsoft.schemas.vml.CTGroup;
import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.text.SpenBodyTextContext;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectFormula;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.word.base.OfficeView;
import com.samsung.android.support.senl.nt.word.base.controller.ItemController;
import com.samsung.android.support.senl.nt.word.common.ConvertUtils;
import com.samsung.android.support.senl.nt.word.word.WordView;
import com.samsung.android.support.senl.nt.word.word.utils.WordUtils;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.xmlbeans.XmlException;
import org.openxmlformats.schemas.officeDocument.x2006.math.CTOMath;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPicture;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTR;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTxbxContent;
import org.w3c.dom.Node;

import uk.ac.ed.ph.snuggletex.SnuggleEngine;
import uk.ac.ed.ph.snuggletex.SnuggleInput;
import uk.ac.ed.ph.snuggletex.SnuggleSession;

public class FormulaWordController extends ItemController<XWPFParagraph> {
    private final String TAG = Logger.createTag("FormulaWordController");

    /**
     * Slot in the run's picture array where this text box is stored; it is supplied by the caller.
     */
    private int indexTextbox;

    public FormulaWordController(SpenBodyTextContext spenBodyTextContext, SpenObjectBase object,
                                 OfficeView officeView, SpenWPage page, XWPFParagraph element,
                                 int index) {
        super(spenBodyTextContext, object, officeView, page, element, false);
        this.indexTextbox = index;
    }

    @Override
    public void processItem() {
        // Only type 11 objects are handled; the cast below relies on this.
        if (mObject.getType() != 11) {
            return;
        }
        SpenObjectFormula formulaObject = (SpenObjectFormula) mObject;
        ArrayList<String> latexArray = formulaObject.getLatex();
        // A null or empty LaTeX list writes nothing and leaves the view's text box counter
        // unchanged.
        if (latexArray != null && !latexArray.isEmpty()) {
            RectF objectRect = mObject.getRect();
            RectF rect;
            // Continuous pages offset the rectangle using the previous height and crop height;
            // otherwise the rectangle is converted for this page alone.
            if (mView.isContinuousPage) {
                rect = ConvertUtils.convertRectContinuousPage(mView.prevHeight, mSpenWPage.getWidth(), mView.cropHeight, mView.mDocParams.getWidth(), mView.mDocParams.getHeight(), objectRect, mSpenWPage.hasPDF());
            } else {
                rect = ConvertUtils.convertRectF(mSpenWPage, mView.mDocParams.getWidth(), mView.mDocParams.getHeight(), objectRect);
            }
            // The box is attached to the last run, so the paragraph must already hold at least one
            // run.
            XWPFRun r = mElement.getRuns().get(mElement.getRuns().size() - 1);

            CTGroup group = CTGroup.Factory.newInstance();
            CTTxbxContent content = WordUtils.createCTTxbxContent(group, ConvertUtils.dpToPt(rect.left),
                    ConvertUtils.dpToPt(rect.top),
                    ConvertUtils.dpToPt(rect.right - rect.left),
                    ConvertUtils.dpToPt(rect.bottom - rect.top),
                    0.0f,
                    false, true);

            // Results are read by the same index i, so latexResultArray needs at least as many
            // entries as latexArray.
            ArrayList<String> latexResultArray = formulaObject.getLatexResult();
            for (int i = 0; i < latexArray.size(); i++) {
                StringBuilder latexText = new StringBuilder(latexArray.get(i));
                String formula = latexResultArray.get(i);
                // The text from the blue colour group onward is appended, with the final character
                // dropped and the colour command and every "}" removed. For example, the result
                // "x=\color{blue}{5}" gives substring "\color{blue}{5", then "5", so a LaTeX "x="
                // becomes "x=5".
                if (formula.contains("\\color{blue}")) {
                    int index = formula.indexOf("\\color{blue}{");
                    latexText.append(formula.substring(index, formula.length() - 1).replace("\\color{blue}{", "").replace("}", ""));

                }
                // Wrapping the text in dollar signs makes SnuggleTeX read it as inline math, for
                // example "$x=5$".
                latexText.insert(0, '$').append('$');

                // Each formula gets its own paragraph inside the text box content, belonging to
                // the same document as the run.
                XWPFParagraph paragraph = new XWPFParagraph(content.addNewP(), r.getDocument());
                paragraph.setSpacingAfterLines(1);
                paragraph.setSpacingBeforeLines(1);
                // A new engine and session is made for each formula, so no parse state carries
                // from one formula to the next.
                SnuggleEngine engine = new SnuggleEngine();
                SnuggleSession session = engine.createSession();
                SnuggleInput input = new SnuggleInput(latexText.toString());
                try {
                    session.parseInput(input);
                    String xmlResult = session.buildXMLString();
                    // A null XML result leaves this paragraph without math.
                    if (xmlResult != null) {
                        CTOMath math = getOMML((WordView) mView, xmlResult);
                        paragraph.getCTP().setOMathArray(new CTOMath[]{math});
                    }
                } catch (Exception e) {
                    ComposerLogger.logError(e, new StringBuilder("Parser latex error : "), TAG);
                }
            }

            Node node = group.getDomNode();
            CTPicture newPic;
            try {
                newPic = CTPicture.Factory.parse(node);
                CTR ctr = r.getCTR();
                // addNewPict appends an empty entry, and setPictArray then replaces the entry at
                // indexTextbox. That index must name an existing slot after the append.
                ctr.addNewPict();
                ctr.setPictArray(indexTextbox, newPic);
            } catch (XmlException e) {
                LoggerBase.e(TAG, "Add text box latex error : " + String.valueOf(e));
            }
            // The counter is raised even when parsing the group failed.
            mView.indexTextbox++;
        }
    }

    /**
     * Runs the SnuggleTeX XML through the shared static transformer held on WordView, parses the
     * output text as a CTOMath and returns its first nested oMath. The transformer output must
     * contain at least one oMath, or getOMathArray(0) throws. Reader, transform and parse errors
     * are passed to the caller.
     */
    public CTOMath getOMML(WordView view, String xml)
            throws IOException, TransformerException, XmlException {
        StringReader xmlLatex = new StringReader(xml);
        StreamSource strsource = new StreamSource(xmlLatex);

        StringWriter xmlWriter = new StringWriter();
        StreamResult xmlOutput = new StreamResult(xmlWriter);

        WordView.transformer.transform(strsource, xmlOutput);

        String finalXml = xmlWriter.toString();
        xmlWriter.close();

        return CTOMath.Factory.parse(finalXml).getOMathArray(0);
    }
}
