/*
 * Exports a note to a .pptx slide deck built with Apache POI. The constructor registers an image
 * part in the package and maps every voice attachment to a generated sound file name. The add*
 * overrides then reuse one slide held in mOfficeElement, creating it on first need, and hand each
 * piece of content to its own *PPTController. Body text is split on newlines and each line gets a
 * BodyTextPPTController inside a text box placed by createBodyText. For text flowing past a page,
 * getContinueIndex picks the lines lying between prevHeight and a height limit, advancing
 * currentLine, and addBodyTextContinuous renders that character range.
 */
package com.samsung.android.support.senl.nt.word.powerpoint;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.sdk.composer.text.SpenBodyTextContext;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.textspan.SpenObjectSpan;
import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.collector.recognition.data.TextInfo;
import com.samsung.android.support.senl.nt.word.base.OfficeView;
import com.samsung.android.support.senl.nt.word.base.data.OfficeParams;
import com.samsung.android.support.senl.nt.word.common.data.WNoteData;
import com.samsung.android.support.senl.nt.word.powerpoint.controller.BackgroundPPTController;
import com.samsung.android.support.senl.nt.word.powerpoint.controller.BodyTextPPTController;
import com.samsung.android.support.senl.nt.word.powerpoint.controller.HandwritingPPTController;
import com.samsung.android.support.senl.nt.word.powerpoint.controller.ImagePPTController;
import com.samsung.android.support.senl.nt.word.powerpoint.controller.LinkPPTController;
import com.samsung.android.support.senl.nt.word.powerpoint.controller.TextBoxPPTController;
import com.samsung.android.support.senl.nt.word.powerpoint.controller.VoiceDataPPTController;
import com.samsung.android.support.senl.nt.word.powerpoint.controller.VoicePPTController;
import com.samsung.android.support.senl.nt.word.powerpoint.controller.WebPPTController;
import com.samsung.android.support.senl.nt.word.powerpoint.data.PowerPointParams;
import com.samsung.android.support.senl.nt.word.powerpoint.utils.ParagraphAttrToPPTHelper;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.poi.java.awt.Dimension;
import org.apache.poi.java.awt.geom.Rectangle2D;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackagePartName;
import org.apache.poi.openxml4j.opc.PackagingURIHelper;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTextBox;

public class PowerPointView extends OfficeView<XMLSlideShow, XSLFSlide> {
    public static final String FILE_EXTENSION = ".pptx";
    private static final String TAG = Logger.createTag("PowerPointView");

    /**
     * Sets the page size from the params' width and height; the cast needs mDocParams to be a
     * PowerPointParams, which PowerPointController.createOfficeParams supplies.
     */
    @Override
    public XMLSlideShow createDocument() {
        XMLSlideShow pptFile = new XMLSlideShow();
        PowerPointParams pptParams = (PowerPointParams) mDocParams;
        pptFile.setPageSize(new Dimension(pptParams.mWidth, pptParams.mHeight));

        return pptFile;
    }

    @Override
    public void writeToFile(XMLSlideShow pptDocument, BufferedOutputStream out) throws IOException {
        pptDocument.write(out);
    }

    public PowerPointView(Context context, OfficeParams officeParams, WNoteData wNoteData, String savePath) {
        super(context, officeParams, wNoteData, savePath);
        // Export mode 1; addHandwriting starts a fresh slide whenever this field is 2.
        modeExport = 1;

        setElementId(1);

        // Registers an empty /ppt/media/image2.png part of type image/png in the package of
        // mOffice, so mOffice must already exist after super(...); a bad part name is only logged
        // and construction carries on.
        try {
            PackagePartName ppn = PackagingURIHelper.createPartName("/ppt/media/image2.png");
            OPCPackage oPCPackage = mOffice.getPackage();
            oPCPackage.createPart(ppn, "image/png");
        } catch (InvalidFormatException e) {
            Log.e(getTag(), "Failed to create content type");
        }
        // Runs in the constructor, so the voice name map is filled before any add method can be
        // called.
        addAudioToHashMap();
    }

