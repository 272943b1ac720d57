/*
 * Supplies a brush screen's toolbar sub-menu layout with pixel sizes, description string resources
 * and rotation data through string binding IDs. It also moves the pen-up and done buttons so they
 * stay clear of the sub-menu and the brush menu. getData routes each ID by prefix to a group
 * lookup, and most lookups read straight from the injected size source. The screen model's
 * observer and rotation listener keep the cached bottom margin current and re-notify the rotation
 * bindings. Layout changes arrive through perform as a LayoutChangeEvent, or through
 * setLayoutRect; both can lead to updatePenUpDoneButtonPosition, and the margin edits are posted
 * to the views so they run after the current layout pass.
 */
package com.samsung.android.support.senl.addons.brush.viewmodel.menu

import android.content.res.Configuration
import android.graphics.Rect
import android.util.LayoutDirection
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.samsung.android.support.senl.addons.R
import com.samsung.android.support.senl.addons.base.model.common.IBaseModel
import com.samsung.android.support.senl.addons.base.model.event.LayoutChangeEvent
import com.samsung.android.support.senl.addons.base.model.screen.IScreenModel
import com.samsung.android.support.senl.addons.base.model.screen.rotation.IRotationEvent
import com.samsung.android.support.senl.addons.base.model.screen.rotation.IRotationExtraEvent
import com.samsung.android.support.senl.addons.base.model.screen.rotation.IRotationMode
import com.samsung.android.support.senl.addons.base.model.screen.rotation.RotationExtraEvent
import com.samsung.android.support.senl.addons.base.utils.DrawableUtils
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.utils.TabletUtil
import com.samsung.android.support.senl.addons.base.viewmodel.common.AbsBaseViewModel
import com.samsung.android.support.senl.addons.base.viewmodel.common.IBaseViewModel
import com.samsung.android.support.senl.addons.brush.model.menu.IMenuSizeInjector
import com.samsung.android.support.senl.addons.brush.util.CommonUtil

/**
 * Holds no view references between calls: every positioning method receives its views as
 * arguments, and the injector, screen model and brush menu info are the only shared state.
 */
