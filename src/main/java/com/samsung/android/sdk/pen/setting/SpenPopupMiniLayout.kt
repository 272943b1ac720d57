package com.samsung.android.sdk.pen.setting

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.samsung.android.app.notes.nativecomposer.ComposerLogger
import com.samsung.android.sdk.pen.setting.common.SpenConsumedListener
import com.samsung.android.sdk.pen.setting.util.SpenGradientDrawableHelper
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtil
import com.samsung.android.spen.R

/**
 * Setting Mini Popup layout
 * Controls setting tool layout using a interface object.
 *
 */
open  class SpenPopupMiniLayout: FrameLayout {
    private var mBgDrawable: GradientDrawable? = null
    private var mHeaderGroup: LinearLayout? = null
    private var mFooterGroup: LinearLayout? = null
    private var mHeaderDivider: View? = null
    private var mFooterDivider: View? = null
    private var mContentView: FrameLayout? = null
    private var mRootView: ViewGroup? = null
    private var mLayoutInterface: SpenMiniPopupLayoutInterface? = null

    private var mConsumedListener: SpenConsumedListener? = null
    private var mBgColor = 0

    constructor(context: Context) : super(context)
    /**
     * Inflates immediately. The one-argument constructor leaves the popup empty until
     * setLayoutInterface is called.
     */
    constructor(context: Context, layoutInterface: SpenMiniPopupLayoutInterface?) : super(context) {
        setLayoutInterface(layoutInterface)
    }

    /**
     * Sets content view.
     *
     * @param view The view which is added to content area
     */
    fun setContentView(view: View?) {
        mContentView?.addView(view)
    }

    /**
     * Sets footer margin to overlap footer view over content view
     *
     * @param margin footer margin
     */
    fun setFooterOverlapMargin(margin: Int) {
        ComposerLogger.logWithValue("setOverlapMargin() margin=", margin, "SpenMiniPopupLayout")
        // The views passed here are null when no layout has been inflated.
        mLayoutInterface?.adjustOverlapMargin(margin, mContentView, mFooterGroup)
    }

    /**
     * Sets content view.
     *
     * @param view   The view which is added to content area
     * @param params Layout parameters for the view
     */
    fun setContentView(view: View?, params: FrameLayout.LayoutParams?) {
        mContentView?.addView(view, params)
    }

    /**
     * Closes the listener before the root reference is dropped. Only content children are removed
     * explicitly; header and footer children leave with the root.
     */
    private fun clearView() {
        mConsumedListener?.close()
        mConsumedListener = null
        mBgDrawable = null
        mContentView?.removeAllViews()
        mContentView = null
        mFooterDivider = null
        mFooterGroup = null
        mHeaderDivider = null
        mHeaderGroup = null
        mRootView = null
    }

    private fun initBackground(context: Context, v: ViewGroup) {
        val res = context.resources
        v.setElevation(
            res.getDimensionPixelSize(
                R.dimen.setting_popup_bg_elevation
            ).toFloat()
        )
        val strokeWidth = res.getDimensionPixelSize(
            R.dimen.setting_favorite_pen_layout_stroke_border
        )
        val borderColor = SpenSettingUtil.getColor(context, R.color.setting_favorite_stroke_border_color)
        val bgRadius = res.getDimensionPixelSize(R.dimen.mini_popup_radius)
        mBgColor = SpenSettingUtil.getColor(context, R.color.setting_bg_color)
        val helper = SpenGradientDrawableHelper()
        helper.setDrawableInfo(Color.TRANSPARENT, mBgColor, strokeWidth, borderColor)
        helper.setRectRadius(
            bgRadius.toFloat(),
            bgRadius.toFloat(),
            bgRadius.toFloat(),
            bgRadius.toFloat()
        )
        mBgDrawable = helper.makeDrawable()
        // This goes through the overridden setBackground. Because the drawable is mBgDrawable
        // itself, the reference is kept.
        v.background = mBgDrawable
        SpenSettingUtil.setShadowAlpha(v, 0.5f)
    }

