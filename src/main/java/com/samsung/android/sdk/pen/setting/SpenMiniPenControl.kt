/*
 * Holds the state of a compact pen selector: a pen item for the normal view and a pen-list popup,
 * each built lazily from the context and pen names given to initView. Until initView runs,
 * getNormalView and getPopupView return null, and setPenInfo and setViewMode do nothing.
 * setListPenInfo builds one info per pen name, and setPenInfo writes the current pen and pushes it
 * to whichever views exist. Tapping an unselected pen in the popup is reported through the
 * data-changed listener. close drops the views, lists and listener, so initView must run again
 * before further use.
 */
package com.samsung.android.sdk.pen.setting

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.samsung.android.sdk.pen.SpenSettingPenInfo
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo
import com.samsung.android.sdk.pen.setting.handwriting.SpenPenLayoutInterface
import com.samsung.android.sdk.pen.setting.handwriting.SpenPenMiniLayout
import com.samsung.android.sdk.pen.setting.handwriting.SpenPenResource
import com.samsung.android.sdk.pen.setting.pencommon.SpenPenBaseView
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtilHover
import com.samsung.android.spen.R

class SpenMiniPenControl : SpenPenMiniViewControl() {

    private var mDataChangedListener: OnDataChangedListener? = null
    private var mPenItem: SpenPenBaseView? = null
    private var mItemGroup: FrameLayout? = null
    private var mPenPopup: SpenPenMiniLayout? = null
    /**
     * Copy of the names passed to initView; its order fixes the order of mPenInfoList.
     */
    private var mPenList: MutableList<String>? = null
    /**
     * One entry per name in mPenList, in the same order; handed to the popup by reference.
     */
    private var mPenInfoList: MutableList<SpenSettingPenInfo>? = null
    /**
     * Stays null until the first setPenInfo, and while it is null neither the pen item nor the
     * popup is refreshed.
     */
    private var mCurrentPen: SpenSettingPenInfo? = null
    /**
     * Starts at 0; setViewMode shows the popup only for mode 2, and setPenInfo picks its update
     * order from it.
     */
    private var mViewMode = 0
    private lateinit var mContext: Context
    private var mInitComplete = false
    /**
     * Used both as the item's content description and as its hover text.
     */
    private var mItemString: String? = null

    fun interface OnDataChangedListener {
        fun onPenChanged(penName: String?)
    }

    /**
     * Only the views are dropped; the lists and current pen survive, so the next getNormalView or
     * getPopupView rebuilds views with the same data.
     */
    override fun clearView() {
        Log.i(TAG, "clearView()")
        mPenItem = null
        mItemGroup = null
        if (mPenPopup != null) {
            mPenPopup!!.close()
            mPenPopup = null
        }
    }

    fun close() {
        clearView()
        mInitComplete = false
        mDataChangedListener = null
        mPenList = null
        mPenInfoList = null
        mCurrentPen = null
        mItemString = null
    }

    /**
     * Linear search by exact name: the first match wins, and null comes back when the list is null
     * or no name matches. The list entry itself is returned, so setCurrentPenInfo edits
     * mPenInfoList in place.
     */
    private fun findMatchedPenInfo(penName: String): SpenSettingPenInfo? {
        if (mPenInfoList != null) {
            val penInfoList = mPenInfoList as MutableList<SpenSettingPenInfo>
            val size = penInfoList.size
            for (i in 0 until size) {
                val penInfo = mPenInfoList!![i]
                if (penInfo.name.compareTo(penName) == 0) {
                    return penInfo
                }
            }
        }
        return null
    }

    /**
     * Inflates only when no group is cached: orientation 1 picks the portrait layout, any other
     * value picks the landscape one. The click listener is attached only on that inflating call,
     * and later calls ignore their argument. Every call refreshes the item from the current pen.
     */
    override fun getNormalView(itemClickListener: View.OnClickListener?): View? {
        if (!mInitComplete) {
            return null
        }
        if (mItemGroup == null) {
            val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val layout: FrameLayout?
            if (getViewOrientation() == 1) {
                layout = inflater.inflate(R.layout.setting_mini_home_pen, null) as FrameLayout
            } else {
                layout = inflater.inflate(R.layout.setting_mini_home_pen_land, null) as FrameLayout
            }
            mPenItem = layout.findViewById(R.id.mini_pen_item)
            mItemGroup = layout
            setNormalViewTooltip(true)
            mPenItem?.contentDescription = mItemString
            itemClickListener?.let { mPenItem?.setOnClickListener(it) }
        }
        updatePenItem()
        return mItemGroup
    }

    override fun getPopupView(): View? {
        if (!mInitComplete) {
            return null
        }
        if (mPenPopup == null) {
            mPenPopup = SpenPenMiniLayout(mContext, getViewOrientation())
            mPenPopup!!.setPenList(mPenList)
            mPenPopup!!.setPenInfoList(mPenInfoList)
            mPenPopup!!.setActionListener(object : SpenPenLayoutInterface.OnActionListener {
                override fun onPenClicked(name: String?, isSelected: Boolean) {
                    // A tap on the pen that is already selected sends no notification.
                    if (!isSelected) {
                        notifyDataChanged(name)
                    }
                }
            })
            updatePenPopup()
        }
        return mPenPopup
    }

    override fun getViewMode(): Int {
        return mViewMode
    }

