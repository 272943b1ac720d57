/*
 * Chooses and prepares a container factory for one classification result. getContainerFactory maps
 * the category string to a concrete subclass and falls back to an unclassified factory that keeps
 * the unmatched string. It sets context and imageUri on the factory, then passes the JSON data to
 * getContainer, so a subclass can use both fields while it parses. The returned object supplies a
 * title, an icon URI, a support check and runAction.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.action.factory

import android.content.Context
import android.net.Uri

import com.google.gson.JsonObject
import com.samsung.android.app.sdk.deepsky.textextraction.action.ActionConstants

abstract class AbstractContainerFactory{
    var context: Context? = null
    /**
     * Reading this before getContainerFactory assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var imageUri: Uri

    abstract fun getContainer(subObject: JsonObject)
    abstract fun getIconUri(): Uri
    abstract fun getTitle(): String

    /**
     * By default every container reports that it supports its action, and runAction reports false
     * until a subclass overrides them.
     */
    open fun isSupportAction(): Boolean = true

    open fun runAction(): Boolean = false

    companion object {
        const val CP_MELON = "melon"
        const val CP_NETFLIX = "netflix"
        const val CP_SPOTIFY = "spotify"

        fun getContainerFactory(
            classification: String,
            context: Context,
            imageUri: Uri,
            data: JsonObject
        ): AbstractContainerFactory {
            // Matching is exact and case-sensitive. For example, "boardingpass" in lower case does
            // not match "Boardingpass" and goes to the unclassified branch.
            val factory: AbstractContainerFactory = when (classification) {
                ActionConstants.ACTION_CATEGORY_SCHEDULE -> ScheduleContainerFactory()
                ActionConstants.ACTION_CATEGORY_SHOPPING -> ShoppingContainerFactory()
                ActionConstants.ACTION_CATEGORY_BOOK -> BookContainerFactory()
                ActionConstants.ACTION_CATEGORY_FOOD -> FoodContainerFactory()
                ActionConstants.ACTION_CATEGORY_MOVIE -> MovieContainerFactory()
                ActionConstants.ACTION_CATEGORY_MUSIC -> MusicContainerFactory()
                ActionConstants.ACTION_CATEGORY_BOARDINGPASS -> BoardingPassContainerFactory()
                ActionConstants.ACTION_CATEGORY_LOCATION -> LocationContainerFactory()
                ActionConstants.ACTION_CATEGORY_COUPON -> CouponContainerFactory()
                else -> {
                    UnclassifiedContainerFactory().apply {
                        // Keeps the original string, so "Null", "Others" and any unknown label can
                        // still be read back from the unclassified factory.
                        reason = classification
                    }
                }
            }.apply {
                this.context = context
                this.imageUri = imageUri
            }
            // Runs only after both fields above are set, because a subclass may read them while it
            // builds its container.
            factory.getContainer(data)
            return factory
        }
    }
}
