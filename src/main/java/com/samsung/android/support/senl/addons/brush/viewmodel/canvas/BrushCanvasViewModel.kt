/*
 * Keeps the brush canvas's zoom state and layout size in step with its renderer and with the zoom
 * controls. An observer registered in setFacade reacts to renderer notifications. It re-applies
 * zoom ratios, logs each zoom direction once per gesture, and refreshes the zoom text and buttons.
 * Layout changes arrive through perform under the "onLayoutChange" binding id. They set the canvas
 * margin by orientation and tablet mode, and they record the size that zoom ratios and the centred
 * zoom buttons depend on. clearModels unregisters the observer and drops the facade.
 */
package com.samsung.android.support.senl.addons.brush.viewmodel.canvas

import android.content.res.Configuration
import android.graphics.Rect
import android.view.View
import com.samsung.android.support.senl.addons.R
import com.samsung.android.support.senl.addons.base.model.canvas.control.IFacade
import com.samsung.android.support.senl.addons.base.model.common.IBaseModel
import com.samsung.android.support.senl.addons.base.model.event.LayoutChangeEvent
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.utils.TabletUtil
import com.samsung.android.support.senl.addons.base.viewmodel.common.IBaseViewModel
import com.samsung.android.support.senl.addons.base.viewmodel.zoom.AbsZoomViewModel
import com.samsung.android.support.senl.addons.brush.model.canvas.BrushFacade
import com.samsung.android.support.senl.addons.brush.model.canvas.IBrushCanvas
import com.samsung.android.support.senl.addons.brush.util.ResourceUtil
import com.samsung.android.support.senl.addons.brush.util.SystemLogManager
import kotlin.math.min

open class BrushCanvasViewModel : AbsZoomViewModel() {

  companion object {
    private val TAG = Logger.createBrushTag(BrushCanvasViewModel::class.java.simpleName)
    private const val BINDING_ID_ON_LAYOUT_CHANGE = "onLayoutChange"
  }

  /**
   * Set only by setFacade, which casts the given facade, so any IFacade that is not a BrushFacade
   * throws ClassCastException there.
   */
  private var mFacade: BrushFacade? = null
  private var mCallBack: IBaseModel.Observer? = object : IBaseModel.Observer() {
    override fun onUpdate(info: IBaseModel.Info?) {
      // Canvas renderer notifications: 11401 stroke added, 11100 zoom,
      // 11101 zoom scale changed, 11103 zooming finished
      when (info?.id) {
        11401 -> {
          updateZoomRatios()
        }
        // Compares the new scale with mPrevZoomRatio from the superclass. mCheckZoomInOut holds
        // the last logged direction, so a gesture logs zoom in or zoom out once, until 11103
        // resets it to 0.
        11100 -> {
          // 1 = zoom in, 2 = zoom out
          if (mFacade?.getView()!!.getZoomScale() > mPrevZoomRatio) {
            if (mCheckZoomInOut != 1) {
              SystemLogManager.onZoomIn()
              mCheckZoomInOut = 1
            }
          } else if (mFacade?.getView()!!.getZoomScale() < mPrevZoomRatio) {
            if (mCheckZoomInOut != 2) {
              SystemLogManager.onZoomOut()
              mCheckZoomInOut = 2
            }
          }
          updateZoomText()
          updateZoomButton()
        }
        11101 -> {
          updateZoomButton()
        }
        11103 -> {
          mCheckZoomInOut = 0
        }
      }
    }
  }
  /**
   * Last positive layout size, 0 until the first layout change with a non-empty size.
   */
  private var mLayoutWidth = 0
  private var mLayoutHeight = 0

  final override fun setFacade(facade: IFacade?) {
    super.setFacade(facade)
    mFacade = facade as BrushFacade?
    mCallBack?.let { mFacade?.addObserver(it) }
  }

  override fun closeCallbacks() {
    mCallBack = null
  }

  override fun closeSubViewModels() {}

  override fun clearModels() {
    if (mCallBack != null) {
      mFacade?.removeObserver(mCallBack!!)
    }
    mFacade = null
    super.clearModels()
  }

  /**
   * Reuses the stored size; does nothing before a valid layout has been recorded.
   */
  private fun updateZoomRatios() {
    if (mLayoutWidth > 0 && mLayoutHeight > 0) {
      mFacade?.setZoomRatios(mLayoutWidth, mLayoutHeight)
    }
  }

