/*
 * Places a handwriting image into a Word run. addHandwritingToView takes a fresh shared element
 * id, adds an image drawing at a fixed offset through WordUtils and drops its inline form. It then
 * maps the generated file name to the given index in the insert helper's handwriting map.
 */
package com.samsung.android.support.senl.nt.word.word.controller;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.word.base.OfficeView;
import com.samsung.android.support.senl.nt.word.base.controller.HandwritingOfficeController;
import com.samsung.android.support.senl.nt.word.word.utils.WordUtils;

import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.poi.xwpf.usermodel.XWPFRun;

public class HandwritingWordController extends HandwritingOfficeController<XWPFRun> {

    private static final String TAG = "HandwritingWordController";

    public HandwritingWordController(OfficeView officeView, XWPFRun element) {
        super(officeView, element);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public String addHandwritingToView(int width, int height, int index) throws IOException, URISyntaxException {
        LoggerBase.d(getTag(), "addHandwritingToView()");
        OfficeView.increaseElementId();
        // The drawing sits at fixed offsets -42.0 and -18.0, the same values the text box
        // controller adds to its position.
        WordUtils.addImageToRun(mElement, -42.0, -18.0, width, height, true, false, false, OfficeView.mElementId, 0).removeInline(0);
        String fileName = "image" + OfficeView.mElementId + ".png";
        mView.mInsertHelper.hwHashMap.put(fileName, index);
        return fileName;
    }
}
