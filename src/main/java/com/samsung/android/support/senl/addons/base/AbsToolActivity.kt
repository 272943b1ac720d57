/*
 * Base activity that hosts one tool fragment in a container and passes back, key, touch and
 * force-finish events to that fragment, which acts as its event listener. On create it rejects a
 * launch that lacks a data handler class or extras. Otherwise it initializes shared utilities,
 * inflates the layout, adds or reuses the fragment found by the subclass's view tag, and builds a
 * popup window controller if popup flags were added before that step. Subclasses supply the tag,
 * the fragment factory and the class used to bring the activity back to front. Detaching from the
 * window releases the utilities, the popup controller and the listener.
 */
package com.samsung.android.support.senl.addons.base

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.PersistableBundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.samsung.android.sdk.composer.pdf.SepVersionLogger
import com.samsung.android.support.senl.addons.R
import com.samsung.android.support.senl.addons.base.model.IEventListener
import com.samsung.android.support.senl.addons.base.model.bleremote.IBLECommand
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.view.fragmentbase.BaseFragmentView
import com.samsung.android.support.senl.addons.base.view.fragmentbase.IBaseActivity
import com.samsung.android.support.senl.addons.base.view.fragmentbase.popupwindow.IPopupWindowProperties
import com.samsung.android.support.senl.addons.base.view.fragmentbase.popupwindow.PopupWindowController
import com.samsung.android.support.senl.cm.base.framework.content.PackageManagerCompat
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat

