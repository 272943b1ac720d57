/*
 * A RelativeLayout that finds and caches the first IView and the first ISettingView among its
 * descendants, and tells a callback when inflation is done. onFinishInflate fills both caches and
 * fires any stored callback once. setOnInflateCallback calls back at once if inflation is done, or
 * stores the callback otherwise. The getters search again whenever their cache is null, and
 * detaching clears both caches.
 */
package com.samsung.android.support.senl.addons.base.view.spenview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.samsung.android.support.senl.addons.base.binding.methods.BMCanvasContainer
import com.samsung.android.support.senl.addons.base.model.canvas.view.ICanvasContainer
import com.samsung.android.support.senl.addons.base.model.canvas.view.ICanvasControl
import com.samsung.android.support.senl.addons.base.model.canvas.view.IView
import com.samsung.android.support.senl.addons.base.model.canvas.view.settings.ISettingView
import com.samsung.android.support.senl.addons.base.utils.Logger

open class CanvasContainer : RelativeLayout, ICanvasContainer, BMCanvasContainer {
    private var mIsInflated = false
    private var mCallback: ICanvasContainer.OnInflateCallback? = null
    /**
     * Cached result of findView; null until found and reset on detach.
     */
    var mView: IView<*>? = null
    var mSettingView: ISettingView<*>? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Depth-first search in child order: a matching child is returned before its own children are
     * checked, and a match deep in an earlier child wins over later siblings. Returns null for an
     * empty group or when nothing matches.
     */
    private fun findView(vg: ViewGroup): IView<*>? {
        for (i in 0 until vg.childCount) {
            val child = vg.getChildAt(i)
            if (child is IView<*>) {
                return child
            }
            if (child is ViewGroup) {
                val v: IView<*>? = findView(child)
                if (v != null) {
                    return v
                }
            }
        }
        return null
    }

    /**
     * Same search as findView, matching ISettingView instead.
     */
    private fun findSettingView(vg: ViewGroup): ISettingView<*>? {
        for (i in 0 until vg.childCount) {
            val child = vg.getChildAt(i)
            if (child is ISettingView<*>) {
                return child
            }
            if (child is ViewGroup) {
                val v: ISettingView<*>? = findSettingView(child)
                if (v != null) {
                    return v
                }
            }
        }
        return null
    }

    override fun getCanvasControl(): ICanvasControl {
        // Each call builds a separate controller with its own mask and listeners.
        return CanvasController()
    }

    override fun getSettingView(): ISettingView<*>? {
        // A failed search leaves null cached, so the tree is searched again on the next call.
        if (mSettingView == null) {
            mSettingView = findSettingView(this)
        }
        return mSettingView
    }

    override fun getView(): IView<*>? {
        if (mView == null) {
            mView = findView(this)
        }
        return mView
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the caches makes the next getter call search the children again after a
        // reattach.
        mView = null
        mSettingView = null
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        Logger.d(TAG, "onFinishInflate")
        if (mView == null) {
            mView = findView(this)
        }
        if (mSettingView == null) {
            mSettingView = findSettingView(this)
        }
        if (mCallback != null) {
            mCallback!!.onInflated(this)
            // Cleared after use so the stored callback fires only once.
            mCallback = null
        }
        // Set only after the callback has run; until then setOnInflateCallback stores its callback
        // instead of calling it.
        mIsInflated = true
    }

    override fun setOnInflateCallback(callback: ICanvasContainer.OnInflateCallback?) {
        // After inflation the callback is called right away and never stored; before it, a new
        // callback (or null) replaces any pending one.
        if (mIsInflated) {
            if (callback != null) {
                callback.onInflated(this)
            }
        } else {
            mCallback = callback
        }
    }

    companion object {
        private val TAG = Logger.createTag("CanvasContainer")
    }
}