class SubMenuLayoutViewModel(injector: IMenuSizeInjector, screenModel: IScreenModel) : AbsBaseViewModel() {
    companion object {
        private val TAG = Logger.createTag("SubMenuLayoutViewModel.")

        private const val BINDING_ID_PENUP_DESCRIPTION = "penupDescription"

        private const val BINDING_ID_PENUP_ROTATION_DESCRIPTION = "penupRotationDescription"
        private const val BINDING_ID_BOTTOM_ROTATION_PIVOT = "bottomRotationPivot"
        private const val BINDING_ID_UNDO_ROTATION_DESCRIPTION = "undoRotationDescription"
        private const val BINDING_ID_REDO_ROTATION_DESCRIPTION = "redoRotationDescription"
        private const val BINDING_ID_TOP_RIGHT_ROTATION_PIVOT = "topRightRotationPivot"
        private const val BINDING_ID_ERASER_ROTATION_DESCRIPTION = "eraserRotationDescription"

        private const val BINDING_ID_ROUND_RIPPLE = "roundRipple"

        private const val BINDING_ID_ERASER_DESCRIPTION = "eraserDescription"

        private const val BINDING_ID_REDO_DESCRIPTION = "redoDescription"

        private const val BINDING_ID_UNDO_DESCRIPTION = "undoDescription"

        private const val BINDING_ID_SUBMENU_STROKE_SIZE_PX = "subMenuStrokeSizePx"
        private const val BINDING_ID_DONE_BUTTON_WIDTH_PX = "doneButtonWidthPx"
        private const val BINDING_ID_DONE_BUTTON_HEIGHT_PX = "doneButtonHeightPx"
        private const val BINDING_ID_PENUP_BUTTON_WIDTH_HEIGHT_PX = "penUpButtonWidthHeightPx"

        private const val BINDING_ID_BRUSH_MENU_INFO = "brushMenuInfo"

        private const val BINDING_ID_ON_LAYOUT_CHANGE = "onLayoutChange"

        /**
         * getData tests these prefixes with startsWith, so any new binding ID that begins with one
         * of them is routed to that group's lookup and never reaches getOtherData.
         */
        private const val BINDING_ID_TOOLBAR_PREFIX = "toolbar"
        private const val BINDING_ID_TOOLBAR_MARGIN_BOTTOM_PX = BINDING_ID_TOOLBAR_PREFIX + "MarginBottomPx"
        private const val BINDING_ID_TOOLBAR_HEIGHT_PX = BINDING_ID_TOOLBAR_PREFIX + "HeightPx"
        private const val BINDING_ID_TOOLBAR_CHILD_BUTTON_MARGIN_PX = BINDING_ID_TOOLBAR_PREFIX + "ChildButtonMarginPx"
        private const val BINDING_ID_TOOLBAR_WIDTH_PX = BINDING_ID_TOOLBAR_PREFIX + "WidthPx"
        private const val BINDING_ID_TOOLBAR_CHILD_BUTTON_SIZE_PX = BINDING_ID_TOOLBAR_PREFIX + "ChildButtonSizePx"
        private const val BINDING_ID_TOOLBAR_ICON_MARGIN_PX = BINDING_ID_TOOLBAR_PREFIX + "IconMarginPx"

        private const val BINDING_ID_PANNINGBAR_PREFIX = "panningBar"
        private const val BINDING_ID_PANNINGBAR_WIDTH_PX = BINDING_ID_PANNINGBAR_PREFIX + "WidthPx"
        private const val BINDING_ID_PANNINGBAR_HEIGHT_PX = BINDING_ID_PANNINGBAR_PREFIX + "HeightPx"
        private const val BINDING_ID_PANNINGBAR_H_MARGIN_END_PX = BINDING_ID_PANNINGBAR_PREFIX + "HorizontalMarginEndPx"
        private const val BINDING_ID_PANNINGBAR_H_MARGIN_BOTTOM_PX = BINDING_ID_PANNINGBAR_PREFIX + "HorizontalMarginBottomPx"
        private const val BINDING_ID_PANNINGBAR_V_MARGIN_BOTTOM_PX = BINDING_ID_PANNINGBAR_PREFIX + "VerticalMarginBottomPx"
        private const val BINDING_ID_PANNINGBAR_V_MARGIN_END_PX = BINDING_ID_PANNINGBAR_PREFIX + "VerticalMarginEndPx"
        private const val BINDING_ID_PANNINGBAR_V_PADDING_END_PX = BINDING_ID_PANNINGBAR_PREFIX + "VerticalPaddingEndPx"

        private const val BINDING_ID_ZOOM_TEXT_PREFIX = "zoomText"
        private const val BINDING_ID_ZOOM_TEXT_MARGIN_TOP_PX = BINDING_ID_ZOOM_TEXT_PREFIX + "MarginTopPx"
        private const val BINDING_ID_ZOOM_TEXT_MARGIN_END_PX = BINDING_ID_ZOOM_TEXT_PREFIX + "MarginEndPx"

        @JvmStatic
        fun applyMarginEnd(model: SubMenuLayoutViewModel, doneView: View, isOverlapped: Boolean) {
            // The injector is null once clearModels has run, so a call that runs late does
            // nothing.
            if (model.mMenuSizeInjector == null) {
                return
            }

            val layoutParams = doneView.layoutParams as ViewGroup.MarginLayoutParams
            var margin: Int = model.mMenuSizeInjector!!.toolbarIconMarginPx
            if (isOverlapped) {
                margin += model.menuSize
            } else {
                // Prevent the margin if this value is same before
                if (layoutParams.marginEnd == margin) {
                    return
                }
            }

            layoutParams.marginEnd = margin

            doneView.layoutParams = layoutParams
        }

        /**
         * Mirror of applyMarginEnd for the start margin of the pen-up button, with the
         * same posted-run null check and the same skip when unchanged.
         */
        @JvmStatic
        fun applyMarginStart(model: SubMenuLayoutViewModel, penUpView: View, isOverlapped: Boolean) {
            if (model.mMenuSizeInjector == null) {
                return
            }

            val layoutParams = penUpView.layoutParams as ViewGroup.MarginLayoutParams
            var margin: Int = model.mMenuSizeInjector!!.toolbarIconMarginPx
            if (isOverlapped) {
                margin += model.menuSize
            } else {
                // Prevent the margin if this value is same before
                if (layoutParams.marginStart == margin) {
                    return
                }
            }

            layoutParams.marginStart = margin

            penUpView.layoutParams = layoutParams
        }
    }

