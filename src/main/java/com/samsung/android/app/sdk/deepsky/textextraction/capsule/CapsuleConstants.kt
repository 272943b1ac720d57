/*
 * Holds the keys, the notes package and activity, the send action and the plain-text MIME type
 * used to build an intent that adds text to notes.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.capsule

import android.content.Intent

internal object CapsuleConstants {
    const val KEY_TEXT_EXTRA: String = "ai_text_extra"
    const val NOTES_PACKAGE_NAME: String = "com.samsung.android.app.notes"
    const val NOTES_ACTIVITY: String = "com.samsung.android.app.notes.nativecomposer.NativeComposerActionNewActivity"
    const val ADD_TO_NOTES_ACTION: String = Intent.ACTION_SEND
    const val ADD_TO_NOTES_TYPE: String = "text/plain"
}
