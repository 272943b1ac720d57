/*
 * Hosts a single SpenSettingBrushLayout and routes view-model events and layout changes to a
 * BrushMenuControl, which is the tablet or phone variant depending on TabletUtil.isTabletUi().
 * init() tears down any existing layout and control and builds new ones, handing the previous
 * control to the new one's constructor. The setXxxViewModel methods attach three observer objects
 * to the view models they are given, removing an observer from the old instance first when a
 * different instance arrives. The layout-change and child-layout listeners rebuild an
 * IBrushMenuInfo snapshot, which holds the layout and whether the pen menu is open, and push it to
 * the control whenever geometry or alignment changes. close() runs release() for the layout and
 * control, then detaches every observer and clears each view-model reference.
 */
package com.samsung.android.support.senl.addons.brush.view.menu

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.samsung.android.sdk.composer.pdf.SepVersionLogger
import com.samsung.android.sdk.pen.setting.SpenSettingBrushLayout
import com.samsung.android.sdk.pen.setting.drawing.SpenBrushPenTypeLayout
import com.samsung.android.support.senl.addons.R
import com.samsung.android.support.senl.addons.base.model.screen.rotation.IRotationEvent
import com.samsung.android.support.senl.addons.base.model.screen.rotation.IRotationMode
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.utils.ScreenUtils
import com.samsung.android.support.senl.addons.base.utils.TabletUtil
import com.samsung.android.support.senl.addons.base.viewmodel.common.IBaseViewModel
import com.samsung.android.support.senl.addons.brush.binding.method.BMBrushEraserView
import com.samsung.android.support.senl.addons.brush.binding.method.BMBrushMenuView
import com.samsung.android.support.senl.addons.brush.view.injector.MenuLayoutInjector
import com.samsung.android.support.senl.addons.brush.view.menu.control.BrushMenuControl
import com.samsung.android.support.senl.addons.brush.view.menu.control.BrushPhoneMenuControl
import com.samsung.android.support.senl.addons.brush.view.menu.control.BrushTabletMenuControl
import com.samsung.android.support.senl.addons.brush.viewmodel.BrushLayoutViewModel
import com.samsung.android.support.senl.addons.brush.viewmodel.BrushMainViewModel
import com.samsung.android.support.senl.addons.brush.viewmodel.BrushMenuHideViewModel
import com.samsung.android.support.senl.addons.brush.viewmodel.menu.ColorGradationViewModel
import com.samsung.android.support.senl.addons.brush.viewmodel.menu.ColorMenuViewModel
import com.samsung.android.support.senl.addons.brush.viewmodel.menu.ColorRecentViewModel
import com.samsung.android.support.senl.addons.brush.viewmodel.menu.IBrushMenuInfo
import com.samsung.android.support.senl.addons.brush.viewmodel.penviews.IPenViewModelList
import com.samsung.android.support.senl.addons.brush.viewmodel.penviews.PenViewModelList
import com.samsung.android.support.senl.addons.brush.viewmodel.setting.BrushSettingsViewModel
import com.samsung.android.support.senl.addons.brush.viewmodel.setting.popup.ColorPickerViewModel
import com.samsung.android.support.senl.addons.brush.viewmodel.submenu.SubMenuViewModel
import com.samsung.android.support.senl.cm.base.framework.support.ColorCompat

