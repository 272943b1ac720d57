package com.samsung.android.app.sdk.deepsky.textextraction.selectionui

/** Draws the text selection and the capsules of actions over an image whose text was extracted. */
interface TextExtractionDrawHelper {

    interface OnCapsuleClickListener {
        fun onClick()
    }

    /** Told when a toggle capsule (translation on and off) is switched. */
    interface OnToggleCapsuleListener

    interface ImageTranslationResultCallback {
        fun onResult(result: Int)
    }
}
