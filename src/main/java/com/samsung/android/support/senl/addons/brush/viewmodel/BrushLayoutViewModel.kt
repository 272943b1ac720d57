/*
 * Turns layout-change actions for the brush layout into an orientation value stored on the screen
 * model, and exposes that orientation and the view model itself through string binding ids. A
 * perform call with the id "onLayoutChange" unpacks the LayoutChangeEvent and passes the bounds to
 * onLayoutChange, which writes the screen model's orientation only when the size has changed. The
 * view model owns a MenuLayoutViewModel built from the same screen model, injector and color
 * manager. closeSubViewModels closes that menu view model and the pen view model list. Once
 * clearModels has nulled screenModel, the orientation getter throws, because it dereferences with
 * !!.
 */
package com.samsung.android.support.senl.addons.brush.viewmodel

import android.view.View

import com.samsung.android.support.senl.addons.base.model.event.LayoutChangeEvent
import com.samsung.android.support.senl.addons.base.model.screen.IScreenModel
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.viewmodel.common.AbsBaseViewModel
import com.samsung.android.support.senl.addons.base.viewmodel.common.IBaseViewModel
import com.samsung.android.support.senl.addons.brush.model.color.ColorModelsManager
import com.samsung.android.support.senl.addons.brush.model.menu.IMenuSizeInjector
import com.samsung.android.support.senl.addons.brush.viewmodel.menu.MenuLayoutViewModel
import com.samsung.android.support.senl.addons.brush.viewmodel.penviews.PenViewModelList

open class BrushLayoutViewModel(
    injector: IMenuSizeInjector?,
    var screenModel: IScreenModel?,
    var penViewModelList: PenViewModelList?,
    manager: ColorModelsManager?
) : AbsBaseViewModel() {

    /**
     * Built once at construction from the constructor's screenModel, so a later reassignment of
     * screenModel does not reach it. The private setter leaves closeSubViewModels as the only
     * place that nulls it.
     */
    var menuViewModel: MenuLayoutViewModel? = MenuLayoutViewModel(screenModel, injector, manager)
        private set

    /**
     * Reads straight from the screen model, so getData("orientation") returns whatever
     * onLayoutChange last stored. It throws NullPointerException after clearModels.
     */
    val orientation: Int
        get() = screenModel!!.orientation

    fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Only sizes are compared, not positions, so a move without a resize leaves the
        // orientation alone. Example: old bounds 0,0,1080,2000 and new bounds 0,0,2000,1080 give
        // width 2000 and height 1080, so orientation becomes 2. A square size also gives 2.
        val width = right - left
        val height = bottom - top
        if (width != oldRight - oldLeft || height != oldBottom - oldTop) {
            // 1 when the layout is taller than wide, otherwise 2
            val orientation = if (width < height) 1 else 2
            // The safe call skips the write once clearModels has run, but the size change is still
            // logged.
            screenModel?.orientation = orientation
            Logger.d(TAG, "onLayoutChange : menu = $width x $height, orientation=$orientation")
        }
    }

    override fun perform(action: IBaseViewModel.Action?) {
        action?.let {
            val id = it.bindId
            if (BINDING_ID_ON_LAYOUT_CHANGE == id) {
                // For this id the action data must be a LayoutChangeEvent; any other type fails
                // the cast.
                val data = it.data as LayoutChangeEvent
                onLayoutChange(
                    data.mView, data.mLeft, data.mTop, data.mRight, data.mBottom,
                    data.mOldLeft, data.mOldTop, data.mOldRight, data.mOldBottom
                )
            }
        }
        // Runs for every action, including one already handled above, so the base class still sees
        // layout changes.
        super.perform(action)
    }

    /**
     * Answers "orientation" and "layoutViewModel" here and passes every other id to the base
     * class.
     */
    override fun getData(id: String?): Any? {
        if (BINDING_ID_ORIENTATION == id) {
            return orientation
        }
        return if (BINDING_ID_LAYOUT_VIEW_MODEL == id) {
            this
        } else super.getData(id)
    }

    /**
     * Only the screen model is dropped here; the pen view model list and the menu view model are
     * released in closeSubViewModels.
     */
    override fun clearModels() {
        screenModel = null
    }

    override fun closeCallbacks() {}
    /**
     * Each sub view model is closed and then nulled, so a second call finds nothing to close.
     */
    override fun closeSubViewModels() {
        penViewModelList?.let {
            it.close()
            penViewModelList = null
        }
        menuViewModel?.let {
            it.close()
            menuViewModel = null
        }
    }

    companion object {
        private val TAG = Logger.createBrushTag("BrushLayoutViewModel")

        private const val BINDING_ID_LAYOUT_VIEW_MODEL = "layoutViewModel"
        private const val BINDING_ID_ON_LAYOUT_CHANGE = "onLayoutChange"
        private const val BINDING_ID_ORIENTATION = "orientation"
    }
}