    /**
     * Maps each voice attachment name to "sound_" + current milliseconds + counter + "." +
     * extension. It draws from three sources: the note's voice data list, voice-type object spans
     * of the body text, and every object of getObjectList(512) on each page. One counter runs
     * across all three sources, and a repeated attachment name keeps the value from its last put.
     */
    private void addAudioToHashMap() {
        LoggerBase.d(TAG, "checkEnoughSpaceForVoice()");

        ArrayList<SpenVoiceData> voiceDataList = wNoteData.getSpenWNoteP().getVoiceDataList();
        ArrayList<SpenWPage> pageList = wNoteData.getSpenWNoteP().getPageList();

        int cnt = 0;

        if (voiceDataList != null) {
            for (SpenVoiceData voiceData : voiceDataList) {
                String attachedFileName = voiceData.getAttachedFile();
                if (attachedFileName != null && !TextUtils.isEmpty(attachedFileName)) {
                    // The extension is everything after the last dot, e.g. "memo.m4a" gives "m4a";
                    // with no dot, lastIndexOf returns -1 and the whole name is kept.
                    String extension = attachedFileName.substring(attachedFileName.lastIndexOf('.') + 1);
                    String fileName = "sound_" + System.currentTimeMillis() + cnt + "." + extension;
                    mInsertHelper.voiceHashMap.put(attachedFileName, fileName);
                    cnt++;
                }
            }
        }

        // Body text spans and page objects are scanned only when the page list is non-null.
        if (pageList != null) {
            ArrayList<SpenObjectSpan> objectSpanList = wNoteData.getSpenWNoteP().getBodyText().getObjectSpan();
            if (objectSpanList != null && !objectSpanList.isEmpty()) {
                for (SpenObjectSpan spenObjectSpan : objectSpanList) {
                    SpenObjectBase spenObjectBase = spenObjectSpan.getObject();
                    if (spenObjectBase.getType() == SpenObjectBase.TYPE_VOICE) {
                        addToVoiceHashMap(spenObjectBase, cnt);
                        cnt++;
                    }
                }
            }

            for (SpenWPage spenWPage : pageList) {
                // No type check here: every object in this list is mapped and advances the
                // counter.
                ArrayList<SpenObjectBase> objectList = spenWPage.getObjectList(512);
                if (objectList != null) {
                    for (SpenObjectBase spenObjectBase : objectList) {
                        addToVoiceHashMap(spenObjectBase, cnt);
                        cnt++;
                    }
                }
            }
        }
    }

    /**
     * Uses the same naming rule as the voice data loop with the caller's counter; the object's
     * attached file name must be non-null.
     */
    private void addToVoiceHashMap(SpenObjectBase spenObjectBase, int cnt) {
        String attachedFileName = spenObjectBase.getAttachedFile();
        String extension = attachedFileName.substring(attachedFileName.lastIndexOf('.') + 1);
        String fileName = "sound_" + System.currentTimeMillis() + cnt + "." + extension;
        mInsertHelper.voiceHashMap.put(attachedFileName, fileName);
    }

    @Override
    public void addBackground(SpenWPage spenWPage, int type, int color)
    {
        // Reuses the current slide and creates the first one only when none exists yet, the same
        // lazy step used by most add methods.
        if (mOfficeElement == null) {
            mOfficeElement = mOffice.createSlide();
        }

        new BackgroundPPTController(this, mOfficeElement).addBackground(spenWPage, type, color);
    }

