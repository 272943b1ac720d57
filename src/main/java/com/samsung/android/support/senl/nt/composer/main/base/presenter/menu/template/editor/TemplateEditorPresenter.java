/*
 * Connects a template editor view to its model. The constructor hooks the image model's file task
 * callbacks to the view, so the task's start shows a progress dialog and its end finishes the view
 * with the result. It also builds an adjust presenter and a zoom presenter over the model's adjust
 * and zoom models and hands them out through getters. Edit state survives instance-state saves
 * through four Bundle keys, which are filled from the adjust model and replayed into it on
 * restore. close tears everything down and must be the last call.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.template.editor;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor.TemplateEditorModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor.image.FileOperationTask;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.template.editor.adjust.TEAdjustPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.template.editor.adjust.zoom.TEZoomPresenter;

public class TemplateEditorPresenter {
    private static final String TAG = "TemplateEditorPresenter";

    private IContract.IView mView;
    private TemplateEditorModel mModel;
    private TEAdjustPresenter mAdjustPresenter;
    private TEZoomPresenter mZoomPresenter;

    public TemplateEditorPresenter(IContract.IView view, TemplateEditorModel model) {
        mView = view;
        mModel = model;
        mModel.getImageModel().setCallback(new FileOperationTask.ICallback() {
            @Override
            public void onEnd(boolean ret) {
                // The null check drops task callbacks that arrive after close has cleared the
                // view.
                if (mView != null) {
                    mView.finish(ret);
                }
            }

            @Override
            public void onStarted() {
                if (mView != null) {
                    mView.showProgressDialog();
                }
            }
        });
        mAdjustPresenter = new TEAdjustPresenter(mModel.getAdjustModel());
        mZoomPresenter = new TEZoomPresenter(mModel.getAdjustModel().getZoomModel());
    }

    /**
     * Clears the view first so late task callbacks are dropped, closes both sub-presenters, then
     * removes the model's observers and closes it. Every field is null afterwards, so no other
     * method may be called.
     */
    public void close() {
        mView = null;

        mAdjustPresenter.close();
        mAdjustPresenter = null;
        mZoomPresenter.close();
        mZoomPresenter = null;

        mModel.deleteObservers();
        mModel.close();
        mModel = null;
    }

    public TEAdjustPresenter getAdjustPresenter() {
        return mAdjustPresenter;
    }

    public TemplateEditorModel getModel() {
        return mModel;
    }

    public TEZoomPresenter getZoomPresenter() {
        return mZoomPresenter;
    }

    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        LoggerBase.i(TAG, "onRestoreInstanceState#");
        // Keys missing from the Bundle read as 0 or 0.0f, so a Bundle not filled by
        // onSaveInstanceState restores zero values.
        float deltaScale = savedInstanceState.getFloat("te_delta_scale");
        int opacity = savedInstanceState.getInt("te_opacity");
        float imgXTransRatio = savedInstanceState.getFloat("te_img_x_trans_ratio");
        float imgYTransRatio = savedInstanceState.getFloat("te_img_y_trans_ratio");
        mModel.getAdjustModel().storeEditState(deltaScale,
                opacity, imgXTransRatio, imgYTransRatio);
    }

    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        LoggerBase.i(TAG, "onSaveInstanceState#");
        savedInstanceState.putFloat("te_delta_scale",
                mModel.getAdjustModel().calculateDeltaScale());
        savedInstanceState.putInt("te_opacity",
                mModel.getAdjustModel().getOpacity());
        savedInstanceState.putFloat("te_img_x_trans_ratio",
                mModel.getAdjustModel().calculateImageXTransRatio());
        savedInstanceState.putFloat("te_img_y_trans_ratio",
                mModel.getAdjustModel().calculateImageYTransRatio());
    }

    public void storeData() {
        mModel.getAdjustModel().storeEditState();
    }
}
