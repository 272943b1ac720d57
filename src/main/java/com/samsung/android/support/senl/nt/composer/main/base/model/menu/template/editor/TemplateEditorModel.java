/*
 * Builds a template editor's image model from the bitmap and source details, then an adjust model
 * on top of it, and exposes both through getters. close releases the adjust model before the image
 * model and clears both fields. After close both getters return null, and a second close throws
 * NullPointerException.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor;

import android.graphics.Bitmap;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor.adjust.TEAdjustModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor.image.TEImageModel;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;

import java.util.Observable;

/**
 * Holds the image model and the adjust model of the template editor.
 */
public class TemplateEditorModel extends Observable {
    private static final String TAG = CTLogger.createTag("TemplateEditorModel");

    private TEImageModel mImageModel;
    private TEAdjustModel mAdjustModel;

    public TemplateEditorModel(Bitmap bitmap, String srcPath, int orientation, int displayWidth, String saveDirPath) {
        mImageModel = new TEImageModel(bitmap, srcPath, orientation, displayWidth, saveDirPath);
        // The adjust model is built from the image model, so the image model must be created
        // first.
        mAdjustModel = new TEAdjustModel(mImageModel);
    }

    public void close() {
        LoggerBase.i(TAG, "close");
        // The adjust model, which was built from the image model, is closed before it.
        mAdjustModel.close();
        mAdjustModel = null;
        mImageModel.close();
        mImageModel = null;
    }

    public TEAdjustModel getAdjustModel() {
        return mAdjustModel;
    }

    public TEImageModel getImageModel() {
        return mImageModel;
    }
}
