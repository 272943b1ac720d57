/*
 * Shows a custom toast-like message as an application panel window added through WindowManager,
 * rotated and placed to match the degree set by setRotation, and removed after a short or long
 * delay by a main-looper Handler. setContext must run first: it stores the weak context reference
 * and creates the handler that the show and hide paths use, and every show path dereferences that
 * reference with !!, so calling one earlier throws. At most one toast window is tracked:
 * mToastContainer weakly points at its root view, and a new message or a rotation change replaces
 * it. close cancels the pending hide, removes the window and clears the context.
 */
package com.samsung.android.support.senl.addons.brush.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.PixelFormat
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import android.widget.FrameLayout
import android.widget.TextView

import com.samsung.android.support.senl.addons.R

import java.lang.ref.WeakReference

object BrushToastHandler {
    /**
     * Weak, so the singleton keeps no strong reference to the context; once it is cleared, every
     * show call returns without showing anything.
     */
    private var mContextRef: WeakReference<Context>? = null
    /**
     * Root FrameLayout of the toast window now added, or null when none is up; makeCustomToast and
     * setRotation treat non-null as a toast being shown.
     */
    private var mToastContainer: WeakReference<ViewGroup>? = null
    private var mToastHandler: Handler? = null
    /**
     * Last degree given to setRotation; it stays -1 until then, and makeCustomToast draws that as
     * 0.
     */
    private var mDegree = -1
    private var mPrevDegree = -1
    /**
     * Delay of the toast on screen, kept so setRotation can rebuild it with the same duration;
     * removeToast resets it to -1.
     */
    private var mDelay = -1

    private const val SHORT_DELAY = 2000
    private const val LONG_DELAY = 3500
    private const val BRUSH_TOAST_HIDE = 1

    @JvmStatic
    fun showLong(id: Int) {
        mContextRef!!.get()?.let { c ->
            val text = c.resources.getString(id)
            makeCustomToast(text, LONG_DELAY)
        }
    }

    @JvmStatic
    fun showShort(id: Int) {
        mContextRef!!.get()?.let { c ->
            val text = c.resources.getString(id)
            makeCustomToast(text, SHORT_DELAY)
        }
    }

    /**
     * The id names a plurals resource: quantity picks the plural form and num fills the format
     * argument, for example quantity 1 with num 1 picks the singular text.
     */
    @JvmStatic
    fun showLong(id: Int, quantity: Int, num: Int) {
        mContextRef!!.get()?.let { c ->
            val pluralText = c.resources.getQuantityString(id, quantity, num)
            makeCustomToast(pluralText, LONG_DELAY)
        }
    }

    @JvmStatic
    fun showShort(id: Int, quantity: Int, num: Int) {
        mContextRef!!.get()?.let { c ->
            val pluralText = c.resources.getQuantityString(id, quantity, num)
            makeCustomToast(pluralText, SHORT_DELAY)
        }
    }

    @JvmStatic
    fun showLong(content: String) {
        makeCustomToast(content, LONG_DELAY)
    }

    @JvmStatic
    fun showShort(content: String?) {
        makeCustomToast(content, SHORT_DELAY)
    }

    /**
     * The view is recorded as the current container before it is added; if the context is gone,
     * nothing is recorded or added.
     */
    private fun addToast(view: ViewGroup, param: WindowManager.LayoutParams) {
        val c = mContextRef!!.get() ?: return
        val wm: WindowManager = c.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        mToastContainer = WeakReference(view)
        wm.addView(view, param)
    }

