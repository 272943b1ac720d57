/*
 * Places a picture for each voice recording of the note on the slide's right edge and attaches the
 * recording to it as audio. processItem gives every entry the same size and stacks them downward
 * from y 10. It writes each attached file into the slide show via VoiceUtils, adds audio and
 * timing data to the picture, and maps the picture's image name to its voice data in the insert
 * helper.
 */
package com.samsung.android.support.senl.nt.word.powerpoint.controller;

import android.graphics.RectF;

import com.samsung.android.sdk.composer.text.SpenBodyTextContext;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.word.base.OfficeView;
import com.samsung.android.support.senl.nt.word.base.controller.ItemController;
import com.samsung.android.support.senl.nt.word.common.ConvertUtils;
import com.samsung.android.support.senl.nt.word.powerpoint.utils.PPTUtils;
import com.samsung.android.support.senl.nt.word.powerpoint.utils.VoiceUtils;

import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.openxmlformats.schemas.presentationml.x2006.main.CTPicture;

public class VoiceDataPPTController extends ItemController<XSLFSlide> {

    private final String TAG = Logger.createTag("VoiceDataPPT");

    public VoiceDataPPTController(SpenBodyTextContext context, SpenObjectBase object, OfficeView officeView, SpenWPage page, XSLFSlide element) {
        super(context, object, officeView, page, element, false);
    }

    @Override
    public void processItem() {
        if (mView.wNoteData.getSpenWNoteP().getVoiceDataList() != null) {
            // One third of the page width; the height scales with the content text size, e.g. a
            // size of 16 gives 70.
            int width = mSpenWPage.getWidth() / 3;
            int fontSize = mView.mDocParams.getContentTextSize();
            float height = fontSize * 4.375f;
            // Running y offset that grows by each placed shape's height so the recordings stack.
            int top = 0;
            RectF rectF = new RectF();

            for (SpenVoiceData voiceData : mView.wNoteData.getSpenWNoteP().getVoiceDataList()) {
                // convert rect
                rectF.set(mSpenWPage.getWidth(), 0, mSpenWPage.getWidth() + width, height);
                if (mView.isContinuousPage) {
                    rectF = ConvertUtils.convertRectContinuousPage(mView.prevHeight, mSpenWPage.getWidth(),
                            mView.cropHeight, mView.mDocParams.getWidth(), mView.mDocParams.getHeight(), rectF, mSpenWPage.hasPDF());
                } else {
                    rectF = ConvertUtils.convertRectF(mSpenWPage, mView.mDocParams.getWidth(), mView.mDocParams.getHeight(), rectF);
                }

                XMLSlideShow ppt = mElement.getSlideShow();
                try {
                    String fileName = voiceData.getAttachedFile();
                    PackagePart part = VoiceUtils.writeFile(fileName, ppt, mView.mInsertHelper.voiceHashMap, mView.mInsertHelper.partHashMap);
                    // A null part ends the whole method, not just this entry, so later recordings
                    // are not placed.
                    if (part == null) {
                        return;
                    }
                    int widthShape = (int) (rectF.right - rectF.left);
                    int heightShape = (int) (rectF.bottom - rectF.top);
                    // Right-aligns the shape to the document's width.
                    int leftShape = mView.mDocParams.mWidth - widthShape;
                    OfficeView.increaseElementId();

                    // The first shape sits at y 10, and each later one sits below the previous one
                    // by that shape's height.
                    CTPicture picture = PPTUtils.createPicture(mElement, leftShape, top + 10, widthShape, heightShape, OfficeView.mElementId);

                    String imageName = "image" + OfficeView.mElementId + ".png";
                    // Audio is attached before the timing info, and both target the same picture.
                    VoiceUtils.addAudio(mElement, part, picture,0.0);
                    VoiceUtils.addTimingInfo(mElement, picture);
                    top += heightShape;
                    mView.mInsertHelper.voiceData.put(imageName, voiceData);
                } catch (Exception e) {
                    // A failure is logged and the loop moves on; top only advances once the shape,
                    // audio and timing were all added.
                    String tag = TAG;
                    LoggerBase.d(tag, "Add voice recording into pptx error : " + e.toString());
                }
            }
        }
    }
}