    /**
     * The names are copied, so later changes to the caller's list do not affect this control. Pen
     * infos from earlier calls are kept.
     */
    fun initView(context: Context, penNames: MutableList<String>) {
        mContext = context
        mPenList = mutableListOf()
        mPenList?.addAll(penNames)
        mItemString = context.resources.getString(R.string.pen_string_pen_type)
        mInitComplete = true
    }

    /**
     * The result is always a fresh object: a copy of the first info with the same name, or a new
     * info with only the name set. For example, names [A, B] and infos [B] give [new A, copy of
     * B].
     */
    private fun makeMatchedPenInfo(penName: String, penInfoList: List<SpenSettingPenInfo>): SpenSettingPenInfo {
        for (penInfo in penInfoList) {
            if (penInfo.name.compareTo(penName) == 0) {
                return SpenSettingPenInfo(penInfo)
            }
        }
        val newInfo = SpenSettingPenInfo()
        newInfo.name = penName
        return newInfo
    }

    private fun notifyDataChanged(name: String?) {
        if (mDataChangedListener != null) {
            mDataChangedListener!!.onPenChanged(name)
        }
    }

    fun setDataChangedListener(listener: OnDataChangedListener?) {
        mDataChangedListener = listener
    }

    fun setListPenInfo(penInfoList: List<SpenSettingPenInfo>?) {
        if (mPenInfoList == null) {
            mPenInfoList = mutableListOf()
        }
        // The clear happens before validation, so invalid input leaves an empty list rather than
        // the previous entries, and the popup is not told.
        mPenInfoList?.clear()
        if (mPenList == null || penInfoList == null || penInfoList.isEmpty()) {
            Log.i(TAG, "setListPenInfo() invalid status.")
            return
        }
        for (penName in mPenList!!) {
            val info = makeMatchedPenInfo(penName, penInfoList)
            mPenInfoList?.add(info)
        }
        mPenPopup?.setPenInfoList(mPenInfoList)
    }

    override fun setNormalViewTooltip(enable: Boolean) {
        mPenItem?.let {
            val name = if (enable) {
                mItemString
            } else {
                null
            }
            SpenSettingUtilHover.setHoverText(it, name)
        }
    }

    /**
     * Writes the values both to the current pen and to the matching list entry; when no entry
     * matches, only the current pen changes.
     */
    private fun setCurrentPenInfo(penName: String, color: Int, sizeLevel: Int, particleSize: Float, isFixedWidth: Boolean) {
        if (mCurrentPen == null) {
            mCurrentPen = SpenSettingUIPenInfo()
        }
        if (mCurrentPen != null) {
            mCurrentPen?.name = penName
            mCurrentPen?.color = color
            mCurrentPen?.sizeLevel = sizeLevel
            mCurrentPen?.particleSize = particleSize
            mCurrentPen?.isFixedWidth = isFixedWidth
        }
        val penInfo = findMatchedPenInfo(penName)
        if (penInfo != null) {
            penInfo.color = color
            penInfo.sizeLevel = sizeLevel
            penInfo.particleSize = particleSize
            penInfo.isFixedWidth = isFixedWidth
        }
    }

    fun setPenInfo(penName: String, color: Int, sizeLevel: Int, particleSize: Float, isFixedWidth: Boolean) {
        if (!mInitComplete) {
            return
        }
        setCurrentPenInfo(penName, color, sizeLevel, particleSize, isFixedWidth)
        // Mode 1 refreshes the item before the popup; every other mode refreshes the popup first.
        if (mViewMode == 1) {
            updatePenItem()
            updatePenPopup()
        } else {
            updatePenPopup()
            updatePenItem()
        }
    }

    override fun setViewMode(viewMode: Int, needAnimation: Boolean) {
        if (!mInitComplete) {
            return
        }
        // Setting the same mode again has no effect; the popup becomes visible only for mode 2.
        if (mViewMode != viewMode) {
            mPenPopup?.visibility = if (viewMode != 2) View.GONE else View.VISIBLE
            mViewMode = viewMode
        }
    }

    private fun updatePenItem() {
        if (mCurrentPen == null || mPenItem == null) {
            return
        }
        // Pen resources are reloaded only when the item has no tag or its tag differs from the
        // current pen name. When no resource exists, the method returns before setPenInfo, so the
        // item keeps its previous look.
        if (mPenItem!!.tag == null || mCurrentPen!!.name != mPenItem!!.tag.toString()) {
            val setting = SpenPenResource.getPenSettingResource(mContext, mCurrentPen!!.name)
            if (setting == null) {
                Log.i(TAG, "Not support Pen.")
                return
            }
            mPenItem!!.setPenResourceInfo(setting)
        }
        mPenItem!!.setPenInfo(mCurrentPen!!.name, mCurrentPen!!.color, mCurrentPen!!.sizeLevel, mCurrentPen!!.particleSize, mCurrentPen!!.isFixedWidth)
    }

    private fun updatePenPopup() {
        if (mCurrentPen == null || mPenPopup == null) {
            return
        }
        mPenPopup!!.setPenInfo(mCurrentPen!!.name, mCurrentPen!!.color, mCurrentPen!!.sizeLevel, mCurrentPen!!.particleSize, mCurrentPen!!.isFixedWidth)
    }

    companion object {
        private const val TAG = "SpenPenControl"
    }
}