    @SuppressLint("RtlHardcoded")
    private fun makeCustomToast(text: String?, delay: Int) {
        val context: Context = mContextRef!!.get() ?: return
        val param = WindowManager.LayoutParams().apply {
            width = LayoutParams.MATCH_PARENT
            height = LayoutParams.MATCH_PARENT
            type = LayoutParams.TYPE_APPLICATION_PANEL
            format = PixelFormat.TRANSLUCENT
            windowAnimations = android.R.style.Animation_Toast
            flags = LayoutParams.FLAG_NOT_FOCUSABLE or LayoutParams.FLAG_NOT_TOUCHABLE
        }

        // An unset (negative) degree is laid out as 0.
        val degree = if (mDegree >= 0) mDegree else 0

        val view = FrameLayout(context)
        val toastView = makeToastView(context, text.toString())
        val resource: Resources = context.resources
        val margin = resource.getDimensionPixelSize(R.dimen.brush_custom_toast_bottom_margin)

        val params = FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // Rotation does not change measurement, so measuredWidth below is the unrotated width of
        // the toast at its natural size.
        toastView.rotation = degree.toFloat()
        toastView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val width = toastView.measuredWidth
        // Picks the screen edge for the toast: bottom for 0, top for 180, start for 90 and end for
        // 270; any other degree leaves the params at their defaults.
        when (degree) {
            180 -> {
                params.setMargins(0, margin, 0, 0)
                params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            }
            90, 270 -> {
                if (degree == 90) {
                    // The view rotates about its center, so pulling it back by half its width puts
                    // that center margin px from the edge; with margin 100 and width 300,
                    // marginStart is -50 and the center lands at 100.
                    params.marginStart = margin - (width shr 1)
                    params.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                } else {
                    params.marginEnd = margin - (width shr 1)
                    params.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                }
            }
            0 -> {
                params.setMargins(0, 0, 0, margin)
                params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            }
        }

        view.addView(toastView, params)

        // When a toast is already up, its pending hide is cancelled so the delay below starts
        // fresh. The old window is then replaced by the new one.
        mToastContainer?.let {
            mToastHandler!!.removeMessages(BRUSH_TOAST_HIDE)
            removeToast()
            addToast(view, param)
        } ?: addToast(view, param)

        // The hide message makes the handler call removeToast after delay ms on the main thread.
        val msg: Message? = mToastHandler?.obtainMessage(BRUSH_TOAST_HIDE)
        msg?.let {
            mToastHandler?.sendMessageDelayed(it, delay.toLong())
        }
        // A rebuild from setRotation passes this value back in, so the rotated toast gets the full
        // delay again rather than the time left.
        mDelay = delay
    }

    /**
     * Wraps a single TextView in a padded FrameLayout with the popup background; setRotation
     * relies on this nesting to read the text back.
     */
    private fun makeToastView(context: Context, message: String): View {
        val resource: Resources = context.resources
        val xPadding = resource.getDimensionPixelSize(R.dimen.brush_custom_toast_padding_start_end)
        val yPadding = resource.getDimensionPixelSize(R.dimen.brush_custom_toast_padding_top_bottom)

        val toast = FrameLayout(context)
        val textView = TextView(context)
        textView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resource.getDimensionPixelSize(R.dimen.brush_custom_toast_text_size).toFloat()
        )
        textView.setTextColor(resource.getColor(R.color.brush_custom_toast_text_color, null))
        textView.text = message

        val textPadding: Int = resource.getDimensionPixelOffset(R.dimen.brush_custom_toast_text_padding)
        textView.setPaddingRelative(0, textPadding, 0, textPadding)
        toast.addView(textView)
        toast.background = resource.getDrawable(R.drawable.brush_toast_popup_frame_bg, null)
        toast.setPaddingRelative(xPadding, yPadding, xPadding, yPadding)
        return toast
    }

    /**
     * Called by the hide message, before a replacement toast is added, and by close; it does
     * nothing when no toast is tracked, and resets state only while the context is still
     * reachable.
     */
    internal fun removeToast() {
        if (mToastContainer == null) {
            return
        }

        mContextRef?.get()?.let {
            mToastContainer?.get()?.let {view->
                val wm: WindowManager = it.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                (view as View?)?.let { wm.removeView(it) }
                mToastContainer?.clear()
            }

            // Cleared even when the view was already collected, so the next toast is added rather
            // than treated as a replacement.
            mToastContainer = null
            mDelay = -1
        }
    }

    /**
     * Cancels the pending hide and drops the handler before removing the window, so no stale
     * message runs after close.
     */
    fun close() {
        mToastHandler?.let {
            it.removeMessages(BRUSH_TOAST_HIDE)
            mToastHandler = null
        }
        removeToast()
        mContextRef?.clear()
    }

    /**
     * The handler is bound to the main looper, so the scheduled hide runs on the UI thread
     * whichever thread showed the toast.
     */
    fun setContext(context: Context) {
        mContextRef = WeakReference(context)
        mToastHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                msg.what.let {
                    when (it) {
                        BRUSH_TOAST_HIDE -> removeToast()
                    }
                }
            }
        }
    }

    /**
     * Records the degree and rebuilds the toast with the same text and delay only when one is up
     * with a known delay and the degree really changed; going from 0 to 90 rebuilds it at the
     * start edge, and a second setRotation(90) does nothing.
     */
    fun setRotation(degree: Int) {
        mPrevDegree = mDegree
        mDegree = degree

        if (mToastContainer == null || mDelay <= 0 || mPrevDegree == mDegree) {
            return
        }

        val toast = mToastContainer?.get()
        // The container's first child is the frame built by makeToastView, and that frame's first
        // child is the TextView holding the message.
        val frameLayout = toast?.getChildAt(0) as ViewGroup
        val toastView = frameLayout.getChildAt(0)
        if (toastView is TextView) {
            val message: String = toastView.text.toString()
            makeCustomToast(message, mDelay)
        }
    }
}
