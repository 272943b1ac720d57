/*
 * Switches a bound view between a captured preview bitmap and the live canvas, exposing the
 * bitmap, both visibility flags and itself by binding id. An observer added at construction
 * listens to the canvas model. Model notifications, together with the surface callbacks
 * showPreview and showCanvas, flip the flags and notify the matching bindings. The preview is
 * visible from the start. clearModels unregisters the observer and drops the model.
 */
package com.samsung.android.support.senl.addons.brush.viewmodel.canvas

import com.samsung.android.support.senl.addons.base.model.common.IBaseModel
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.viewmodel.common.AbsBaseViewModel
import com.samsung.android.support.senl.addons.brush.model.canvas.BrushPreviewBitmap
import com.samsung.android.support.senl.addons.brush.model.canvas.IBrushCanvasModel

open class PreviewImageViewModel(private var mCanvasModel: IBrushCanvasModel?) : AbsBaseViewModel() {

  companion object {
    private val TAG = Logger.createBrushTag(PreviewImageViewModel::class.java.simpleName)
    private const val BINDING_ID_PREVIEW_BITMAP = "previewBitmap"
    private const val BINDING_ID_PREVIEW_VISIBILITY = "previewVisibility"
    private const val BINDING_ID_CANVAS_VISIBILITY = "canvasVisibility"
    private const val BINDING_ID_PREVIEW_IMAGE_VIEW_MODEL = "previewViewModel"
  }

  /**
   * The two flags are not always opposites: the for-saving case turns the preview on without
   * clearing canvasVisibility.
   */
  private var previewVisibility = false
  private var canvasVisibility = false
  private var mCanvasCallBack: IBaseModel.Observer? = object : IBaseModel.Observer() {
    override fun onUpdate(info: IBaseModel.Info?) {
      if (info?.id == IBrushCanvasModel.OBSV_PROPERTY_SHOW_PREVIEW_IMAGES) {
        Logger.d(TAG, "show Preview Image")
        previewVisibility = true
        canvasVisibility = false
        notifyChanged(BINDING_ID_PREVIEW_BITMAP)
        notifyChanged(BINDING_ID_PREVIEW_VISIBILITY)
        notifyChanged(BINDING_ID_CANVAS_VISIBILITY)
      } else if (info?.id == IBrushCanvasModel.OBSV_PROPERTY_SHOW_PREVIEW_IMAGES_FOR_SAVING) {
        Logger.d(TAG, "show Preview Image for saving.")
        previewVisibility = true
        notifyChanged(BINDING_ID_PREVIEW_BITMAP)
        notifyChanged(BINDING_ID_PREVIEW_VISIBILITY)
      } else if (info?.id == IBrushCanvasModel.OBSV_PROPERTY_SHOW_CANVAS) {
        Logger.d(TAG, "show canvas.")
        canvasVisibility = true
        notifyChanged(BINDING_ID_CANVAS_VISIBILITY)
        previewVisibility = false
        notifyChanged(BINDING_ID_PREVIEW_VISIBILITY)
      } else if (info?.id == IBrushCanvasModel.OBSV_PROPERTY_UPDATE_PREVIEW) {
        if (previewVisibility) {
          Logger.d(TAG, "update Preview Image")
          notifyChanged(BINDING_ID_PREVIEW_BITMAP)
        }
      }
    }
  }

  /**
   * The model must be non-null here, or the !! throws. Starting with the preview visible lets the
   * first showCanvas take effect.
   */
  init {
    previewVisibility = true
    mCanvasModel!!.addObserver(mCanvasCallBack)
  }

  /**
   * Returns null until the document is loaded, and after clearModels.
   */
  private fun getPreviewBitmap(): BrushPreviewBitmap? {
    return if (mCanvasModel == null || !mCanvasModel!!.isDocLoaded) {
      null
    } else {
      mCanvasModel!!.previewBitmap
    }
  }

  fun capturePreviewImage() {
    mCanvasModel?.capturePreviewImage()
  }

  /**
   * The bitmap binding is notified before the flag is set, so the view has a fresh bitmap when it
   * reads the visibility.
   */
  fun showPreview() {
    Logger.d(TAG, "showPreview - surfaceDestroyed")
    notifyChanged(BINDING_ID_PREVIEW_BITMAP)
    previewVisibility = true
    notifyChanged(BINDING_ID_PREVIEW_VISIBILITY)
  }

  /**
   * Acts only while the preview is visible, so repeated surface creation does not re-notify the
   * bindings.
   */
  fun showCanvas() {
    if (previewVisibility) {
      Logger.d(TAG, "showCanvas - surfaceCreated")
      canvasVisibility = true
      notifyChanged(BINDING_ID_CANVAS_VISIBILITY)
      previewVisibility = false
      notifyChanged(BINDING_ID_PREVIEW_VISIBILITY)
    }
  }

  override fun getData(id: String?): Any? {
    return if (BINDING_ID_PREVIEW_BITMAP == id) {
      getPreviewBitmap()
    } else if (BINDING_ID_PREVIEW_VISIBILITY == id) {
      previewVisibility
    } else if (BINDING_ID_CANVAS_VISIBILITY == id) {
      canvasVisibility
    } else if (BINDING_ID_PREVIEW_IMAGE_VIEW_MODEL == id) {
      // Gives views the view model itself, so they can call capturePreviewImage, showPreview and
      // showCanvas.
      this
    } else {
      super.getData(id)
    }
  }

  override fun closeCallbacks() {
    mCanvasCallBack = null
  }

  override fun closeSubViewModels() {}

  /**
   * After this, getPreviewBitmap returns null and capturePreviewImage does nothing.
   */
  override fun clearModels() {
    if (mCanvasModel != null) {
      if (mCanvasCallBack != null) {
        mCanvasModel!!.removeObserver(mCanvasCallBack)
      }
      mCanvasModel = null
    }
  }
}
