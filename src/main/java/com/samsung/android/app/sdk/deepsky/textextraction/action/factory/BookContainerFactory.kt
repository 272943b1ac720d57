package com.samsung.android.app.sdk.deepsky.textextraction.action.factory

import android.net.Uri
import com.samsung.android.app.sdk.deepsky.textextraction.R

/**
 * Searches the web for the recognized book, named by its "Name" entry, as for a product.
 */
class BookContainerFactory : ShoppingContainerFactory() {
    override fun getIconUri(): Uri = getResourceUri(R.drawable.capsule_book, context)
}
