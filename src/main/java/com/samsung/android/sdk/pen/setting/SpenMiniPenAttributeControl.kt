/*
 * Drives a mini pen-settings item showing pen thickness, together with an attribute popup for
 * size, opacity and fixed width. initView must run first, because it supplies the context and
 * raises the ready flag that guards the view getters and some setters. Changes made in the popup
 * arrive through one internal listener, which updates the item and forwards them to the outside
 * data listener. Several setters from the caller push values into the item and the popup in an
 * order chosen by the view mode. saveViewState and restoreViewState carry the popup mode and
 * attribute visibility across a popup rebuild, and close drops the listeners, the views and the
 * ready flag.
 */
package com.samsung.android.sdk.pen.setting

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.samsung.android.sdk.pen.setting.handwriting.SpenPenAttrMiniLayout
import com.samsung.android.sdk.pen.setting.handwriting.SpenPenAttrMiniView
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtilHover
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtilOpacity
import com.samsung.android.spen.R

@SuppressLint("LongLogTag")
class SpenMiniPenAttributeControl : SpenPenMiniViewControl() {
    companion object {
        private const val TAG = "SpenMiniPenAttributeControl"
    }

    /**
     * Set only by initView; each use of it sits behind the ready flag that initView raises.
     */
    private lateinit var mContext: Context
    private var mAttrItem: SpenPenAttrMiniView? = null
    private var mItemGroup: FrameLayout? = null
    /**
     * Thickness label loaded from resources, used as the item's content description and hover
     * text.
     */
    private var mItemString: String? = null

    private var mAttrPopup: SpenPenAttrMiniLayout? = null
    private var mSliderListener: OnSliderListener? = null
    /**
     * Popup mode captured by saveViewState and read back by restoreViewState.
     */
    private var mPopupMode: SpenPenAttrMiniLayout.Mode? = null

    /**
     * 1 and 2 select the update order in the setters; 2 also makes the popup visible.
     */
    private var mViewMode = 0
    private var mInitComplete = false
    /**
     * Last visibility passed to setAttributeVisibility, reapplied by restoreViewState.
     */
    private var mIsVisibleAlpha = false
    private var mIsVisibleWidth = false

    /**
     * Item color kept between calls so that alpha changes from the popup can be applied to it;
     * setOpacity replaces it.
     */
    private var mOpacityColor = Color.BLACK
    private var mDataChangedListener: OnDataChangedListener? = null

    /**
     * Bridge from the popup to the item and the outside listener, attached once in getPopupView.
     */
    private val mAttrDataChangedListener: SpenPenAttrMiniLayout.OnDataChangedListener = object : SpenPenAttrMiniLayout.OnDataChangedListener {
        override fun onSizeChanged(sizeLevel: Int) {
            mAttrItem?.setSizeLevel(sizeLevel)

            mDataChangedListener?.onSizeChanged(sizeLevel)
        }

        override fun onAlphaChanged(alpha: Int) {
            // Only while an item exists does the stored color take the new alpha; for example,
            // onAlphaChanged(128) stores setCurrentAlpha(color, 128). The outside listener is told
            // in either case.
            mAttrItem?.let {
                mOpacityColor = SpenSettingUtilOpacity.setCurrentAlpha(mOpacityColor, alpha)
                mAttrItem?.setColor(mOpacityColor)
            }
            mDataChangedListener?.onAlphaChanged(alpha)
        }

        override fun onFixedWidthChanged(isFixedWidth: Boolean) {
            mDataChangedListener?.onFixedWidthChanged(isFixedWidth)
        }
    }

    override fun setViewMode(viewMode: Int, needAnimation: Boolean) {
        Log.d(TAG, "setViewMode() viewMode[$mViewMode -> $viewMode] InitComplete=$mInitComplete")
        if (!mInitComplete || mViewMode == viewMode) {
            return
        }

        if (viewMode == 2) {
            mAttrPopup?.visibility = View.VISIBLE
        } else {
            mAttrPopup?.visibility = View.GONE
        }
        mViewMode = viewMode
    }

    /**
     * When alpha is visible, the item gets a dynamic background built from two drawables;
     * otherwise it gets a plain one.
     */
    private fun setItemAttribute(alphaVisible: Boolean) {
        if (!alphaVisible) {
            mAttrItem?.setColorBackground(R.drawable.setting_mini_attr_bg)
        } else {
            mAttrItem?.setDynamicColorBackground(R.drawable.blank_stroke_dot_detail, R.drawable.setting_mini_attr_bg)
        }
    }

    private fun setPopupAttributeVisibility(opacityVisibility: Int, widthVisibility: Int, needAnimation: Boolean) {
        mAttrPopup?.setAttributeVisibility(opacityVisibility, widthVisibility, needAnimation)
    }

    private fun updateItemOpacity(color: Int) {
        mAttrItem?.setColor(color)
    }

    private fun updateItemSizeLevel(sizeLevel: Int, color: Int) {
        mAttrItem?.setSizeLevel(sizeLevel)
        mAttrItem?.setColor(color)
    }

    private fun updatePopupOpacity(color: Int) {
        mAttrPopup?.setOpacity(color)
    }

    /**
     * The popup receives the color after setCurrentAlpha with 255, while updateItemSizeLevel
     * passes the color to the item unchanged.
     */
    private fun updatePopupSizeLevel(sizeLevel: Int, color: Int) {
        mAttrPopup?.setSizeLevel(sizeLevel, SpenSettingUtilOpacity.setCurrentAlpha(color, 255))
    }

