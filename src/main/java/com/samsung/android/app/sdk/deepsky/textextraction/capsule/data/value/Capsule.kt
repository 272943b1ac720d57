/*
 * Base of the capsule values: it keeps a title, an action type and a mutable displayed flag that
 * starts false, and the title also serves as the tooltip.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.capsule.data.value

import com.samsung.android.app.sdk.deepsky.textextraction.capsule.data.CapsuleActionType

abstract class Capsule(
    open val title: String?,
    open val capsuleActionType: CapsuleActionType,
    var displayed: Boolean = false
) {
    override fun hashCode(): Int {
        // A null title hashes to 0 through Kotlin's nullable hashCode.
        return title.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return !super.equals(other)
    }

    fun getToolTip(): String? {
        // Goes through the title property, so a subclass override supplies the value.
        return title
    }
}
