/*
 * Loads saved pen settings from one colon-separated preference string and turns them into a table
 * of SpenSettingUIPenInfo keyed by short pen name. loadData reads the record, or builds a default
 * one from PenDefaultInfo when none is stored. It then takes the pen count and selected index from
 * the first two fields and picks a layout by field count. makePenInfoList fills mPenInfoList and
 * may remap the selected index. The single INSTANCE keeps the table and preference handle between
 * calls until close clears them.
 */
package com.samsung.android.support.senl.addons.brush.model.pen

import android.content.SharedPreferences
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.utils.PreferenceUtils
import com.samsung.android.support.senl.cm.base.framework.support.ColorCompat
import java.util.Hashtable

class BrushSettingViewInforManager private constructor() {
    private var mSelectedPenIndex = 0
    private var mSharedPreferences: SharedPreferences? = null
    private var mPenInfoList = Hashtable<String, SpenSettingUIPenInfo>()


    /**
     * Takes the text after the last dot, then drops its final character when the regex matches;
     * since '.*[0-9]*.' matches any non-empty single-line string, e.g. '...preload.Marker2' gives
     * 'Marker'.
     */
    private fun getPenKey(key: String): String {
        val token = key.split("\\.".toRegex()).toTypedArray()
        var keyTemp = token[token.size - 1]

        if (keyTemp.matches(".*[0-9]*.".toRegex())) {
            keyTemp = keyTemp.substring(0, keyTemp.length - 1)
        }

        return keyTemp
    }

    /**
     * Each pen occupies LENGTH tokens starting after the two header fields, hence the +2 offset:
     * color, an unread field, curvable, name, size and eraser flag, plus three HSV values in the
     * 9-field layout.
     */
    private fun makePenInfoList(isHsv: Boolean, count: Int, data: Array<String>) {
        var index: Int
        var info: SpenSettingUIPenInfo
        var name: String
        val LENGTH = if (isHsv) PEN_INFO_ITEM_COUNT_ADD else PEN_INFO_ITEM_COUNT
        for (ii in 0 until count) {
            index = ii * LENGTH
            info = SpenSettingUIPenInfo()
            info.color = data[index + 2].toInt()
            info.isCurvable = java.lang.Boolean.parseBoolean(data[index + 4])
            info.name = data[index + 5]

            // Renames older pen names so keys follow current names; replace swaps every '2' in the
            // name, e.g. '...OilBrush2' becomes '...OilBrush3', and any name containing 'Crayon'
            // becomes Crayon2.
            if (info.name.contains("OilBrush2")) { //  convert OilBrush version 2, version 3
                name = info.name.replace('2', '3')
                info.name = name
                Logger.d(TAG, "convert OilBrush version 2 -> 3 : $name")
            } else if (info.name.contains("Pencil2")) { //  convert Pencil version 2, version 3
                name = info.name.replace('2', '3')
                info.name = name
                Logger.d(TAG, "convert Pencil version 2 -> 3 : $name")
            } else if (info.name.contains("Crayon")) {
                name = "com.samsung.android.sdk.pen.pen.preload.Crayon2"
                info.name = name
                Logger.d(TAG, "convert Crayon version 1 -> 2 : $name")
            }

            info.size = data[index + 6].toFloat()
            info.isEraserEnabled = java.lang.Boolean.parseBoolean(data[index + 7])
            // The 9-field layout stores HSV, read from tokens +8 to +10; the 6-field layout
            // derives HSV from the stored color.
            if (isHsv) {
                info.hsv[0] = data[index + 8].toFloat()
                info.hsv[1] = data[index + 9].toFloat()
                info.hsv[2] = data[1 + index + 9].toFloat()
            } else {
                ColorCompat.colorToHSV(info.color, info.hsv)
            }

            // Pens that reduce to the same key overwrite each other, so the last one read wins.
            val penKey = getPenKey(info.name)
            mPenInfoList[penKey] = info
        }

        // With fewer pens than the default list, the saved index is read as a position in the
        // 8-entry INFO_PREV_PEN_NAMES and moved to that pen's position in INFO_PEN_NAMES, e.g. 4
        // (Crayon2) becomes 8; a name not found leaves it unchanged.
        if (count < PenDefaultInfo.INFO_PEN_LIST_SIZE) {
            val savedPenName: String = PenDefaultInfo.INFO_PREV_PEN_NAMES[mSelectedPenIndex]
            for (i in 0 until PenDefaultInfo.INFO_PEN_LIST_SIZE) {
                if (PenDefaultInfo.INFO_PEN_NAMES[i] == savedPenName) {
                    mSelectedPenIndex = i
                    return
                }
            }
        }
    }

