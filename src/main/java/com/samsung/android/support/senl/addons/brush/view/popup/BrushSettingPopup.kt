/*
 * Hosts the brush setting popups (pen, eraser, color picker, palette and gradation) inside a
 * RelativeLayout, creating each one lazily on first show and caching it under the mode number that
 * showPopup and hidePopup receive. View models arrive through setters: the layout view model
 * supplies the screen model for rotation plus the menu and pen view models, and the settings view
 * model supplies the color picker, which is observed for color changes. updateMenuInfo places two
 * invisible anchor views from the menu's pen and color rectangles and then repositions every
 * cached popup. Rotation events go into one shared RotationDelegate and are forwarded to visible
 * popups. setLayoutViewModel has to run before updateMenuInfo or showPopup, because those paths
 * dereference the layout view model with !!.
 */
package com.samsung.android.support.senl.addons.brush.view.popup

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.samsung.android.sdk.composer.pdf.SepVersionLogger
import com.samsung.android.support.senl.addons.R
import com.samsung.android.support.senl.addons.base.model.canvas.view.settings.IPenSettingPopup
import com.samsung.android.support.senl.addons.base.model.canvas.view.settings.IRemoverSettingPopup
import com.samsung.android.support.senl.addons.base.model.canvas.view.settings.ISettingPopupView
import com.samsung.android.support.senl.addons.base.model.canvas.view.settings.ISettingView
import com.samsung.android.support.senl.addons.base.model.screen.IScreenModel
import com.samsung.android.support.senl.addons.base.model.screen.rotation.IRotationEvent
import com.samsung.android.support.senl.addons.base.model.screen.rotation.IRotationMode
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.viewmodel.common.IBaseViewModel
import com.samsung.android.support.senl.addons.brush.binding.method.BMBrushSettingPopupView
import com.samsung.android.support.senl.addons.brush.util.SystemLogManager
import com.samsung.android.support.senl.addons.brush.viewmodel.BrushLayoutViewModel
import com.samsung.android.support.senl.addons.brush.viewmodel.BrushMainViewModel
import com.samsung.android.support.senl.addons.brush.viewmodel.BrushMenuHideViewModel
import com.samsung.android.support.senl.addons.brush.viewmodel.menu.IBrushMenuInfo
import com.samsung.android.support.senl.addons.brush.viewmodel.setting.BrushSettingsViewModel
import com.samsung.android.support.senl.addons.brush.viewmodel.setting.popup.ColorPickerViewModel

/**
 * Setting popup class for brush canvas
 */
