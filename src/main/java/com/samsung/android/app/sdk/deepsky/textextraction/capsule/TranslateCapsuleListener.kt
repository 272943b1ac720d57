/*
 * Callbacks for a translate capsule being switched on and off.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.capsule

interface TranslateCapsuleListener {
    fun onTranslateOn()
    fun onTranslateOff()
}