    @Override
    public void addBodyText(SpenObjectTextBox spenObjectTextBox, SpenBodyTextContext spenBodyTextContext, int pageIndex,
                            int codeStart, int codeEnd, String bodyText) {

        LoggerBase.d(TAG, "addBodyText()");

        // Renders one page's section of body text into a new text box, one BodyTextPPTController
        // per line, with offsets counted in the text box text from the page's text section start.
        String text = spenObjectTextBox.getText();
        SpenWPage spenWPage = wNoteData.getPage(pageIndex);

        if (text != null && spenWPage != null) {

            // Lines are numbered from the count before this chunk; the shared lineCountBefore
            // advances only for non-empty text when codeStart equals codeEnd.
            int lineCount = lineCountBefore;

            if (!bodyText.isEmpty() && codeStart == codeEnd) {
                lineCountBefore += countLinesBefore(bodyText);
            }

            // split drops trailing empty strings, so text made only of newlines yields no elements
            // and returns below, after lineCountBefore has already moved.
            String[] lines = bodyText.split("\n");
            int textSectionStart = spenObjectTextBox.getTextSectionStart(pageIndex);

            if (lines == null || lines.length <= 0) {
                return;
            }

            // Counts leading empty lines; they are not rendered but still advance lineCount.
            int line = 0;
            for (int i = 0; i < lines.length; ++i) {
                if (!TextUtils.isEmpty(lines[i])) {
                    break;
                }
                line++;
                lineCount++;
            }

            // Starts one below the first rendered line because the loop adds one for each k above
            // 0. For "\n\nabc", line is 2, start becomes section start + 1, the loop makes it + 2,
            // and end is section start + 5.
            int start = textSectionStart;
            start += line > 0 ? line - 1 : line;

            if (mOfficeElement == null) {
                mOfficeElement = mOffice.createSlide();
            }

            // The box top is the fit rect's top as a fraction of page height, e.g. a top of 300 on
            // a page 1000 high gives ratio 0.3.
            float coordY = spenBodyTextContext.getMeasuredFitRect(pageIndex).top;
            float ratio = coordY / spenWPage.getHeight();

            //create a box where to insert the text
            XSLFTextBox bodyTextBox = createBodyText(mOfficeElement, ratio, spenWPage.hasPDF());

            increaseElementId();

            ParagraphAttrToPPTHelper spenEquation = (ParagraphAttrToPPTHelper) mHelper;

            for (int k = line; k < lines.length; k++) {

                if (k != 0) {
                    start++;
                }

                int end = start + lines[k].length();

                BodyTextPPTController bodyTextPPTController = new BodyTextPPTController(spenBodyTextContext, spenObjectTextBox,
                        this, spenWPage, mOfficeElement, bodyTextBox, start, end, lineCount, spenEquation, pageIndex == 0 || k > 0);
                bodyTextPPTController.processItem();

                // After adding the line length, start sits on the newline, which the next
                // iteration steps over.
                start += lines[k].length();
                lineCount++;
            }
        }
    }

    @Override
    public void addBodyTextContinuous(SpenObjectTextBox spenObjectTextBox, SpenBodyTextContext spenBodyTextContext, int pageIndex, ContinueIndex continueIndex, int codeStart, int codeEnd) {

        LoggerBase.d(TAG, "addBodyTextContinuous()");

        // Renders the range [startIndex, endIndex) of the text box text chosen by
        // getContinueIndex; endIndex 0 means no line fit and nothing is drawn.
        int startIndex = continueIndex.getStartIndex();
        int endIndex = continueIndex.getEndIndex();
        float thisPageHeight = continueIndex.getHeight();

        if (endIndex != 0) {

            String text = spenObjectTextBox.getText();
            // Also returns when the range runs past the current text.
            if (TextUtils.isEmpty(text) || endIndex > text.length()) {
                return;
            }

            String bodyText = spenObjectTextBox.getText().substring(startIndex, endIndex);

            int lineCount = lineCountBefore;

            if (!bodyText.isEmpty() && codeStart == codeEnd) {
                lineCountBefore += countLinesBefore(bodyText);
            }

            String[] lines = bodyText.split("\n");

            if (lines == null || lines.length <= 0) {
                return;
            }

            // only a single leading empty line is skipped here
            int line = 0;
            if (lines[0].equals("")) {
                line = 1;
                lineCount++;
            }

            if (mOfficeElement == null) {
                mOfficeElement = mOffice.createSlide();
            }

            // The box top is the first line's top minus prevHeight, scaled by cropHeight, e.g.
            // (700 - 500) / 1000 gives 0.3.
            float absoluteHeight = thisPageHeight - prevHeight;
            float ratio = absoluteHeight / cropHeight;

            //create a box where to insert the text
            XSLFTextBox bodyTextBox = createBodyText(mOfficeElement, ratio, false);
            // When the leading empty line is skipped, the increment at k == 1 steps start over its
            // newline.
            int start = startIndex;
            increaseElementId();

            ParagraphAttrToPPTHelper spenEquation = (ParagraphAttrToPPTHelper) mHelper;

            for (int k = line; k < lines.length; k++) {

                if (k != 0) {
                    start++;
                }

                int end = start + lines[k].length();

                // Always uses page 0 and a true flag here, whatever page the range came from.
                BodyTextPPTController bodyTextPPTController = new BodyTextPPTController(spenBodyTextContext, spenObjectTextBox,
                        this, wNoteData.getPage(0), mOfficeElement, bodyTextBox, start, end, lineCount, spenEquation, true);
                bodyTextPPTController.processItem();

                start += lines[k].length();
                lineCount++;
            }
        }
    }

