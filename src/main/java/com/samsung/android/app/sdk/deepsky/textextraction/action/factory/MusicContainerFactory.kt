/*
 * Builds a music action that prefers an installed Spotify, then Melon, and otherwise falls back to
 * a Play Store search. getTargetPackage picks the package, and getCpName maps it to a provider
 * name. runAction sends that name and the song name from json to a music provider and launches the
 * intent URI it returns. If there is no provider name or no returned intent, it opens a Play Store
 * search built from getTargetAppName. The title and the support check use the same
 * Spotify-then-Melon order.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.action.factory

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.annotation.RequiresApi
import com.samsung.android.app.sdk.deepsky.textextraction.R
import com.samsung.android.app.sdk.deepsky.textextraction.action.ActionConstants.GOOGLEPLAY as PACKAGE_PLAY_STORE
import com.samsung.android.app.sdk.deepsky.textextraction.action.ActionConstants.MELON as PACKAGE_MELON
import com.samsung.android.app.sdk.deepsky.textextraction.action.ActionConstants.SPOTIFY as PACKAGE_SPOTIFY
import com.samsung.android.spen.libsdl.SeCompatUtils
import java.util.Locale

/**
 * Factory class for music container
 */
@Deprecated("This is for using LLM")
class MusicContainerFactory : BaseContainerFactory() {

    companion object {
        private const val TAG = "MusicContainerFactory"
        const val KEY_INTENT = "intent"
        const val INTENT_KEY_CP_NAME = "cp_name"
        const val INTENT_KEY_QUERY = "query"
        const val JSON_KEY_NAME = "Name"
        const val PLAY_STORE_URI = "http://play.google.com/store/search?q="
    }

    private fun getTargetAppName(): String {
        // Starts from the uppercased Spotify constant, so when neither app is installed the Play
        // Store search still queries Spotify.
        var packageUri = PACKAGE_SPOTIFY.uppercase(Locale.getDefault())

        if (isPackageInstalled(context, PACKAGE_SPOTIFY)) {
            packageUri = PACKAGE_SPOTIFY.uppercase(Locale.getDefault())
        } else if (isPackageInstalled(context, PACKAGE_MELON)) {
            packageUri = PACKAGE_MELON.uppercase(Locale.getDefault())
        }

        return packageUri
    }

    /**
     * Returns null when getTargetPackage falls back to the Play Store, which sends runAction
     * straight to the Play Store search.
     */
    private fun getCpName(): String? {
        val pkgName = getTargetPackage()
        var cpName: String? = null
        if (pkgName == PACKAGE_SPOTIFY) {
            cpName = "spotify"
        } else if (pkgName == PACKAGE_MELON) {
            cpName = "melon"
        }

        return cpName
    }

    private fun getTargetPackage(): String {
        var pkgName = PACKAGE_SPOTIFY
        if (!isPackageInstalled(context, PACKAGE_SPOTIFY)) {
            // Reached only when Spotify is missing; Melon wins only when it is installed.
            pkgName = if (isPackageInstalled(context, PACKAGE_MELON)) { // check melon
                PACKAGE_MELON
            } else { // both spotify and melon is not installed
                PACKAGE_PLAY_STORE
            }
        }

        return pkgName
    }

    override fun getIconUri(): Uri {
        return getResourceUri(R.drawable.capsule_music, context)
    }

    override fun getTitle(): String {
        val appLabel = if (isPackageInstalled(context, PACKAGE_SPOTIFY)) { // spotify
            getPackageLabel(context, PACKAGE_SPOTIFY)
        } else if (isPackageInstalled(context, PACKAGE_MELON)) { // melon
            getPackageLabel(context, PACKAGE_MELON)
        } else { // neither installed
            "Spotify"
        }

        // Without a context the "%s" fallback turns the result into just the app label.
        return (context?.getString(R.string.find_on) ?: "%s").format(appLabel)
    }

    override fun isSupportAction(): Boolean {
        // Support needs at least one of the two apps installed; the Play Store alone does not
        // count.
        if (isPackageInstalled(context, PACKAGE_SPOTIFY) || isPackageInstalled(context, PACKAGE_MELON)) {
            return true
        }

        Log.i(TAG, "There is no app which can run music")
        return false
    }

    /**
     * try to run music action
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    override fun runAction(): Boolean {
        Log.i(TAG, "runAction")
        val cpName = getCpName()
        // Uses the Name field of json when present, otherwise a fixed default query.
        val songName = json?.get(JSON_KEY_NAME)?.asString ?: "음악 정보"
        if (cpName != null) {
            val params = Bundle()
            params.putString(INTENT_KEY_CP_NAME, cpName)
            params.putString(INTENT_KEY_QUERY, songName)

            // Falls through to the Play Store search when the context is null, the provider
            // returns nothing, or the result has no intent string.
            context?.let { ctx ->
                SeCompatUtils.callMusicProvider(ctx.contentResolver, params)?.getString(KEY_INTENT)?.let { intentUri ->
                    try {
                        // The provider answers with an intent serialized as a URI string, so it is
                        // parsed with URI_INTENT_SCHEME.
                        val intent = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME)
                        ctx.startActivity(intent)
                        return true
                    } catch (e: Exception) {
                        Log.e(TAG, "Exception during start activity : $e")
                        // A launch failure still counts as handled, so no Play Store fallback
                        // follows it.
                        return true
                    }
                }
            }
        }

        // can't find an action
        context?.let { ctx ->
            val playStoreUri: Uri = Uri.parse(PLAY_STORE_URI + getTargetAppName())
            ctx.startActivity(Intent(Intent.ACTION_VIEW, playStoreUri))
        }
        // Every path reports success, even when the context is null and nothing was started.
        return true
    }
}
