/*
 * Connects a canvas view's zoom, touch, pre-touch, color picker and layout-size events to one
 * action listener, each gated by a bit of mListenerEnableMask. The usual order is setCanvas,
 * setCanvasActionListener, then enableListener, which reapplies every listener only when the mask
 * changes. close sets the mask to 0 and reapplies before dropping its references, so all listeners
 * come off the view. The touch wrappers read mListener on each event, but zoom and color picker
 * get the listener object itself.
 */
package com.samsung.android.support.senl.addons.base.view.spenview

import android.view.MotionEvent
import android.view.View
import com.samsung.android.sdk.pen.engine.SpenTouchListener
import com.samsung.android.support.senl.addons.base.model.canvas.view.ICanvasControl
import com.samsung.android.support.senl.addons.base.model.canvas.view.IPreTouchListener
import com.samsung.android.support.senl.addons.base.model.canvas.view.ITouchListener
import com.samsung.android.support.senl.addons.base.model.canvas.view.IView
import com.samsung.android.support.senl.addons.base.utils.Logger

class CanvasController : ICanvasControl {
    /**
     * One instance is kept so the same object that was added can later be removed.
     */
    private val mSizeChangeListener: CanvasSizeChangeListener = CanvasSizeChangeListener()
    /**
     * Same object as mView when it is a View, else null, in which case the size bit has no effect.
     */
    private var mCanvasView: View? = null
    private var mView: IView<*>? = null
    private var mListener: ICanvasControl.ICanvasActionListener? = null
    /**
     * Bits: 0x1 zoom, 0x2 touch, 0x4 pre-touch, 0x8 size, 0x10 color picker; e.g. 0x3 turns on
     * zoom and touch and clears the rest. Assigning it directly applies nothing until
     * setCanvasListeners runs.
     */
    var mListenerEnableMask = 0

    override fun setCanvas(view: IView<*>?) {
        mView = view
        if (mView is View) {
            mCanvasView = mView as View?
        } else {
            mCanvasView = null
        }
    }

    /**
     * Every bit is applied on each call, clearing as well as setting; a listener replaced later
     * reaches zoom and color picker only after this runs again.
     */
    override fun setCanvasListeners() {
        val view = mView
        if (view == null) {
            Logger.w(TAG, "set listeners : not canvas!")
            return
        }
        // bit 0x1: zoom
        if (mListenerEnableMask and 0x1 != 0) {
            view.setZoomListener(mListener)
        } else {
            view.setZoomListener(null)
        }
        // bit 0x2: touch
        if (mListenerEnableMask and 0x2 != 0) {
            view.setTouchListener(TouchListener())
        } else {
            view.setTouchListener(null)
        }
        // bit 0x4: pre-touch
        if (mListenerEnableMask and 0x4 != 0) {
            view.setPreTouchListener(PreTouchListener())
        } else {
            view.setPreTouchListener(null)
        }
        // bit 0x10: color picker
        if (mListenerEnableMask and 0x10 != 0) {
            view.setColorPickerListener(mListener)
        } else {
            view.setColorPickerListener(null)
        }
        // bit 0x8: canvas size
        if (mCanvasView != null) {
            if (mListenerEnableMask and 0x8 != 0) {
                mCanvasView!!.addOnLayoutChangeListener(mSizeChangeListener)
            } else {
                mCanvasView!!.removeOnLayoutChangeListener(mSizeChangeListener)
            }
        } else {
            Logger.w(TAG, "Canvas is not View!")
        }
    }

    override fun close() {
        mListenerEnableMask = 0
        // Must run while mView is still set: with it null this method returns early and the view
        // keeps its listeners.
        setCanvasListeners()
        mView = null
        mCanvasView = null
        mListener = null
    }

    override fun enableListener(mask: Int) {
        // An unchanged mask skips the reapply; enableListener(0x3) twice updates the view once.
        if (mListenerEnableMask != mask) {
            mListenerEnableMask = mask
            setCanvasListeners()
        }
    }

    override fun setCanvasActionListener(listener: ICanvasControl.ICanvasActionListener?) {
        mListener = listener
    }

    inner class PreTouchListener : SpenTouchListener {
        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            var consumed = false
            val listener: IPreTouchListener? = mListener
            if (listener != null) {
                // The action listener also serves as IPreTouchListener; its result decides
                // consumption, and with no listener the event is not consumed.
                consumed = listener.onPreTouch(motionEvent)
            }
            return consumed
        }
    }

    inner class TouchListener : SpenTouchListener {
        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            val listener: ITouchListener? = mListener
            if (listener != null) {
                listener.onTouch(motionEvent)
            }
            // Always false, so the touch is reported without being marked consumed.
            return false
        }
    }

    inner class CanvasSizeChangeListener : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            // Skips layouts whose right or bottom is 0 and those with unchanged bounds;
            // (0,0,1080,1920) to (0,0,1920,1080) reports 0,0,1920,1080, edges rather than width
            // and height.
            if (right != 0 && bottom != 0) {
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    if (mListener != null) {
                        mListener!!.onCanvasSizeChanged(left, top, right, bottom)
                    }
                }
            }
        }
    }

    companion object {
        private val TAG = Logger.createTag("CanvasController")
    }
}
