/*
 * Turns view callbacks (seek bar progress, layout change, long click, click and touch) into
 * actions performed on a view model, with the binding type chosen by the bind's property id.
 * createBinding builds the matching binding and calls setValues on it. Each binding's setValues
 * stores the bind info and holder through the base class and creates one reusable action that
 * carries the binding id. bind() then installs a view listener that fills that action and passes
 * it to viewModel.perform, and unbind() removes the listener again. setValues must run before
 * bind, because the listeners read the action it creates.
 */
package com.samsung.android.support.senl.addons.base.binding.binder

import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.View.OnLayoutChangeListener

import com.samsung.android.kmxservice.sdk.e2ee.kmx.AiNoticeCallback
import com.samsung.android.support.senl.addons.base.model.event.LayoutChangeEvent
import com.samsung.android.support.senl.addons.base.model.event.TouchEvent
import com.samsung.android.support.senl.addons.base.viewmodel.common.IVMCommand

class BindingActionFactory : IVMCommand {

    companion object {
        /**
         * Matching is an exact string comparison, so an unknown, misspelled or differently cased
         * id yields IBinding.EmptyBinding. setValues runs on every result, including the empty
         * binding.
         */
        fun createBinding(bind: IViewBind, holder: IViewModelHolder?): IBinding {

            val binding = when (bind.propertyId) {
                "action_onProgress" -> {
                    ProgressBarBinding()
                }

                "action_layoutChange" -> {
                    LayoutChangeBinding()
                }

                "action_long_click" -> {
                    LongClickBinding()
                }

                "action_click" -> {
                    ClickBinding()
                }

                "action_touch" -> {
                    TouchBinding()
                }

                else -> {
                    IBinding.EmptyBinding()
                }
            }

            binding.setValues(bind, holder)
            return binding
        }

        class ProgressBarBinding : AbsBinding<Any>() {

            /**
             * Created in setValues and reused for every progress change, so its data only ever
             * holds the latest progress.
             */
            private var mProgressAction: ProgressAction? = null

            override fun bind() {
                val view = this.view
                // Only a SeekBar gets a listener; for any other view both bind and unbind do
                // nothing.
                if (view is android.widget.SeekBar) {
                    view.setOnSeekBarChangeListener(object : android.widget.SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(seekBar: android.widget.SeekBar, progress: Int, fromUser: Boolean) {
                            // fromUser is ignored, so both user drags and programmatic setProgress
                            // calls are reported; dragging to 42 sets data to 42 and then
                            // performs. The !! throws if bind ran before setValues.
                            mProgressAction!!.mProgressData = progress
                            viewModel?.perform(mProgressAction)
                        }

                        override fun onStartTrackingTouch(seekBar: android.widget.SeekBar) {
                            // nothing to do
                        }

                        override fun onStopTrackingTouch(seekBar: android.widget.SeekBar) {
                            // nothing to do
                        }

                    })
                }
            }

            override fun unbind() {
                val view = this.view
                if (view is android.widget.SeekBar) {
                    view.setOnSeekBarChangeListener(null)
                }
            }

            override fun setValues(info: IViewBindInfo, vmHolder: IViewModelHolder?) {
                super.setValues(info, vmHolder)
                // The action type repeats the property id that createBinding used to pick this
                // binding.
                mProgressAction = ProgressAction("action_onProgress", info.bindingId)
            }

            class ProgressAction(type: String?, bindingId: String?) : AbsAction(type, bindingId) {
                var mProgressData = 0

                /**
                 * The progress is boxed as an Int and stays 0 until the first change.
                 */
                override val data: Any get() {
                    return mProgressData
                }
            }
        }

        class ClickBinding : AbsBinding<Any>() {

            private var mClickAction: ClickAction? = null

            override fun bind() {
                val view = this.view
                view?.setOnClickListener {
                    viewModel?.perform(mClickAction)
                }
            }

            override fun unbind() {
                view?.setOnClickListener(null)
            }

            override fun setValues(info: IViewBindInfo, vmHolder: IViewModelHolder?) {
                super.setValues(info, vmHolder)
                mClickAction = ClickAction("action_click", info.bindingId)
            }

            class ClickAction(type: String?, bindingId: String?) : AbsAction(type, bindingId) {
                /**
                 * Reports the action's bindId as its data rather than any detail of the click.
                 */
                override val data: Any? get() {
                    return bindId
                }
            }
        }

        class LongClickBinding : AbsBinding<Any>() {

            private var mClickAction: ClickAction? = null
            /**
             * Delay, in milliseconds, before the tooltip work below runs.
             */
            private val TOOLTIP_TIME_SHOW: Int = 200

            override fun bind() {
                val view = this.view
                view?.setOnLongClickListener {
                    viewModel?.perform(mClickAction)
                    setUndoRedoTooltipText(view!!)
                    // The lambda's last expression is the listener's return value. The long click
                    // counts as consumed only if the view model left a Boolean true in result
                    // during perform; any other value, including null, returns false. The tooltip
                    // setup above runs either way.
                    mClickAction?.result as? Boolean ?: false
                }
            }

