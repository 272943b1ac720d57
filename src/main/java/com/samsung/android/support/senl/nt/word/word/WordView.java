/*
 * Builds a .docx document with Apache POI from the pages of a note. The constructor sets the
 * element and numbering IDs and registers a PNG part, and configLib adds an XSL transformer read
 * from the app assets. Backgrounds, body text, handwriting, recognized text and page objects are
 * then appended, mostly through mOfficeElement, the current paragraph shared with the Word
 * controllers; when it is null, a new paragraph with a page break is created first. Body text is
 * split on newlines into one paragraph each, while character offsets into the text box and a
 * running line number are tracked for BodyTextWordController. getContinueIndex picks the text
 * lines that fall inside a vertical crop band so that addBodyTextContinuous can export just that
 * slice.
 */
package com.samsung.android.support.senl.nt.word.word;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.microsoft.schemas.vml.CTGroup;
import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.text.SpenBodyTextContext;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.collector.recognition.data.TextInfo;
import com.samsung.android.support.senl.nt.word.base.OfficeView;
import com.samsung.android.support.senl.nt.word.base.controller.BackgroundOfficeController;
import com.samsung.android.support.senl.nt.word.base.data.OfficeParams;
import com.samsung.android.support.senl.nt.word.common.ConvertUtils;
import com.samsung.android.support.senl.nt.word.common.data.WNoteData;
import com.samsung.android.support.senl.nt.word.word.controller.BackgroundWordController;
import com.samsung.android.support.senl.nt.word.word.controller.BodyTextWordController;
import com.samsung.android.support.senl.nt.word.word.controller.FormulaWordController;
import com.samsung.android.support.senl.nt.word.word.controller.HandwritingWordController;
import com.samsung.android.support.senl.nt.word.word.controller.ImageWordController;
import com.samsung.android.support.senl.nt.word.word.controller.LinkWordController;
import com.samsung.android.support.senl.nt.word.word.controller.TextBoxWordController;
import com.samsung.android.support.senl.nt.word.word.controller.VoiceWordController;
import com.samsung.android.support.senl.nt.word.word.controller.WebWordController;
import com.samsung.android.support.senl.nt.word.word.data.WordParams;
import com.samsung.android.support.senl.nt.word.word.utils.InlineImage;
import com.samsung.android.support.senl.nt.word.word.utils.ParagraphAttrToWordHelper;
import com.samsung.android.support.senl.nt.word.word.utils.WordUtils;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.opc.PackagingURIHelper;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.xmlbeans.XmlException;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTBody;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageMar;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPicture;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTR;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSectPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTxbxContent;
import org.w3c.dom.Node;

/**
 * Word: apache poi lib
 */

public class WordView extends OfficeView<XWPFDocument, XWPFParagraph> {

    private static final String TAG = Logger.createTag(WordView.class.getSimpleName());

    public static final String FILE_EXTENSION = ".docx";
    /**
     * Static, so one instance is shared by every WordView, and the static helpers below can reach
     * it without a view reference; both body-text methods clear it at the start of each call.
     */
    private static InlineImage inlineImage = new InlineImage();
    private static final String FONT_FAMILY = "Calibri";
    /**
     * Static and replaced on every configLatexParser call, so the latest successfully built
     * transformer is visible to all instances; it stays null if the stylesheet never loaded.
     */
    public static Transformer transformer;
    public StreamSource source;
    public TransformerFactory tFactory;

    // check has bullet in body text
    public boolean hasBullet;

    /**
     * Calls super first, so mOffice and the other inherited fields are ready before the IDs are
     * set and the media part is created.
     */
    public WordView(Context context, OfficeParams officeParams, WNoteData wNoteData,
            String qualityTitle) {
        super(context, officeParams, wNoteData, qualityTitle);

        LoggerBase.d(getTag(),"Mode export : "+modeExport);

        // Set ID for the first time
        setElementId(1);
        setNumId(0);

        // Create ContentType for extensions
        try {
            // Registers a part at /word/media/image2.png with the image/png content type; a format
            // error is only logged and construction still completes.
            mOffice.getPackage().createPart(
                    PackagingURIHelper.createPartName("/word/media/image2" + ".png"), "image/png");
        } catch (InvalidFormatException e) {
            Log.e(getTag(), "Failed to create content type");
        }
    }

