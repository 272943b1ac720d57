/*
 * Opens a YouTube search for a food name read from the JSON data, with a title string and a food
 * icon taken from resources.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.action.factory

import android.content.Intent
import android.net.Uri
import android.util.Log
import com.samsung.android.app.sdk.deepsky.textextraction.R

@Deprecated("This is for using LLM")
class FoodContainerFactory : BaseContainerFactory() {
    override fun getTitle(): String = context?.getString(R.string.add_to_youtube) ?: ""

    override fun getIconUri(): Uri = super.getResourceUri(R.drawable.capsule_food_drinks, context)

    override fun runAction(): Boolean {
        Log.i(TAG, "runAction")
        // With no context, nothing is launched, yet runAction still returns true.
        context?.let { context ->
            val name = json?.get(JSON_KEY_NAME)?.asString ?: "음식 정보"

            // A missing JSON or Name key falls back to a fixed label, and Uri.encode
            // percent-escapes the name, so "rice cake" becomes rice%20cake in the query.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(YOUTUBE_URI + Uri.encode(name)))
            context.startActivity(intent)
        }
        return true
    }

    companion object {
        private const val TAG = "FoodContainerFactory"

        const val JSON_KEY_NAME = "Name"
        const val YOUTUBE_URI = "https://www.youtube.com/results?search_query="
    }
}
