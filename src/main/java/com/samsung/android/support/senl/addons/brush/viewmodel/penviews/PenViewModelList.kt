/*
 * Keeps one pen view model for each name in IPenViewModelFactory.NAME, plus a separate eraser view
 * model, and turns their changes into OBSV_VIEW_* notifications for its own observers. The init
 * block creates every model through the factory, attaches mPenCallback or mEraserCallback to it,
 * and builds two action listeners that send seekbar changes to the selected pen or to the eraser.
 * Which pen is current lives in each model's selected flag; onPenClicked moves that flag. When a
 * pen model reports a change, the pen callback may use the settings model to switch mode or toggle
 * popups before notifying. Closing detaches the callbacks, closes the models and drops the map.
 */
package com.samsung.android.support.senl.addons.brush.viewmodel.penviews

import com.samsung.android.sdk.composer.pdf.SepVersionLogger
import com.samsung.android.support.senl.addons.base.common.AbsObservable
import com.samsung.android.support.senl.addons.base.model.setting.SettingsModel
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.viewmodel.common.AbsBaseViewModel
import com.samsung.android.support.senl.addons.base.viewmodel.common.IBaseViewModel
import com.samsung.android.support.senl.addons.brush.util.SystemLogManager
import java.util.Hashtable

open class PenViewModelList(factory: IPenViewModelFactory<*>, model: SettingsModel?) : AbsBaseViewModel() {
    /**
     * Keyed by pen name from IPenViewModelFactory.NAME; closeSubViewModels sets it to null, after
     * which the !! lookups in getViewModel throw.
     */
    private var mViewModelList: Hashtable<String, PenViewModel>? = Hashtable()
    private var mSettingsModel: SettingsModel? = null
    val penViewModelList: Hashtable<String, PenViewModel>?
        get() = if (mViewModelList == null) null else mViewModelList

    private var mPenActionListener: IPenActionListener? = null
    val penActionListener: IPenActionListener?
        get() = mPenActionListener

    private var mEraserActionListener: IPenActionListener? = null
    val eraserActionListener: IPenActionListener?
        get() = mEraserActionListener

    /**
     * Kept out of the map, so selectedViewModel and the index loops never see the eraser.
     */
    private var mEraserViewModel: PenViewModel? = null

    override fun clearModels() {
        mSettingsModel = null
        mPenActionListener = null
        mEraserActionListener = null
    }

    override fun closeCallbacks() {
        mPenCallback = null
        mEraserCallback = null
    }

    /**
     * Needs mPenCallback and mEraserCallback to still be set, so it must run before closeCallbacks
     * nulls them.
     */
    override fun closeSubViewModels() {
        if (mViewModelList != null) {
            // Maps each index to IPenViewModelFactory.NAME[index], so this relies on the map
            // holding exactly the keys from NAME.
            for (i in 0 until mViewModelList!!.size) {
                val viewModel = getViewModel(i) as PenViewModel?
                viewModel!!.removeObserver(mPenCallback!!)
                viewModel.close()
            }
            mViewModelList!!.clear()
            mViewModelList = null
        }
        if (null != mEraserViewModel) {
            mEraserViewModel!!.close()
            mEraserViewModel!!.removeObserver(mEraserCallback!!)
            mEraserViewModel = null
        }
    }

    /**
     * isSelected is only logged; selection comes from the name. A name that matches no pen changes
     * nothing, but the click is still logged.
     */
    fun onPenClicked(name: String, isSelected: Boolean) {
        val currentVM = selectedViewModel
        val selectedVM = getViewModel(findPenName(name))
        if (null != selectedVM) {
            // Clears the old selection first so that only one pen stays selected; clicking the
            // current pen skips this and just sets it selected again.
            if (currentVM != null && currentVM != selectedVM) {
                currentVM.setSelected(false)
            }
            Logger.d(TAG, "onPenClicked. " + name + ", " + isSelected)
            Logger.d(TAG, "onPenClicked. setPenViewModel. " + selectedVM.penName)
            selectedVM.setSelected(true)
        }
        SystemLogManager.onPenClicked()
    }

