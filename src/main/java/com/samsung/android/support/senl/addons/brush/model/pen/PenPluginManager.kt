/*
 * Single shared instance that links PenModel objects to the pen SDK's plugins. initialize stores
 * the SDK pen manager and records one PenPluginInfo per non-null pen info. updatePenInfo then
 * matches a model's class name to an entry, creates that entry's preview pen on first use, and
 * turns on the model's alpha when the pen reports attribute 1. Before initialize, or after close,
 * updatePenInfo returns at once and models keep alpha off, so initialize must run before the pen
 * list is built.
 */
package com.samsung.android.support.senl.addons.brush.model.pen

import com.samsung.android.sdk.pen.pen.SpenPen
import com.samsung.android.sdk.pen.pen.SpenPenInfo
import com.samsung.android.sdk.pen.pen.SpenPenManager
import com.samsung.android.support.senl.addons.base.utils.Logger

import java.util.ArrayList

class PenPluginManager private constructor() {
    private var mSpenManager: SpenPenManager? = null

    private val mPenPluginInfoList = ArrayList<PenPluginInfo>()

    fun close() {
        for (pen in mPenPluginInfoList) {
            if (pen.penObject != null) {
                pen.penObject!!.setBitmap(null)
                mSpenManager!!.destroyPreviewPen(pen.penObject)
                pen.close()
            }
        }
        mPenPluginInfoList.clear()

        if (mSpenManager != null) {
            mSpenManager!!.close()
            mSpenManager = null
        }
    }

    private fun enableAlpha(
        penModel: PenModel?,
        penName: String?,
        penInfoBuilder: java.lang.StringBuilder,
        penPluginInfo: PenPluginInfo
    ) {
        if (penPluginInfo.penObject != null) {
            // attribute 1: alpha (opacity) support
            val isSupportAlpha: Boolean = penPluginInfo.penObject!!.getPenAttribute(1)
            if (isSupportAlpha) {
                penModel!!.enableAlpha()
            }
            // Logs entries such as name/true: only for pens whose preview object exists.
            penInfoBuilder.append(penName)
                .append('/').append(isSupportAlpha)
                .append(':')
        }
    }

    private fun initPenPlugin() {
        val penInfoList: MutableList<SpenPenInfo?>? = mSpenManager?.getPenInfoList()
        if (penInfoList == null) {
            return
        }
        var index = 0

        for (info in penInfoList) {
            if (info == null) {
                continue
            }
            val pen = PenPluginInfo()
            pen.setName(info)
            mPenPluginInfoList.add(pen)
            index++
        }

        Logger.i(TAG, "init pen : #$index")
    }

    fun initialize(spenManager: SpenPenManager?) {
        mSpenManager = spenManager
        initPenPlugin()
    }

    /**
     * A failed or null creation leaves penObject null, so the model keeps alpha off and the next
     * updatePenInfo tries again.
     */
    private fun loadPenObject(penName: String?, pen: PenPluginInfo) {
        try {
            val info: SpenPen? = mSpenManager!!.createPreviewPen(penName)
            if (info != null) {
                pen.penObject = info
            }
        } catch (e: Exception) {
            Logger.e(TAG, "updatePenInfo : " + penName + " / " + e.message)
        }
    }

    fun updatePenInfo(model: PenModel) {
        if (mSpenManager == null) {
            return
        }
        val penName: String? = model.penClassName
        val penInfoBuilder = java.lang.StringBuilder("update pen info : ")
        for (pen in mPenPluginInfoList) {
            // Stops at the first entry whose name equals the model's class name; a model with no
            // match only logs the builder prefix.
            if (pen.penName == penName) {
                if (pen.penObject == null) {
                    loadPenObject(penName, pen)
                }
                enableAlpha(model, penName, penInfoBuilder, pen)
                break
            }
        }
        Logger.d(TAG, penInfoBuilder.toString())
    }

    companion object {
        private val TAG = Logger.createBrushTag(PenPluginManager::class.java.simpleName)

        @JvmField
        val INSTANCE = PenPluginManager()
    }
}
