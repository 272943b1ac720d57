/*
 * Map action. runAction takes the Name entry from the JSON and starts an ACTION_VIEW intent on a
 * geo: query URI. It returns false only when that entry is absent.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.action.factory

import android.content.Intent
import android.net.Uri
import android.util.Log
import com.samsung.android.app.sdk.deepsky.textextraction.R

/**
 * Shows the recognized place, named by its "Name" entry, on a map.
 */
class LocationContainerFactory : BaseContainerFactory() {
    override fun getTitle(): String = context?.getString(R.string.show_on_map) ?: ""

    override fun getIconUri(): Uri = getResourceUri(R.drawable.capsule_location, context)

    override fun runAction(): Boolean {
        Log.i(TAG, "runAction")
        val name = json?.get(JSON_KEY_NAME)?.asString ?: return false
        // Without a context nothing starts, yet true is still returned below.
        context?.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(GEO_URI + Uri.encode(name)))
        )
        return true
    }

    companion object {
        private const val TAG = "LocationContainerFactory"

        const val JSON_KEY_NAME = "Name"
        /**
         * geo:0,0 followed by q= asks the map app to search for the text. Uri.encode escapes that
         * text, so "Cafe & Bar" becomes "Cafe%20%26%20Bar".
         */
        const val GEO_URI = "geo:0,0?q="
    }
}