    /**
     * After this, loadData must run again before the table or preferences are used.
     */
    fun close() {
        mPenInfoList.clear()
        mSharedPreferences = null
    }

    /**
     * Falls back to 0 for any index outside 0 to 8.
     */
    fun getSelectedPenIndex(): Int {
        var penIndex = mSelectedPenIndex
        if (penIndex >= 9 || penIndex < 0) {
            penIndex = 0
        }
        return penIndex
    }

    /**
     * Returns null only when the preference file can't be obtained; otherwise it returns the
     * shared mPenInfoList. That table is not cleared first, so entries from an earlier load stay
     * unless a new key overwrites them.
     */
    fun loadData(): Hashtable<String, SpenSettingUIPenInfo>? {
        var buf: String
        val bufSb = StringBuilder()

        mSharedPreferences = PreferenceUtils.getPreference(PREFERENCE_NAME)
        if (mSharedPreferences == null) {
            Logger.d(TAG, "loadData(), mSharedPreferences is null")
            return null
        }

        bufSb.append(mSharedPreferences!!.getString(KEY_SETTING_PEN_INFO, "")!!)

        buf = bufSb.toString()
        Logger.d(TAG, "buf : $buf")

        // With no stored record, builds the default: header '10:0:' then, for each pen, color, an
        // empty field, curvable, name, size, eraser flag and three HSV values, each followed by
        // ':'.
        if (buf.isEmpty()) {
            val initSb = StringBuilder()
            val color = FloatArray(3)
            bufSb.append(PenDefaultInfo.INFO_PEN_LIST_SIZE).append(":0")
            bufSb.append(":")

            var i = 0
            while (i < PenDefaultInfo.INFO_PEN_LIST_SIZE) {
                ColorCompat.colorToHSV(PenDefaultInfo.INFO_PEN_COLORS[i], color)
                initSb.append(PenDefaultInfo.INFO_PEN_COLORS[i].toString() + "::"
                        + java.lang.Boolean.toString(PenDefaultInfo.INFO_PEN_IS_CURVABLE) + ":"
                        + PenDefaultInfo.INFO_PEN_NAMES[i] + ":"
                        + PenDefaultInfo.INFO_PEN_SIZES[i].toString() + ":"
                        + java.lang.Boolean.toString(PenDefaultInfo.INFO_PEN_ENABLED_ERASER) + ":"
                        + color[0].toString() + ":"
                        + color[1].toString() + ":"
                        + color[2].toString() + ":")
                ++i
            }

            bufSb.append(initSb.toString())
        }

        buf = bufSb.toString()
        // Trailing empty tokens from the final ':' are dropped, so the default record gives 2
        // header tokens plus 10 × 9 = 90 pen tokens.
        val token = buf.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val count = token[0].toInt()
        mSelectedPenIndex = token[1].toInt()
        Logger.d(TAG, "count = $count")

        // Six tokens per pen selects the layout without HSV and nine selects the HSV layout; any
        // other total leaves the table as it was.
        if (count * (PEN_INFO_ITEM_COUNT) == token.size - 2) {
            makePenInfoList(false, count, token)
        } else if (count * (PEN_INFO_ITEM_COUNT_ADD) == token.size - 2) {
            makePenInfoList(true, count, token)
        }

        return mPenInfoList
    }

    companion object {
        private val TAG = Logger.createBrushTag("BrushSettingViewInforManager")
        private const val DBG = false
        private val PEN_INFO_ITEM_COUNT = 6
        private val PEN_INFO_ITEM_COUNT_ADD = 9
        private const val PREFERENCE_NAME = "_spensettings_drawing_v5"
        private const val KEY_SETTING_PEN_INFO = "KEY_SETTING_PEN_INFO"

        /**
         * The constructor is private, so all callers share this one instance and its state.
         */
        @JvmField
        var INSTANCE = BrushSettingViewInforManager()
    }
}
