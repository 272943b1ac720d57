/*
 * Computes the fit zoom and minimum zoom for showing a page of fixed size in a view. setDocSize
 * must be called before setZoomRatios. Scales are cut down to three decimals, the fit ratio is
 * chosen by orientation, and the minimum is held below 90 percent of fit. Until the first valid
 * computation, and again after initialize, the ratios hold a -1 marker. mPrevFitZoomRatio,
 * together with isNeedSetFitZoom and setFitZoomUpdated, tells whether the current zoom still
 * follows the fit ratio.
 */
package com.samsung.android.support.senl.addons.brush.model.canvas

import android.content.res.Configuration
import com.samsung.android.support.senl.addons.base.utils.Logger
import kotlin.math.abs
import kotlin.math.floor

open class BrushZoomModel {
    companion object {
        private val TAG: String = Logger.createBrushTag("BrushZoomModel")
        /**
         * Negative, so isInitZoomRatios and isNeedSetFitZoom treat the ratios as not yet computed.
         */
        private const val ZOOM_VALUE_NOT_INITIALIZED = -1f
    }

    private var mMinZoomRatio = ZOOM_VALUE_NOT_INITIALIZED
    private var mFitZoomRatio = ZOOM_VALUE_NOT_INITIALIZED
    private var mPrevFitZoomRatio = ZOOM_VALUE_NOT_INITIALIZED
    private var mPageDocWidth: Int = 0
    private var mPageDocHeight: Int = 0

    open val fitZoomRatio: Float
        get() = mFitZoomRatio

    open val minZoomRatio: Float
        get() = mMinZoomRatio

    fun setDocSize(pageDocWidth: Int, pageDocHeight: Int) {
        this.mPageDocWidth = pageDocWidth
        this.mPageDocHeight = pageDocHeight
    }

    fun setZoomRatios(
        viewWidth: Int,
        viewHeight: Int,
        widthExceptEdge: Float,
        heightExceptEdge: Float,
        orientation: Int
    ) {
        // Truncates to three decimals, for example 1000 / 1440 = 0.69444 gives 694.44, floored to
        // 694, which is 0.694; 1080 / 1440 gives exactly 0.75.
        val fitScaleX = floor(viewWidth.toFloat() / mPageDocWidth * 1000) / 1000.0f
        val fitScaleY = floor(viewHeight.toFloat() / mPageDocHeight * 1000) / 1000.0f

        Logger.d(
            TAG,
            "update zoom ratios : " + fitScaleX + " x " + fitScaleY
                    + ", " + orientation
        )

        // A zero-sized view gives a scale of zero, so both ratios keep their earlier values. Fit
        // must be updated first because the minimum is capped against the new fit value.
        if (fitScaleX > 0.0f && fitScaleY > 0.0f) {
            updateFitZoomRatio(fitScaleX, fitScaleY, orientation)
            updateMinZoomRatio(fitScaleX, fitScaleY, widthExceptEdge, heightExceptEdge, orientation)
        }
    }

    private fun updateFitZoomRatio(fitScaleX: Float, fitScaleY: Float, orientation: Int) {
        var fitScale = fitScaleX
        // In portrait the X scale is used unless it is larger and further from 1, for example X
        // 1.5 and Y 1.2 gives 1.2. In landscape the larger scale is used.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (fitScaleX > fitScaleY && abs(fitScaleX - 1.0f) > abs(fitScaleY - 1.0f)) {
                fitScale = fitScaleY
            }
        } else {
            if (!(fitScaleX > fitScaleY)) {
                fitScale = fitScaleY
            }
        }

        // Changes under 0.001 are ignored so mPrevFitZoomRatio is kept. The first call always
        // passes because the current value is -1.
        if (abs(fitScale - mFitZoomRatio) > 0.001f) {
            mPrevFitZoomRatio = mFitZoomRatio
            mFitZoomRatio = fitScale
            Logger.d(TAG, "update fit zoom ratio : set $fitScale from $mPrevFitZoomRatio")
        }
    }

    private fun updateMinZoomRatio(
        fitScaleX: Float, fitScaleY: Float,
        widthExceptEdge: Float, heightExceptEdge: Float, orientation: Int
    ) {
        var minScaleX: Float
        var minScaleY: Float

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            minScaleX = floor(widthExceptEdge / mPageDocWidth * 1000) / 1000.0f
            minScaleY = floor(heightExceptEdge / mPageDocHeight * 1000) / 1000.0f

            // Together with the next two lines this takes the smallest of the two edge-limited
            // scales and both fit scales.
            val minScale = if (minScaleX > minScaleY) minScaleY else minScaleX
            minScaleX = if (fitScaleX < minScale) fitScaleX else minScale
            mMinZoomRatio = if (minScaleX < fitScaleY) minScaleX else fitScaleY
        } else {
            // page width and height are swapped against the view in landscape
            minScaleX = floor(widthExceptEdge / mPageDocHeight * 1000) / 1000.0f
            minScaleY = floor(heightExceptEdge / mPageDocWidth * 1000) / 1000.0f

            val minScale = if (minScaleX > minScaleY) minScaleY else minScaleX
            minScaleY = if (fitScaleY < minScale) fitScaleY else minScale
            mMinZoomRatio = if (fitScaleX < minScaleY) fitScaleX else minScaleY
        }

        // Example: fit 0.75 and a computed minimum of 0.72 is at least 0.675, so the minimum
        // becomes 0.675.
        if (mMinZoomRatio >= mFitZoomRatio * 0.9f) {
            mMinZoomRatio = mFitZoomRatio * 0.9f
        }
        Logger.d(TAG, "update min zoom ratio : set $mMinZoomRatio")
    }

    fun initialize() {
        mMinZoomRatio = ZOOM_VALUE_NOT_INITIALIZED
        mFitZoomRatio = ZOOM_VALUE_NOT_INITIALIZED
        mPrevFitZoomRatio = ZOOM_VALUE_NOT_INITIALIZED
    }

    open fun isInitZoomRatios(): Boolean {
        return mMinZoomRatio > 0.0f && mFitZoomRatio > 0.0f
    }

    open fun isNeedSetFitZoom(zoomRatio: Float): Boolean {
        // True when no earlier fit is recorded, or when the given zoom is within 0.001 of it. For
        // example, earlier fit 0.75 with zoom 0.75 gives true, while zoom 1.2 gives false.
        val isForceOn = abs(zoomRatio - mPrevFitZoomRatio) < 0.001f
        val isPrevZoomRatioSet = mPrevFitZoomRatio > 0.0f
        Logger.d(TAG, "isNeedSetFitZoom : $isForceOn, $isPrevZoomRatioSet")
        return !(isPrevZoomRatioSet && !isForceOn)
    }

    fun setFitZoomUpdated() {
        // Once the fit zoom is applied, the next isNeedSetFitZoom check compares against the
        // current fit ratio.
        mPrevFitZoomRatio = mFitZoomRatio
    }
}
