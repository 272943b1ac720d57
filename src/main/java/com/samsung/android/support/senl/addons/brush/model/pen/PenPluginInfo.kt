/*
 * Pairs a plugin pen's class name, taken from its SpenPenInfo, with a lazily created preview pen
 * object; close clears both.
 */
package com.samsung.android.support.senl.addons.brush.model.pen

import com.samsung.android.sdk.pen.pen.SpenPen
import com.samsung.android.sdk.pen.pen.SpenPenInfo

class PenPluginInfo {
    var penName: String? = null
        private set

    var penObject: SpenPen? = null

    fun setName(penInfo: SpenPenInfo) {
        this.penName = penInfo.className
    }

    fun close() {
        penName = null
        penObject = null
    }
}
