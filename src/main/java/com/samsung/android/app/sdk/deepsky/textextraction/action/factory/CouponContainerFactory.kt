/*
 * Copy action for a coupon capsule. Its title and icon come from resources, and runAction places
 * the JSON's Name string on the clipboard as plain text labelled Name.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.action.factory

import android.content.ClipData
import android.content.ClipboardManager
import android.net.Uri
import android.util.Log
import com.samsung.android.app.sdk.deepsky.textextraction.R

/**
 * Copies the recognized coupon, its "Name" entry, to the clipboard.
 */
class CouponContainerFactory : BaseContainerFactory() {
    /**
     * The title is empty while no context is attached.
     */
    override fun getTitle(): String = context?.getString(R.string.copy) ?: ""

    override fun getIconUri(): Uri = getResourceUri(R.drawable.capsule_coupon, context)

    override fun runAction(): Boolean {
        Log.i(TAG, "runAction")
        // Returns false when json is unset or has no Name entry, and nothing is copied.
        val name = json?.get(JSON_KEY_NAME)?.asString ?: return false
        // Returns false as well without a context, so true means the clip was actually set.
        val clipboard = context?.getSystemService(ClipboardManager::class.java) ?: return false
        clipboard.setPrimaryClip(ClipData.newPlainText(JSON_KEY_NAME, name))
        return true
    }

    companion object {
        private const val TAG = "CouponContainerFactory"

        const val JSON_KEY_NAME = "Name"
    }
}
