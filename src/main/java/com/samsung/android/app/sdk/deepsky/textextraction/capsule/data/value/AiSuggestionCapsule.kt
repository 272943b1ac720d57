/*
 * Holds an AI suggestion capsule whose title, icon and click listener may all be null; data-class
 * equality and copy() use these four fields but not the inherited displayed flag.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.capsule.data.value

import android.net.Uri
import com.samsung.android.app.sdk.deepsky.textextraction.capsule.data.CapsuleActionType
import com.samsung.android.app.sdk.deepsky.textextraction.selectionui.TextExtractionDrawHelper

data class AiSuggestionCapsule(
    override val title: String?,
    override val capsuleActionType: CapsuleActionType,
    val icon: Uri?,
    val listener: TextExtractionDrawHelper.OnCapsuleClickListener?,
): Capsule(title, capsuleActionType)
