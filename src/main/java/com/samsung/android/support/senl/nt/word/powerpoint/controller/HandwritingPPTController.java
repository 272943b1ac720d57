/*
 * Places a handwriting picture on a slide inside the left, right and top margins, and maps its
 * generated image file name to the caller's index in the insert helper's hwHashMap. Failures from
 * picture creation are not caught here and reach the caller.
 */
package com.samsung.android.support.senl.nt.word.powerpoint.controller;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.word.base.OfficeView;
import com.samsung.android.support.senl.nt.word.base.controller.HandwritingOfficeController;
import com.samsung.android.support.senl.nt.word.powerpoint.utils.PPTUtils;

import java.io.IOException;

import org.apache.poi.xslf.usermodel.XSLFSlide;

public class HandwritingPPTController extends HandwritingOfficeController<XSLFSlide> {

    private static final String TAG = "HandwritingPPTController";

    public HandwritingPPTController(OfficeView view, XSLFSlide slide) {
        super(view, slide);
    }

    @Override
    public String getTag() {
        return TAG;
    }


    @Override
    public String addHandwritingToView(int width, int height, int index) throws IOException {
        LoggerBase.d(getTag(), "addHandwritingToView()");
        OfficeView.increaseElementId();

        int left = mView.mDocParams.getMarginLeft();
        int top = mView.mDocParams.getMarginTop();
        // Named right but passed as the width: a width of 1000 with margins of 40 and 40 gives
        // 920.
        int right = mView.mDocParams.mWidth - mView.mDocParams.getMarginLeft() - mView.mDocParams.getMarginRight();
        // The full document height is passed as the height, not reduced by the margins.
        int bottom = mView.mDocParams.mHeight;

        PPTUtils.createPicture(mElement, left, top, right, bottom, OfficeView.mElementId);

        String fileName = "image" + OfficeView.mElementId + ".png";
        // A repeated file name would overwrite the earlier index.
        mView.mInsertHelper.hwHashMap.put(fileName, index);
        return fileName;
    }
}
