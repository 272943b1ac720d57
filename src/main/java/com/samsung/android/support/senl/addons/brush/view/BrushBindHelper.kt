/*
 * Builds the brush screen's data binding: it wires injectors into the brush model, creates the
 * main, settings, menu-hide and layout view models, inflates the main layout and binds each view
 * model under a string key. Parent view models are also registered through addViewModel, and the
 * main view model serves as the activity lifecycle observer. updateLayouts may be called again
 * later to replace the layout view model. close clears the observer and closes the palette menu
 * before the base cleanup.
 */
package com.samsung.android.support.senl.addons.brush.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.samsung.android.support.senl.addons.R
import com.samsung.android.support.senl.addons.base.binding.binder.ViewModelBindUtil
import com.samsung.android.support.senl.addons.base.model.instance.IInstanceModel
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.view.common.AbsBindHelper
import com.samsung.android.support.senl.addons.base.viewmodel.IActivityLifeCycleObserver
import com.samsung.android.support.senl.addons.brush.binding.binder.BrushBindingFactory
import com.samsung.android.support.senl.addons.brush.model.BrushModel
import com.samsung.android.support.senl.addons.brush.util.CommonUtil
import com.samsung.android.support.senl.addons.brush.view.injector.BrushModelInjector
import com.samsung.android.support.senl.addons.brush.view.injector.MenuSizeInjector
import com.samsung.android.support.senl.addons.brush.view.menu.BrushMenuContainer
import com.samsung.android.support.senl.addons.brush.view.pen.PenViewModelFactory
import com.samsung.android.support.senl.addons.brush.viewmodel.BrushLayoutViewModel
import com.samsung.android.support.senl.addons.brush.viewmodel.BrushMainViewModel
import com.samsung.android.support.senl.addons.brush.viewmodel.BrushMenuHideViewModel
import com.samsung.android.support.senl.addons.brush.viewmodel.penviews.PenViewModelList
import com.samsung.android.support.senl.addons.brush.viewmodel.setting.BrushSettingsViewModel

