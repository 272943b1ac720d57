/*
 * Each call packs its arguments into a Bundle under fixed keys, sends it as a provider method
 * through the caller and reads the reply. A missing reply counts as failure: false, null or an
 * empty list. The mapper overloads first fetch the capabilities, which is a second provider call,
 * and let the mapper pick one. Subscription ids live in a companion set shared by every instance
 * in the process, and every access synchronizes on that set.
 */
package com.samsung.android.app.sdk.deepsky.suggestion

import android.app.PendingIntent
import android.os.Bundle
import com.samsung.android.app.sdk.deepsky.common.ContentProviderCaller
import com.samsung.android.app.sdk.deepsky.contract.suggestion.SuggestionItem
import com.samsung.android.app.sdk.deepsky.logger.LibLogger
import java.util.function.Function

/**
 * Suggestion requests as commands to the context service's provider. A subscription asks the
 * service to send later suggestions to the pending intent (extra "suggestions", a SuggestionItem);
 * the ids that the service accepted are kept for this process.
 */
internal class SuggestionRequestImpl(private val caller: ContentProviderCaller) : SuggestionRequest {
    /**
     * Returns this same instance unchanged.
     */
    override fun test(): SuggestionRequest = this

    override fun subscribeSuggestion(id: Int, capability: CapabilityEnum, extras: Bundle, pendingIntent: PendingIntent): Boolean {
        // A null reply, or a reply without "result", yields false because getBoolean defaults to
        // false.
        val result = caller.sendCommand(METHOD_SUBSCRIBE, Bundle().apply {
            putInt(KEY_ID, id)
            putString(KEY_CAPABILITY, capability.name)
            putBundle(KEY_EXTRAS, extras)
            putParcelable(KEY_PENDING_INTENT, pendingIntent)
        })?.getBoolean(KEY_RESULT) ?: false
        LibLogger.d(TAG, "subscribeSuggestion, id: $id, $capability, result: $result")
        // Only ids the service accepted are recorded, and a repeated id stays in the set once.
        if (result) {
            synchronized(subscriptions) { subscriptions.add(id) }
        }
        return result
    }

    /**
     * The mapper receives the capability list fetched at call time, which is empty when the
     * provider gives no reply.
     */
    override fun subscribeSuggestion(
        id: Int,
        mapper: Function<List<Capability>, CapabilityEnum>,
        extras: Bundle,
        pendingIntent: PendingIntent
    ): Boolean = subscribeSuggestion(id, mapper.apply(capabilities), extras, pendingIntent)

    override fun unsubscribeSuggestion(id: Int, pendingIntent: PendingIntent): Boolean {
        val result = caller.sendCommand(METHOD_UNSUBSCRIBE, Bundle().apply {
            putInt(KEY_ID, id)
            putParcelable(KEY_PENDING_INTENT, pendingIntent)
        })?.getBoolean(KEY_RESULT) ?: false
        LibLogger.d(TAG, "unsubscribeSuggestion, id: $id, result: $result")
        // Removed whatever the service answered, so isSubscribed(id) turns false even when result
        // is false.
        synchronized(subscriptions) { subscriptions.remove(id) }
        return result
    }

    override fun isSubscribed(id: Int): Boolean = synchronized(subscriptions) { id in subscriptions }

    override fun requestSuggestion(capability: CapabilityEnum, extras: Bundle): SuggestionResponse? {
        val result = caller.sendCommand(METHOD_REQUEST, Bundle().apply {
            putString(KEY_CAPABILITY, capability.name)
            putBundle(KEY_EXTRAS, extras)
        }) ?: return null
        // Unparcels the SuggestionItem with the SDK's class loader. A reply without "suggestions"
        // yields null, as a missing reply does.
        result.classLoader = SuggestionItem::class.java.classLoader
        @Suppress("DEPRECATION")
        val item = result.getParcelable<SuggestionItem>(KEY_SUGGESTIONS) ?: return null
        LibLogger.d(TAG, "requestSuggestion, $capability, items: ${item.items.size}")
        return SuggestionResponse(item)
    }

    override fun requestSuggestion(mapper: Function<List<Capability>, CapabilityEnum>, extras: Bundle): SuggestionResponse? =
        requestSuggestion(mapper.apply(capabilities), extras)

    override val capabilities: List<Capability>
        get() {
            val result = caller.sendCommand(METHOD_CAPABILITIES, Bundle()) ?: return emptyList()
            @Suppress("DEPRECATION")
            return result.getParcelableArrayList<Bundle>(KEY_CAPABILITIES).orEmpty().map {
                // An unknown capability name maps to UNKNOWN rather than failing, e.g. "FOO"
                // becomes UNKNOWN.
                Capability(CapabilityEnum.fromName(it.getString(KEY_CAPABILITY)), it.getBundle(KEY_EXTRAS))
            }
        }

    override val subscriptionIdList: List<Int>
        get() = synchronized(subscriptions) { subscriptions.toList() }

    companion object {
        private const val TAG = "SuggestionRequestImpl"
        private const val METHOD_SUBSCRIBE = "subscribe_suggestion"
        private const val METHOD_UNSUBSCRIBE = "unsubscribe_suggestion"
        private const val METHOD_REQUEST = "request_suggestion"
        private const val METHOD_CAPABILITIES = "get_capabilities"
        private const val KEY_ID = "id"
        private const val KEY_CAPABILITY = "capability"
        private const val KEY_CAPABILITIES = "capabilities"
        private const val KEY_EXTRAS = "extras"
        private const val KEY_PENDING_INTENT = "pending_intent"
        private const val KEY_RESULT = "result"
        private const val KEY_SUGGESTIONS = "suggestions"
        /**
         * Held in the companion, so the set outlives any single instance and lasts for the whole
         * process.
         */
        private val subscriptions = LinkedHashSet<Int>()
    }
}