  /**
   * Only positive sizes are stored, so a layout collapsing to zero keeps the previous size and
   * ratios.
   */
  private fun updateZoomRatios(width: Int, height: Int) {
    if (width > 0 && height > 0) {
      mLayoutWidth = width
      mLayoutHeight = height
      mFacade?.setZoomRatios(mLayoutWidth, mLayoutHeight)
    }
  }

  /**
   * Null until a positive size is known, which makes the zoom in and zoom out buttons no-ops
   * before the first layout.
   */
  private fun getCanvasSize(): Rect? {
    var convasSize: Rect? = null
    if (mLayoutWidth > 0 && mLayoutHeight > 0) {
      convasSize = Rect()
      convasSize.set(0, 0, mLayoutWidth, mLayoutHeight)
    }
    return convasSize
  }

  private fun updateZoomButton() {
    mFacade?.getView()?.let {
      updateZoomInOutButton(it.getZoomScale(), it.getMinZoomScale(), it.getMaxZoomScale())
    }
  }

  fun onLayoutChange(
    v: View?, left: Int, top: Int, right: Int, bottom: Int,
    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
  ) {
    val width = right - left
    val height = bottom - top
    val oldWidth = oldRight - oldLeft
    val oldHeight = oldBottom - oldTop

    // A move that keeps the same size returns here, leaving margins and zoom ratios untouched.
    if (width == oldWidth && height == oldHeight) {
      return
    }

    // A square layout counts as landscape.
    val configMode = if (width < height) {
      Configuration.ORIENTATION_PORTRAIT
    } else {
      Configuration.ORIENTATION_LANDSCAPE
    }

    if (v is IBrushCanvas) {
      if (!TabletUtil.isTabletUi()) {
        // The margin scales with the short edge. For a 1080 x 2280 layout and a fraction of 0.1,
        // the margin is 108 px, applied at the top in portrait.
        val shortEdge = min(width, height).toFloat()
        val resources = v.resources
        val margin =
          (ResourceUtil.getFloatRes(resources, R.dimen.brush_menu_height_fraction) * shortEdge).toInt()
        if (configMode == Configuration.ORIENTATION_PORTRAIT) {
          v.setMargin(0f, margin.toFloat(), 0f, 0f)
        } else if (v.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_LTR) {
          v.setMargin(margin.toFloat(), 0f, 0f, 0f)
        } else {
          v.setMargin(0f, 0f, margin.toFloat(), 0f)
        }
      } else {
        // Tablet UI uses no margin at all.
        v.setMargin(0f, 0f, 0f, 0f)
      }
    }
    updateZoomRatios(width, height)
    Logger.d(TAG, "onLayoutChange. " + width + " x " + height)
  }

  override fun perform(action: IBaseViewModel.Action?) {
    // A layout action is handled here first, and every action, including this one, still goes on
    // to super.perform.
    if (BINDING_ID_ON_LAYOUT_CHANGE == action?.bindId) {
      val e = action.data as LayoutChangeEvent
      onLayoutChange(
        e.mView, e.mLeft, e.mTop, e.mRight, e.mBottom,
        e.mOldLeft, e.mOldTop, e.mOldRight, e.mOldBottom
      )
    }
    super.perform(action)
  }

  /**
   * Zooms about the canvas centre. Dividing by 0.9 is the inverse of zoom out's multiply, so 1.0
   * becomes about 1.111, and one zoom out brings it back to 1.0.
   */
  override fun onZoomInClicked() {
    val canvasSize = getCanvasSize()
    if (mFacade?.getView() != null && canvasSize != null) {
      val centerX = canvasSize.width() / 2f
      val centerY = canvasSize.height() / 2f
      val scale = mFacade!!.getView()!!.getZoomScale() / 0.9f
      mFacade!!.getView()!!.setZoomScale(scale, centerX, centerY)
    }
  }

  override fun onZoomOutClicked() {
    val canvasSize = getCanvasSize()
    if (mFacade?.getView() != null && canvasSize != null) {
      val centerX = canvasSize.width() / 2f
      val centerY = canvasSize.height() / 2f
      val scale = mFacade!!.getView()!!.getZoomScale() * 0.9f
      mFacade!!.getView()!!.setZoomScale(scale, centerX, centerY)
    }
  }
}