    private var mScreenModel: IScreenModel? = null
    private var mMenuSizeInjector: IMenuSizeInjector? = null
    /**
     * Bottom margin exposed as toolbarMarginBottomPx. It starts at 0, so the first orientation
     * update in init notifies the binding unless the injector's margin is also 0.
     */
    private var mSubMenuBottomMargin = 0
    private var mBrushMenuInfo: IBrushMenuInfo? = null
    /**
     * Reacts only to info id 2 by recomputing the bottom margin from the current orientation;
     * every other id is ignored.
     */
    private var mCallBack: IBaseModel.Observer? = object : IBaseModel.Observer() {
        override fun onUpdate(info: IBaseModel.Info?) {
            when (info?.id!!) {
                2 -> updateSubMenuMarginBottom()
                else -> return
            }
        }
    }

    /**
     * Each of the six rotation-dependent bindings is re-notified so that the binder calls getData
     * again and gets a RotationExtraEvent built with the new rotation.
     */
    private val mOrientationListener = object : IRotationMode.OnRotationChangeListener {
        override fun onRotationChanged(action: IRotationEvent?) {
            notifyChanged(BINDING_ID_PENUP_ROTATION_DESCRIPTION)
            notifyChanged(BINDING_ID_ERASER_ROTATION_DESCRIPTION)
            notifyChanged(BINDING_ID_UNDO_ROTATION_DESCRIPTION)
            notifyChanged(BINDING_ID_REDO_ROTATION_DESCRIPTION)
            notifyChanged(BINDING_ID_BOTTOM_ROTATION_PIVOT)
            notifyChanged(BINDING_ID_TOP_RIGHT_ROTATION_PIVOT)
        }
    }

    /**
     * Registering both listeners here ties them to the screen model until clearModels removes
     * them.
     */
    init {
        mMenuSizeInjector = injector

        mScreenModel = screenModel
        screenModel.addObserver(mCallBack!!)
        screenModel.addRotationChangeListener(mOrientationListener)

        // Computes the initial bottom margin so that toolbarMarginBottomPx is valid before any
        // binder asks for it.
        updateSubMenuMarginBottom()
    }

    private fun updateSubMenuMarginBottom() {
        val orientation = mScreenModel!!.orientation
        updateSubMenuMarginBottom(orientation)
    }

    private fun updateSubMenuPosition(subMenuLayout: View) {
        if (mScreenModel == null) {
            return
        }

        updateSubMenuPosition(subMenuLayout, mScreenModel!!.orientation)
    }