open class BrushSettingPopup : RelativeLayout, IBrushSettingPopup, BMBrushSettingPopupView,
    ISettingView<IPenSettingPopup?>, IRotationMode.OnRotationChangeListener {
    companion object {
        private val TAG = Logger.createBrushTag("BrushSettingPopup")
    }

    /**
     * Popups keyed by the mode showPopup dispatches on (1 pen, 2 eraser, 4 gradation, 8 color
     * picker, 32 palette). An entry is added once on first show and stays until close clears the
     * map.
     */
    private val mPopupViewMap = HashMap<Int, IBrushSettingPopupView>()
    /**
     * Invisible anchor views sized from the menu rectangles. They are created on the first
     * updateMenuInfo and only re-laid-out afterwards.
     */
    private var mPenView: View? = null
    private var mColorView: View? = null
    /**
     * Resource IDs given to the two anchor views. Every constructor sets them through initialize.
     */
    private var mPenViewID = 0
    private var mColorViewID = 0
    private var mBrushMenuInfo: IBrushMenuInfo? = null
    private var mChangeListener: ISettingView.IChangeListener? = null
    /**
     * Stays null until setChangeListener runs, so an eraser popup shown earlier receives a null
     * bottom listener.
     */
    private var mEraserBottomListener: View.OnClickListener? = null
    /**
     * The same instance is handed to every popup at creation, so all popups share the event last
     * stored by onRotationChanged.
     */
    private val mRotationDelegate = RotationDelegate()

    private var mBrushLayoutViewModel: BrushLayoutViewModel? = null
    private var mSettingsViewModel: BrushSettingsViewModel? = null
    private var mColorPickerViewModel: ColorPickerViewModel? = null
    private var mScreenModel: IScreenModel? = null

    /**
     * Acts only on the "color_picker_color_change" update and pushes the view model's current
     * picker color into the key-8 popup if it exists. It is nullable so close can drop it after
     * unregistering.
     */
    private var mColorPickerCallback: IBaseViewModel.Observer? = object : IBaseViewModel.Observer() {
        override fun onUpdate(info: IBaseViewModel.Info?) {
            if (info?.id == "color_picker_color_change") {
                val view = mPopupViewMap[8]
                if (view is ColorSpuitPopupView) {
                    val spoidView = view
                    val color = mColorPickerViewModel?.getPickerColor()
                    spoidView.setColorSpoidColor(color!!)
                }
            }
        }
    }

    /**
     * Every constructor ends in initialize, so the anchor IDs are set whichever inflation path is
     * used.
     */
    constructor(context: Context?) : super(context) {
        initialize()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initialize()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initialize()
    }

    private fun initialize() {
        mPenViewID = R.id.popup_pen_view
        mColorViewID = R.id.popup_color_view
    }

    override fun setChangeListener(listener: ISettingView.IChangeListener?) {
        mChangeListener = listener
        // Bottom button of the eraser popup clears everything
        mEraserBottomListener = View.OnClickListener {
            mChangeListener?.onClearAll()
            mSettingsViewModel?.onEraseAllClick()
        }
    }

    /**
     * A null info is ignored and the previous menu info is kept. Otherwise the pen anchor and then
     * the color anchor are rebuilt, and each of those calls repositions all cached popups.
     */
    override fun updateMenuInfo(info: IBrushMenuInfo?) {
        if (info != null) {
            mBrushMenuInfo = info
            Logger.d(TAG, "updateMenuInfo. " + mBrushMenuInfo!!.getPenRect() + ", " + mBrushMenuInfo!!.getColorRect() + " // " + mBrushMenuInfo!!.getPenAlign() + ", " + mBrushMenuInfo!!.getColorAlign())
            setPenRect()
            setColorRect()
        }
    }

    /**
     * This view registers itself as a rotation listener only when the layout view model exposes a
     * screen model. close unregisters it.
     */
    override fun setLayoutViewModel(layoutViewModel: BrushLayoutViewModel?) {
        Logger.d(TAG, "setLayoutViewModel")
        mBrushLayoutViewModel = layoutViewModel
        if (mBrushLayoutViewModel?.screenModel != null) {
            mScreenModel = mBrushLayoutViewModel!!.screenModel
            if (mScreenModel != null) {
                mScreenModel!!.addRotationChangeListener(this)
            }
        }
    }

    /**
     * The main view model is only logged, not stored.
     */
    override fun setMainViewModel(mainViewModel: BrushMainViewModel?) {
        Logger.d(TAG, "setMainViewModel")
    }

    override fun setMenuHideViewModel(menuHideViewModel: BrushMenuHideViewModel?) {}
    /**
     * The observer is removed from the previous color picker view model only when the new one
     * differs. It is then added to the new one, if any.
     */
    override fun setSettingsViewModel(settingsViewModel: BrushSettingsViewModel?) {
        Logger.d(TAG, "setSettingsViewModel")
        mSettingsViewModel = settingsViewModel
        val colorPickerViewModel = settingsViewModel?.colorPickerViewModel
        if (mColorPickerViewModel != null && mColorPickerViewModel != colorPickerViewModel) {
            mColorPickerViewModel!!.removeObserver(mColorPickerCallback!!)
        }
        mColorPickerViewModel = colorPickerViewModel
        if (colorPickerViewModel != null) {
            colorPickerViewModel.addObserver(mColorPickerCallback!!)
        }
    }

    /**
     * Each known mode maps to one show method. 65536 only logs, and unknown modes are silently
     * ignored.
     */
    override fun showPopup(mode: Int, data: Any?) {
        SepVersionLogger.logWithValue("showPopup. ", mode, TAG)
        when (mode) {
            1 -> showPenSetting()
            2 -> showEraserSetting()
            8 -> showColorPicker()
            32 -> showColorPaletteSetting()
            4 -> showColorGradation()
            65536 -> Logger.d(TAG, "recreate")
            else -> {}
        }
    }

    /**
     * Hiding fills a PopupResult, whose result stays null if no popup exists for the mode. For
     * mode 4 the result is read as a FloatArray and handed to the gradation view model as its
     * color; this requires a layout view model with a menu view model.
     */
    override fun hidePopup(mode: Int) {
        SepVersionLogger.logWithValue("hidePopup. ", mode, TAG)
        val popup = mPopupViewMap[mode]
        val result = PopupResult()
        popup?.hide(result)
        if (mode == 4) {
            val menuViewModel = mBrushLayoutViewModel?.menuViewModel
            val colorGradationViewModel = menuViewModel!!.getColorGradationViewModel()
            colorGradationViewModel!!.setColorGradationColor(result.getResult() as FloatArray?)
        }
    }

    /**
     * Returns null until the pen popup has been shown once, since entries are created only by the
     * show methods.
     */
    override fun getPenSettingPopup(): IPenSettingPopup? = mPopupViewMap[1] as IPenSettingPopup?

    override fun getRemoverSettingPopup(): IRemoverSettingPopup? = mPopupViewMap[2] as IRemoverSettingPopup?

    override fun close() {
        removeAllViews()
        for ((_, value) in mPopupViewMap) {
            value.close()
        }
        mPopupViewMap.clear()
        mPenView = null
        mColorView = null
        mBrushMenuInfo = null
        mColorPickerCallback?.let { mColorPickerViewModel?.removeObserver(it) }
        mColorPickerCallback = null
        if (mScreenModel != null) {
            mScreenModel!!.removeRotationChangeListener(this)
            mScreenModel = null
        }
    }

    /**
     * The event is stored in the shared delegate for every popup, but rotate is called only on
     * visible ones.
     */
    override fun onRotationChanged(action: IRotationEvent?) {
        mRotationDelegate.setRotationEvent(action)
        for ((_, value) in mPopupViewMap) {
            if (value.isVisible) {
                value.rotate(action)
            }
        }
    }

    /**
     * Popups are repositioned with the menu's pen popup alignment, and the spuit popup re-applies
     * its rotation. The anchor views keep the layout params computed in setPenRect and
     * setColorRect, which run only from updateMenuInfo.
     */
    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val menuViewModel = if (mBrushLayoutViewModel != null) mBrushLayoutViewModel!!.menuViewModel else null
        if (menuViewModel != null) {
            val viewModel = mBrushLayoutViewModel!!.menuViewModel
            updateSettingPopupPosition(viewModel!!.penPopupAlign)
        }
        val view = mPopupViewMap[8]
        if (view is ColorSpuitPopupView) {
            val spoidPopupView = view
            spoidPopupView.setRotation()
        }
    }

    /**
     * Reads the pen rectangle and alignment from the current menu info and does nothing if no menu
     * info has arrived. RTL is taken from the current configuration each time.
     */
    private fun setPenRect() {
        if (mBrushMenuInfo != null) {
            val rect: Rect = mBrushMenuInfo!!.getPenRect()
            val align: Int = mBrushMenuInfo!!.getPenAlign()
            val rtl = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
            Logger.d(TAG, "setPenRect() rect=" + rect + " align=" + align)
            // The anchor view is created once and then only has its layout params replaced. Params
            // depend on the current width and height, which are 0 before the first layout, and on
            // RTL direction.
            if (mPenView == null) {
                mPenView = View(context)
                mPenView!!.setId(mPenViewID)
                addView(mPenView, SettingPopupViewUtils.getMenuViewParams(width, height, rtl, rect, align))
            } else {
                mPenView!!.setLayoutParams(SettingPopupViewUtils.getMenuViewParams(width, height, rtl, rect, align))
            }
            // Repositions every cached popup, not only the pen popup, using the pen popup
            // alignment.
            val menuViewModel = mBrushLayoutViewModel!!.menuViewModel
            updateSettingPopupPosition(menuViewModel!!.penPopupAlign)
        }
    }

    /**
     * Mirrors setPenRect for the color anchor.
     */
    private fun setColorRect() {
        if (mBrushMenuInfo != null) {
            val rect: Rect = mBrushMenuInfo!!.getColorRect()
            val align: Int = mBrushMenuInfo!!.getColorAlign()
            val rtl = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
            Logger.d(TAG, "setColorRect() rect=$rect align=$align")
            if (mColorView == null) {
                mColorView = View(context)
                mColorView!!.setId(mColorViewID)
                addView(mColorView, SettingPopupViewUtils.getMenuViewParams(width, height, rtl, rect, align))
            } else {
                mColorView!!.setLayoutParams(SettingPopupViewUtils.getMenuViewParams(width, height, rtl, rect, align))
            }
            // Also repositions all popups with the pen popup alignment rather than the color
            // alignment read above.
            val menuViewModel = mBrushLayoutViewModel!!.menuViewModel
            updateSettingPopupPosition(menuViewModel!!.penPopupAlign)
        }
    }

    /**
     * Returns early with an error log when no pen is selected. Otherwise the popup is created
     * once: added, hidden, given the shared delegate and cached, so it stays hidden until it is
     * populated and positioned below.
     */
    private fun showPenSetting() {
        val penViewModelList = mBrushLayoutViewModel!!.penViewModelList
        val baseViewModel = penViewModelList!!.selectedViewModel
        if (baseViewModel == null) {
            Logger.e(TAG, "showPenSetting no pen selected")
            return
        }
        Logger.d(TAG, "showPenSetting")
        val menuViewModel = mBrushLayoutViewModel!!.menuViewModel
        val popupAlign = menuViewModel!!.penPopupAlign
        val actionListener = mBrushLayoutViewModel!!.penViewModelList!!.penActionListener
        var popupView = mPopupViewMap[1] as PenSettingPopupView?
        if (popupView == null) {
            popupView = PenSettingPopupView(context, true)
            this.addView(popupView)
            popupView.hide(null)
            popupView.setRotationDelegate(mRotationDelegate)
            mPopupViewMap[1] = popupView
        }
        // The listener and pen info are reassigned on every show, so the popup reflects whichever
        // pen is selected at that moment.
        popupView.setActionListener(actionListener)
        popupView.penInfo = baseViewModel.info
        popupView.updatePosition(mBrushMenuInfo, popupAlign)
        popupView.show()
        // The open event is logged with the selected pen's name only after the popup is shown.
        SystemLogManager.onBrushSettingOpen(baseViewModel.penName)
    }

    /**
     * The eraser view model must exist (!!). The popup is created once, like the pen popup.
     */
    private fun showEraserSetting() {
        Logger.d(TAG, "showEraserSetting.")
        val eraserViewModel = mBrushLayoutViewModel!!.penViewModelList!!.eraserViewModel!!
        val actionListener = mBrushLayoutViewModel!!.penViewModelList!!.eraserActionListener
        var popupView = mPopupViewMap[2] as EraserSettingPopupView?
        if (popupView == null) {
            popupView = EraserSettingPopupView(context, false)
            addView(popupView)
            popupView.hide(null)
            popupView.setRotationDelegate(mRotationDelegate)
            mPopupViewMap[2] = popupView
        }
        popupView.setActionListener(actionListener)
        popupView.penInfo = eraserViewModel.info
        // The eraser popup is always positioned with align 0, not the menu's pen popup alignment.
        popupView.updatePosition(mBrushMenuInfo, 0)
        // This is the listener built in setChangeListener, which clears all and notifies the
        // settings view model.
        popupView.setBottomClickListener(mEraserBottomListener)
        popupView.show()
    }

    /**
     * The color picker view model comes from the settings view model and is dereferenced with !!
     * below, so setSettingsViewModel must have supplied one.
     */
    private fun showColorPicker() {
        Logger.d(TAG, "showColorPicker.")
        val colorPickerViewModel = if (mSettingsViewModel != null) mSettingsViewModel!!.colorPickerViewModel else null
        var popupView = mPopupViewMap[8] as ColorSpuitPopupView?
        if (popupView == null) {
            // The same default margin dimension is used for both the vertical and the horizontal
            // guide-line margin.
            val guideLineMarginVerticalSize = resources.getDimensionPixelSize(R.dimen.color_spoid_default_margin)
            val guideLineMarginHorizontalSize = resources.getDimensionPixelSize(R.dimen.color_spoid_default_margin)
            popupView = ColorSpuitPopupView(context, this, guideLineMarginVerticalSize, guideLineMarginHorizontalSize)
            // Starts at color 0 until the view model's picker color is applied a few lines below.
            popupView.setColorSpoidColor(0)
            popupView.hide()
            popupView.setRotationDelegate(mRotationDelegate)
            mPopupViewMap[8] = popupView
        }
        popupView.setSpoidListener((colorPickerViewModel)!!.colorPickerActionListener)
        popupView.setColorSpoidColor(colorPickerViewModel.getPickerColor())
        popupView.updatePosition(mBrushMenuInfo, 0)
        popupView.show()
    }

    /**
     * Requires a layout view model whose menu view model has a color menu view model.
     */
    private fun showColorPaletteSetting() {
        Logger.d(TAG, "showPaletteSetting.")
        val menuViewModel = if (mBrushLayoutViewModel != null) mBrushLayoutViewModel!!.menuViewModel else null
        val colorMenuViewModel = menuViewModel!!.getColorMenuViewModel()!!
        var popupView = mPopupViewMap[32] as ColorPaletteSettingPopupView?
        if (popupView == null) {
            // The palette size limits are read only when the popup is first created. Later changes
            // in the view model do not reach an existing popup.
            val maxPaletteIndices = colorMenuViewModel.maxPaletteIndices!!
            val maxPaletteSelectable = colorMenuViewModel.maxPaletteSelectable
            popupView = ColorPaletteSettingPopupView(context, maxPaletteIndices, maxPaletteSelectable)
            addView(popupView)
            popupView.hide(null)
            popupView.setRotationDelegate(mRotationDelegate)
            mPopupViewMap[32] = popupView
        }
        // One paletteSettingListener object receives palette events, close clicks and toast text
        // notifications.
        popupView.setEventListener(colorMenuViewModel.paletteSettingListener)
        popupView.setOnCloseClickListener(colorMenuViewModel.paletteSettingListener)
        popupView.setShowToast(false)
        popupView.setToastTextNotifyListener(colorMenuViewModel.paletteSettingListener)
        popupView.setSelectPaletteList(colorMenuViewModel.selectedPalettes)
        popupView.updatePosition(mBrushMenuInfo, 0)
        popupView.show()
    }

    /**
     * The gradation view model comes from the menu view model and must exist (!!).
     */
    private fun showColorGradation() {
        Logger.d(TAG, "showColorGradationSetting.")
        val menuViewModel = if (mBrushLayoutViewModel != null) mBrushLayoutViewModel!!.menuViewModel else null
        val colorGradationViewModel = menuViewModel!!.getColorGradationViewModel()!!
        var popupView = mPopupViewMap[4] as ColorGradationPopupView?
        if (popupView == null) {
            // The view mode and color passed to the constructor are applied again on every show
            // below, so the popup follows the view model's current values.
            val viewMode: Int = colorGradationViewModel.viewMode
            val initColor = colorGradationViewModel.currentColor
            popupView = ColorGradationPopupView(context, viewMode, initColor)
            addView(popupView)
            popupView.hide(null)
            popupView.setRotationDelegate(mRotationDelegate)
            mPopupViewMap[4] = popupView
        }
        popupView.setViewMode(colorGradationViewModel.viewMode)
        popupView.setCurrentColor(colorGradationViewModel.currentColor)
        popupView.setRecentColors(colorGradationViewModel.recentColors, colorGradationViewModel.recentColorsNum)
        // The current color is passed as both arguments.
        popupView.setColor(colorGradationViewModel.currentColor, colorGradationViewModel.currentColor)
        popupView.setOnCloseClickListener(colorGradationViewModel.actionListener)
        popupView.setPickerChangedListener(colorGradationViewModel.actionListener)
        popupView.updatePosition(mBrushMenuInfo, 0)
        popupView.show()
    }

    /**
     * Applies the given alignment to every cached popup, hidden or visible. This keeps popups that
     * were created earlier in step with the anchors.
     */
    private fun updateSettingPopupPosition(align: Int) {
        for ((_, value) in mPopupViewMap) {
            value.updatePosition(mBrushMenuInfo, align)
        }
    }

    /**
     * Mutable holder a popup fills during hide. getResult returns null until setResult is called.
     */
    class PopupResult : ISettingPopupView.IPopupResult {
        private var mResult: Any? = null

        override fun getResult(): Any? = mResult

        override fun setResult(data: Any?) {
            mResult = data
        }
    }
}
