/*
 * Forwards activity lifecycle callbacks, input events and screen queries to one instance model
 * held in mInstanceModel, and hands the inflated canvas container to the facade held by the parent
 * class. getData answers two binding ids here and passes every other id to the parent.
 * onDestroyView tears the model down and then drops the reference. After that, the forwarding
 * calls do nothing, but the screen getters, onBack and the inflate callback throw
 * NullPointerException. onDestroy, onStart, onStop and setOptionChangeCallback take no action.
 */
package com.samsung.android.support.senl.addons.base.viewmodel

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Size

import com.samsung.android.support.senl.addons.base.model.IBaseOptionItemControl
import com.samsung.android.support.senl.addons.base.model.ILifeCycleController
import com.samsung.android.support.senl.addons.base.model.canvas.control.IFacade
import com.samsung.android.support.senl.addons.base.model.canvas.view.ICanvasContainer
import com.samsung.android.support.senl.addons.base.model.instance.IInstanceModel
import com.samsung.android.support.senl.addons.base.model.screen.IScreenData

/**
 * mInstanceModel is public and mutable. The facade goes to AbsModelControlViewModel, which
 * subscribes to it during construction.
 */
abstract class AbsLifeCycleObserver(
    var mInstanceModel: IInstanceModel?,
    facade: IFacade?
) : AbsModelControlViewModel(facade), IActivityLifeCycleObserver {
    /**
     * Keys matched in getData; any other key falls through to the parent.
     */
    companion object {
        private const val BINDING_ID_INFLATE_CALLBACK = "inflateCallback"
        private const val BINDING_ID_ORIENTATION = "orientation"
    }

    /**
     * The screen getters share one pattern: the safe call yields null once the model is gone, and
     * !! turns that into NullPointerException, so they may only be read before onDestroyView.
     */
    override val contentResolution: Float get() {
        return mInstanceModel?.contentResolution!!
    }

    override val contentScreenSize: Size get() {
        return mInstanceModel?.contentScreenSize!!
    }

    /**
     * Each read builds a new OnInflateCallback, so two reads never return the same object.
     */
    override val inflateCallback: ICanvasContainer.OnInflateCallback? get() {
        return OnInflateCallback()
    }

    /**
     * Example: id "orientation" returns the model's orientation Int. An id such as "foo" falls
     * through to super.getData, and so does a null id, since neither equality holds.
     */
    override fun getData(id: String?): Any? {
        var data: Any? = null
        when {
            BINDING_ID_INFLATE_CALLBACK == id -> data = inflateCallback
            BINDING_ID_ORIENTATION == id      -> data = orientation
            else                              -> data = super.getData(id)
        }
        return data
    }

    override var orientation: Int get() {
        return mInstanceModel?.orientation!!
    }
    set(orientation) {
        // Setting while the model is null is silently dropped, unlike the getter, which throws.
        mInstanceModel?.orientation = orientation
    }

    override val screenResolution: Int get() {
        return mInstanceModel?.screenResolution!!
    }

    override val screenSize: Size get() {
        return mInstanceModel?.screenSize!!
    }

    override val windowResolution: Float get() {
        return mInstanceModel?.windowResolution!!
    }

    override val windowSize: Size get() {
        return mInstanceModel?.windowSize!!
    }

    override fun onBack(): Boolean {
        // The Boolean comes from the model, so this throws if called after onDestroyView.
        return mInstanceModel?.onBack()!!
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        // A null configuration is ignored, so the model only sees real configurations.
        if (newConfig == null) return

        mInstanceModel?.onConfigurationChanged(newConfig)
    }

    override fun onCreate(intent: Intent?, savedInstanceState: Bundle?) {
        // The intent and saved state are not passed on; the model is only told to create.
        mInstanceModel?.onCreate()
    }

    override fun onBLEEvent(event: Int) {
        mInstanceModel?.onBLEEvent(event)
    }

    override fun onDestroy() {
    }

    override fun onDestroyView() {
        // The model destroys its view before the reference is cleared. After this line every
        // forwarding method here becomes a no-op.
        mInstanceModel?.onDestroyView()
        mInstanceModel = null
    }

    override fun onDispatchEvent(code: Int) {
        mInstanceModel?.onDispatchEvent(code)
    }

    override fun onFinishDocumentByUser(save: Boolean) {
        mInstanceModel?.onFinishDocumentByUser(save)
    }

    override fun onKeyDown(keyCode: Int, ctrlPressed: Boolean, shiftPressed: Boolean) {
        mInstanceModel?.onKeyDown(keyCode, ctrlPressed, shiftPressed)
    }

    override fun onKeyUp(keyCode: Int, ctrlPressed: Boolean, shiftPressed: Boolean) {
        mInstanceModel?.onKeyUp(keyCode, ctrlPressed, shiftPressed)
    }

    override fun onMultiWindowModeChanged(isInMultiWndowMode: Boolean) {
        // Multi-window mode is stored as a model property rather than sent as an event.
        mInstanceModel?.isMultiwindow = isInMultiWndowMode
    }

    override fun onOptionItemSelected(itemId: Int) {
        mInstanceModel?.onOptionItemSelected(itemId)
    }

    override fun onPause() {
        mInstanceModel?.onPause()
    }

    override fun onResume() {
        mInstanceModel?.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        // A null bundle is skipped, so the model only saves into a real bundle.
        if (outState == null) return

        mInstanceModel?.onSaveInstanceState(outState)
    }

    override fun onStart() {
    }

    override fun onStop() {
    }

    override fun setLifeCycleController(control: ILifeCycleController?) {
        mInstanceModel?.setLifeCycleController(control)
    }

    override fun setOptionChangeCallback(callback: IBaseOptionItemControl.IOptionChangeCallback?) {
    }

    override fun setWindowType(type: Int) {
        mInstanceModel?.setWindowType(type)
    }

    override fun updateScreenData(screenData: IScreenData) {
        mInstanceModel?.updateScreenData(screenData)
    }

    /**
     * Gives an inflated container to the facade only while the model is not closed, and ignores a
     * null container. Reading isClosed needs a live model, and the facade must be set, or !!
     * throws.
     */
    inner class OnInflateCallback : ICanvasContainer.OnInflateCallback {
        override fun onInflated(container: ICanvasContainer?) {
            if (!mInstanceModel?.isClosed!! && container != null) {
                mFacade!!.setCanvasContainer(container)
            }
        }
    }
}
