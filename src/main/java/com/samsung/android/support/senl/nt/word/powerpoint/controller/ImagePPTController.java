/*
 * Adds a picture shape for an embedded image object to a slide and maps its generated file name to
 * the source object in the insert helper's imageHashMap. processItem first lets the inherited
 * calculateSize fill left, top, width and height, then takes a fresh element id used for both the
 * shape and the file name.
 */
package com.samsung.android.support.senl.nt.word.powerpoint.controller;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.text.SpenBodyTextContext;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.word.base.OfficeView;
import com.samsung.android.support.senl.nt.word.base.controller.ItemController;
import com.samsung.android.support.senl.nt.word.powerpoint.utils.PPTUtils;

import org.apache.poi.xslf.usermodel.XSLFSlide;

public class ImagePPTController extends ItemController<XSLFSlide> {
    private static final String TAG = Logger.createTag("ImagePPTController");

    public ImagePPTController(SpenBodyTextContext spenBodyTextContext, SpenObjectBase object, OfficeView officeView, SpenWPage spenPageDoc, XSLFSlide element) {
        super(spenBodyTextContext, object, officeView, spenPageDoc, element, false);
    }

    @Override
    public void processItem() {
        try {
            calculateSize();
            OfficeView.increaseElementId();
            // The float geometry is truncated toward zero by the int casts, so 12.9 becomes 12.
            PPTUtils.createPicture(mElement, (int) left, (int) top, (int) width, (int) height, OfficeView.mElementId);

            String fileName = "image" + OfficeView.mElementId + ".png";
            mView.mInsertHelper.imageHashMap.put(fileName, mObject);
        } catch (Exception e) {
            // Any failure is logged and swallowed; if it happens before the put, the image gets no
            // map entry.
            ComposerLogger.logException(e, new StringBuilder("Error add image : "), TAG);
        }
    }
}
