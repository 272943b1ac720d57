/*
 * Searches for a movie title read from the JSON data, either through Netflix via a movie provider
 * call or on YouTube. At construction it probes the provider with a sample title and records in
 * isNetflixActivated whether an intent string came back. runAction goes to Netflix only when the
 * app is installed and that probe succeeded; otherwise it opens a YouTube search URL. The title
 * names Netflix by its package label when the app is installed, else YouTube.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.action.factory

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.annotation.RequiresApi
import com.samsung.android.app.sdk.deepsky.textextraction.R
import com.samsung.android.spen.libsdl.SeCompatUtils

@Deprecated("This is for using LLM")
@RequiresApi(Build.VERSION_CODES.Q)
class MovieContainerFactory : BaseContainerFactory() {
    /**
     * Set only by the init probe, and stays false when context is null then or the provider
     * returns no bundle.
     */
    private var isNetflixActivated = false

    init {
        updateNetflixActivateStatus()
    }

    private fun updateNetflixActivateStatus() {
        context?.let { context ->
            if (isPackageInstalled(context, "com.netflix.mediaclient")) {
                val input = Bundle().apply {
                    putString(INTENT_KEY_CP_NAME, "netflix")
                    putString(INTENT_KEY_QUERY, SAMPLE_MOVIE_TITLE)
                }

                val output = SeCompatUtils.callMovieProvider(context.contentResolver, input)

                output?.let {
                    // True only when the provider's answer for the sample query holds an intent
                    // string.
                    isNetflixActivated = output.getString(KEY_INTENT) != null
                }
            } else {
                isNetflixActivated = false
            }
        }

        Log.w(
            TAG,
            "updateNetflixActivateStatus "
                + " : $isNetflixActivated"
        )
    }

    override fun getTitle(): String {
            val format = context?.getString(R.string.find_on) ?: "%s"
            // The choice here checks installation alone, not isNetflixActivated, so the title can
            // name Netflix while runAction opens YouTube.
            val target = if (isPackageInstalled(context, "com.netflix.mediaclient")) {
                getPackageLabel(context, "com.netflix.mediaclient")
            } else {
                "YouTube"
            }

            // If the format string is unavailable, the "%s" fallback yields just the target name.
            return String.format(format, target)
        }

    override fun getIconUri(): Uri = super.getResourceUri(R.drawable.capsule_movie, context)

    override fun runAction(): Boolean {
        Log.i(TAG, "runAction")
        context?.let { context ->
            val name = json?.get(JSON_KEY_NAME)?.asString ?: "영화 정보"

            // Both conditions are needed: the install check is made again at call time, and the
            // probe result comes from construction.
            if (isPackageInstalled(context, "com.netflix.mediaclient") && isNetflixActivated) {
                val input = Bundle().apply {
                    putString("cp_name", "netflix")
                    putString("query", name)
                }

                val output = SeCompatUtils.callMovieProvider(context.contentResolver, input)
                // The returned string is parsed as an intent: URI, and parse or launch errors are
                // logged and dropped. If no string comes back, nothing is launched.
                output?.getString(KEY_INTENT)?.let {
                    try {
                        context.startActivity(
                            Intent.parseUri(it, Intent.URI_INTENT_SCHEME)
                        )
                    } catch (e: Exception) {
                        Log.e(TAG, "Exception during start activity : $e")
                    }
                }
            } else {
                // The name is percent-encoded into the search query, as in the food action.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(YOUTUBE_URI + Uri.encode(name)))
                context.startActivity(intent)
            }
        }
        return true
    }

    companion object {
        private const val TAG = "MovieContainerFactory"
        const val INTENT_KEY_CP_NAME = "cp_name"
        const val INTENT_KEY_QUERY = "query"
        const val KEY_INTENT = "intent"

        const val JSON_KEY_NAME = "Name"
        const val YOUTUBE_URI = "https://www.youtube.com/results?search_query="
        /**
         * Used only as the probe query when checking the Netflix provider.
         */
        const val SAMPLE_MOVIE_TITLE = "Titanic"
    }
}
