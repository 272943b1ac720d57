/*
 * Shows a zoom percentage in a TextView and schedules its fade-out and hiding. One main-looper
 * Handler per view is kept in a shared map, so each view's timer can be reset on its own.
 */
package com.samsung.android.support.senl.addons.base.binding.adapters

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.samsung.android.support.senl.addons.R

object BAZoomRatioText {
    private const val DELAY_TIME = 1000
    private var mMapView: HashMap<View, Handler>? = null
    private var mZoomTextHandler: Handler? = null

    fun setZoomRatioText(view: TextView, value: Int) {
        view.text = view.resources.getString(R.string.base_zoom_percent, value, '%')

        if (mMapView == null) {
            mMapView = HashMap()
        }

        if (!mMapView!!.containsKey(view)) {
            mMapView!![view] = Handler(Looper.getMainLooper())
        }

        // Each new value drops the view's pending delayed task and any running fade, and restores
        // full opacity before rescheduling, so rapid zoom changes keep the text shown.
        mZoomTextHandler = mMapView!![view]
        mZoomTextHandler?.removeCallbacksAndMessages(null)
        view.animate().cancel()
        view.alpha = 1.0f
        // Fade the text out after a delay, then hide it and forget its handler
        mZoomTextHandler?.postDelayed(ZoomRatioTextRunnable(view, 0), DELAY_TIME.toLong())
    }

    @JvmStatic
    fun fadeOutZoomRatioText(view: TextView) {
        view.animate()
                .alpha(0.0f)
                .setDuration(view.resources.getInteger(R.integer.base_editor_sub_menu_anim_duration).toLong())
                .withEndAction(ZoomRatioTextRunnable(view, 1))
                .start()
    }

    @JvmStatic
    fun hideZoomRatioText(view: TextView) {
        // Alpha goes back to 1 so the next show starts opaque, and removing the map entry makes
        // the next call create a fresh Handler.
        view.visibility = View.GONE
        view.alpha = 1.0f
        mMapView!!.remove(view)
    }
}
