/*
 * Base fragment that obtains an instance model, binds it to a view, and passes lifecycle,
 * configuration, menu, key and BLE events to an attached IActivityLifeCycleObserver. The model is
 * either one handed over through the static slot or one built by createModel after a data handler
 * named in the intent is created. setLifeCycleObserver makes this fragment the observer's
 * controller, so the observer can call back into requestFinish, requestSetResult and
 * requestBlockUserInput. Screen data is pushed to the model when the view is created, on
 * configuration change and on root-view resizes. The instance is retained, so mModel survives
 * recreation and makeModel runs only while it is still null.
 */
package com.samsung.android.support.senl.addons.base.view.fragmentbase

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import com.samsung.android.support.senl.addons.base.model.IBaseOptionItemControl
import com.samsung.android.support.senl.addons.base.model.IDataHandler
import com.samsung.android.support.senl.addons.base.model.IEventListener
import com.samsung.android.support.senl.addons.base.model.IKeyListener
import com.samsung.android.support.senl.addons.base.model.ILifeCycleController
import com.samsung.android.support.senl.addons.base.model.bleremote.IBLEListener
import com.samsung.android.support.senl.addons.base.model.common.ISavableModel
import com.samsung.android.support.senl.addons.base.model.instance.IInstanceModel
import com.samsung.android.support.senl.addons.base.model.screen.IWindowMode
import com.samsung.android.support.senl.addons.base.utils.FeatureInfo
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.utils.PlatformUtil
import com.samsung.android.support.senl.addons.base.utils.ScreenUtils
import com.samsung.android.support.senl.addons.base.view.common.IBindHelper
import com.samsung.android.support.senl.addons.base.view.common.ScreenData
import com.samsung.android.support.senl.addons.base.view.inputblockcontainers.IInputIntercepter
import com.samsung.android.support.senl.addons.base.viewmodel.IActivityLifeCycleObserver
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat

abstract class BaseFragmentView : Fragment(), IEventListener, ILifeCycleController {
    companion object {
        private val TAG = Logger.createTag("BaseFragmentView")

        /**
         * A single slot for a model passed to the next fragment; makeModel takes it and clears it,
         * and a second store before that overwrites the first.
         */
        private var sInstanceModel: IInstanceModel? = null

        /**
         * Copies this fragment's current model, which may be null, into the shared slot, so the
         * next makeModel reuses it instead of creating a new one.
         */
        @JvmStatic
        fun storeInstanceModel(fragmentView: BaseFragmentView) {
            Logger.d(TAG, "storeInstanceModel - " + fragmentView.mModel)
            sInstanceModel = fragmentView.mModel
        }

        /**
         * The step enableRotation posts from a worker thread: skipped once the activity has gone or
         * is finishing.
         */
        @JvmStatic
        fun enableRotationIfActive(fragmentView: BaseFragmentView, rotation: Boolean) {
            fragmentView.activity?.let {
                if (!it.isFinishing) {
                    fragmentView.enableRotationInner(rotation)
                }
            }
        }
    }

    var mLifeCycleObserver: IActivityLifeCycleObserver? = null
    /**
     * Set by onDestroy or by the first requestFinish; once set, requestFinish returns at once.
     */
    private var mIsOnFinish = false

    var mModel: IInstanceModel? = null
    /**
     * Either the handed-over model's data handler or a new one built from the intent class; only
     * the new one gets onCreate here.
     */
    var mSDataHandler: IDataHandler? = null
    private var mBindHelper: IBindHelper? = null
    private var mRotationListener: ScreenLockRotationListener? = null
    private var mLayoutChangeListener: View.OnLayoutChangeListener? = null

    abstract fun bindingViewModel(model: IInstanceModel?, inflater: LayoutInflater?, container: ViewGroup?): IBindHelper?

    abstract fun createModel(savedInstanceState: Bundle?): IInstanceModel?

    override fun bringToFront() {
        if (activity is IBaseActivity) {
            val activity = activity as IBaseActivity
            activity.bringToFront()
        }
    }

    /**
     * Returning 1000 means unhandled, so onContextItemSelected falls through to the platform
     * unless a subclass maps the id.
     */
    open fun getContextMenuId(resId: Int): Int {
        return 1000
    }

    /**
     * 1000 means unhandled; e.g. android.R.id.home maps to 1001, which onOptionsItemSelected
     * forwards to the observer as code 1001.
     */
    open fun getOptionMenuId(resId: Int): Int {
        var id = 1000

        if (resId == android.R.id.home) {
            id = 1001
        }

        return id
    }

