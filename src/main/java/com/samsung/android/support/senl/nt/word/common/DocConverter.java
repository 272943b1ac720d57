/*
 * Routes note-to-PowerPoint and note-to-Word export requests to whichever controller has been set
 * through the setters, and always reports itself as active. Each export returns the controller's
 * saved file path, or an empty string while the matching controller is null.
 */
package com.samsung.android.support.senl.nt.word.common;

import android.content.Context;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.DocConverterHelper;
import com.samsung.android.support.senl.nt.word.powerpoint.PowerPointController;
import com.samsung.android.support.senl.nt.word.word.WordController;

public class DocConverter extends DocConverterHelper {
    private WordController mWordController;
    private PowerPointController mPowerPointController;

    public void setPowerPointController(PowerPointController powerPointController) {
        mPowerPointController = powerPointController;
    }

    public void setWordController(WordController wordController) {
        mWordController = wordController;
    }

    @Override
    public boolean isActivated() {
        return true;
    }

    /**
     * The empty string matches what OfficeController.wdocToOffice returns when nothing was saved,
     * so callers see a missing controller as a failed export.
     */
    @Override
    public String wdocToPPT(Context context, SpenWNote wNote, String wdoc, String savePath,
                            String fileName) {
        if (mPowerPointController != null) {
            return mPowerPointController.wdocToOffice(context, wNote, wdoc, savePath, fileName);
        }
        return "";
    }

    @Override
    public String wdocToWord(Context context, SpenWNote wNote, String wdoc, String savePath,
                             String fileName) {
        if (mWordController != null) {
            return mWordController.wdocToOffice(context, wNote, wdoc, savePath, fileName);
        }
        return "";
    }
}
