/*
 * A RecyclerView adapter that shows a row of pen previews. The list of pen names sets the item
 * count and order, and a separate list of SpenSettingPenInfo supplies each pen's color, size
 * level, particle size and fixed-width flag, matched to the names by name. Binding looks up the
 * info for a position's name, pushes it into the SpenPenMiniView and marks the row at the selected
 * index. setPenInfo edits the matching info, moves the selection to that pen and redraws the old
 * and new selected rows.
 */
package com.samsung.android.sdk.pen.setting.handwriting

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.sdk.pen.SpenSettingPenInfo
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtilHover

class SpenPenMiniAdapter(list: List<String>?, private val mItemLayoutId: Int) :
    RecyclerView.Adapter<SpenPenMiniAdapter.ViewHolder>() {
    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var penView: SpenPenMiniView? = null

        init {
            if (itemView is SpenPenMiniView) {
                penView = itemView
                // The inner pen view gets the same handler, so a tap on it reports the same
                // position as a tap on the row.
                penView!!.penView!!.setOnClickListener(this)
            }
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // adapterPosition is NO_POSITION while the item is being removed or the data is
            // pending a change, and such clicks are dropped.
            val idx = adapterPosition
            if (idx != RecyclerView.NO_POSITION && mItemClickListener != null) {
                mItemClickListener!!.onItemClick(v, idx)
            }
        }
    }

    private var mList: MutableList<String>? = null
    private var mPenInfoList: MutableList<SpenSettingPenInfo>? = null

    private var mItemClickListener: OnItemClickListener? = null
    private var mSelectIdx = 0

    fun getPenInfo(position: Int): SpenSettingPenInfo? {
        val penName = getPenName(position)
        return getPenInfo(penName)
    }

    /**
     * This is a linear search by name, so with duplicate names the first match wins.
     */
    fun getPenInfo(penName: String?): SpenSettingPenInfo? {
        if (penName == null || mPenInfoList == null)
            return null

        for (info in mPenInfoList!!) {
            if (info.name == penName) {
                return info
            }
        }
        return null
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Log.i(TAG, "onBindViewHolder() position=$position")
        val penInfo = getPenInfo(position)
        // A name with no matching info is not bound, so the holder keeps whatever it showed
        // before.
        if (penInfo == null) {
            return
        }
        val penName = getPenName(position)!!
        holder.penView!!.setPenInfo(penName,
            penInfo.color, penInfo.sizeLevel, penInfo.particleSize, penInfo.isFixedWidth)
        // Only the row at mSelectIdx shows as selected, and NO_POSITION (-1) selects no row.
        holder.penView!!.isSelected = (mSelectIdx == position)
        val penDescriptionId: Int = SpenPenResource.getPenDescriptionID(penName)
        val penDescription = holder.penView!!.resources.getString(penDescriptionId)
        SpenSettingUtilHover.setHoverText(holder.penView, penDescription)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(mItemLayoutId, parent, false)
        // The cast needs the layout's root to be a SpenPenMiniView; otherwise it throws
        // ClassCastException. onBindViewHolder relies on penView being set here.
        return ViewHolder(itemView as SpenPenMiniView)
    }

    internal fun initList(list: List<String>?) {
        if (mList == null) {
            mList = ArrayList()
        }
        mList!!.clear()
        if (list != null && list.isNotEmpty()) {
            mList!!.addAll(list)
        }
    }

    private fun findPenIndex(penName: String?): Int {
        return if (mList != null) mList!!.indexOf(penName) else RecyclerView.NO_POSITION
    }

    fun getPenName(position: Int): String? {
        // A position at or beyond the list size gives null instead of throwing.
        if (mList != null && position < mList!!.size) {
            return mList!![position]
        }
        return null
    }

    override fun getItemCount(): Int {
        return mList?.size ?: 0
    }

    fun getSelectedPosition(): Int {
        return mSelectIdx
    }

    fun setListPenInfo(list: List<SpenSettingPenInfo>?) {
        if (mPenInfoList == null) {
            mPenInfoList = ArrayList()
        }
        // The list is cleared even for null or empty input, but it is only redrawn when new
        // entries arrive.
        mPenInfoList!!.clear()
        if (list != null && list.isNotEmpty()) {
            mPenInfoList!!.addAll(list)
            notifyDataSetChanged()
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mItemClickListener = listener
    }

    fun setPenInfo(penName: String?, color: Int, sizeLevel: Int,
                   particleSize: Float, isFixedWidth: Boolean) {
        val idx = findPenIndex(penName)
        val oldSelectIdx = mSelectIdx
        // indexOf returns -1 for an unknown name, so both the info and the selection stay
        // unchanged.
        if (idx > RecyclerView.NO_POSITION) {
            val penInfo = getPenInfo(penName) ?: return
            penInfo.color = color
            penInfo.sizeLevel = sizeLevel
            penInfo.particleSize = particleSize
            penInfo.isFixedWidth = isFixedWidth
            mSelectIdx = idx
        }
        // For example, when the selection moves from 2 to 5, rows 2 and 5 are redrawn with the
        // CHANGE_SELECT payload.
        if (oldSelectIdx != RecyclerView.NO_POSITION) {
            notifyItemChanged(oldSelectIdx, CHANGE_SELECT)
        }
        notifyItemChanged(mSelectIdx, CHANGE_SELECT)
    }

    companion object {
        private val TAG: String = SpenPenMiniAdapter::class.java.getSimpleName()
        private const val CHANGE_SELECT = 1
    }

    init {
        initList(list)
        // The adapter starts with no selection, so the first setPenInfo redraws only the new row.
        mSelectIdx = RecyclerView.NO_POSITION
    }
}
