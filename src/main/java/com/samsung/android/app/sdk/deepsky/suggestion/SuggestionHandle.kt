/*
 * Turns a suggestion's URL into an intent and delivers it. Both object overloads reduce to the
 * String overload, which skips a null URL and passes the rest to startActivity. That method parses
 * the URL as an intent: URI, clears the selector and URI-grant flags, and drops the intent if it
 * targets a non-exported component of the caller's own package. A kept intent is tagged and then
 * both started as an activity and sent as a broadcast.
 */
package com.samsung.android.app.sdk.deepsky.suggestion

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.samsung.android.app.sdk.deepsky.contract.suggestion.SuggestionData
import com.samsung.android.app.sdk.deepsky.contract.suggestion.SuggestionItem

object SuggestionHandle {
    @JvmStatic
    @JvmName("doAction")
    fun doAction(context: Context, suggestionData: SuggestionData) = doAction(context, suggestionData.url)

    @JvmStatic
    @JvmName("doAction")
    fun doAction(context: Context, suggestionItem: SuggestionItem) {
        // Only the first item is acted on; an empty list does nothing.
        suggestionItem.items.getOrNull(0)?.let { doAction(context, it) }
    }

    @JvmStatic
    @JvmName("doAction")
    fun doAction(context: Context, url: String?) {
        url?.let {
            startActivity(context, it)
        }
    }

    private fun startActivity(context: Context, strUrl: String) {
        // A malformed url makes parseUri throw; such a url does nothing.
        val intent = runCatching { Intent.parseUri(strUrl, Intent.URI_INTENT_SCHEME) }.getOrNull() ?: return
        intent.selector = null
        intent.removeFlags(
            Intent.FLAG_GRANT_READ_URI_PERMISSION or
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
        )
        if (!isExportedOrExternal(context, intent.component)) {
            return
        }
        // Required for starting an activity from a context that may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("callingPackage", context.packageName)
        // Failures of either delivery are ignored
        runCatching {
            context.startActivity(intent)
        }
        runCatching {
            context.sendBroadcast(intent)
        }
    }

    private fun isExportedOrExternal(context: Context, component: ComponentName?): Boolean {
        // With no explicit component, or a target in another package, the intent is allowed; only
        // own-package targets are checked.
        if (component == null || component.packageName != context.packageName) return true
        val pm = context.packageManager
        val info = runCatching { pm.getActivityInfo(component, 0) }.getOrNull()
            ?: runCatching { pm.getReceiverInfo(component, 0) }.getOrNull()
        // A component found as neither an activity nor a receiver yields null and is rejected.
        return info?.exported == true
    }
}