class BrushMenuContainer : RelativeLayout, BMBrushMenuView,BMBrushEraserView,
    IRotationMode.OnRotationChangeListener {
    /**
     * Also supplies the sub-menu view model that setMainViewModel observes with mPenListCallback.
     */
    private var mBrushMainViewModel : BrushMainViewModel ?= null
    /**
     * Created in init() and removed, closed and set to null in release(), so it is null only
     * between those two calls.
     */
    private var mSpenSettingBrushLayout : SpenSettingBrushLayout ?= null
    /**
     * Every menu update goes through this control; calls use ?. because release() leaves it null
     * until init() creates a new one.
     */
    internal var  mBrushMenuControl : BrushMenuControl?= null
    /**
     * Its eraserViewModel is what the pen view shows whenever the eraser is selected.
     */
    private var mPenViewModelList:PenViewModelList ?=null

    /**
     * Besides palette indices, it provides the screen model used for rotation callbacks and the
     * recent-color view model.
     */
    internal var mColorMenuViewModel: ColorMenuViewModel?= null
    internal var mColorRecentViewModel: ColorRecentViewModel?= null
    private var mColorGradationViewModel: ColorGradationViewModel?= null
    /**
     * Comes from the settings view model; the color callback reads its picker color when picker
     * events arrive.
     */
    internal var mColorPickerViewModel: ColorPickerViewModel?= null

    /**
     * Both listener instances are kept as fields so release() can unregister the same objects that
     * init() registered.
     */
    private var mSettingLayoutChangeListener: SettingLayoutChangeListener?= null
    private var mSettingLayoutChildChangeListener: SettingLayoutChildChangeListener?= null
    /**
     * Observed with mPenListCallback, so its "erase_button_click" event reaches the same handler
     * as pen-list events.
     */
    private var mSubMenuViewModel : SubMenuViewModel ?= null


    /**
     * Every constructor calls init(), so the settings layout and the control exist as soon as
     * construction returns.
     */
    constructor(context: Context?):super(context){
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?):super(context, attrs){
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr){
        init()
    }

    /**
     * Builds a fresh snapshot on each call; with no control, the pen-menu-open flag is false.
     */
    private fun getMenuInfo(): IBrushMenuInfo {
        return BrushMenuInfo(mSpenSettingBrushLayout, mBrushMenuControl?.isPenMenuOpen()?:false)
    }

    /**
     * Unregisters the layout's listeners before removing and closing it, then closes the control.
     * View-model observers are not touched here, because close() handles them.
     */
    private fun release(){
        mSpenSettingBrushLayout?.let {
            it.removeOnLayoutChangeListener(mSettingLayoutChangeListener)
            mSpenSettingBrushLayout?.setChildLayoutChangedListener(null)
            mSpenSettingBrushLayout?.setChildActionListener(null)
            removeView(mSpenSettingBrushLayout)
            mSpenSettingBrushLayout?.close()
            mSpenSettingBrushLayout = null
        }
        mBrushMenuControl?.let {
            it.close()
            mBrushMenuControl = null
        }
        mSettingLayoutChangeListener = null
        mSettingLayoutChildChangeListener = null
    }

    /**
     * Only runs when the context is an Activity and the params carry margins. Window type 2 gets
     * the split-window dimension, and every other type resets the margin to 0.
     */
    private fun updateMenuTopPosition(){
        val context = context
        val layoutParams = layoutParams
        if (context is Activity && layoutParams is ViewGroup.MarginLayoutParams) {
            val type = ScreenUtils.getWindowType(context)
            // Window type 2 gets an extra top margin (split window)
            layoutParams.topMargin =
                if (type == 2) resources.getDimensionPixelOffset(R.dimen.brush_menu_top_margin_on_split_window) else 0
        }
    }

    /**
     * mColorMenuCallback is registered on four view models and mPenListCallback on two, so each
     * registration is removed separately here. The color menu's rotation listener is removed as
     * well.
     */
    fun close(){
        Logger.d(TAG, "close")
        release()
        mColorMenuViewModel?.let {
            it.removeObserver(mColorMenuCallback)
            it.getScreenModel()!!.removeRotationChangeListener(this)
            mColorMenuViewModel = null
        }
        mPenViewModelList?.let {
            it.removeObserver(mPenListCallback)
            mPenViewModelList = null
        }
        mColorRecentViewModel?.let {
            it.removeObserver(mColorMenuCallback)
            mColorRecentViewModel = null
        }

        mColorGradationViewModel?.let {
            it.removeObserver(mColorMenuCallback)
            mColorGradationViewModel = null
        }
        mColorPickerViewModel?.let {
            it.removeObserver(mColorMenuCallback)
            mColorPickerViewModel = null
        }
        mBrushMainViewModel?.let {
            it.removeObserver(mMainCallback)
            mBrushMainViewModel = null
        }
        mSubMenuViewModel?.let {
            it.removeObserver(mPenListCallback)
            mSubMenuViewModel = null
        }

    }

    /**
     * The old control is captured before release() nulls the field, so the new control is built
     * from the previous one, or from null on the first call.
     */
    fun init(){
        val menuControl = mBrushMenuControl
        release()
        Logger.i(TAG, "initialized")
        mBrushMenuControl = when {
            TabletUtil.isTabletUi() -> BrushTabletMenuControl(menuControl)
            else -> BrushPhoneMenuControl(menuControl)
        }

        mSettingLayoutChangeListener = SettingLayoutChangeListener()
        mSettingLayoutChildChangeListener = SettingLayoutChildChangeListener()
        val parentLayout = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        // The layout is built from the control's brushLayoutInfo and two empty lists; the control
        // always exists here because the when above has just assigned it.
        mSpenSettingBrushLayout = SpenSettingBrushLayout(
            context,
            mBrushMenuControl?.brushLayoutInfo!!,
            ArrayList(),
            ArrayList()
        )

        // The injector supplies the radius, fill color and stroke applied to the layout's child
        // backgrounds.
        val injector = MenuLayoutInjector(context)
        mSpenSettingBrushLayout?.setChildRoundedBackground(
            injector.radius,
            injector.backgroundColor,
            injector.strokeSize,
            injector.strokeColor
        )
        // The listeners are registered before addView, so the first layout pass already reports a
        // size change: the old size is 0x0, which sets the phone alignment.
        mSpenSettingBrushLayout?.addOnLayoutChangeListener(mSettingLayoutChangeListener)
        mSpenSettingBrushLayout?.setChildLayoutChangedListener(mSettingLayoutChildChangeListener)
        mSpenSettingBrushLayout?.setChildActionListener(mSettingLayoutChildChangeListener)
        // The mode listener passed here is how pen-type mode changes toggle the color view.
        mBrushMenuControl?.setBrushLayout(mSpenSettingBrushLayout!!, mPenViewModeChangeListener);
        addView(mSpenSettingBrushLayout, parentLayout)
    }


    /**
     * Sets the main color using the same position value as the picker-update path, then lets the
     * control advance its recent-color selection. A null hsv is passed through unchanged.
     */
    private fun applyRecentColor(hsvColor : FloatArray?){
        mColorMenuViewModel?.setMainColorAndPosition(hsvColor, 1048576)
        mBrushMenuControl?.selectNextRecentColor(hsvColor)
    }

    /**
     * Only mode 2 counts as color mode; any other mode hides the color view before the menu info
     * is recomputed.
     */
    private val mPenViewModeChangeListener :SpenBrushPenTypeLayout.OnModeChangeListener= object : SpenBrushPenTypeLayout.OnModeChangeListener {
        override fun onModeChanged(mode: Int) {
            SepVersionLogger.log("onModeChanged. ", mode, TAG);
            val colorMode = mode == 2;
            mBrushMenuControl?.setColorViewVisibility(colorMode);
            mBrushMenuControl?.updateMenuInfo(getMenuInfo(), rootView);
        }

    }

    /**
     * Shared by the pen list and the sub-menu view model; ids not listed below are ignored.
     */
    private val mPenListCallback:IBaseViewModel.Observer = object : IBaseViewModel.Observer() {
        override fun onUpdate(info: IBaseViewModel.Info?) {
            when(info?.id){
                // A pen switch can change the displayed color, so both the pen view and the color
                // view are refreshed.
                IPenViewModelList.OBSV_VIEW_PEN_SELECTED_CHANGE -> {
                    mBrushMenuControl?.updateCurrentPenView()
                    mBrushMenuControl?.updateCurrentColorView(true)
                }

                "erase_button_click" -> {
                    // This depends on setLayoutViewModel having supplied a pen list that has an
                    // eraser model.
                    mBrushMenuControl?.updateCurrentPenView(mPenViewModelList?.eraserViewModel!!)
                }

                IPenViewModelList.OBSV_VIEW_PEN_CHANGE_OPACITY -> {
                    mBrushMenuControl?.updateCurrentPenView()
                }
            }
        }

    }

    /**
     * Shared by the color menu, recent, gradation and picker view models, so the event id alone
     * decides which branch runs.
     */
    private val mColorMenuCallback:IBaseViewModel.Observer = object : IBaseViewModel.Observer() {
        override fun onUpdate(info: IBaseViewModel.Info?) {
            when(info?.id){
                "palette_list_change"->{
                    mBrushMenuControl?.updatePaletteList(mColorMenuViewModel!!.selectedIndices)
                }

                "color_picker_color_change"->{
                    // A picker color change only previews the color on the pen view; the main
                    // color is committed by the update event below.
                    mBrushMenuControl?.updateCurrentPenView(mColorPickerViewModel?.getPickerColor()!!);
                }

                "color_picker_color_update"->{
                    // This runs on a later turn of the message loop, so the picker color is read
                    // when it runs rather than when the event fired. The color is converted to a
                    // three-element HSV array before being set as the main color.
                    post {
                        val hsv = FloatArray(3);
                        ColorCompat.colorToHSV(mColorPickerViewModel?.getPickerColor()!!, hsv);
                        mColorMenuViewModel?.setMainColorAndPosition(hsv, 1048576);
                        mBrushMenuControl?.updateCurrentColorView(true);
                    }
                }

                "color_gradation_color_select"->{
                    mBrushMenuControl?.updateCurrentColorView(true);
                    mBrushMenuControl?.updateCurrentPenView();
                }

                "recent_palette_item_change"->{
                    // Takes the HSV of recent entry 0 and adds it to the control, then copies the
                    // control's recent palette back into the recent view model so the two stay
                    // equal.
                    mBrushMenuControl?.addRecentColor(mColorRecentViewModel?.getColorViewModel(0)?.getHSV()!!);
                    mColorRecentViewModel?.updateColorRecentViewModel(mBrushMenuControl?.getRecentPalette());
                }
            }
        }
    }

    /**
     * The BLE single-press events move through recent colors: the plain single press moves forward
     * with getNextRecentColor, and type 2 moves backward with getPrevRecentColor.
     */
    private val mMainCallback:IBaseViewModel.Observer = object : IBaseViewModel.Observer() {
        override fun onUpdate(info: IBaseViewModel.Info?) {
            when(info?.id){
                "erase_all_button_click"->{
                     mBrushMenuControl?.updateCurrentPenView()
                }

                "ble_double_press" ->{
                    mBrushMenuControl?.updateCurrentPenView()
                }

                "ble_single_press" ->{
                    applyRecentColor(mColorRecentViewModel?.getNextRecentColor())
                }

                "ble_single_press_type_2" ->{
                    applyRecentColor(mColorRecentViewModel?.getPrevRecentColor())
                }
            }
        }

    }
    /**
     * The window type can differ once the view is attached, so the top margin is recomputed here
     * and again on each configuration change.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateMenuTopPosition()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateMenuTopPosition()
    }

    /**
     * Passes the target angle to the layout's children; nothing happens when the layout has
     * already been released.
     */
    override fun onRotationChanged(action: IRotationEvent?) {
        mSpenSettingBrushLayout?.let {
            it.setChildRotation(action?.getTargetAngle()!!)
        }
    }

    /**
     * True shows the eraser model from the pen list; false falls back to the control's current
     * pen.
     */
    override fun setEraserSelection(selection: Boolean) {
         if(selection){
             mBrushMenuControl?.updateCurrentPenView(mPenViewModelList?.eraserViewModel!!)
         }else{
             mBrushMenuControl?.updateCurrentPenView()
         }
    }

    /**
     * Does nothing without a control. For each view model, the observer is removed from the old
     * instance only when a different one arrives, and it is then added to the new value. Passing
     * the same instance skips the removal.
     */
    override fun setLayoutViewModel(layoutViewModel: BrushLayoutViewModel?) {
        if(mBrushMenuControl == null){
            Logger.e(TAG, "setLayoutViewModel fail")
            return
        }
        Logger.d(TAG, "setLayoutViewModel")
        mBrushMenuControl!!.setBrushLayoutViewModel(layoutViewModel)

        val pen = layoutViewModel?.penViewModelList
        if(mPenViewModelList != null && mPenViewModelList!=pen){
            mPenViewModelList!!.removeObserver(mPenListCallback)
        }

        mPenViewModelList = pen
        mPenViewModelList?.addObserver(mPenListCallback)
        // If the sub-menu view model reports the eraser as selected, the eraser overrides the
        // current pen. This check is false unless setMainViewModel ran earlier.
        mBrushMenuControl?.setPenInfo(mPenViewModelList);
        mBrushMenuControl?.updateCurrentPenView();

        if(mSubMenuViewModel?.getEraserSelection() == true && mPenViewModelList != null){
            mBrushMenuControl!!.updateCurrentPenView(mPenViewModelList!!.eraserViewModel!!);
        }

        // The color menu view model's screen model also carries the rotation listener, so both
        // registrations move together when the instance changes.
        val color = layoutViewModel?.menuViewModel?.getColorMenuViewModel()
        if(mColorMenuViewModel != null && mColorMenuViewModel != color){
            mColorMenuViewModel!!.removeObserver(mColorMenuCallback)
            mColorMenuViewModel!!.getScreenModel()?.removeRotationChangeListener(this)
        }

        mColorMenuViewModel = color
        mColorMenuViewModel?.addObserver(mColorMenuCallback)
        mColorMenuViewModel?.let {
            it.getScreenModel()?.addRotationChangeListener(this)
        }
        mBrushMenuControl?.updatePaletteList(mColorMenuViewModel?.selectedIndices)
        mBrushMenuControl?.updateCurrentColorView(false)

        val recentVM = mColorMenuViewModel?.getRecentVM()
        if(mColorRecentViewModel != null && mColorRecentViewModel != recentVM){
            mColorRecentViewModel!!.removeObserver(mColorMenuCallback)
        }

        mColorRecentViewModel = recentVM
        mColorRecentViewModel?.addObserver(mColorMenuCallback)
        // The recent palette is read straight from the color menu's recent view model, not from
        // the field assigned just above.
        mBrushMenuControl?.setRecentPalette(mColorMenuViewModel?.getRecentVM()?.getRecentPaletteList())

        val menuVM = layoutViewModel?.menuViewModel
        val viewModel:ColorGradationViewModel?= menuVM?.getColorGradationViewModel()
        if(mColorGradationViewModel != null && mColorGradationViewModel!= viewModel){
            mColorGradationViewModel!!.removeObserver(mColorMenuCallback)
        }
        mColorGradationViewModel = viewModel
        mColorGradationViewModel?.addObserver(mColorMenuCallback)
    }

    /**
     * Both mainViewModel and its subMenuViewModel must be non-null, because each is dereferenced
     * with !!.
     */
    override fun setMainViewModel(mainViewModel: BrushMainViewModel?) {
        Logger.d(TAG, "setMainViewModel")
        if(mBrushMainViewModel != null && mBrushMainViewModel!=mainViewModel){
            mBrushMainViewModel!!.removeObserver(mMainCallback)
        }
        mBrushMainViewModel = mainViewModel
        mainViewModel!!.addObserver(mMainCallback)
        val subViewModel = mBrushMainViewModel!!.subMenuViewModel

        if(mSubMenuViewModel != null && mSubMenuViewModel != subViewModel){
            mSubMenuViewModel!!.removeObserver(mPenListCallback)
        }
        mSubMenuViewModel = subViewModel
        mSubMenuViewModel!!.addObserver(mPenListCallback)
    }

    /**
     * Forwarded as is; a null control drops the call.
     */
    override fun setMenuHideViewModel(menuHideViewModel: BrushMenuHideViewModel?) {
        Logger.d(TAG, "setMenuHideViewModel")
        mBrushMenuControl?.setMenuHideViewModel(menuHideViewModel)
    }

    /**
     * settingsViewModel must carry a non-null colorPickerViewModel, because the new picker is
     * observed with !!.
     */
    override fun setSettingsViewModel(settingsViewModel: BrushSettingsViewModel?) {
        Logger.d(TAG, "setSettingsViewModel")
        mBrushMenuControl?.setSettingsViewModel(settingsViewModel);
        val popup = settingsViewModel?.colorPickerViewModel
        if(mColorPickerViewModel!=null && mColorPickerViewModel != popup){
            mColorPickerViewModel!!.removeObserver(mColorMenuCallback)
        }
        mColorPickerViewModel = popup
        mColorPickerViewModel!!.addObserver(mColorMenuCallback)
    }

    /**
     * Phone UI only. It reacts only when the size actually changed, so a pure move is skipped. For
     * example, 1080x2000 is taller than wide and sets both aligns to 3, while 2000x1080 sets them
     * to 2; a square size also gets 2.
     */
    inner class SettingLayoutChangeListener : OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            // Alignment follows the layout's orientation on the phone UI only
            if (TabletUtil.isTabletUi()) return;

            val width = right - left;
            val height = bottom - top;
            if (!(oldRight - oldLeft == width && oldBottom - oldTop == height)) {
                if (width < height) {
                    mSpenSettingBrushLayout?.colorAlign = 3;
                    mSpenSettingBrushLayout?.penAlign = 3;
                } else {
                   mSpenSettingBrushLayout?.colorAlign = 2;
                   mSpenSettingBrushLayout?.penAlign = 2;
                }

                mBrushMenuControl!!.updateMenuInfo(getMenuInfo(), rootView);
                Logger.d(TAG, "onLayout. " + width + "x" + height);
            }
        }
    }

    /**
     * Alignment changes and rect changes recompute the menu info. Long clicks and alignment
     * changes disable the smart tip popup, and a pen rect change sets it up again.
     */
    inner class SettingLayoutChildChangeListener : SpenSettingBrushLayout.ChildLayoutChangedListener,
        SpenSettingBrushLayout.ChildActionListener {
        override fun onColorAlignChanged(align: Int) {
            SepVersionLogger.log("onColorAlignChanged. ", align, TAG)
            mBrushMenuControl?.updateMenuInfo(getMenuInfo(), rootView);
            mBrushMenuControl?.disableSmartTipPopup();
        }

        override fun onPenAlignChanged(align: Int) {
            SepVersionLogger.log("onPenAlignChanged. ", align, TAG);
            mBrushMenuControl?.updateMenuInfo(getMenuInfo(), rootView);
            mBrushMenuControl?.disableSmartTipPopup();
        }

        override fun onColorLongClicked() {
            mBrushMenuControl?.disableSmartTipPopup();
        }

        override fun onColorRectSizeChanged(rect: Rect) {
            Logger.d(TAG, "onColorRectSizeChanged. $rect");
            mBrushMenuControl?.updateMenuInfo(getMenuInfo(), rootView);
        }

        override fun onPenLongClicked() {
            mBrushMenuControl?.disableSmartTipPopup();
        }

        override fun onPenRectChanged(rect: Rect) {
            Logger.d(TAG, "onPenRectChanged. $rect");
            mBrushMenuControl?.updateMenuInfo(getMenuInfo(), rootView);
            mBrushMenuControl?.setSmartTipPopup();
        }
    }

    /**
     * One tag is shared by every log call in the container and its inner listeners.
     */
    companion object{
         private val TAG  = Logger.createBrushTag("BrushMenuContainer")
    }
}