    private fun initView(context: Context, childLayoutId: Int) {
        LayoutInflater.from(context)
            .inflate(childLayoutId, this, true)
        // The background, elevation and shadow go on this view, not on the inflated root.
        initBackground(context, this)
        // These non-null casts throw if the inflated layout lacks header_area, footer_area,
        // content_area or root_layout, or if any has a different type. Both dividers are optional.
        mHeaderGroup = findViewById<View>(R.id.header_area) as LinearLayout
        mHeaderDivider = findViewById(R.id.header_divider)
        mFooterGroup = findViewById<View>(R.id.footer_area) as LinearLayout
        mFooterDivider = findViewById(R.id.footer_divider)
        mContentView = findViewById<View>(R.id.content_area) as FrameLayout
        mRootView = findViewById<View>(R.id.root_layout) as ViewGroup
        mConsumedListener = SpenConsumedListener()
        mConsumedListener?.setConsumedListener(this, mRootView)
    }

    /**
     * Sets default footer view.
     *
     * @param view The footer view
     */
    fun addDefaultFooterView(view: View?) {
        // Without a layout interface the view is silently not added.
        mLayoutInterface?.let { layoutInter ->
            addFooterView(view, layoutInter.getDefaultButtonParams(context))
        }
    }

    /**
     * Sets default header view.
     *
     * @param view The header view
     */
    fun addDefaultHeaderView(view: View?) {
        mLayoutInterface?.let { layoutInter ->
            addHeaderView(view, layoutInter.getDefaultButtonParams(context))
        }
    }

    /**
     * Adds Footer view.
     *
     * @param view   The footer view
     * @param params The footer layout parameter
     */
    fun addFooterView(view: View?, params: LinearLayout.LayoutParams?) {
        mFooterGroup?.let { footer ->
            if (params != null) {
                footer.addView(view, params)
            } else {
                footer.addView(view)
            }
        }
    }

    /**
     * Sets Header view.
     *
     * @param view     The header view
     * @param params   The header layout parameter
     */
    fun addHeaderView(view: View?, params: LinearLayout.LayoutParams?) {
        mHeaderGroup?.let {
            if (params != null) {
                    // Inserts before the last existing child, so the header's final child always
                    // stays last. On an empty header the index is -1, which ViewGroup treats as
                    // append.
                    it.addView(view, it.childCount -1, params)
            } else {
                it.addView(view, it.childCount -1)
            }
        }
    }

    /**
     * Sets Popup view.
     *
     * @param view The view which is added to popup
     */
    fun addPopupView(view: View?) {
        mLayoutInterface?.let { layoutInter ->
            layoutInter.addView(mRootView, view)
        }
    }

    /**
     * Sets round corners.
     *
     * @param roundedLeftTop Left-top corner
     * @param roundedRightTop Right-top corner
     * @param roundedRightBottom Right-bottom corner
     * @param roundedLeftBottom Left-bottom corner
     */
    fun changeBgRound(roundedLeftTop: Boolean, roundedRightTop: Boolean, roundedRightBottom: Boolean, roundedLeftBottom: Boolean) {
        val topRadius = if (roundedLeftTop) {
            50
        } else {
            0
        }
        val topRightRadius = if (roundedRightTop) {
            50
        } else {
            0
        }
        val botRightRadius = if (roundedRightBottom) {
            50
        } else {
            0
        }
        val botLeftRadius = if (roundedLeftBottom) {
            50
        } else {
            0
        }
        // Two values per corner, in the order top-left, top-right, bottom-right, bottom-left. For
        // example, (true, true, false, false) gives [50,50,50,50,0,0,0,0]. These raw pixel values
        // replace the mini_popup_radius set in initBackground.
        val bgRadius = floatArrayOf(
            topRadius.toFloat(),
            topRadius.toFloat(),
            topRightRadius.toFloat(),
            topRightRadius.toFloat(),
            botRightRadius.toFloat(),
            botRightRadius.toFloat(),
            botLeftRadius.toFloat(),
            botLeftRadius.toFloat()
        )
        // Does nothing once another background setter or clearView has cleared mBgDrawable.
        mBgDrawable?.let { drawable ->
            drawable.cornerRadii = bgRadius
            // Reassigns the same instance so the view redraws with the new radii. The
            // setBackground override keeps mBgDrawable.
            background = drawable
        }
    }

    /**
     * Close setting tool layout.
     */
    open  fun close() {
        // Afterwards every setter and getter sees null references and does nothing or returns
        // false or null.
        mRootView?.let { root -> removeView(root) }
        clearView()
        mLayoutInterface = null
    }

    /**
     * Gets default background color.
     *
     * @return The background color
     */
    open fun getDefaultBgColor(): Int {
        // Stays 0 until a layout interface has been set and initBackground has run.
        return mBgColor
    }

    /**
     * Gets header divider view.
     *
     * @return header divider view
     */
    open val headerDivider: View?
        get() = mHeaderDivider