    open fun isEnabledMenuItem(): Boolean {
        return true
    }

    /**
     * Back is consumed only when the observer implements IKeyListener and its onBack returns true;
     * with no such observer this returns false.
     */
    override fun onBack(): Boolean {
        var ret = false
        if (mLifeCycleObserver is IKeyListener) {
            ret = (mLifeCycleObserver as IKeyListener).onBack()
        }

        return ret
    }

    /**
     * Enabling creates the listener lazily and calls start with the current context on every call;
     * disabling stops it and drops it, so the next enable builds a fresh listener bound to the
     * current mModel.
     */
    @MainThread
    private fun enableRotationInner(rotation: Boolean) {
        Logger.i(TAG, "enable rotation : $rotation")
        if (rotation) {
            if (mRotationListener == null) {
                createRotationListener()
            }
            mRotationListener!!.start(this.context)
            Logger.i(TAG, "enable rotation")
        } else {
            if (mRotationListener == null) {
                Logger.e(TAG, "enable rotation : " + rotation + " -> null listener")
                return
            }
            mRotationListener?.stop()
            Logger.i(TAG, "disable rotation")
            mRotationListener = null
        }
    }

    /**
     * Runs inline on the main thread; otherwise it posts to the activity's UI thread, and with no
     * attached activity it only logs.
     */
    open fun enableRotation(rotation: Boolean) {
        if (PlatformUtil.isOnMainUIThread()) {
            enableRotationInner(rotation)
        } else {
            if (activity == null) {
                Logger.e(TAG, "enableRotation : couldn't run on main thread")
            }
            activity?.runOnUiThread {
                // skip when the activity has gone or is finishing by the time this runs
                activity?.let {
                    if (!it.isFinishing) {
                        enableRotationInner(rotation)
                    }
                }
            }
        }
    }

    /**
     * Acts only when a model exists and the feature hides the navigation bar; it then tells the
     * model whether to reserve a touch-down area of navigation-bar height. onCreateView passes
     * true outside multi-window, and mode changes pass the inverse of the new mode.
     */
    private fun checkHideNavigationBar(reserveNavigationBar: Boolean) {
        activity?.let {
            if (mModel == null || !FeatureInfo.hideNavigationBar(it)) return

            val height = InputMethodCompat.getInstance().getNavigationBarHeight(it)
            mModel?.updateDisallowTouchDownArea(reserveNavigationBar, height)
        }
    }

    /**
     * With no context the listener stays null.
     */
    private fun createRotationListener() {
        if (context != null) {
            mRotationListener = ScreenLockRotationListener(context!!, mModel)
        } else {
            Logger.e(TAG, "getContext is null")
        }
    }

    /**
     * Reads a Class from the intent extra "data_handler_class" and builds it through its
     * no-argument constructor, so each read creates a new handler; null when there is no activity,
     * intent or extra. Reflection errors propagate to makeModel's catch.
     */
    private val dataHandle: IDataHandler?
        get() {
            val cls: Class<*>? = if (activity == null || activity!!.intent == null) null
            else activity?.intent?.getSerializableExtra("data_handler_class") as Class<*>?

            return cls?.let {
                it.getDeclaredConstructor().newInstance() as IDataHandler
            }
        }