    /**
     * Portrait and landscape each use their own injector margin. Any other orientation value
     * returns without touching the cached margin, so the previous value stays in use.
     */
    private fun updateSubMenuMarginBottom(orientation: Int) {
        val marginBottom: Int = when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> mMenuSizeInjector!!.toolbarMarginBottomPx
            Configuration.ORIENTATION_LANDSCAPE -> mMenuSizeInjector!!.toolbarLandMarginBottomPx
            else -> return
        }
        setToolbarIconMarginPx(marginBottom)
    }

    /**
     * Tablet UI always resets translationX to 0. On other devices, it first refreshes the bottom
     * margin for the given orientation. When the color align value is 2, it shifts the sub-menu by
     * half of menuSize toward the end side: a menuSize of 48 gives 24f in LTR and -24f in RTL.
     */
    private fun updateSubMenuPosition(subMenuLayout: View?, orientation: Int) {
        if (subMenuLayout == null || mBrushMenuInfo == null) {
            return
        }

        var translationX = 0
        if (!TabletUtil.isTabletUi()) {
            updateSubMenuMarginBottom(orientation)
            if (mBrushMenuInfo!!.getColorAlign() == 2) {
                when (subMenuLayout.resources.configuration.layoutDirection) {
                    LayoutDirection.LTR -> {
                        translationX = menuSize
                    }
                    LayoutDirection.RTL -> {
                        translationX = -menuSize
                    }
                    else -> {
                        // An undefined layout direction leaves the current translation as it was,
                        // rather than resetting it to 0.
                        return
                    }
                }
                subMenuLayout.translationX = translationX / 2f
                return
            }
        }
        subMenuLayout.translationX = translationX.toFloat()
    }

    /**
     * Only drops the observer reference. clearModels still passes mCallBack to removeObserver with
     * !!, so it needs mCallBack to be set when it runs.
     */
    override fun closeCallbacks() {
        mCallBack = null
    }

    /**
     * After this, the size getters that use mMenuSizeInjector!! must not be called. The
     * positioning methods and the posted blocks check for null and return instead.
     */
    override fun clearModels() {
        if (mScreenModel != null) {
            mScreenModel!!.removeObserver(mCallBack!!)
            mScreenModel!!.removeRotationChangeListener(mOrientationListener)
            mScreenModel = null
        }
        mMenuSizeInjector = null
    }

    override fun closeSubViewModels() {}

    /**
     * A null ID goes straight to the base class. Otherwise the prefix checks run first, and
     * everything unprefixed falls through to getOtherData, which hands unknown IDs to the base
     * class.
     */
    override fun getData(bindId: String?): Any? {
        bindId ?: return super.getData(bindId)

        if (bindId.startsWith(BINDING_ID_ZOOM_TEXT_PREFIX)) {
           return getZoomTextMarginData(bindId)
        }

        if (bindId.startsWith(BINDING_ID_PANNINGBAR_PREFIX)) {
           return getPanningBarData(bindId)
        }

        if (bindId.startsWith(BINDING_ID_TOOLBAR_PREFIX)) {
            return getToolbarData(bindId)
        }

        return getOtherData(bindId)
    }

    private fun getZoomTextMarginData(bindId: String): Any? {
        return when (bindId) {
            BINDING_ID_ZOOM_TEXT_MARGIN_TOP_PX -> zoomTextMarginTopPx
            BINDING_ID_ZOOM_TEXT_MARGIN_END_PX -> zoomTextMarginEndPx
            else -> super.getData(bindId)
        }
    }

    private fun getToolbarData(bindId: String): Any? {
        return when (bindId) {
            BINDING_ID_TOOLBAR_MARGIN_BOTTOM_PX -> toolbarMarginBottomPx
            BINDING_ID_TOOLBAR_HEIGHT_PX -> toolbarHeightPx
            BINDING_ID_TOOLBAR_WIDTH_PX -> toolbarWidthPx
            BINDING_ID_TOOLBAR_CHILD_BUTTON_MARGIN_PX -> toolbarChildButtonMarginPx
            BINDING_ID_TOOLBAR_ICON_MARGIN_PX -> toolbarIconMarginPx
            BINDING_ID_TOOLBAR_CHILD_BUTTON_SIZE_PX -> toolbarChildButtonSizePx
            else -> super.getData(bindId)
        }
    }

    private fun getPanningBarData(bindId: String): Any? {
        return when (bindId) {
            BINDING_ID_PANNINGBAR_WIDTH_PX -> panningBarWidthPx
            BINDING_ID_PANNINGBAR_HEIGHT_PX -> panningBarHeightPx
            BINDING_ID_PANNINGBAR_H_MARGIN_END_PX -> panningBarHorizontalMarginEndPx
            BINDING_ID_PANNINGBAR_H_MARGIN_BOTTOM_PX -> panningBarHorizontalMarginBottomPx
            BINDING_ID_PANNINGBAR_V_MARGIN_END_PX -> panningBarVerticalMarginEndPx
            BINDING_ID_PANNINGBAR_V_MARGIN_BOTTOM_PX -> panningBarVerticalMarginBottomPx
            BINDING_ID_PANNINGBAR_V_PADDING_END_PX -> panningBarVerticalPaddingEndPx
            else -> super.getData(bindId)
        }
    }

    private fun getOtherData(bindId: String): Any? {
        return when (bindId) {
            BINDING_ID_SUBMENU_STROKE_SIZE_PX -> getSubMenuStrokeSizePx()
            BINDING_ID_DONE_BUTTON_WIDTH_PX -> doneButtonWidthPx
            BINDING_ID_ERASER_DESCRIPTION -> eraserDescription
            BINDING_ID_DONE_BUTTON_HEIGHT_PX -> doneButtonHeightPx
            BINDING_ID_UNDO_DESCRIPTION -> undoDescription
            BINDING_ID_REDO_DESCRIPTION -> redoDescription
            BINDING_ID_ERASER_ROTATION_DESCRIPTION -> getEraserRotationDescription()
            BINDING_ID_UNDO_ROTATION_DESCRIPTION -> getUndoRotationDescription()
            BINDING_ID_REDO_ROTATION_DESCRIPTION -> getRedoRotationDescription()
            BINDING_ID_BRUSH_MENU_INFO -> brushMenuInfo
            BINDING_ID_TOP_RIGHT_ROTATION_PIVOT -> getTopRightRotationPivot()
            BINDING_ID_BOTTOM_ROTATION_PIVOT -> getBottomRotationPivot()
            BINDING_ID_ROUND_RIPPLE -> roundRipple
            BINDING_ID_PENUP_DESCRIPTION -> penUpDescription
            BINDING_ID_PENUP_ROTATION_DESCRIPTION -> getPenupRotationDescription()
            BINDING_ID_PENUP_BUTTON_WIDTH_HEIGHT_PX -> penUpButtonWidthHeightPx
            else -> super.getData(bindId)
        }
    }

    /**
     * Public, unlike the other size getters, so callers can read the stroke size directly as well
     * as through its binding ID.
     */
    fun getSubMenuStrokeSizePx(): Int {
        return mMenuSizeInjector!!.subMenuStrokeSizePx
    }

    /**
     * Each of these getters reads the injector at call time, with no caching, so a bound value
     * always reflects the injector's current numbers.
     */
    private val zoomTextMarginTopPx: Int
        get() = mMenuSizeInjector!!.zoomTextMargiTopPx

    private val zoomTextMarginEndPx: Int
        get() = mMenuSizeInjector!!.zoomTextMarginEndPx

    private val panningBarWidthPx: Int
        get() = mMenuSizeInjector!!.panningBarWidthPx

    private val panningBarHeightPx: Int
        get() = mMenuSizeInjector!!.panningBarHeightPx

    private val panningBarHorizontalMarginEndPx: Int
        get() = mMenuSizeInjector!!.panningBarHorizontalMarginEndPx

    private val panningBarHorizontalMarginBottomPx: Int
        get() = mMenuSizeInjector!!.panningBarHorizontalMarginBottomPx

    private val panningBarVerticalMarginEndPx: Int
        get() = mMenuSizeInjector!!.panningBarVerticalMarginEndPx

    private val panningBarVerticalMarginBottomPx: Int
        get() = mMenuSizeInjector!!.panningBarVerticalMarginBottomPx

    private val panningBarVerticalPaddingEndPx: Int
        get() = mMenuSizeInjector!!.panningBarVerticalPaddingEndPx

    /**
     * Unlike its siblings, this returns the orientation-dependent cached margin, not a fixed
     * injector value.
     */
    private val toolbarMarginBottomPx: Int
        get() = mSubMenuBottomMargin

    private val toolbarWidthPx: Int
        get() = mMenuSizeInjector!!.toolbarWidthPx

    private val toolbarHeightPx: Int
        get() = mMenuSizeInjector!!.toolbarHeightPx

    private val toolbarChildButtonMarginPx: Int
        get() = mMenuSizeInjector!!.toolbarChildButtonMarginPx

    private val toolbarChildButtonSizePx: Int
        get() = mMenuSizeInjector!!.toolbarChildButtonSizePx

    private val toolbarIconMarginPx: Int
        get() = mMenuSizeInjector!!.toolbarIconMarginPx

    private val doneButtonWidthPx: Int
        get() = mMenuSizeInjector!!.doneButtonWidthPx

    private val doneButtonHeightPx: Int
        get() = mMenuSizeInjector!!.doneButtonHeightPx

    private val penUpButtonWidthHeightPx: Int
        get() = mMenuSizeInjector!!.penUpButtonWidthHeightPx

    /**
     * Uses the shorter side of the brush menu's color rect: a 120x48 rect gives 48. It gives 0
     * when no brush menu info is set, so every offset that adds menuSize then falls back to the
     * plain margin.
     */
    private val menuSize: Int
        get() {
            val colorBounds = mBrushMenuInfo?.getColorRect() ?: return 0
            val lineWidth = colorBounds.width()
            val lineHeight = colorBounds.height()
            return if (lineWidth > lineHeight) lineHeight else lineWidth
        }

    private val brushMenuInfo: IBrushMenuInfo?
        get() = mBrushMenuInfo

    /**
     * These description values are string resource IDs, not resolved text; the binder resolves
     * them.
     */
    private val redoDescription: Int
        get() = R.string.base_string_redo

    private val eraserDescription: Int
        get() = R.string.base_string_eraser

    private val penUpDescription: Int
        get() = R.string.brush_penup_name

    private val undoDescription: Int
        get() = R.string.base_string_undo

    /**
     * The rotation descriptions pair a string resource with type 1, while the pivots further down
     * pass plain numbers with type 2.
     */
    private fun getUndoRotationDescription(): IRotationExtraEvent? {
        return getRotationExtraEvent(R.string.base_string_undo, 1)
    }

    private fun getRedoRotationDescription(): IRotationExtraEvent? {
        return getRotationExtraEvent(R.string.base_string_redo, 1)
    }

    private fun getPenupRotationDescription(): IRotationExtraEvent? {
        return getRotationExtraEvent(R.string.brush_penup_name, 1)
    }

    private fun getEraserRotationDescription(): IRotationExtraEvent? {
        return getRotationExtraEvent(R.string.base_string_eraser, 1)
    }

    private fun getTopRightRotationPivot(): IRotationExtraEvent? {
        return getRotationExtraEvent(9, 2)
    }

    private fun getBottomRotationPivot(): IRotationExtraEvent? {
        return getRotationExtraEvent(2, 2)
    }

    /**
     * Returns null when clearModels has already dropped the screen model. Otherwise it builds a
     * new event carrying the current rotation on each call.
     */
    private fun getRotationExtraEvent(data: Int, type: Int): IRotationExtraEvent? {
        var rotation = 0
        if (mScreenModel != null) {
            rotation = mScreenModel!!.getRotation()
        } else {
            return null
        }
        return RotationExtraEvent(rotation, data, type)
    }

    private val roundRipple: Int
        get() = DrawableUtils.TYPE_CIRCLE

    /**
     * A layout-change action is unpacked and handled here first. super.perform then runs for every
     * action, including this one.
     */
    override fun perform(action: IBaseViewModel.Action?) {
        if (BINDING_ID_ON_LAYOUT_CHANGE == action?.bindId) {
            (action.data as LayoutChangeEvent?)?.apply {
                onLayoutChange(mView, mLeft, mTop, mRight, mBottom,
                    mOldLeft, mOldTop, mOldRight, mOldBottom)
            }
        }
        super.perform(action)
    }

    /**
     * Returns early when the size is unchanged, so a view that only moves does not trigger
     * repositioning. Orientation comes from the view's own shape: a 1080x2000 view is portrait,
     * and a square one counts as landscape.
     */
    fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int,
                               oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        val width = right - left
        val height = bottom - top
        val oldWidth = oldRight - oldLeft
        val oldHeight = oldBottom - oldTop
        // Check if layout rect is changed.
        if (oldWidth == width && oldHeight == height) {
            return
        }

        if (mMenuSizeInjector == null) {
            return
        }

        if (view is ViewGroup) {
            // Children are found by index: 0 is the pen-up layout, 2 is the sub-menu and 3 is the
            // done button. The type checks below skip the update when the hierarchy does not
            // match.
            val subMenuLayout = view.getChildAt(2)
            val penUpLayout = view.getChildAt(0)
            val doneLayout = view.getChildAt(3)
            val orientation = if (width < height) Configuration.ORIENTATION_PORTRAIT else Configuration.ORIENTATION_LANDSCAPE
            if (subMenuLayout is LinearLayout && penUpLayout is FrameLayout && doneLayout is Button) {
                updateSubMenuPosition(subMenuLayout, orientation)
                // Both overlap flags are false here, so the checks measure against the plain
                // margins with no menuSize allowance.
                updatePenUpDoneButtonPosition(subMenuLayout, penUpLayout, doneLayout, false, false)
            }
        }
    }

    /**
     * Compares the button spaces with the toolbar's horizontal extent, from its window x to x plus
     * the injector toolbar width. In LTR, with a parent width of 1080, an icon margin of 24 and a
     * done width of 160, the free space is 896. If the toolbar starts at 200 and is 700 wide, its
     * end is 900, and since 896 <= 900 the done button counts as overlapping. The flags widen each
     * check by menuSize when the button is already pushed in by the brush menu.
     */
    private fun updatePenUpDoneButtonPosition(subMenuLayout: View, penUpLayout: View,
                                              doneLayout: View, isOverlapPenup: Boolean,
                                              isOverlapDone: Boolean
    ) {
        val parentWidth = (subMenuLayout.parent as View).width
        val location = IntArray(2)
        val layoutDirection = subMenuLayout.context.resources.configuration.layoutDirection
        subMenuLayout.getLocationInWindow(location)
        val toolbarWidth = location[0] + mMenuSizeInjector!!.toolbarWidthPx
        var isPenupOverlap = false
        var isDoneOverlap = false

        when (layoutDirection) {
            LayoutDirection.LTR -> {
                val freeSpace = (parentWidth - mMenuSizeInjector!!.toolbarIconMarginPx) - mMenuSizeInjector!!.doneButtonWidthPx
                isDoneOverlap = (if (isOverlapDone) freeSpace - menuSize else freeSpace) <= toolbarWidth
                val leftFreeSpace = mMenuSizeInjector!!.toolbarIconMarginPx + mMenuSizeInjector!!.penUpButtonWidthHeightPx
                isPenupOverlap = (if (isOverlapPenup) leftFreeSpace + menuSize else leftFreeSpace) >= location[0]
            }
            LayoutDirection.RTL -> {
                // In RTL the done button sits at the start side, so its measured window position
                // and width are used instead of a value computed from margins.
                val doneLocation = IntArray(2)
                doneLayout.getLocationInWindow(doneLocation)
                val doneLtr = doneLayout.width + doneLocation[0]
                isDoneOverlap = (if (isOverlapDone) doneLtr + menuSize else doneLtr) >= location[0]

                val freeSpace = (parentWidth - mMenuSizeInjector!!.toolbarIconMarginPx) - mMenuSizeInjector!!.penUpButtonWidthHeightPx
                isPenupOverlap = (if (isOverlapPenup) freeSpace - menuSize else freeSpace) <= toolbarWidth
            }
            else -> {}
        }
        setLayoutBottom(penUpLayout, subMenuLayout, isPenupOverlap)
        setLayoutBottom(doneLayout, subMenuLayout, isDoneOverlap)
        Logger.d(TAG, "Submenu isOverlap?? " + isPenupOverlap + ", " + isDoneOverlap)
    }

    /**
     * Predicts where the pen-up and done buttons would sit along the bottom edge of the view, then
     * checks those rects against the brush menu's pen and color rects. It does nothing until brush
     * menu info has been set.
     */
    fun setLayoutRect(view: View?) {
        if (mBrushMenuInfo == null || view == null) {
            return
        }

        val subMenuLayout = view.findViewById<View>(R.id.brush_sub_menu_layout)
        val penUpLayout = view.findViewById<View>(R.id.brush_penup_layout)
        val doneLayout = view.findViewById<View>(R.id.brush_done_button)
        if (subMenuLayout is LinearLayout && penUpLayout is FrameLayout && doneLayout is Button) {
            updateSubMenuPosition(subMenuLayout)

            val penupLeft = toolbarIconMarginPx
            val donestart = view.width - mMenuSizeInjector!!.toolbarIconMarginPx
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            val topStatusBar = CommonUtil.getStatusBarHeight(view.context)
            // The bottom edge is the view height less its bottom margin and the status bar height;
            // button tops are measured up from this line.
            val bottomLayoutMargin = view.height - layoutParams.bottomMargin - topStatusBar
            val layoutDirection = view.resources.configuration.layoutDirection

            val doneRect = Rect()
            val penupRect = Rect()
            when (layoutDirection) {
                LayoutDirection.LTR -> {
                    penupRect.set(penupLeft, bottomLayoutMargin - penUpLayout.height, penupLeft + penUpLayout.width,
                        bottomLayoutMargin)
                    doneRect.set(donestart - doneLayout.width, bottomLayoutMargin - doneLayout.height,
                        donestart, bottomLayoutMargin)
                }
                // RTL mirrors the LTR placement: the done button takes the start slot and the
                // pen-up button takes the end slot.
                LayoutDirection.RTL -> {
                    doneRect.set(penupLeft, bottomLayoutMargin - doneLayout.height,
                            penupLeft + doneLayout.width, bottomLayoutMargin)
                    penupRect.set(donestart - penUpLayout.width, bottomLayoutMargin - penUpLayout.height,
                        donestart, bottomLayoutMargin)
                }
                else -> {}
            }
            // Rect.intersects needs a strict overlap, so rects that only share an edge do not
            // count as intersecting.
            val isIntersectedPenup = (mBrushMenuInfo!!.getPenRect().intersects(penupRect.left, penupRect.top, penupRect.right, penupRect.bottom)
                || mBrushMenuInfo!!.getColorRect().intersects(penupRect.left, penupRect.top, penupRect.right, penupRect.bottom))
            val isIntersectedDone = (mBrushMenuInfo!!.getPenRect().intersects(doneRect.left, doneRect.top, doneRect.right, doneRect.bottom)
                || mBrushMenuInfo!!.getColorRect().intersects(doneRect.left, doneRect.top, doneRect.right, doneRect.bottom)
            )
            setLayoutMarginEnd(doneLayout, isIntersectedDone)
            setLayoutMarginStart(penUpLayout, isIntersectedPenup)

            Logger.d(TAG, "Brush menu isOverlap?? " + isIntersectedPenup + ", " + isIntersectedDone)
            // The intersection results are also passed on as overlap flags, so the toolbar check
            // allows for the extra menuSize margin that those buttons are about to get.
            updatePenUpDoneButtonPosition(subMenuLayout, penUpLayout, doneLayout, isIntersectedPenup, isIntersectedDone)
        }
    }

    /**
     * Posted so that it runs after the current layout pass, when the bottom margins are settled. A
     * target whose bottom margin equals the sub-menu's is taken as not raised. An overlapped
     * target is raised to twice the sub-menu margin plus its height: a margin of 30 and a height
     * of 100 give 160. A target that no longer overlaps is dropped back to the sub-menu margin. A
     * call that would not change anything returns without reassigning the params.
     */
    private fun setLayoutBottom(targetView: View, subMenuView: View, isOverlapped: Boolean) {
        targetView.post {

            // The model may have been cleared between posting and running.
            if (mMenuSizeInjector == null) {
                return@post
            }
            val layoutParams = targetView.layoutParams as ViewGroup.MarginLayoutParams
            val subMenuLayoutParams = subMenuView.layoutParams as ViewGroup.MarginLayoutParams

            if (isOverlapped) {
                val targetViewBottom = layoutParams.bottomMargin
                val subMenuBottom = subMenuLayoutParams.bottomMargin
                if (targetViewBottom != subMenuBottom) {
                    return@post
                }
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin,
                    subMenuBottom * 2 + subMenuView.height)
            } else {
                val targetViewBottom = layoutParams.bottomMargin
                val subMenuBottom = subMenuLayoutParams.bottomMargin
                if (targetViewBottom == subMenuBottom) {
                    return@post
                }
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin,
                    subMenuBottom)
            }
            targetView.layoutParams = layoutParams
        }
    }

    private fun setLayoutMarginEnd(doneView: View, isOverlapped: Boolean) {
        // The last argument picks which margin the runnable edits: 1 is passed for the done view's
        // end margin here, and 0 for the pen-up view's start margin below.
        doneView.post(SubMenuLayoutRunnable(this, doneView, isOverlapped, 1))
    }

    private fun setLayoutMarginStart(penUpView: View, isOverlapped: Boolean) {
        penUpView.post(SubMenuLayoutRunnable(this, penUpView, isOverlapped, 0))
    }

    /**
     * Only stores the info and notifies its binding. Button positions are recomputed on the next
     * setLayoutRect or layout-size change.
     */
    fun setBrushMenuInfo(brushMenuInfo: IBrushMenuInfo?) {
        mBrushMenuInfo = brushMenuInfo
        notifyChanged(BINDING_ID_BRUSH_MENU_INFO)
    }

    /**
     * Despite its name, this updates the cached bottom margin, and it notifies only when the value
     * actually changes.
     */
    private fun setToolbarIconMarginPx(marginBottom: Int) {
        if (mSubMenuBottomMargin != marginBottom) {
            mSubMenuBottomMargin = marginBottom
            notifyChanged(BINDING_ID_TOOLBAR_MARGIN_BOTTOM_PX)
        }
    }

}
