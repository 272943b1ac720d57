/*
 * Writes a background image into a Word run. addBackgroundToView takes a fresh shared element id,
 * adds an image drawing to the run through WordUtils and drops its inline form. It then records
 * the generated file name with its index in the view's insert helper, so the image data can later
 * be matched to that name.
 */
package com.samsung.android.support.senl.nt.word.word.controller;

import com.samsung.android.support.senl.nt.word.base.OfficeView;
import com.samsung.android.support.senl.nt.word.base.controller.BackgroundOfficeController;
import com.samsung.android.support.senl.nt.word.common.OfficeBackground;
import com.samsung.android.support.senl.nt.word.word.utils.WordUtils;

import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.poi.xwpf.usermodel.XWPFRun;

public class BackgroundWordController extends BackgroundOfficeController<XWPFRun> {

    private static final String TAG = "BackgroundWordController";

    public BackgroundWordController(OfficeView officeView, XWPFRun element) {
        super(officeView, element);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public String addBackgroundToView(int width, int height, int index) throws IOException, URISyntaxException {
        // The id is raised before use, so this image gets a new number that also forms its file
        // name, such as "image7.png".
        OfficeView.increaseElementId();
        WordUtils.addImageToRun(mElement, mView.mDocParams.mBgLeftIndentation, 0.0, width, height, true, false, false, OfficeView.mElementId, 1).removeInline(0);
        String fileName = "image" + OfficeView.mElementId + ".png";
        mView.mInsertHelper.bgList.add(new OfficeBackground(fileName, index));
        return fileName;
    }
}
