/*
 * Holds a capsule with non-null title, icon and listener plus an entityType string; entityType
 * counts in data-class equality and hashCode, while displayed does not.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.capsule.data.value

import android.net.Uri
import com.samsung.android.app.sdk.deepsky.textextraction.capsule.data.CapsuleActionType
import com.samsung.android.app.sdk.deepsky.textextraction.selectionui.TextExtractionDrawHelper

data class EntityCapsule(
    override val title: String,
    override val capsuleActionType: CapsuleActionType,
    val icon: Uri,
    val listener: TextExtractionDrawHelper.OnCapsuleClickListener,
    val entityType: String
): Capsule(title, capsuleActionType)