abstract class AbsToolActivity : AppCompatActivity(), IBaseActivity, IBLECommand,
    IPopupWindowProperties {
    companion object {
        private val TAG = Logger.createTag("AbsToolActivity")
    }

    /**
     * The fragment view that receives back, key, BLE and force-finish events. It is replaced on
     * every view change and cleared on detach.
     */
    private var mEventListener: IEventListener? = null
    /**
     * Lets setFullMode act only when the mode changes, and lets a focus change reapply immersive
     * flags.
     */
    private var mIsEnableFullMode = false
    /**
     * Set in onCreate from checkInvalidCreateCase. When true, the activity finishes before any
     * layout, view or listener is set up.
     */
    var mIsInvalidCreateCase: Boolean = false
    private var mPopupWindowController: PopupWindowController? = null
    /**
     * Popup flags gathered so far. They are read once in onCreate, so flags added after that point
     * never reach a controller.
     */
    private var mPopupWindowFlag = 0

    /**
     * Puts a fresh fragment from createView under the given tag, with the launching intent's
     * extras as its arguments. If a previous view exists and is created or added, its model may be
     * stored first, and it stops being the listener before it is hidden and removed.
     */
    private fun changeView(
        prevView: BaseFragmentView?,
        tag: String,
        storeModel: Boolean
    ): BaseFragmentView {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        val bundle = intent.extras
        prevView?.apply {
            // The old view is handled only if its lifecycle is exactly CREATED or it is attached
            // to the manager; otherwise it is left untouched.
            val isCreated = lifecycle.currentState == Lifecycle.State.CREATED
            val isAdded = isAdded
            Logger.d(TAG, "changeView isCreated/isAdded : $isCreated / $isAdded")
            if (isCreated || isAdded) {
                // The model is stored only on the public changeView path, and this happens before
                // the listener is detached.
                if (storeModel) BaseFragmentView.storeInstanceModel(prevView)
                setEventListener(null)
                fragmentTransaction.hide(prevView)
                fragmentTransaction.commitNow()
                fragmentTransaction.remove(prevView)
            }
        }
        // A null from createView throws here.
        val newFragment: BaseFragmentView = createView()!!
        // The bundle is null when the launch carried no extras.
        newFragment.arguments = bundle
        // Receives the newly created view.
        setExtraArgumentToView(newFragment)
        fragmentTransaction
            .add(R.id.fragment_container, newFragment, tag)
            .commit()
        return newFragment
    }

    open fun initialize() {
        UtilManager.onCreate(this)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A force-close flag on the launching intent is only logged here; force finishing is
        // handled only in onNewIntent.
        if (isCallForceClosed(intent)) {
            Logger.w(
                TAG,
                "Force close is enabled, but brush is just created!!. Ignored close command"
            )
        }

        super.onCreate(savedInstanceState)
        // Validation runs after super.onCreate, so an invalid launch finishes without ever setting
        // the content view.
        mIsInvalidCreateCase = checkInvalidCreateCase()
        if (mIsInvalidCreateCase) {
            finish()
            return
        } else {
            initialize()
            printDisplayInfo()
            setContentView(R.layout.base_activity_layout)
            // When there is saved state, the fragment manager restores the fragment and addView
            // reuses it instead of creating one.
            addView(savedInstanceState, false)
            // Runs after addView, so flags added by initialize or createView overrides are still
            // picked up.
            setPopupWindowProperties()

            // This callback always consumes back. The listener's onBack result is only logged, and
            // with no listener nothing happens.
            onBackPressedDispatcher.addCallback(
                this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        mEventListener?.apply {
                            SepVersionLogger.logResult("onBackPressed : ", onBack(), TAG)
                        }
                    }
                })
        }
    }

    /**
     * The framework's two-argument onCreate delegates to the one-argument onCreate, so the full
     * setup runs first and initialize then runs a second time.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        initialize()
    }

    /**
     * Rebuilds the current view, storing the old view's model first. The tag is read again from
     * getViewTag, so a subclass can switch views by changing what it returns.
     */
    open fun changeView() {
        addView(null, true)
    }

    /**
     * Without saved state, the fragment found under the tag is always replaced. In either case the
     * result becomes the listener, so a null tag on fresh creation throws, as does a fragment
     * missing after restore.
     */
    private fun addView(savedInstanceState: Bundle?, storeModel: Boolean) {
        val tag: String? = getViewTag()
        var targetView: BaseFragmentView? =
            supportFragmentManager.findFragmentByTag(tag) as BaseFragmentView?

        if (savedInstanceState == null) {
            targetView = changeView(targetView, tag!!, storeModel)
        }
        setEventListener(targetView!!)
        controlIndicatorBar()
    }

    private fun printDisplayInfo() {
        val dm = resources.displayMetrics
        Logger.d(TAG, "density = " + dm.density)
        SepVersionLogger.logInt("DPI = ", dm.densityDpi, TAG)
        Logger.d(TAG, "screen = " + dm.widthPixels + "x" + dm.heightPixels)
    }

    /**
     * Non-back keys go to the listener together with their modifier state. Default handling still
     * runs afterwards, so the listener never decides the return value.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val ctrlPressed = event.isCtrlPressed
        val shiftPressed = event.isShiftPressed

        if (keyCode != KeyEvent.KEYCODE_BACK) {
            mEventListener?.onKeyDown(keyCode, ctrlPressed, shiftPressed)
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        val ctrlPressed = event.isCtrlPressed
        val shiftPressed = event.isShiftPressed
        SepVersionLogger.logInt("onKeyUp keyCode ", keyCode, TAG)

        // Ctrl+Shift+D produces event 100 and goes to onBLEEvent, while a plain D press has id -1
        // and reaches onKeyUp instead.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            val eventId: Int = getBLEEventId(keyCode, ctrlPressed, shiftPressed)
            if (eventId != -1) {
                mEventListener?.onBLEEvent(eventId)
            } else {
                mEventListener?.onKeyUp(keyCode, ctrlPressed, shiftPressed)
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    // Maps Ctrl+Shift key shortcuts to BLE remote event ids, -1 if none
    private fun getBLEEventId(keycode: Int, withCtrl: Boolean, withShift: Boolean): Int {
        // Both modifiers are required, so Ctrl+A alone yields -1.
        if (withCtrl && withShift) {
            if (keycode == KeyEvent.KEYCODE_A) return 1
            if (keycode == KeyEvent.KEYCODE_D) return 100

            if (keycode == KeyEvent.KEYCODE_S) return 0
        }
        return -1
    }

    /**
     * Relaunches the concrete class with REORDER_TO_FRONT, which moves the running instance
     * forward instead of stacking a new one. Nothing happens once the activity is destroyed.
     */
    override fun bringToFront() {
        if (isDestroyed) {
            Logger.w(TAG, "bring to front : activity is destroyed")
            return
        }
        Logger.d(TAG, "bring to front")

        val intent = Intent(this, getConcreteClass())
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        startActivity(intent)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Indicator bar visibility depends on orientation, so it is reapplied after every
        // configuration change.
        controlIndicatorBar()
    }

    override fun onResume() {
        super.onResume()
        SepVersionLogger.logValue(
            "onResume : ",
            PackageManagerCompat.getInstance().getVersionInfo(this),
            TAG
        )
    }

    /**
     * Teardown is tied to window detach rather than onDestroy. Clearing the listener here means
     * later key, back or force-finish events are not delivered to any fragment.
     */
    override fun onDetachedFromWindow() {
        UtilManager.onDestroy()

        mPopupWindowController?.apply {
            close()
            mPopupWindowController = null
        }
        mEventListener = null

        super.onDetachedFromWindow()
    }

    open fun controlIndicatorBar() {
        WindowManagerCompat.getInstance()
            .setHideIndicatorBar(this, resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE)
    }

    abstract fun getViewTag(): String?

    abstract fun createView(): BaseFragmentView?

    abstract fun getConcreteClass(): Class<*>?

    open fun setEventListener(fragmentView: IEventListener?) {
        mEventListener = fragmentView
    }

    open fun getOpenUUID(): String? {
        // Returns the sdoc_uuid extra, which is null when absent; an empty string is returned only
        // when there is no intent at all.
        return if (intent != null) intent.getStringExtra("sdoc_uuid") else ""
    }

    open fun checkInvalidCreateCase(): Boolean {
        var validClass: Class<*>? = null
        try {
            // A failed cast or an error while reading the extra ends in the catch block and also
            // counts as invalid.
            validClass = intent.getSerializableExtra("data_handler_class") as Class<*>?
            if (validClass == null) {
                Logger.e(TAG, "checkInvalidCreateCase : cannot create data handler")
                return true
            }
        } catch (e: Exception) {
            Logger.e(TAG, "checkInvalidCreateCase : " + e.message)
            return true
        }

        if (intent.extras == null) {
            Logger.e(TAG, "checkInvalidCreateCase : empty argument")
            return true
        }

        return false
    }

    open fun setExtraArgumentToView(fragmentView: BaseFragmentView?) {
        // override
    }

    override fun onNewIntent(intent: Intent) {
        Logger.d(TAG, "onNewIntent")
        super.onNewIntent(intent)

        // The listener finishes the document and saves unless tool_force_finish_with_save is
        // explicitly false. A null listener makes the non-null assertion throw.
        if (isCallForceClosed(intent)) {
            val isSave = intent.getBooleanExtra("tool_force_finish_with_save", true)
            mEventListener!!.onFinishDocumentByUser(isSave)
        }
    }

    open fun setFullMode(enable: Boolean) {
        // System UI flags change only on a real transition, so repeated calls with the same value
        // do nothing.
        if (mIsEnableFullMode != enable) {
            mIsEnableFullMode = enable
            Logger.d(
                TAG,
                "change mode : " + if (enable) "full" else "show system UI"
            )
            if (mIsEnableFullMode) {
                hideSystemUI()
            } else {
                showSystemUI()
            }
        }
    }

    // Immersive sticky full screen: hides the status and navigation bars.
    private fun hideSystemUI() {
        val uiOptions: Int =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        window.decorView.systemUiVisibility = uiOptions
    }

    private fun showSystemUI() {
        // Keeps the layout flags, so content stays laid out edge to edge and stable while the bars
        // are visible again.
        val uiOptions: Int =
            (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        window.decorView.systemUiVisibility = uiOptions
    }

    private fun isCallForceClosed(intent: Intent?): Boolean {
        if (intent == null) {
            Logger.w(TAG, "isCallForceClosed : null intent ")
            return false
        }
        // When the extra is absent, the result is false.
        val forceFinish = intent.getBooleanExtra("tool_force_finish", false)
        Logger.d(TAG, "isCallForceClosed : " + forceFinish + " / " + intent)

        return forceFinish
    }

    private fun setPopupWindowProperties() {
        // With zero flags no controller is created, so touch dispatch and detach skip popup
        // handling.
        if (mPopupWindowFlag != 0) {
            mPopupWindowController = PopupWindowController(this, mPopupWindowFlag)
        }
    }

    open fun addPopupWindowFlags(flags: Int) {
        // Flags are OR-ed together, so repeated calls accumulate and none can be removed; for
        // example, adding 1 and then 2 gives 3.
        mPopupWindowFlag = mPopupWindowFlag or flags
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // A touch claimed by the popup controller is consumed here and reported to the current
        // view as event 1; otherwise normal dispatch runs. The cast throws if no fragment exists
        // under the view tag.
        val isTouchPopupWindow =
            if (ev != null) mPopupWindowController?.dispatchTouchEvent(ev) ?: false else false

        if (isTouchPopupWindow) {
            val currentView: BaseFragmentView =
                supportFragmentManager.findFragmentByTag(getViewTag()) as BaseFragmentView
            currentView.onDispatchEvent(1)
            return true
        }

        return super.dispatchTouchEvent(ev)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            Logger.d(TAG, "onWindowFocusChanged() - forceHideSoftInput")
            // Every time the window gains focus, the soft keyboard is forced closed.
            InputMethodCompat.getInstance().forceHideSoftInput(this)
        }

        // While full mode is on, immersive flags are reapplied on every focus change, whether
        // focus is gained or lost.
        if (mIsEnableFullMode) {
            hideSystemUI()
        }
    }
}
