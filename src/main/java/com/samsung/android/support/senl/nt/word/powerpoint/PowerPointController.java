/*
 * Supplies the PowerPoint variant of the OfficeController factory, with both generic slots bound
 * to Apache POI's XMLSlideShow and XSLFSlide. createOfficeParams gives the PowerPointParams that
 * PowerPointView later casts its params to, createOfficeDocument wraps the note data and save path
 * in a PowerPointView, and the MIME type and tag identify the output and its log lines.
 */
package com.samsung.android.support.senl.nt.word.powerpoint;

import android.content.Context;

import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.word.base.OfficeView;
import com.samsung.android.support.senl.nt.word.base.data.OfficeParams;
import com.samsung.android.support.senl.nt.word.common.OfficeController;
import com.samsung.android.support.senl.nt.word.common.data.WNoteData;
import com.samsung.android.support.senl.nt.word.powerpoint.data.PowerPointParams;

import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFSlide;

public class PowerPointController extends OfficeController<XMLSlideShow, XSLFSlide> {
    private final String TAG = Logger.createTag("PowerPointController");

    /**
     * isDrawing is ignored; each call returns a new PowerPointParams.
     */
    @Override
    public OfficeParams createOfficeParams(boolean isDrawing) {
        return new PowerPointParams();
    }

    @Override
    public OfficeView<XMLSlideShow, XSLFSlide> createOfficeDocument(Context context, OfficeParams officeParams, WNoteData wNoteData, String savePath) {
        return new PowerPointView(context, officeParams, wNoteData, savePath);
    }

    @Override
    public String getMimeType() {
        // The standard MIME type of a .pptx presentation, matching PowerPointView.FILE_EXTENSION.
        return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
