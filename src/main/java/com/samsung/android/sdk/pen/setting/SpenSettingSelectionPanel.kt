/*
 * Wraps an inflated selection layout in a frame and turns its change events into one
 * selection-info callback for an outside listener. The layout found during construction is the
 * only source of info. Both of its action callbacks go through notifyDataChanged, which reads the
 * layout's current info and hands it to the registered listener. The info property reads and
 * writes through the same layout. After close drops the listener and the layout, reads give null
 * and writes do nothing.
 */
package com.samsung.android.sdk.pen.setting

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.samsung.android.sdk.pen.SpenSettingSelectionInfo
import com.samsung.android.sdk.pen.setting.selection.SpenSelectionLayout
import com.samsung.android.spen.R

class SpenSettingSelectionPanel(context: Context) : FrameLayout(context) {
    private var mSelectionInfoChangedListener: SelectionInfoChangedListener? = null
    private var mSelectionLayout: SpenSelectionLayout? = null

    interface SelectionInfoChangedListener {
        fun onSelectionInfoChanged(selectionInfo: SpenSettingSelectionInfo?)
    }

    init {
        this.initView(context)
    }

    private fun initView(context: Context) {
        inflate(context, R.layout.setting_selection_panel, this)

        // If the inflated view has no child with this id, the field stays null and the panel never
        // reports changes.
        this.mSelectionLayout = this.findViewById(R.id.setting_selection_body_layout)
        if (this.mSelectionLayout != null) {
            this.mSelectionLayout!!.setActionListener(object : SpenSelectionLayout.OnActionListener {
                override fun onSelectionChanged(type: Int) {
                    this@SpenSettingSelectionPanel.notifyDataChanged()
                }

                override fun onSelectionOptionChanged(includePartiallySelected: Boolean) {
                    this@SpenSettingSelectionPanel.notifyDataChanged()
                }
            })
        }
    }

    private fun notifyDataChanged() {
        Log.i(
            TAG,
            "notifyDataChanged() changedListener=" + (if (this.mSelectionInfoChangedListener != null) "NOT NULL" else "NULL")
        )
        if (this.mSelectionInfoChangedListener != null) {
            // Info is read fresh from the layout at each notification, not taken from the callback
            // arguments, and is null once close has released the layout.
            this.mSelectionInfoChangedListener!!.onSelectionInfoChanged(if (this.mSelectionLayout != null) this.mSelectionLayout!!.info else null)
        }
    }

    fun close() {
        this.mSelectionInfoChangedListener = null
        if (this.mSelectionLayout != null) {
            this.mSelectionLayout!!.close()
        }
        this.mSelectionLayout = null
    }

    var info: SpenSettingSelectionInfo?
        get() = if (this.mSelectionLayout != null) this.mSelectionLayout!!.info else null
        set(info) {
            // A null argument is ignored, so the current selection cannot be cleared through this
            // setter.
            if (info == null) return
            if (this.mSelectionLayout != null) {
                this.mSelectionLayout!!.setInfo(info)
            }
        }

    fun setSelectionInfoChangedListener(listener: SelectionInfoChangedListener?) {
        this.mSelectionInfoChangedListener = listener
    }

    companion object {
        private const val TAG = "SpenSettingSelectionPanel"
    }
}
