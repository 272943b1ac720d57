/*
 * Holds a capsule driven by a toggle listener rather than a click listener; defaultValue is a var
 * that is false when omitted, so it can change after creation and still counts in equality.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.capsule.data.value

import android.net.Uri
import com.samsung.android.app.sdk.deepsky.textextraction.capsule.data.CapsuleActionType
import com.samsung.android.app.sdk.deepsky.textextraction.selectionui.TextExtractionDrawHelper

data class ToggleCapsule(
    override val title: String,
    override val capsuleActionType: CapsuleActionType,
    val icon: Uri,
    val listener: TextExtractionDrawHelper.OnToggleCapsuleListener,
    var defaultValue: Boolean = false
): Capsule(title, capsuleActionType)
