/*
 * Builds a compact pen picker as a rounded popup that lists pen names in a RecyclerView laid out
 * along the orientation chosen at construction. The constructor inflates the layout for that
 * orientation, takes its corner radii from SpenPenPopupControl and attaches a LinearLayoutManager.
 * setPenList creates the adapter, so setPenInfo and setPenInfoList do nothing to the list until it
 * has been called. A tap on an item reaches the action listener with the pen name and whether that
 * position was already selected. close() releases the popup control and drops the list references,
 * after which calls that go through them do nothing.
 */
package com.samsung.android.sdk.pen.setting.handwriting

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.app.notes.nativecomposer.ComposerLogger
import com.samsung.android.sdk.pen.SpenSettingPenInfo
import com.samsung.android.sdk.pen.setting.common.SpenRoundLayout
import com.samsung.android.spen.R

class SpenPenMiniLayout(context: Context, orientation: Int = VERTICAL) : SpenRoundLayout(context), SpenPenLayoutInterface {
    /**
     * Set once in construct and read again by setPenList, so the item layout always matches the
     * container layout.
     */
    private var mOrientation: Int = 0
    private var mActionListener: SpenPenLayoutInterface.OnActionListener? = null
    private var mPenPopupControl: SpenPenPopupControl? = null
    private var mPenList: RecyclerView? = null
    private var mPenAdapter: SpenPenMiniAdapter? = null
    private var mPenLayoutManager: LinearLayoutManager? = null

    /**
     * Any value other than HORIZONTAL, including VERTICAL, gets rounding on the top side.
     */
    private fun decideRadiusDir(orientation: Int): SpenPenPopupControl.RadiusDir {
        return if (orientation == HORIZONTAL)
            SpenPenPopupControl.RadiusDir.RADIUS_DIR_START
        else
            SpenPenPopupControl.RadiusDir.RADIUS_DIR_TOP
    }

    private fun getItemId(orientation: Int): Int {
        return if (orientation == HORIZONTAL)
            R.layout.setting_mini_pen_item_land_view
        else
            R.layout.setting_mini_pen_item_view
    }

    private fun getLayoutId(orientation: Int): Int {
        return if (orientation == HORIZONTAL)
            R.layout.setting_mini_pen_land_layout
        else
            R.layout.setting_mini_pen_layout
    }

    private fun notifyPenClicked(penName: String, isSelected: Boolean) {
        mActionListener?.onPenClicked(penName, isSelected)
    }

    /**
     * With completely visible positions 2 to 5, an index of 7 scrolls and an index of 3 does
     * nothing. Before layout both lookups give -1 and the method returns without scrolling.
     */
    private fun setPenFocus(index: Int) {
        ComposerLogger.logInt("setPenFocus() index=", index, TAG)
        if (index == -1) return

        val firstVisible: Int = mPenLayoutManager?.findFirstCompletelyVisibleItemPosition() ?: -1
        val lastVisible: Int = mPenLayoutManager?.findLastCompletelyVisibleItemPosition() ?: -1

        Log.i(TAG, "Visible[" + firstVisible + "~" + lastVisible + "]")
        if (firstVisible == -1 || lastVisible == -1) return

        // Scroll only when the item is not fully visible.
        if (firstVisible > index || index > lastVisible) {
            mPenList?.smoothScrollToPosition(index)
        }
    }

    /**
     * The properties are declared above this block, so their initial nulls are set before
     * construct assigns them. Moving this block above them would reset the fields afterwards.
     */
    init {
        construct(context, orientation)
    }

    private fun construct(context: Context, orientation: Int) {
        mOrientation = orientation
        // The layout is attached to this view, which lets findViewById below locate mini_pen_list.
        LayoutInflater.from(context).inflate(getLayoutId(orientation), this, true)

        mPenPopupControl = SpenPenPopupControl(context)
        mPenPopupControl!!.initView(this, null, decideRadiusDir(orientation))

        // The radii are read after initView, which sets them up for the orientation-dependent
        // direction.
        setRadius(
            mPenPopupControl!!.topLeftRadius,
            mPenPopupControl!!.topRightRadius,
            mPenPopupControl!!.bottomRightRadius,
            mPenPopupControl!!.bottomLeftRadius
        )

        mPenList = findViewById(R.id.mini_pen_list)
        mPenLayoutManager = LinearLayoutManager(context, orientation, false)
        mPenList?.setLayoutManager(mPenLayoutManager)
    }

    override fun close() {
        Log.i(TAG, "close()")
        mPenPopupControl?.close()
        mPenPopupControl = null
        mPenList = null
        mPenAdapter = null
        mPenLayoutManager = null
    }

    override fun getSelectedPenPosition(): Int {
        Log.i(TAG, "getSelectedPenPosition()")
        // Gives -1 when setPenList has not yet created the adapter.
        return mPenAdapter?.getSelectedPosition() ?: -1
    }

    override fun setActionListener(listener: SpenPenLayoutInterface.OnActionListener?) {
        Log.i(TAG, "setActionListener()")
        mActionListener = listener
    }

    override fun setPenInfo(penName: String?, color: Int, sizeLevel: Int, particleSize: Float, isFixedWidth: Boolean): Boolean {
        Log.i(TAG, "setPenInfo()")
        mPenAdapter?.setPenInfo(penName, color, sizeLevel, particleSize, isFixedWidth)
        // Focus is moved only while the popup is on screen. The selected position is read after
        // the adapter has been updated.
        if (isShown) {
            setPenFocus(getSelectedPenPosition())
        }
        // Returns true whether or not an adapter existed.
        return true
    }

    override fun setPenInfoList(penInfoList: List<SpenSettingPenInfo>?) {
        Log.i(TAG, "setPenInfoList()")
        mPenAdapter?.setListPenInfo(penInfoList)
    }

    override fun setPenList(penNames: List<String>?) {
        Log.i(TAG, "setPenList()")
        // The adapter is built only once. Later calls give it the new names and re-attach it, and
        // its item layout stays tied to the construction orientation.
        if (mPenAdapter == null) {
            mPenAdapter = SpenPenMiniAdapter(penNames, getItemId(mOrientation))
            mPenAdapter!!.setOnItemClickListener(object : SpenPenMiniAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, position: Int) {
                    val penName = mPenAdapter!!.getPenName(position)
                    // The selection is read at tap time, so the listener learns whether the tapped
                    // pen was already the selected one.
                    val isSelected = mPenAdapter!!.getSelectedPosition() == position
                    notifyPenClicked(penName!!, isSelected)
                }
            })
        } else {
            mPenAdapter!!.initList(penNames)
        }
        // Re-attaching the adapter on every call makes the list bind again to the current names.
        mPenList?.setAdapter(mPenAdapter)
    }

    override fun setUnselectedPen() {
        Log.i(TAG, "setUnselectedPen()")
    }

    companion object {
        /**
         * These match LinearLayoutManager's constants, so the same value is passed straight to the
         * layout manager in construct.
         */
        const val HORIZONTAL: Int = LinearLayoutManager.HORIZONTAL
        private const val TAG = "SpenPenMiniLayout"
        const val VERTICAL: Int = LinearLayoutManager.VERTICAL
    }
}