    /**
     * Gets whether footer divider is enabled.
     *
     * @return `true` if the footer divider is enabled, `false` otherwise.
     */
    open fun isFooterDividerEnabled(): Boolean {
        // Returns false when the layout has no footer divider.
        mFooterDivider?.let { divider ->
            return divider.visibility == View.VISIBLE
        }
        return false
    }

    /**
     * Gets whether header divider is enabled.
     *
     * @return `true` if the header divider is enabled, `false` otherwise.
     */
    open fun isHeaderDividerEnabled(): Boolean {
        mHeaderDivider?.let { divider ->
            return divider.visibility == View.VISIBLE
        }
        return false
    }

    /**
     * Removes content view.
     *
     * @param view The view which is removed from content area
     */
    fun removeContentView(view: View?) {
        mContentView?.removeView(view)
    }

    /**
     * Removes footer view.
     *
     * @param view The footer view
     */
    fun removeFooterView(view: View?) {
        mFooterGroup?.removeView(view)
    }

    /**
     * Removes header view.
     *
     * @param view The header view
     */
    fun removeHeaderView(view: View?) {
        mHeaderGroup?.removeView(view)
    }

    override fun setBackground(background: Drawable) {
        super.setBackground(background)
        // Any drawable other than mBgDrawable drops the reference, so changeBgRound and setBgColor
        // stop editing a drawable that is no longer shown. Reassigning the same instance keeps it.
        if (mBgDrawable != null && mBgDrawable != background) {
            mBgDrawable = null
        }
    }

    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        mBgDrawable = null
    }

    override fun setBackgroundResource(resid: Int) {
        super.setBackgroundResource(resid)
        mBgDrawable = null
    }

    /**
     * Sets background color.
     *
     * @param drawableColor The background color
     */
    fun setBgColor(drawableColor: Int) {
        // Only the drawable changes. mBgColor keeps the resource color, so getDefaultBgColor still
        // returns it.
        mBgDrawable?.let { drawable ->
            drawable.setColor(drawableColor)
        }
    }

    /**
     * Sets content view's visibility.
     *
     * @param visibility The visibility of content view
     */
    fun setContentVisibility(visibility: Int) {
        mContentView?.visibility = visibility
    }

    /**
     * Sets mini popup's footer top to bottom.
     *
     * @param topToBottom The mini popup's footer top to bottom
     */
    fun setFooterTopToBottom(topToBottom: Int) {
        mLayoutInterface?.let { layoutInter ->
                layoutInter.adjustFront(mFooterGroup, topToBottom)
        }
    }

    /**
     * Sets header group's visibility
     *
     * @param visibility The visibility of header group
     */
    fun setHeaderGroupVisibility(visibility: Int) {
        mHeaderGroup?.visibility = visibility
    }

    /**
     * Sets mini popup's layout.
     *
     * @param layoutInterface The SpenMiniPopupLayoutInterface object
     */
    fun setLayoutInterface(layoutInterface: SpenMiniPopupLayoutInterface?) {
        Log.i(TAG, "setLayoutInterface()")
        // The old layout is torn down only when both an interface and a root exist. Passing null
        // removes the current layout and inflates nothing.
        mLayoutInterface?.let { layoutInter ->
            mRootView?.let { root ->
                clearView()
                removeView(root)
            }
        }
        mLayoutInterface = layoutInterface

        layoutInterface?.let { layoutInter ->
                initView(this.context, layoutInter.childLayoutLayoutId)
        }
    }

    /**
     * Sets whether footer divider is enabled.
     *
     * @param footerDividerEnabled `true` to enable the divider, `false` otherwise
     */
    open fun setFooterDividerEnabled(footerDividerEnabled: Boolean) {
        // GONE also frees the divider's space in the layout, unlike INVISIBLE.
        mFooterDivider?.let { divider ->
                divider.visibility =
                    if (footerDividerEnabled) {
                        VISIBLE
                    } else {
                        GONE
                    }
        }
    }

    /**
     * Sets whether header divider is enabled.
     *
     * @param headerDividerEnabled `true` to enable the divider, `false` otherwise
     */
    open fun setHeaderDividerEnabled(headerDividerEnabled: Boolean) {
        mHeaderDivider?.let { divider ->
            divider.visibility =
                if (headerDividerEnabled) {
                    VISIBLE
                } else {
                    GONE
                }
        }
    }

    companion object {
        private const val TAG = "SpenMiniPopupLayout"
    }
}