    @Override
    public void addHandwriting(SpenWPage spenWPage, int type, int color) {

        // Unlike the other add methods, mode 2 forces a new slide even if one exists.
        if (modeExport == 2 || mOfficeElement == null) {
            mOfficeElement = mOffice.createSlide();
        }

        new HandwritingPPTController(this, mOfficeElement).addHandwriting(spenWPage, type, color);
    }

    @Override
    public void addItemsOfPage(SpenBodyTextContext context, ArrayList<SpenObjectBase> objectListForOfficeCharacterSpan, SpenWPage page, HashMap<SpenObjectBase,
            Integer> events, boolean isVoiceData) {

        LoggerBase.d(TAG, "addItemsOfPage()");

        // A null or empty list does nothing and creates no slide; the filter passes only type 10
        // objects when isVoiceData is set and only the others otherwise, each without a text box.
        if (objectListForOfficeCharacterSpan != null && !objectListForOfficeCharacterSpan.isEmpty()) {

            if (mOfficeElement == null) {
                mOfficeElement = mOffice.createSlide();
            }

            for (SpenObjectBase obj : objectListForOfficeCharacterSpan) {
                if ((isVoiceData && obj.getType() == 10) || (!isVoiceData && obj.getType() != 10)) {
                    processItem(context, mOfficeElement, null, obj, page);
                }
            }
        }
    }

    @Override
    public void addRecognizeText(ArrayList<TextInfo> list, SpenWPage spenWPage, int position) {

    }

    @Override
    public void addVoiceDataToView(SpenWPage spenWPage, int type) {

        LoggerBase.d(TAG, "addVoiceDataToView()");

        if (mOfficeElement == null) {
            mOfficeElement = mOffice.createSlide();
        }

        // Only the view, page and slide are given; the context and object arguments are null.
        VoiceDataPPTController voiceDataPPTController = new VoiceDataPPTController(null, null, this, spenWPage, mOfficeElement);
        voiceDataPPTController.processItem();
    }

    // ------------------------------------------------------------------------------------------------------------------
    //public methods

    public XSLFTextBox createBodyText(XSLFSlide slide, float ratio, boolean voiceHasScrap) {

        // Adds a box spanning the width between the margins, with its height the slide height
        // below the unadjusted top. The top is then moved 20 down, or 20 up when within 60 of the
        // bottom: on a slide 1000 high, ratio 0.3 gives top 320 and height 700, and ratio 0.95
        // gives top 930 and height 50.
        XSLFTextBox bodyText = slide.createTextBox();
        int height = (int) (mDocParams.mHeight * ratio);
        int anchorHeight = mDocParams.mHeight - height;

        if (height + 60 > mDocParams.mHeight) { //Taking into account a bit more space for the text height
            height -= 20;
        } else {
            height += 20;
        }

        bodyText.setAnchor(new Rectangle2D.Double(mDocParams.getMarginLeft(), height, mDocParams.mWidth - mDocParams.getMarginLeft() - mDocParams.getMarginRight(),
                anchorHeight));

        return bodyText;
    }