class BrushBindHelper(context: Context,
                      mainModel: IInstanceModel,
                      inflater: LayoutInflater?,
                      container: ViewGroup?) : AbsBindHelper(mainModel) {
    /**
     * Declared above the init block, so its null initializer runs first and the layout view model
     * stored by updateLayouts during init is kept.
     */
    private var mLayoutVM: BrushLayoutViewModel? = null
    /**
     * Set to the main view model at the end of init and cleared in close.
     */
    private var mLifeCycleObserver: IActivityLifeCycleObserver? = null

    companion object {
        private val TAG = Logger.createBrushTag("BrushBindHelper")
    }

    override fun getLifeCycleObserver(): IActivityLifeCycleObserver? {
        return mLifeCycleObserver
    }

    /**
     * Clears the observer first, so getLifeCycleObserver returns null from here on; closing the
     * palette menu dereferences mMainBinding with !! and happens before super.close().
     */
    override fun close() {
        Logger.d(TAG, "close")
        mLifeCycleObserver = null
        (mMainBinding!!.root.findViewById<View>(R.id.brush_palette_menu) as BrushMenuContainer).close()
        super.close()
    }

    init {
        // This menu size injector is stored on the model and also passed to updateLayouts for the
        // layout view model.
        val penViewModelFactory = MenuSizeInjector(context)
        val injector = BrushModelInjector(context.resources)
        // Throws ClassCastException unless the instance model is a BrushModel; injectors and
        // status bar height are set on it before any view model below is built from it.
        val model: BrushModel = (mainModel as BrushModel)
        model.setInjector(injector)
        model.setMenuSizeInjector(penViewModelFactory)
        model.setStatusHeight(CommonUtil.getStatusBarHeight(context))

        // main view model
        val mainViewModel = BrushMainViewModel(model)
        // The save view model takes a possibly null settings model, but the sub-menu line below
        // throws if settingsModel is null.
        mainViewModel.saveViewModel.setSettingsModel(model.settingsModel)
        // set sub-menu default values
        mainViewModel.subMenuViewModel.setSettingsModel(model.settingsModel!!)

        // get settings view model
        val settingsViewModel = BrushSettingsViewModel(model.spenFacade, model.settingsModel, model.colorModelsManager)

        // get menu hide view model
        val menuHideViewModel = BrushMenuHideViewModel(model.spenFacade)

        // inflate main binding
        val builder = ViewModelBindUtil.inflate(inflater!!, R.layout.brush_fragment_main,
                container!!, false)
        builder.setCustomBindingFactory(BrushBindingFactory())
        // mMainBinding must be assigned before updateLayouts, which binds into it and dereferences
        // it with !!.
        mMainBinding = builder.build()

        // init layout
        updateLayouts(model, penViewModelFactory)

        // set view models for layout
        mMainBinding!!.setViewModel("brushmainvm", mainViewModel)
        // Child view models are bound under their own keys, but only the parent main view model is
        // passed to addViewModel.
        mMainBinding!!.setViewModel("submenuvm", mainViewModel.subMenuViewModel)
        mMainBinding!!.setViewModel("previewvm", mainViewModel.getPreviewImageViewModel())
        mMainBinding!!.setViewModel("penupvm", mainViewModel.penupViewModel)
        mMainBinding!!.setViewModel("brushsavevm", mainViewModel.saveViewModel)
        mMainBinding!!.setViewModel("panningvm", mainViewModel.getPanningViewModel())
        addViewModel(mainViewModel)

        mMainBinding!!.setViewModel("brushmenuhidevm", menuHideViewModel)
        addViewModel(menuHideViewModel)

        mMainBinding!!.setViewModel("brushsettingsvm", settingsViewModel)
        // Throws if the settings view model has no popup hider view model.
        mMainBinding!!.setViewModel("settingpopuphidervm", settingsViewModel.settingPopupHiderViewModel!!)
        addViewModel(settingsViewModel)

        // set lifecycle observer
        mLifeCycleObserver = mainViewModel
    }

    /**
     * On the first call from init mLayoutVM is null, so only the build half runs. On later calls
     * the old layout view model is unregistered and closed, and the palette menu container is
     * re-initialised before a new one takes its place.
     */
    fun updateLayouts(instanceModel: IInstanceModel, menuSizeInjector: MenuSizeInjector?) {
        if (mLayoutVM != null) {
            removeViewModel(mLayoutVM)
            mLayoutVM!!.close()

            (mMainBinding!!.root.findViewById<View>(R.id.brush_palette_menu) as BrushMenuContainer).init()
        }

        val model: BrushModel = (instanceModel as BrushModel)
        // Throws if the model has no pen model list; pen view models are rebuilt from it on each
        // call.
        val penViewModelList = PenViewModelList(PenViewModelFactory(model.penModelList!!), model.settingsModel)

        val layoutViewModel = BrushLayoutViewModel(menuSizeInjector, instanceModel, penViewModelList, model.colorModelsManager)
        // The menu, colour menu and colour gradation view models share the model's settings model,
        // and the canvas view model gets the pen facade, all before binding.
        layoutViewModel.menuViewModel!!.setSettingModel(model.settingsModel)
        layoutViewModel.menuViewModel!!.getColorMenuViewModel()!!.setSettingModel(model.settingsModel)
        layoutViewModel.menuViewModel!!.getBrushCanvasViewModel()!!.setFacade(model.spenFacade)
        layoutViewModel.menuViewModel!!.getColorGradationViewModel()!!.setSettingModel(model.settingsModel)
        mMainBinding!!.setViewModel("brushlayoutvm", layoutViewModel)
        mMainBinding!!.setViewModel("submenulayoutvm", layoutViewModel.menuViewModel!!.getSubMenuLayoutViewModel())
        mMainBinding!!.setViewModel("brushcanvasvm", layoutViewModel.menuViewModel!!.getBrushCanvasViewModel())
        addViewModel(layoutViewModel)
        // Kept so the next call can unregister and close it.
        mLayoutVM = layoutViewModel
    }
}