    private fun updatePopupWidth(penName: String, fixedWidth: Boolean) {
        mAttrPopup?.setPenWidth(penName, fixedWidth)
    }

    interface OnDataChangedListener : SpenPenAttrMiniLayout.OnDataChangedListener
    interface OnSliderListener : SpenPenAttrMiniLayout.OnSliderListener

    /**
     * Closes and drops the item, its group and the popup; the listeners and the ready flag
     * survive, so the getters rebuild the views on their next call.
     */
    override fun clearView() {
        mItemGroup = null

        mAttrItem?.close()
        mAttrItem = null

        mAttrPopup?.close()
        mAttrPopup = null
    }

    /**
     * Afterwards the instance needs initView again before its getters return views.
     */
    fun close() {
        if (!mInitComplete) {
            return
        }
        mSliderListener = null
        mDataChangedListener = null
        clearView()

        mItemString = null
        mInitComplete = false
    }

    override fun getNormalView(itemClickListener: View.OnClickListener?): View? {
        if (!mInitComplete) {
            return null
        }
        // The item is inflated into a new FrameLayout that is reused on later calls; if the
        // inflated view is not a SpenPenAttrMiniView, the group stays empty.
        if (mItemGroup == null) {
            mItemGroup = FrameLayout(mContext)

            val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            mAttrItem = inflater.inflate(
                R.layout.setting_mini_home_attr,
                mItemGroup,
                false
            ) as? SpenPenAttrMiniView
            mAttrItem?.let {
                val item = it
                item.setOnClickListener(itemClickListener)
                // Hover text is switched on here and uses the mItemString loaded in initView.
                setNormalViewTooltip(true)
                item.contentDescription = mItemString
                mItemGroup?.addView(item)
            }
        }
        return mItemGroup
    }

    override fun getPopupView(): View? {
        if (!mInitComplete) {
            return null
        }

        if (mAttrPopup == null) {
            // The orientation is read only when the popup is first built.
            val viewOrientation = getViewOrientation()
            mAttrPopup = SpenPenAttrMiniLayout(mContext, viewOrientation)
            mAttrPopup!!.setDataChangedListener(mAttrDataChangedListener)
            // A slider listener set earlier is attached now; one set later reaches the popup
            // through setSliderListener.
            mSliderListener?.let { mAttrPopup?.setSliderListener(it) }
        }

        return mAttrPopup
    }

    override fun getViewMode(): Int {
        return mViewMode
    }

    fun initView(context: Context) {
        mContext = context
        mItemString = mContext.resources.getString(R.string.pen_string_pen_thickness)
        mInitComplete = true
    }

    override fun restoreViewState() {
        if (!hasRestoreState()) {
            return
        }
        // Reached only after saveViewState found a popup, so mPopupMode is set; visibility is then
        // reapplied without animation.
        mAttrPopup?.mode = mPopupMode!!
        setAttributeVisibility(mIsVisibleAlpha, mIsVisibleWidth, false)
        setRestoreState(false)
    }

    override fun saveViewState() {
        mAttrPopup?.let { mPopupMode = it.mode }

        // A restore is requested only when a popup existed to save a mode from.
        setRestoreState(mAttrPopup != null)
    }

    fun setAttributeVisibility(alphaVisible: Boolean, widthVisible: Boolean, needAnimation: Boolean) {
        if (!mInitComplete) {
            return
        }
        val alpha = if (alphaVisible) View.VISIBLE else View.GONE
        val width = if (widthVisible) View.VISIBLE else View.GONE
        // In mode 1 the item changes first and the popup changes without animation; otherwise the
        // popup may animate before the item changes.
        if (getViewMode() == 1) {
            setItemAttribute(alphaVisible)
            setPopupAttributeVisibility(alpha, width, false)
        } else {
            setPopupAttributeVisibility(alpha, width, needAnimation)
            setItemAttribute(alphaVisible)
        }
        // The flags are stored even when no views exist, so restoreViewState can apply them later.
        mIsVisibleAlpha = alphaVisible
        mIsVisibleWidth = widthVisible
    }

    fun setDataChangedListener(listener: OnDataChangedListener?) {
        mDataChangedListener = listener
    }

    override fun setNormalViewTooltip(enable: Boolean) {
        mAttrItem?.let { SpenSettingUtilHover.setHoverText(it, if (enable) mItemString else null) }
    }

    /**
     * Not guarded by the ready flag; when no views exist, this only stores the color for later
     * alpha changes.
     */
    fun setOpacity(color: Int) {
        mOpacityColor = color
        if (getViewMode() == 1) {
            updateItemOpacity(color)
            updatePopupOpacity(color)
        } else {
            updatePopupOpacity(color)
            updateItemOpacity(color)
        }
    }

    fun setPenWidth(penName: String, fixedWidth: Boolean) {
        updatePopupWidth(penName, fixedWidth)
    }

    /**
     * Uses the same mode-dependent order as setOpacity, but leaves mOpacityColor unchanged.
     */
    fun setSizeLevel(sizeLevel: Int, color: Int) {
        if (getViewMode() == 1) {
            updateItemSizeLevel(sizeLevel, color)
            updatePopupSizeLevel(sizeLevel, color)
        } else {
            updatePopupSizeLevel(sizeLevel, color)
            updateItemSizeLevel(sizeLevel, color)
        }
    }

    fun setSliderListener(listener: OnSliderListener?) {
        if (!mInitComplete) {
            return
        }
        mSliderListener = listener
        mAttrPopup?.setSliderListener(listener)
    }
}
