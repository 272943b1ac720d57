/*
 * Places a background picture on a slide and records its generated image file name with the
 * caller's index. addBackgroundToView bumps the shared element counter, builds a picture shape
 * through PPTUtils with that counter as its id, and adds an OfficeBackground to the insert
 * helper's bgList.
 */
package com.samsung.android.support.senl.nt.word.powerpoint.controller;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.word.base.OfficeView;
import com.samsung.android.support.senl.nt.word.base.controller.BackgroundOfficeController;
import com.samsung.android.support.senl.nt.word.common.OfficeBackground;
import com.samsung.android.support.senl.nt.word.powerpoint.utils.PPTUtils;

import org.apache.poi.xslf.usermodel.XSLFSlide;

public class BackgroundPPTController extends BackgroundOfficeController<XSLFSlide> {
    private static final String TAG = "BackgroundPPTController";

    public BackgroundPPTController(OfficeView view, XSLFSlide slide) {
        super(view, slide);
    }

    @Override
    public String addBackgroundToView(int maxWidth, int maxHeight, int index) {
        LoggerBase.d(TAG, "addBackgroundToView()");
        OfficeView.increaseElementId();
        try {
            // Centers horizontally: a document width of 1000 and a maxWidth of 800 give an x of
            // 100, while the y passed below is fixed at 10.
            int top = (mView.mDocParams.mWidth - maxWidth) / 2;
            // Height is clamped to document height minus 20, e.g. maxHeight 900 on a 720-high
            // document gives 700.
            int bottom = Math.min(maxHeight, mView.mDocParams.mHeight - 20);
            PPTUtils.createPicture(mElement, top, 10, maxWidth, bottom, OfficeView.mElementId);
        } catch (Exception e) {
            String tag = TAG;
            ComposerLogger.logException(e, new StringBuilder("Error add background to view : "), tag);
        }
        // The name is registered even when createPicture threw, because the catch only logs.
        String fileName = "image" + OfficeView.mElementId + ".png";
        mView.mInsertHelper.bgList.add(new OfficeBackground(fileName, index));
        return fileName;
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
