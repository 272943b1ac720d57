/*
 * Keeps a mini pen-settings item and its pattern popup in step with a SpenPatternControl that is
 * created in the constructor. The pattern control reports each chosen pattern through one internal
 * listener. That listener repaints the item with the matching drawable and forwards the change to
 * an outside listener. Views are built lazily by getNormalView and getPopupView and then reused,
 * and each of those calls refreshes its view from the stored pen name and size. setViewMode
 * decides whether the popup is shown, and after close the view getters, setPatternInfo and
 * setViewMode return early.
 */
package com.samsung.android.sdk.pen.setting

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.samsung.android.sdk.pen.setting.patternpalette.SpenRectPatternLayout
import com.samsung.android.spen.R

/**
 * mContext is used for resource lookups, inflation and popup creation; the control is ready as
 * soon as the constructor has run.
 */
class SpenMiniPatternControl(private var mContext: Context) : SpenPenMiniViewControl() {
    companion object {
        private const val TAG = "SpenMiniPatternControl"
    }

    /**
     * Created once in initControl and never replaced, so the pattern state outlives view rebuilds.
     */
    private lateinit var mPatternControl: SpenPatternControl
    private var mPatternItem: ImageView? = null
    private var mNormalView: FrameLayout? = null
    private var mPatternPopup: SpenRectPatternLayout? = null
    private var mPatternChangedListener: OnPatternChangedListener? = null

    private var mInitComplete = false
    /**
     * 2 shows the popup and any other value hides it; close resets it to 0.
     */
    private var mViewMode: Int = 0

    private var mPenName: String? = null
    /**
     * Last known size, written by setPatternInfo and by the pattern control's callback, and used
     * to look up the item's drawable.
     */
    private var mSize = 0f

    fun interface OnPatternChangedListener : SpenPatternControl.OnPatternChangeListener

    init {
        initControl()
    }

    /**
     * getIdentifier returns 0 for an unknown name; that 0 is logged and still returned, and
     * passing 0 to setBackgroundResource clears the item's background.
     */
    private fun getDrawableId(resName: String?): Int {
        val resourceID = mContext.resources.getIdentifier(
            resName,
            "drawable",
            mContext.packageName
        )
        if (resourceID == 0) {
            Log.e(TAG, "Resource is not founded")
        }
        return resourceID
    }

    // Orientation 0 selects the landscape layout.
    private fun getItemResource(): Int {
        return if (getViewOrientation() == 0) R.layout.setting_pen_color_attr_mini_land_layout
        else R.layout.setting_pen_color_attr_mini_layout
    }

    // Orientation 0 selects the landscape layout.
    private fun getPopupResource(): Int {
        return if (getViewOrientation() == 0) R.layout.setting_mini_color_land_layout
        else R.layout.setting_mini_color_layout
    }

    private fun initControl() {
        mPatternControl = SpenPatternControl()
        mPatternControl.setOnPatternChangedListener(object : SpenPatternControl.OnPatternChangeListener {
            override fun onPatternChanged(resName: String?, size: Float) {
                // A null name leaves the size, the item and the outside listener untouched.
                if (resName == null) {
                    return
                }
                mSize = size
                mPatternItem?.setBackgroundResource(getDrawableId(resName))

                // The outside listener hears of the change only after the item has been repainted.
                mPatternChangedListener?.onPatternChanged(resName, size)
            }
        })
        mInitComplete = true
    }

    /**
     * Needs both a pen name and an inflated item; a null resource name from the pattern control
     * leaves the current background in place.
     */
    private fun updatePatternItem() {
        if (mPenName == null || mPatternItem == null) {
            return
        }
        val resourceName = mPatternControl.getResourceString(mPenName, mSize) ?: return
        mPatternItem?.setBackgroundResource(getDrawableId(resourceName))
    }

    /**
     * Pushes the stored pen and size into the pattern control only once the popup exists, since
     * getPopupView attaches the popup to the control before calling this.
     */
    private fun updatePatternPopup() {
        if (mPatternPopup == null || mPenName == null) {
            return
        }
        mPatternControl.setPattern(mPenName)
        mPatternControl.setSize(mSize, false)
    }

    override fun clearView() {
        mPatternPopup?.close()
        mPatternPopup = null
        mPatternItem = null
        mNormalView = null
    }

    /**
     * Unlike clearView, this also drops the ready flag, and nothing sets it back, so later
     * getNormalView and getPopupView calls return null; mNormalView is kept.
     */
    fun close() {
        mViewMode = 0
        if (!mInitComplete) {
            return
        }
        mPatternPopup?.close()
        mPatternPopup = null
        mPatternItem = null

        mInitComplete = false
    }

    override fun getNormalView(itemClickListener: View.OnClickListener?): View? {
        if (!mInitComplete) {
            return null
        }
        // The item is inflated once and reused, so a click listener passed on later calls is not
        // applied; only the background is refreshed each time.
        if (mNormalView == null) {
            val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            mNormalView = inflater.inflate(getItemResource(), null) as FrameLayout
            mPatternItem = mNormalView!!.findViewById(R.id.color_item)
            mPatternItem?.setOnClickListener(itemClickListener)
        }
        updatePatternItem()

        return mNormalView
    }

    override fun getPopupView(): View? {
        if (!mInitComplete) {
            return null
        }
        // The popup is bound to the pattern control when it is first built, which
        // updatePatternPopup relies on.
        if (mPatternPopup == null) {
            mPatternPopup = SpenRectPatternLayout(mContext, getPopupResource())
            mPatternPopup!!.setBackgroundResource(R.drawable.setting_mini_sub_popup_bg)
            mPatternControl.setPatternLayout(mPatternPopup!!)
        }
        updatePatternPopup()

        return mPatternPopup
    }

    override fun getViewMode(): Int {
        return mViewMode
    }

    /**
     * Tooltip is not supported for this item; does nothing.
     * @param enable - Whether to enable the function
     */
    override fun setNormalViewTooltip(enable: Boolean) {
    }

    fun setOnPatternChangedListener(listener: OnPatternChangedListener?) {
        mPatternChangedListener = listener
    }

    fun setPatternInfo(penName: String?, size: Float) {
        if (!mInitComplete) {
            return
        }
        mPenName = penName
        mSize = size
        // In mode 1 the item is refreshed before the popup; in any other mode the popup goes
        // first.
        if (mViewMode == 1) {
            updatePatternItem()
            updatePatternPopup()
        } else {
            updatePatternPopup()
            updatePatternItem()
        }
    }

    override fun setViewMode(viewMode: Int, needAnimation: Boolean) {
        if (!mInitComplete) {
            return
        }
        // Repeating the current mode does nothing: setViewMode(2, …) twice shows the popup once
        // and leaves mViewMode at 2.
        if (mViewMode == viewMode) {
            return
        }

        if (viewMode == 2) {
            mPatternPopup?.visibility = View.VISIBLE
        } else {
            mPatternPopup?.visibility = View.GONE
        }
        mViewMode = viewMode
    }
}