    /**
     * Returns false when creation throws or yields a null model, and onCreateView then finishes
     * the activity.
     */
    private fun makeModel(savedInstanceState: Bundle?): Boolean {
        Logger.d(TAG, "makeModel")
        try {
            // A handed-over model is used once: the slot is cleared so a later fragment creates
            // its own.
            if (sInstanceModel != null) {
                mSDataHandler = sInstanceModel?.dataHandler
                mModel = sInstanceModel
                sInstanceModel = null
            } else {
                mSDataHandler = dataHandle
                mSDataHandler?.onCreate(activity, savedInstanceState)
                Logger.d(TAG, "create model")
                mModel = createModel(savedInstanceState)
            }
        } catch (e: Exception) {
            Logger.e(TAG, "makeModel : failed create SDocHandler : " + e.message)
            return false
        }

        if (mModel == null) {
            return false
        }

        // Arguments are moved into the model and then cleared, so they are applied only once.
        arguments?.let {
            mModel?.setArgument(it)
            arguments = null
        }

        // Saved state reaches the model only if it implements ISavableModel.
        if (savedInstanceState != null) {
            Logger.d(TAG, "onCreateView : load data from savedInstanceState")
            (mModel as? ISavableModel?)?.onLoadFromInstanceState(savedInstanceState)
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retaining keeps mModel across configuration changes, so onCreateView reuses it and skips
        // makeModel.
        setRetainInstance(true)
    }

    /**
     * Order matters: model first, then binding, observer onCreate, screen data and the resize
     * listener. If makeModel fails, an empty placeholder View is returned after finish is
     * requested.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mModel == null) {
            Logger.d(TAG, "onCreateView - has null model")

            if (!makeModel(savedInstanceState)) {
                Logger.e(TAG, "onCreateView : failed create model")
                activity?.finish()
                return View(context)
            }
        }

        mBindHelper = bindingViewModel(mModel, inflater, container)
        val rootView: View? = if (mBindHelper != null) {
            mBindHelper!!.getRoot()
        } else {
            null
        }

        // Only an observer set before this point receives onCreate.
        mLifeCycleObserver?.onCreate(activity?.intent, savedInstanceState)

        updateWindowSize()
        // refresh the screen data whenever the root view changes its size
        mLayoutChangeListener = View.OnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                updateWindowSize()
            }
        }
        rootView?.addOnLayoutChangeListener(mLayoutChangeListener)

        if (!WindowManagerCompat.getInstance().isMultiWindowMode(activity)) {
            checkHideNavigationBar(true)
        }

        return rootView
    }

    override fun onStart() {
        Logger.d(TAG, "onStart")
        super.onStart()

        mLifeCycleObserver?.onStart()
    }

    override fun onResume() {
        Logger.d(TAG, "onResume")
        super.onResume()

        mLifeCycleObserver?.onResume()
        // The rotation listener follows the fragment's resume and pause.
        mRotationListener?.onResume()
    }

    override fun onPause() {
        // Observer and rotation listener are paused before the fragment's own onPause.
        mLifeCycleObserver?.onPause()
        mRotationListener?.onPause()
        super.onPause()
        Logger.d(TAG, "onPause()")
    }

    override fun onStop() {
        mLifeCycleObserver?.onStop()
        super.onStop()
        Logger.d(TAG, "onStop")
    }

    /**
     * Removes the resize listener, closes the binding, then notifies and drops the observer, so a
     * recreated view needs setLifeCycleObserver again.
     */
    override fun onDestroyView() {
        view?.let {
            it.removeOnLayoutChangeListener(mLayoutChangeListener)
            mLayoutChangeListener = null
        }

        mBindHelper?.close()
        mBindHelper = null

        if (mLifeCycleObserver != null) {
            mLifeCycleObserver!!.onDestroyView()
            mLifeCycleObserver = null
        }
        super.onDestroyView()
        Logger.d(TAG, "onDestroyView")
    }

    override fun onDestroy() {
        // Marks the fragment finished so a later requestFinish does not call finish again.
        mIsOnFinish = true
        super.onDestroy()
        Logger.d(TAG, "onDestroy")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        Logger.d(TAG, "onConfigurationChanged")
        super.onConfigurationChanged(newConfig)
        // Screen data is refreshed before the observer hears of the change, so it reads current
        // sizes.
        updateWindowSize()
        mLifeCycleObserver?.onConfigurationChanged(newConfig)
        // Only observers implementing IWindowMode receive the new window type.
        if (mLifeCycleObserver is IWindowMode) {
            (mLifeCycleObserver as IWindowMode?)?.setWindowType(ScreenUtils.getWindowType(activity))
        }
        mRotationListener?.onConfigurationChanged(context)
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        Logger.d(TAG, "onMultiWindowModeChanged")
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        mLifeCycleObserver?.onMultiWindowModeChanged(isInMultiWindowMode)

        checkHideNavigationBar(!isInMultiWindowMode)
    }

    /**
     * Routes option-property changes from the observer to onOptionMenuPropertyChanged, only when
     * the observer implements IBaseOptionItemControl.
     */
    private fun setOptionMenuCallback() {
        (mLifeCycleObserver as? IBaseOptionItemControl?)?.setOptionChangeCallback(object : IBaseOptionItemControl.IOptionChangeCallback {
            override fun onChanged(id: Int, changedProperty: Int) {
                this@BaseFragmentView.onOptionMenuPropertyChanged(id, changedProperty)
            }
        })
    }

    open fun onOptionMenuPropertyChanged(id: Int, changedProperty: Int) {

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Logger.d(TAG, "onOptionsItemSelected")
        // A disabled menu returns false without reaching the platform handler.
        if (!isEnabledMenuItem()) return false
        val transCode = getOptionMenuId(item.itemId)
        if (transCode != 1000) {
            mLifeCycleObserver?.onOptionItemSelected(transCode)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        Logger.d(TAG, "onContextItemSelected()")
        // Same gating and 1000-means-unhandled rule as option items, using the context-menu
        // mapping.
        if (!isEnabledMenuItem()) return false
        val transCode = getContextMenuId(item.itemId)
        if (transCode != 1000) {
            mLifeCycleObserver?.onOptionItemSelected(transCode)
            return true
        }
        return super.onContextItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Logger.d(TAG, "onSaveInstanceState : $outState")
        mLifeCycleObserver?.onSaveInstanceState(outState)
    }

    fun onRestoreInstanceState(savedInstanceState: Bundle) {
        Logger.d(TAG, "onRestoreInstanceState() - " + savedInstanceState)
    }

    override fun onKeyDown(keyCode: Int, isMetaCtrlPressed: Boolean, isMetaShiftPressed: Boolean) {
        mLifeCycleObserver?.onKeyDown(keyCode, isMetaCtrlPressed, isMetaShiftPressed)
    }

    override fun onKeyUp(keyCode: Int, isMetaCtrlPressed: Boolean, isMetaShiftPressed: Boolean) {
        mLifeCycleObserver?.onKeyUp(keyCode, isMetaCtrlPressed, isMetaShiftPressed)
    }

    override fun onBLEEvent(id: Int) {
        (mLifeCycleObserver as? IBLEListener?)?.onBLEEvent(id)
    }

    override fun onDispatchEvent(id: Int) {
        mLifeCycleObserver?.onDispatchEvent(id)
    }

    override fun requestChangeView(): Boolean {
        return false
    }

    /**
     * Acts once: it finishes the activity unless it is already finishing, then sets mIsOnFinish so
     * later calls return early.
     */
    override fun requestFinish(isTryFinishSuccess: Boolean) {
        if (mIsOnFinish) return
        Logger.d(TAG, "requestFinish")
        activity?.run {
            if (!isFinishing) {
                finish()
            }
        }
        mIsOnFinish = true
    }

    override fun requestSetResult(resultCode: Int, data: Intent?) {
        Logger.d(TAG, "requestSetResult resultCode : $resultCode")
        activity?.setResult(resultCode, data)
    }

    /**
     * Applied only with an attached activity and a root view implementing IInputIntercepter;
     * otherwise the request is ignored.
     */
    override fun requestBlockUserInput(blockAllTouchEvent: Boolean) {
        activity?.let {
            if (view is IInputIntercepter) {
                Logger.d(TAG, "Block User Input ? $blockAllTouchEvent / by TouchIntercept")
                (view as IInputIntercepter).ignoreInputEvent(blockAllTouchEvent)
            }
        }
    }

    override fun onFinishDocumentByUser(isSaved: Boolean) {
        mLifeCycleObserver?.onFinishDocumentByUser(isSaved)
    }

    /**
     * Replaces any previous observer without notifying it, registers this fragment as its
     * controller, pushes the current window type and installs the menu callback.
     */
    open fun setLifeCycleObserver(lifeCycleObserver: IActivityLifeCycleObserver) {
        mLifeCycleObserver = lifeCycleObserver
        mLifeCycleObserver?.setLifeCycleController(this)
        mLifeCycleObserver?.setWindowType(ScreenUtils.getWindowType(activity))
        setOptionMenuCallback()
    }

    /**
     * Does nothing when detached (no context) or when no model exists.
     */
    open fun updateWindowSize() {
        Logger.d(TAG, "updateWindowSize")
        val context = context ?: return

        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Navigation-bar height counts only when the configuration shows the bar and it is not
        // hidden; otherwise 0 goes into ScreenData.
        var navigationBarHeight = 0
        if (InputMethodCompat.getInstance().configShowNavigationBar(context)
            && !InputMethodCompat.getInstance().isNavigationBarHidden(context)) {
            navigationBarHeight = InputMethodCompat.getInstance().getNavigationBarHeight(context)
        }
        @Suppress("DEPRECATION") val data = ScreenData(windowManager.defaultDisplay, navigationBarHeight)
        if (mModel != null) {
            mModel!!.updateScreenData(data)
        }
    }
}
