package com.samsung.android.support.senl.addons.brush.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.samsung.android.support.senl.addons.base.model.instance.IInstanceModel
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.view.common.IBindHelper
import com.samsung.android.support.senl.addons.base.view.fragmentbase.BaseFragmentView
import com.samsung.android.support.senl.addons.brush.model.BrushModel
import com.samsung.android.support.senl.addons.brush.model.canvas.BrushSaveModel
import com.samsung.android.support.senl.addons.brush.view.injector.ColorModelInjector
import com.samsung.android.support.senl.addons.executor.IBrushExecuteIntentBuilder

/**
 * The brush's screen: its model opens the painting named by the starting intent's paths, and its
 * bind helper lays out the canvas, the menus and the popups over that model.
 */
class BrushView : BaseFragmentView() {
    /** Kept here: the model lets its save model go when it closes, before the activity finishes. */
    private var mSaveModel: BrushSaveModel? = null

    override fun createModel(savedInstanceState: Bundle?): IInstanceModel? {
        Logger.d(TAG, "createModel")
        val model = BrushModel(mSDataHandler, ColorModelInjector(context), savedInstanceState != null)
        // The arguments are the starting intent's extras; a restored model reads its paths from
        // the saved state instead.
        if (savedInstanceState == null) {
            arguments?.let {
                model.setPathInfo(
                    it.getString(IBrushExecuteIntentBuilder.ARG_BRUSH_INPUT_PAINTING_DOC_PATH),
                    it.getString(IBrushExecuteIntentBuilder.ARG_BRUSH_INPUT_THUMBNAIL_PATH),
                    it.getString(IBrushExecuteIntentBuilder.ARG_BRUSH_OUTPUT_PAINTING_DOC_PATH),
                    it.getString(IBrushExecuteIntentBuilder.ARG_BRUSH_OUTPUT_THUMBNAIL_PATH),
                    it.getString(IBrushExecuteIntentBuilder.ARG_INTERNAL_PATH)
                )
            }
        }
        return model
    }

    override fun bindingViewModel(model: IInstanceModel?, inflater: LayoutInflater?, container: ViewGroup?): IBindHelper? {
        mSaveModel = (model as BrushModel).saveModel
        val helper = BrushBindHelper(requireContext(), model, inflater, container)
        mLifeCycleObserver = helper.getLifeCycleObserver()
        mLifeCycleObserver?.setLifeCycleController(this)
        return helper
    }

    /** A saved painting goes back to the caller with its paths, which the composer adds to the note. */
    override fun requestFinish(isSaved: Boolean) {
        val save = mSaveModel
        if (isSaved && save != null) {
            requestSetResult(Activity.RESULT_OK, Intent()
                .putExtra(IBrushExecuteIntentBuilder.ARG_BRUSH_INPUT_PAINTING_DOC_PATH, save.getInputPaintingDocPath())
                .putExtra(IBrushExecuteIntentBuilder.ARG_BRUSH_INPUT_THUMBNAIL_PATH, save.getInputThumbnailPath())
                .putExtra(IBrushExecuteIntentBuilder.ARG_BRUSH_OUTPUT_PAINTING_DOC_PATH, save.getOutputPaintingDocPath())
                .putExtra(IBrushExecuteIntentBuilder.ARG_BRUSH_OUTPUT_THUMBNAIL_PATH, save.getOutputThumbnailPath()))
        }
        super.requestFinish(isSaved)
    }

    companion object {
        @JvmField
        val TAG: String = Logger.createBrushTag("BrushView")
    }
}