    // Last dot-separated segment of the name, with all digits removed
    private fun findPenName(penName: String): String {
        // Keeps the last dot-separated segment and strips its digits, so "com.x.Marker3" becomes
        // "Marker".
        return penName.split("\\.".toRegex())
                .toTypedArray()[penName.split(
                "\\.".toRegex()
        ).toTypedArray().size - 1].replace("[0-9]".toRegex(), "")
    }

    private fun getViewModel(index: Int): IPenViewModel? {
        // index must be a valid position in IPenViewModelFactory.NAME.
        return getViewModel(IPenViewModelFactory.NAME[index])
    }

    private fun getViewModel(penName: String): IPenViewModel? {
        return mViewModelList!![penName]
    }

    /**
     * Scans in NAME order and returns the first selected pen, or null if none is selected or the
     * list is closed.
     */
    val selectedViewModel: PenViewModel?
        get() {
            if (mViewModelList != null) {
                for (i in 0 until mViewModelList!!.size) {
                    val temp = getViewModel(i) as PenViewModel?
                    if (temp!!.isSelected()) {
                        return temp
                    }
                }
            }
            return null
        }

    /**
     * A pen change without settings only notifies. With settings it falls through to the shared
     * tail below. A reselect without settings is ignored. In mode 2 it toggles the pen settings
     * panel. In any other mode it falls through to the tail. Other ids are ignored.
     */
    private var mPenCallback: IBaseViewModel.Observer? = object : IBaseViewModel.Observer() {
        override fun onUpdate(info: IBaseViewModel.Info?) {
            val cmd = info?.id
            if (IPenViewModel.OBSV_VM_PEN_CHANGED == cmd) {
                if (mSettingsModel == null) {
                    notifyChanged(IPenViewModelList.OBSV_VIEW_PEN_SELECTED_CHANGE)
                    return
                }
            } else if (IPenViewModel.OBSV_VM_PEN_RESELECTED == cmd) {
                if (mSettingsModel == null) return
                if (mSettingsModel!!.currentMode == 2) {
                    mSettingsModel!!.setPenSettingVisibility(!mSettingsModel!!.getPenSettingVisibility())
                    return
                }
            } else {
                return
            }
            // Reached by a pen change when settings exist, or by a reselect outside mode 2: it
            // hides the popups, switches to mode 2, then notifies.
            mSettingsModel!!.clearAllPopupVisibility()
            mSettingsModel!!.setMode(2)
            notifyChanged(IPenViewModelList.OBSV_VIEW_PEN_SELECTED_CHANGE)
        }
    }

    /**
     * Only OBSV_VM_PEN_CHANGED is forwarded; the eraser never touches the settings model.
     */
    private var mEraserCallback: IBaseViewModel.Observer? = object : IBaseViewModel.Observer() {
        override fun onUpdate(info: IBaseViewModel.Info?) {
            val cmd = info?.id
            if (IPenViewModel.OBSV_VM_PEN_CHANGED == cmd) {
                notifyChanged(IPenViewModelList.OBSV_VIEW_PEN_SELECTED_CHANGE)
            }
        }
    }

    val eraserViewModel: PenViewModel?
        get() = mEraserViewModel

    companion object {
        private val TAG = Logger.createBrushTag(PenViewModelList::class.java.simpleName)
    }