            fun setUndoRedoTooltipText(view: View) {
                // Views that are invisible or gone are left untouched, with no enable change and
                // no tooltip.
                if (view.visibility != View.VISIBLE) {
                    return
                }
                // The view is made enabled before the delayed tooltip work runs.
                view.isEnabled = true
                // A Handler built with no looper uses the calling thread's looper, which is the
                // thread running the long-click listener. The posted task runs 200 ms later.
                Handler().postDelayed({
                    // tooltipText exists only from API 26, so on older releases the delayed task
                    // does nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        AiNoticeCallback.prepareTooltip(view)
                        view.tooltipText = view.contentDescription
                    }
                }, TOOLTIP_TIME_SHOW.toLong())
            }

            override fun unbind() {
                view?.setOnLongClickListener(null)
            }

            override fun setValues(info: IViewBindInfo, vmHolder: IViewModelHolder?) {
                super.setValues(info, vmHolder)
                mClickAction = ClickAction("action_long_click", info.bindingId)
            }

            class ClickAction(type: String?, bindingId: String?) : AbsAction(type, bindingId) {
                override val data: Any? get() {
                    return bindId
                }
            }
        }

        class LayoutChangeBinding : AbsBinding<Any>() {
            private var mLayoutChangeAction: LayoutChangeAction? = null
            /**
             * Kept in a field so that unbind removes the same listener instance that bind added.
             */
            private var mLayoutChangeListener: OnLayoutChangeListener? = null

            override fun bind() {
                mLayoutChangeListener = OnLayoutChangeListener { v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
                    if (left == oldLeft && right == oldRight && top == oldTop && bottom == oldBottom) {
                        return@OnLayoutChangeListener
                    }
                    // Overwrites the single shared LayoutChangeEvent in place, so an event kept by
                    // the view model changes with the next layout change.
                    mLayoutChangeAction?.setLayoutChangeEvent(
                        v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom
                    )
                    viewModel?.perform(mLayoutChangeAction)
                }
                view?.addOnLayoutChangeListener(mLayoutChangeListener)
            }

            override fun unbind() {
                view?.removeOnLayoutChangeListener(mLayoutChangeListener)
                mLayoutChangeListener = null
            }

            override fun setValues(info: IViewBindInfo, vmHolder: IViewModelHolder?) {
                super.setValues(info, vmHolder)
                mLayoutChangeAction = LayoutChangeAction("action_layoutChange", info.bindingId)
            }

            class LayoutChangeAction(type: String?, bindingId: String?) : AbsAction(type, bindingId) {
                /**
                 * One event object per action, refilled on each change instead of being allocated
                 * anew.
                 */
                private val mLayoutChangeEvent = LayoutChangeEvent()

                override val data: Any get() {
                    return mLayoutChangeEvent
                }

                fun setLayoutChangeEvent(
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
                    mLayoutChangeEvent.mView = v
                    mLayoutChangeEvent.mLeft = left
                    mLayoutChangeEvent.mTop = top
                    mLayoutChangeEvent.mRight = right
                    mLayoutChangeEvent.mBottom = bottom
                    mLayoutChangeEvent.mOldLeft = oldLeft
                    mLayoutChangeEvent.mOldTop = oldTop
                    mLayoutChangeEvent.mOldRight = oldRight
                    mLayoutChangeEvent.mOldBottom = oldBottom
                }
            }
        }

        class TouchBinding : AbsBinding<Any>() {
            private var mAction: TouchAction? = null

            /**
             * Suppressed because the touch listener never calls performClick.
             */
            @SuppressLint("ClickableViewAccessibility")
            override fun bind() {
                view?.setOnTouchListener { v: View?, event: MotionEvent? ->
                    mAction?.setTouchEvent(v, event)
                    viewModel?.perform(mAction)

                    // Read after perform returns. A Boolean true tells the framework the touch was
                    // consumed; anything else returns false.
                    var ret = mAction?.result as? Boolean ?: false
                    // Runs on every touch, after the result has been read, so the view model can
                    // rely on the event's contents only while perform is running.
                    mAction?.release()

                    return@setOnTouchListener ret
                }
            }

            override fun unbind() {
                view?.setOnTouchListener(null)
            }

            override fun setValues(info: IViewBindInfo, vmHolder: IViewModelHolder?) {
                super.setValues(info, vmHolder)
                mAction = TouchAction("action_touch", info.bindingId)
            }

            class TouchAction(type: String?, bindId: String?) : AbsAction(type, bindId) {
                private val mTouchEvent = TouchEvent()

                override val data: Any get() {
                    return mTouchEvent
                }

                fun release() {
                    mTouchEvent.release()
                }

                fun setTouchEvent(view: View?, event: MotionEvent?) {
                    view?.let { v ->
                        event?.let {
                            // View and event are always set together, so the touch event never
                            // pairs one call's view with another call's MotionEvent.
                            mTouchEvent.setView(v)
                            mTouchEvent.setEvent(it)
                        }
                    }
                }
            }
        }
    }
}