    @Override
    public ContinueIndex getContinueIndex(SpenBodyTextContext context, int remainderHeight) {

        // Scans lines after currentLine and collects the run whose top lies in (prevHeight,
        // remainderHeight]. startIndex is the first line's start, endIndex the last line's end
        // index plus one, and height the first line's top. For example, prevHeight 0, limit 500
        // and tops 10, 40, 520 collect the first two lines with height 10.
        int count = context.getLineCount();
        int startIndex = -1;
        int endIndex = 0;
        float height = -1;

        for (int i = currentLine + 1; i < count; i++) {
            RectF rect = context.getLinePosition(i);
            if (rect != null) {
                float coordY = rect.top;

                // Collected lines and lines above prevHeight advance currentLine so the next call
                // resumes after them; a top equal to prevHeight, or a null rect, is passed over
                // without advancing it.
                if (coordY > prevHeight && coordY <= remainderHeight) {

                    if (height == -1) {
                        height = coordY;
                    }

                    int start = context.getLineStartIndex(i);
                    endIndex = context.getLineEndIndex(i);

                    if (startIndex == -1) {
                        startIndex = start;
                    }

                    currentLine++;
                    endIndex++;
                } else if (coordY < prevHeight) {
                    currentLine++;
                } else if (coordY > remainderHeight) {
                    break;
                }
            }
        }

        // With no line in range this is (-1, 0, -1), and endIndex 0 makes addBodyTextContinuous
        // draw nothing.
        return new ContinueIndex(startIndex, endIndex, height);
    }

    @Override
    public String getFileExtension() {
        return FILE_EXTENSION;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void initHelper(SpenObjectTextBox spenObjectTextBox) {
        // addBodyText and addBodyTextContinuous cast mHelper to this type, so this must run before
        // them.
        mHelper = new ParagraphAttrToPPTHelper(((PowerPointParams) mDocParams), spenObjectTextBox, this);
    }

    public void processItem(SpenBodyTextContext context, XSLFSlide slide, XSLFTextBox textBox, SpenObjectBase spenObjectBase, SpenWPage page) {
        // Dispatches on the object's type code; null objects and codes not listed are ignored.
        // Codes 13, 10 and 17 draw on mOfficeElement rather than the slide argument, and only code
        // 2 and shapes receive textBox.
        if (spenObjectBase != null) {
            switch (spenObjectBase.getType()) {
                case 2: {
                    TextBoxPPTController textBoxPPTController = new TextBoxPPTController(context, spenObjectBase, this, page,
                            slide, textBox);
                    textBoxPPTController.processItem();
                    return;
                }
                case 13: {
                    WebPPTController webPPTController = new WebPPTController(context, spenObjectBase, this, page, mOfficeElement);
                    webPPTController.processItem();
                    return;
                }
                case 10: {
                    VoicePPTController voicePPTController = new VoicePPTController(context, spenObjectBase, this, page, mOfficeElement);
                    voicePPTController.processItem();
                    return;
                }
                case 3:
                case 7:
                case 8:
                case 11:
                case 14: {
                    ImagePPTController imagePPTController = new ImagePPTController(context, spenObjectBase, this, page, slide);
                    imagePPTController.processItem();
                    // A shape goes through the image controller first and then through the text
                    // box controller.
                    if (spenObjectBase.getType() == SpenObjectBase.TYPE_SHAPE) {
                        TextBoxPPTController textBoxPPTController = new TextBoxPPTController(context, spenObjectBase, this, page,
                                slide, textBox);
                        textBoxPPTController.processItem();
                    }
                    return;
                }
                case 17: {
                    LinkPPTController linkPPTController = new LinkPPTController(context, spenObjectBase, this, page, mOfficeElement);
                    linkPPTController.processItem();
                    return;
                }
            }
        }
    }

    @Override
    public void updateMargin(int backgroundImageWidth, int backgroundImageHeight) {
        OfficeParams officeParams = mDocParams;
        // Finds the width that keeps the background's aspect ratio at full slide height and
        // centres it. An 800x600 image on a slide 1000 high gives 800 * 1000 / 600 = 1333, so a
        // slide 1500 wide gets margins of 83 each; a wider result sets both margins to 0. The
        // arithmetic is integer, and backgroundImageHeight must not be 0.
        int widthForRatio = backgroundImageWidth * officeParams.mHeight / backgroundImageHeight;
        if (widthForRatio < officeParams.mWidth){
            officeParams.mMarginLeft = (officeParams.mWidth - widthForRatio) / 2;
            officeParams.mMarginRight = (officeParams.mWidth - widthForRatio) / 2;
        } else {
            officeParams.mMarginLeft = 0;
            officeParams.mMarginRight = 0;
        }
    }
}