    /**
     * Property initializers and init blocks run in declaration order, so the callbacks declared
     * above are already non-null when the !! below uses them.
     */
    init {
        for (penName in IPenViewModelFactory.NAME) {
            val viewModel = factory.createViewModel(penName)
            // The factory's view models are stored unchecked
            @Suppress("UNCHECKED_CAST")
            val viewModelMap = mViewModelList!! as MutableMap<String, AbsObservable<*, *>?>
            viewModelMap[penName] = viewModel
            viewModel?.addObserver(mPenCallback!!)
        }
        mEraserViewModel = factory.createEraserViewModel()
        if (mEraserViewModel != null) {
            mEraserViewModel!!.addObserver(mEraserCallback!!)
        }
        // Set after the observers are attached, so any update fired while the models are built
        // sees no settings model.
        mSettingsModel = model
        mPenActionListener = object : IPenActionListener {
            override fun onOpacityChanged(seekBarValue: Int) {
                SepVersionLogger.logString("onOpacityChanged. ", Integer.toHexString(seekBarValue), TAG)
                val viewModel = selectedViewModel
                // Only pens that report hasAlpha change opacity and notify
                // OBSV_VIEW_PEN_CHANGE_OPACITY; for other pens the call does nothing.
                if (viewModel != null && viewModel.hasAlpha()) {
                    viewModel.setAlpha(seekBarValue)
                    notifyChanged(IPenViewModelList.OBSV_VIEW_PEN_CHANGE_OPACITY)
                    // Logs alpha as a percentage: if alpha reads 0.5, the logged value is 50.
                    SystemLogManager.onSeekBarChanged(
                        1,
                        (viewModel.alpha * 100).toInt(), viewModel.penName!!
                    )
                }
            }

            override fun onSizeChanged(numericSizeValue: Float, seekBarValue: Int) {
                SepVersionLogger.logInt("onSizeChanged. ", seekBarValue, TAG)
                val viewModel = selectedViewModel
                if (viewModel != null) {
                    // The seekbar is one-based and the size is zero-based: seekBarValue 1 gives
                    // size 0. numericSizeValue is not used.
                    viewModel.setSize(seekBarValue - 1)
                    SystemLogManager.onSeekBarChanged(0, seekBarValue, viewModel.penName!!)
                }
            }

            override fun onPenChanged(penName: String) {
                SepVersionLogger.logString("onPenChanged. ", penName, TAG)
            }

            override fun onDensityChanged(seekBarValue: Int) {
                SepVersionLogger.logInt("onDensityChanged. ", seekBarValue, TAG)
                val viewModel = selectedViewModel
                if (viewModel != null) {
                    // Density goes through the same setSize path and log type as size.
                    viewModel.setSize(seekBarValue - 1)
                    SystemLogManager.onSeekBarChanged(0, seekBarValue, viewModel.penName!!)
                }
            }
        }
        // Same seekbar handling as the pen listener, but aimed at mEraserViewModel, with no
        // notifyChanged for opacity.
        mEraserActionListener = object : IPenActionListener {
            override fun onOpacityChanged(seekBarValue: Int) {
                SepVersionLogger.logString("onOpacityChanged. ", Integer.toHexString(seekBarValue), TAG)
                if (mEraserViewModel != null) {
                    mEraserViewModel!!.setAlpha(seekBarValue)
                    SystemLogManager.onSeekBarChanged(
                        1, (mEraserViewModel!!.alpha * 100).toInt(),
                        mEraserViewModel!!.penName!!
                    )
                }
            }

            override fun onSizeChanged(numericSizeValue: Float, seekBarValue: Int) {
                SepVersionLogger.logInt("onSizeChanged. ", seekBarValue, TAG)
                if (mEraserViewModel != null) {
                    mEraserViewModel!!.setSize(seekBarValue - 1)
                    SystemLogManager.onSeekBarChanged(
                        0,
                        seekBarValue,
                        mEraserViewModel!!.penName!!
                    )
                }
            }

            // The eraser ignores pen changes and only logs density.
            override fun onPenChanged(penName: String) {}
            override fun onDensityChanged(seekBarValue: Int) {
                SepVersionLogger.logInt("onDensityChanged. ", seekBarValue, TAG)
            }
        }
    }
}