    private void configLatexParser() {
        // The asset stream can be closed by try-with-resources right after newTransformer, because
        // the stylesheet is read while the transformer is built; on either error the transformer
        // field keeps its previous value.
        try (InputStream inputStream = context.getAssets().open("MML2OMML.XSL")) {
            tFactory = TransformerFactory.newInstance();
            source = new StreamSource();
            source.setInputStream(inputStream);
            transformer = tFactory.newTransformer(source);
        } catch (IOException ex) {
            LoggerBase.e(TAG, "IO latex error: " + ex.toString());
        } catch (TransformerConfigurationException ex) {
            LoggerBase.e(TAG, "TransformerConfig error: " + ex.toString());
        }
    }

    public static void addInlineImage(XWPFRun run) {
        inlineImage.addInlineImage(run);
    }

    public static XWPFRun getInlineImageRun(int position) {
        return inlineImage.getInlineImageRun(position);
    }

    /**
     * Retrieves the appropriate builder based on the object type and processes the object using
     * the builder.
     */
    private void processObject(SpenBodyTextContext spenBodyTextContext, SpenObjectBase spenObject,
            SpenWPage spenWPage, HashMap<SpenObjectBase, Integer> linkedHashMap) {
        // Null objects are skipped silently.
        if (spenObject != null) {
            // True only when the object is a key in the map with a non-null value; the image,
            // voice, web and link controllers receive this flag.
            boolean checkLink = linkedHashMap.get(spenObject) != null;
            // Dispatches on the raw type number: 3, 7 and 14 go to ImageWordController with the
            // link flag, 8 to ImageWordController with the flag forced false, 2 to
            // TextBoxWordController, 10 voice, 11 formula, 13 web and 17 link; any other type adds
            // nothing.
            switch (spenObject.getType()) {
                case 3:
                case 7:
                case 14:
                    if (spenObject.getType() == SpenObjectBase.TYPE_SHAPE) {
                        // type 7 also gets a text box before its image
                        new TextBoxWordController(spenBodyTextContext, spenObject, this, spenWPage,
                                indexTextbox,
                                mOfficeElement).processItem();
                    }
                    new ImageWordController(spenBodyTextContext, spenObject, this, spenWPage,
                            mOfficeElement,
                            checkLink).processItem();
                    break;
                case 8:
                    new ImageWordController(spenBodyTextContext, spenObject, this, spenWPage,
                            mOfficeElement,
                            false).processItem();
                    break;
                case 2:
                    new TextBoxWordController(spenBodyTextContext, spenObject, this, spenWPage,
                            indexTextbox,
                            mOfficeElement).processItem();
                    break;
                case 10:
                    new VoiceWordController(spenBodyTextContext, spenObject, this, spenWPage,
                            mOfficeElement,
                            checkLink).processItem();
                    break;
                case 11:
                    new FormulaWordController(spenBodyTextContext, spenObject, this, spenWPage,
                            mOfficeElement,
                            indexTextbox).processItem();
                    break;
                case 13:
                    new WebWordController(spenBodyTextContext, spenObject, this, spenWPage,
                            mOfficeElement,
                            checkLink).processItem();
                    break;
                case 17:
                    new LinkWordController(spenBodyTextContext, spenObject, this, spenWPage,
                            mOfficeElement,
                            checkLink).processItem();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void configLib() {
        // The base configuration runs first, then the XSL transformer is loaded.
        super.configLib();
        // Init parser latex
        configLatexParser();
    }

    @Override
    public void addBackground(SpenWPage spenWPage, int page, int totalPage) {

        // Always replaces mOfficeElement with a fresh paragraph, so handwriting and page items
        // added afterwards go into this same paragraph, and its first run is the one handed to the
        // background controller.
        mOfficeElement = createParagraph();
        BackgroundOfficeController<XWPFRun> backgroundBuilder = new BackgroundWordController(this,
                mOfficeElement.createRun());

        // add break between the background and content (image, handwriting)
        mOfficeElement.setPageBreak(true);
        backgroundBuilder.addBackground(spenWPage, page, totalPage);
    }

    @Override
    public void addBodyText(SpenObjectTextBox pTextBox, SpenBodyTextContext pSpenBodyTextContext,
            int page, int currentIndex, int endIndex, String txtToAdd) {
        LoggerBase.d(TAG, "addBodyText()");

        // Empties the shared inline-image list so positions looked up during this call refer only
        // to runs added by this call.
        inlineImage.clear();
        SpenWPage spenWPage = wNoteData.getPage(page);

        // Paragraph numbering continues from lineCountBefore, which advances only when the text is
        // non-empty and currentIndex equals endIndex, by the value countLinesBefore returns.
        int line = lineCountBefore;
        // Calculate number line new becaus Current line have $line -1
        if (!txtToAdd.isEmpty() && currentIndex == endIndex) {
            lineCountBefore += countLinesBefore(txtToAdd);
        }

        // split text to paragraph
        String[] paragraphs = txtToAdd.split("\n");
        // Start offset of this page's section in the text box; every paragraph range below is
        // measured from it.
        int currentStartIndex = pTextBox.getTextSectionStart(page);
        if (paragraphs != null && paragraphs.length > 0) {
            int startLoop = 0;
            // A leading newline yields an empty first element; it is skipped, but it still counts
            // as one line.
            if (TextUtils.isEmpty(paragraphs[0])) {
                ++line;
                startLoop = 1;
            }

            for (int i = startLoop; i < paragraphs.length; i++) {
                XWPFParagraph currentXwpfParagraph = createParagraph();
                // With no current element, the first new paragraph becomes the page-break
                // paragraph and a second one is created for the text, so the page-break paragraph
                // carries no body text.
                if (mOfficeElement == null) {
                    mOfficeElement = currentXwpfParagraph;
                    mOfficeElement.setPageBreak(true);
                    currentXwpfParagraph = createParagraph();

                }
                // Paragraphs after the first skip one character for the newline that split
                // removed. Example: "ab\ncd" starting at 10 gives 10..12 for "ab", then 13..15 for
                // "cd".
                if (!(i == 0)) {
                    currentStartIndex++;
                }
                // TextBox start index on \n is 0. So now i > 0
                int currentEndIndex = currentStartIndex + paragraphs[i].length();
                BodyTextWordController bodyTextWordController = new BodyTextWordController(
                        pSpenBodyTextContext,
                        pTextBox, this, spenWPage, currentXwpfParagraph, line, currentStartIndex,
                        currentEndIndex,
                        (ParagraphAttrToWordHelper) mHelper,
                        page == 0 ? true : i > 0 ? true : false);
                bodyTextWordController.processItem();
                // Only on PDF-backed pages, the indentation is written back from the values the
                // paragraph reports once the controller has formatted it.
                if (spenWPage != null && spenWPage.hasPDF()) {
                    currentXwpfParagraph.setIndentationLeft(
                            currentXwpfParagraph.getIndentFromLeft());
                    currentXwpfParagraph.setIndentationRight(
                            currentXwpfParagraph.getIndentFromRight());
                }
                // Moves past the paragraph text; the newline itself is added at the top of the
                // next iteration.
                currentStartIndex += paragraphs[i].length();
                line++;
            }

        }
    }


    @Override
    public void addBodyTextContinuous(SpenObjectTextBox pSpenTextBox,
            SpenBodyTextContext pSpenBodyTextContext, int pageHasTxt,
            OfficeView<XWPFDocument, XWPFParagraph>.ContinueIndex continueIndex,
            int currentIndex, int end) {
        LoggerBase.d(TAG, "addBodyTextContinuous()");
        inlineImage.clear();
        // These bounds come from getContinueIndex, which returns start -1 and end 0 when no line
        // fell in the band; the zero end is caught by the check below.
        int currentStartIndex = continueIndex.getStartIndex();
        int currentLastIndex = continueIndex.getEndIndex();
        // get line position
        int previousLineOfTextBox = lineCountBefore;
        if (currentLastIndex == 0) {
            return;
        }
        String currentTextBox = pSpenTextBox.getText();
        // Nothing is added for an empty text box or an end beyond the text. When the index comes
        // from getContinueIndex, a non-zero end means the start was also set, so the substring
        // never starts at -1.
        if (TextUtils.isEmpty(currentTextBox) || currentLastIndex > currentTextBox.length()) {
            return;
        }
        String txtToAdd = pSpenTextBox.getText().substring(currentStartIndex, currentLastIndex);
        // split text to paragraph
        if (!txtToAdd.isEmpty() && currentIndex == end) {
            lineCountBefore += countLinesBefore(txtToAdd);
        }
        String[] paragraphs = txtToAdd.split("\n");
        if (paragraphs != null && paragraphs.length > 0) {
            int startLoop = 0;
            if (paragraphs[0].equals("")) {
                ++previousLineOfTextBox;
                startLoop =1;
            }
            for (int i = startLoop; i < paragraphs.length; i++) {
                XWPFParagraph currentXwpfParagraph = createParagraph();
                if (mOfficeElement == null) {
                    mOfficeElement = currentXwpfParagraph;
                    mOfficeElement.setPageBreak(true);
                    currentXwpfParagraph = createParagraph();

                }
                if (!(i == 0)) {
                    currentStartIndex++;
                }
                // TextBox start index on \n is 0. So now i > 0
                int currentEndIndex = currentStartIndex + paragraphs[i].length();
                // Always uses page 0 and passes true, whatever pageHasTxt is; unlike addBodyText,
                // no PDF indentation step follows.
                BodyTextWordController bodyTextWordController = new BodyTextWordController(
                        pSpenBodyTextContext,
                        pSpenTextBox, this, wNoteData.getPage(0), currentXwpfParagraph,
                        previousLineOfTextBox,
                        currentStartIndex, currentEndIndex,
                        (ParagraphAttrToWordHelper) mHelper,
                        true);
                bodyTextWordController.processItem();
                currentStartIndex += paragraphs[i].length();
                previousLineOfTextBox++;
            }

        }
    }

    @Override
    public void addHandwriting(SpenWPage spenPage, int pageCount, int totalPage) {

        // Reuses the current paragraph when one exists, so handwriting lands in the paragraph that
        // addBackground or earlier content created.
        if (mOfficeElement == null) {
            mOfficeElement = createParagraph();
            mOfficeElement.setPageBreak(true);
        }
        // Uses the paragraph's first run, the same run the background was written to when
        // addBackground created this paragraph.
        XWPFRun currentRun =
                mOfficeElement.getRuns().isEmpty() ? mOfficeElement.createRun() : mOfficeElement
                        .getRuns()
                        .get(0);
        new HandwritingWordController(this, currentRun).addHandwriting(spenPage, pageCount,
                totalPage);
    }

    @Override
    public void addRecognizeText(ArrayList<TextInfo> arrTextInfo, SpenWPage spenWPage,
            int pageCount) {
        LoggerBase.d(TAG, "addRecognizeText()");
        // Needed before the get(0) calls below, which would throw on an empty list.
        if (arrTextInfo.isEmpty()) {
            return;
        }
        if (mOfficeElement == null) {
            mOfficeElement = createParagraph();
            mOfficeElement.createRun();
            mOfficeElement.setPageBreak(true);
        }
        if (mOfficeElement.getRuns().isEmpty()) {
            mOfficeElement.createRun();
        }

        // Groups rectangles into vertical bands. A rectangle whose top is more than 50 units below
        // prevPosY starts a new band; otherwise it stretches the last band's bottom. Example:
        // first bottom 100, next top 140, so it is merged; next top 151 or more, so a new band
        // starts. The bands hold the same RectF objects as the TextInfo entries, so stretching a
        // band also changes that entry's rect.
        ArrayList<RectF> backgroundContentArray = new ArrayList<>();
        final int textInfoCount = arrTextInfo.size();
        float prevPosY = arrTextInfo.get(0).rect.bottom;
        backgroundContentArray.add(arrTextInfo.get(0).rect);
        for (int i = 1; i < arrTextInfo.size(); i++) {
            RectF textInfoRect = arrTextInfo.get(i).rect;
            if (textInfoRect.top > prevPosY + 50.0F) {
                backgroundContentArray.add(textInfoRect);
                prevPosY = textInfoRect.bottom;
            } else {
                backgroundContentArray.get(backgroundContentArray.size() - 1).bottom =
                        textInfoRect.bottom;
            }
        }
        for (RectF contentRect : backgroundContentArray) {
            RectF convertedRect;
            // Continuous pages are mapped using the accumulated prevHeight and cropHeight;
            // otherwise the rectangle is converted relative to its own page.
            if (isContinuousPage) {
                convertedRect = ConvertUtils.convertRectContinuousPage(prevHeight,
                        spenWPage.getWidth(),
                        cropHeight, mDocParams.getWidth(), mDocParams.getHeight(),
                        contentRect, spenWPage.hasPDF());
            } else {
                convertedRect = ConvertUtils.convertRectF(spenWPage, mDocParams.getWidth(),
                        mDocParams.getHeight(), contentRect);
            }
            XWPFRun run = mOfficeElement.getRuns().get(0);
            // One VML group per band, holding a text box that spans from -42 dp to the document
            // width between the band's converted top and bottom.
            CTGroup ctGroup = CTGroup.Factory.newInstance();
            CTTxbxContent ctTxtBxContent = WordUtils.createCTTxbxContent(ctGroup,
                    ConvertUtils.dpToPt(
                            -42.0),
                    ConvertUtils.dpToPt(
                            convertedRect.top),
                    ConvertUtils.dpToPt(mDocParams.getWidth()),
                    ConvertUtils.dpToPt(
                            convertedRect.bottom),
                    0, false, true);

            boolean hasText = false;
            // The loop runs over a shallow copy because matched entries are removed from
            // arrTextInfo inside it. The copy is taken again for each band, so an entry placed in
            // one band is not seen by later bands.
            ArrayList<TextInfo> cloneArr = (ArrayList<TextInfo>) arrTextInfo.clone();
            for (TextInfo textInfo : cloneArr) {
                // The test uses each text's bottom edge, inclusive at both ends of the band.
                float top = textInfo.rect.bottom;

                if (top >= contentRect.top && top <= contentRect.bottom) {
                    hasText = true;
                    XWPFParagraph paragraph = new XWPFParagraph(ctTxtBxContent.addNewP(),
                            run.getDocument());
                    // Every recognized string gets its own paragraph in the text box, with its
                    // font size chosen from the total number of texts.
                    paragraph.setSpacingBetween(0.8);
                    XWPFRun textRun = paragraph.createRun();
                    textRun.setText(textInfo.str);
                    textRun.setFontSize(
                            mDocParams.getFontSizeTextRecognize(textInfoCount));
                    textRun.setFontFamily(FONT_FAMILY);
                    textRun.setColor(mDocParams.toHexaStringColor(textInfo.strokeColor)
                            .substring(1));

                    // Also removed from results, so that entry is no longer held there after it is
                    // placed.
                    results.remove(textInfo);
                    arrTextInfo.remove(textInfo);
                }
            }
            // if RectF contains text, we show it. otherwise not
            if (hasText) {
                Node node = ctGroup.getDomNode();
                try {
                    // The group's DOM is parsed as a picture and stored in the run's pict array at
                    // indexTextbox; this relies on indexTextbox matching the index of the pict
                    // appended just before. A parse failure is logged and the counter is left
                    // unchanged.
                    CTPicture ctPictureTxtBox = CTPicture.Factory.parse(node);
                    CTR ctrTxtBox = run.getCTR();
                    ctrTxtBox.addNewPict();
                    ctrTxtBox.setPictArray(indexTextbox, ctPictureTxtBox);
                    indexTextbox++;
                } catch (XmlException e) {
                    LoggerBase.e(TAG, "Add text recognize error : " + e.toString());
                }
            }
        }
    }

    @Override
    public void writeToFile(XWPFDocument xwpfDocument, BufferedOutputStream fos)
            throws IOException {
        // Serializes the whole package to the given stream; closing the stream is left to the
        // caller.
        xwpfDocument.write(fos);
    }

    @Override
    public XWPFDocument createDocument() {

        // create docx file
        XWPFDocument document = new XWPFDocument();

        // set page size and margins
        CTBody body = document.getDocument().getBody();
        // Without a body, the default document is returned with no page setup.
        if (body == null) {
            return document;
        }
        if (!body.isSetSectPr()) {
            body.addNewSectPr();

        }
        try {
            // Builds a section whose page size has w:h 16840 and w:w 11900, adds margins from
            // WordParams, then replaces the body's section properties with it. Any failure is
            // logged and the document keeps its default section.
            CTSectPr section = CTSectPr.Factory.parse(
                    "<w:pgSz xmlns:w=\"http://schemas.openxmlformats"
                            + ".org/wordprocessingml/2006/main\""
                            + " w:h=\"16840\" w:w=\"11900\"/>");
            CTPageMar pageMar = CTPageMar.Factory.parse(
                    WordUtils.configPageMargin(((WordParams) mDocParams)));
            section.setPgMar(pageMar);
            body.setSectPr(section);

        } catch (Exception e) {
            String tag = Logger.createTag(WordView.class.getSimpleName());
            ComposerLogger.logException(e, new StringBuilder("Set page size : "), tag);
        }
        return document;
    }

    /**
     * Create new paragraph for InputData.
     *
     * @return XWPFParagraph
     */
    public XWPFParagraph createParagraph() {
        // Appended to the end of the body, so document order is creation order. Indentation and
        // spacing are reset to zero and line spacing to 1.0, so every paragraph starts from the
        // same baseline before the controllers format it.
        XWPFParagraph currentXwpfParagraph = mOffice.createParagraph();

        currentXwpfParagraph.setIndentationRight(0);
        currentXwpfParagraph.setIndentationLeft(0);
        currentXwpfParagraph.setSpacingBetween(1.0);
        currentXwpfParagraph.setSpacingAfter(0);
        currentXwpfParagraph.setSpacingBefore(0);
        return currentXwpfParagraph;
    }

    @Override
    public String getFileExtension() {
        return FILE_EXTENSION;
    }

    @Override
    public void addItemsOfPage(SpenBodyTextContext spenBodyTextContext,
            ArrayList<SpenObjectBase> arrTextBoxObject,
            SpenWPage spenPage, HashMap<SpenObjectBase, Integer> linkedHashMap,boolean isVoice) {

        LoggerBase.d(TAG, "addItemsOfPage()");

        // With no objects, not even the current paragraph is created.
        if (arrTextBoxObject == null || arrTextBoxObject.isEmpty()) {
            return;
        }

        // Makes sure the current paragraph exists and has at least one run before any controller
        // is invoked.
        if (mOfficeElement == null) {
            mOfficeElement = createParagraph();
            // Add break between the last paraghraph and items
            mOfficeElement.setPageBreak(true);
            mOfficeElement.createRun();
        } else if (mOfficeElement.getRuns() == null || mOfficeElement.getRuns().isEmpty()) {
            mOfficeElement.createRun();
        }
        for (SpenObjectBase spenObject : arrTextBoxObject) {
            // only voice objects when isVoice is set, otherwise everything but voice
            if ((isVoice && spenObject.getType() == SpenObjectBase.TYPE_VOICE)
                    || (!isVoice && spenObject.getType() != SpenObjectBase.TYPE_VOICE)) {
                processObject(spenBodyTextContext, spenObject, spenPage, linkedHashMap);
            }

        }
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void initHelper(SpenObjectTextBox pSpenBodyTextContext) {
        // addBodyText and addBodyTextContinuous cast mHelper to this type and pass it to every
        // BodyTextWordController.
        mHelper = new ParagraphAttrToWordHelper((WordParams) mDocParams, pSpenBodyTextContext,
                this);
    }

    @Override
    public OfficeView<XWPFDocument, XWPFParagraph>.ContinueIndex getContinueIndex(
            SpenBodyTextContext pSpenBodyTextContext, int maxHeightCrop) {
        // Scans the lines after currentLine and takes those whose vertical center lies in
        // (prevHeight, maxHeightCrop]. Lines above the band and lines with no position are
        // skipped, and the scan stops at the first line centered below the crop.
        int lineCount = pSpenBodyTextContext.getLineCount();
        int beginLoop = currentLine + 1;
        int currentStartIndex = -1;
        int currentLastIndex = 0;
        for (int j = beginLoop; j < lineCount; j++) {
            RectF linePosition = pSpenBodyTextContext.getLinePosition(j);
            if (linePosition != null) {
                float centerLine = (linePosition.bottom + linePosition.top) / 2.0F;
                if (centerLine > prevHeight && centerLine <= maxHeightCrop) {
                    int currentStartIndexTxtBox = pSpenBodyTextContext.getLineStartIndex(j);
                    int currentEndIndexTxtBox = pSpenBodyTextContext.getLineEndIndex(j);
                    // Start of the first line taken; it stays -1 if none is taken.
                    if (currentStartIndex == -1) {
                        currentStartIndex = currentStartIndexTxtBox;
                    }
                    currentLastIndex = currentEndIndexTxtBox + 1;
                    // Advanced for each line taken, so the next call resumes after the lines
                    // already exported.
                    currentLine++;
                } else if (centerLine > maxHeightCrop) {
                    break;
                }
            }
        }
        return this.new ContinueIndex(currentStartIndex, currentLastIndex, 0.0F);
    }
}
