/*
 * Web search action, open for BookContainerFactory, which swaps only the icon. runAction sends
 * ACTION_WEB_SEARCH with the JSON's Name entry as the query, and the system picks which app
 * handles it.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.action.factory

import android.app.SearchManager
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.samsung.android.app.sdk.deepsky.textextraction.R

/**
 * Searches the web for the recognized product, named by its "Name" entry.
 */
open class ShoppingContainerFactory : BaseContainerFactory() {
    override fun getTitle(): String = context?.getString(R.string.search_on_google) ?: ""

    override fun getIconUri(): Uri = getResourceUri(R.drawable.capsule_shopping, context)

    override fun runAction(): Boolean {
        Log.i(TAG, "runAction")
        // Returns false when json is unset or has no Name entry, and no search starts.
        val name = json?.get(JSON_KEY_NAME)?.asString ?: return false
        // SearchManager.QUERY is the extra a web search handler reads its query from. With no
        // context nothing starts, but true is still returned.
        context?.startActivity(
            Intent(Intent.ACTION_WEB_SEARCH)
                .putExtra(SearchManager.QUERY, name)
        )
        return true
    }

    companion object {
        private const val TAG = "ShoppingContainerFactory"

        const val JSON_KEY_NAME = "Name"
    }
}
