/*
 * Holds a basic capsule whose title, icon and click listener must be non-null; defaultValue is
 * false when omitted and, unlike displayed, takes part in data-class equality.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.capsule.data.value

import android.net.Uri
import com.samsung.android.app.sdk.deepsky.textextraction.capsule.data.CapsuleActionType
import com.samsung.android.app.sdk.deepsky.textextraction.selectionui.TextExtractionDrawHelper

data class BasicCapsule(
    override val title: String,
    override val capsuleActionType: CapsuleActionType,
    val icon: Uri,
    val listener: TextExtractionDrawHelper.OnCapsuleClickListener,
    val defaultValue: Boolean = false
): Capsule(title, capsuleActionType)
