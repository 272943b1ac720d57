/*
 * Turns one Spen object of type code 10 into a picture on a pptx slide and attaches the object's
 * recorded audio to it. processItem takes the object's rectangle from the base class, offsets it
 * by the document margins and keeps it within the slide height. It then asks PPTUtils for a
 * picture shape whose id matches its image name. VoiceUtils writes the attached file into the
 * slide show package and links audio and timing to that picture. Finally the picture's file name
 * is recorded against the source object in the shared insert helper maps.
 */
package com.samsung.android.support.senl.nt.word.powerpoint.controller;

import android.graphics.RectF;

import com.samsung.android.sdk.composer.text.SpenBodyTextContext;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.word.base.OfficeView;
import com.samsung.android.support.senl.nt.word.base.controller.ItemController;
import com.samsung.android.support.senl.nt.word.powerpoint.utils.PPTUtils;
import com.samsung.android.support.senl.nt.word.powerpoint.utils.VoiceUtils;

import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.openxmlformats.schemas.presentationml.x2006.main.CTPicture;

/**
 * A controller for a VOICE pptx document
 */
public class VoicePPTController extends ItemController<XSLFSlide> {
    private final String TAG = Logger.createTag("VoicePPTController");

    /**************************************************
     * CONSTRUCTOR
     **************************************************/
    public VoicePPTController(SpenBodyTextContext context, SpenObjectBase objectSpen,
            OfficeView officeView, SpenWPage page, XSLFSlide element) {
        super(context, objectSpen, officeView, page, element, false);
    }

    /**************************************************
     * PUBLIC
     **************************************************/
    @Override
    public void processItem() {
        // Any other type code returns with the slide unchanged, which also keeps the cast below
        // from failing.
        if (mObject.getType() != 10) return;

        SpenObjectVoice objectVoiceSpen = (SpenObjectVoice) mObject;
        RectF rectF = getObjectRectF();

        XMLSlideShow xmlSlideShow = mElement.getSlideShow();

        try {
            // Coordinates are truncated to whole units before the margins are added, and width and
            // height come from the float edges, so a rect from 10.7 to 110.2 gives a width of 99.
            int left = (int) rectF.left + mView.mDocParams.getMarginLeft();
            int top = (int) rectF.top + mView.mDocParams.getMarginTop();
            int width = (int) (rectF.right - rectF.left);
            int height = (int) (rectF.bottom - rectF.top);

            // Keep the picture inside the slide height
            if (top + height > mView.mDocParams.getHeight()) {
                // Shifts the picture up so its bottom meets the slide edge; for example, a slide
                // height of 1323 with top 1200 and height 300 gives top 1023.
                top = mView.mDocParams.getHeight() - height;
            }

            // The shared id is bumped first so the picture, its relationship id and imageName all
            // use the same new value.
            OfficeView.increaseElementId();
            CTPicture ctPic = PPTUtils.createPicture(mElement, left, top, width, height, OfficeView.mElementId);
            String imageName = "image" + OfficeView.mElementId + ".png";

            String attachedFile = objectVoiceSpen.getAttachedFile();

            PackagePart packagePart = VoiceUtils.writeFile(attachedFile, xmlSlideShow,
                    mView.mInsertHelper.voiceHashMap, mView.mInsertHelper.partHashMap);

            // Without a package part no audio or timing is added and the image name is not
            // recorded.
            if (packagePart == null) return;

            VoiceUtils.addAudio(mElement, packagePart, ctPic, 0.0);
            VoiceUtils.addTimingInfo(mElement, ctPic);

            mView.mInsertHelper.imageHashMap.put(imageName, objectVoiceSpen);
        } catch (Exception e) {
            // Failures are logged at debug level and not rethrown to the caller.
            LoggerBase.d(TAG, "Add sound into pptx error : " + e.toString());
        }
    }
}
