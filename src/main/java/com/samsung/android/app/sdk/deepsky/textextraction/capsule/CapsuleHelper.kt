/*
 * Declares the contract for a component that supplies capsules and entity capsules for an OCR
 * result, with hooks for starting text selection, configuration changes and translation control.
 * Its nested listener receives capsule clicks, additions and more-button events; CapsuleContainer
 * calls onAdd for each capsule it accepts.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.capsule

import com.samsung.android.app.sdk.deepsky.textextraction.capsule.data.CapsuleActionType
import com.samsung.android.app.sdk.deepsky.textextraction.capsule.data.value.Capsule
import com.samsung.android.app.sdk.deepsky.textextraction.capsule.data.value.EntityCapsule
import com.samsung.android.app.sdk.deepsky.textextraction.result.OcrResult

interface CapsuleHelper {

    fun setCapsuleListener(listener: CapsuleListener)
    fun setTranslateCapsuleListener(listener: TranslateCapsuleListener)
    val capsuleList: List<Capsule>?
    val entityCapsule: List<EntityCapsule>?
    fun onStartTextSelection(ocrResult: OcrResult, imageTranslationOn: Boolean)
    fun onConfigurationChanged()
    fun initTranslateCapsule()
    fun turnOffTranslate()

    interface CapsuleListener {
        fun onClick(capsuleActionType: CapsuleActionType)
        fun onAdd(capsule: Capsule)
        fun onMoreButtonClick()
        fun onMoreButtonAppear()
    }
}
