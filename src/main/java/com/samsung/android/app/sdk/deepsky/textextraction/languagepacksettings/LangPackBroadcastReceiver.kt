/*
 * Relays the language-pack-added broadcast to the LangPackAddListener given at construction,
 * logging each such intent before calling the listener once per delivery.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.languagepacksettings

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.samsung.android.app.sdk.deepsky.textextraction.logger.LibLogger

internal class LangPackBroadcastReceiver(private val listener: LangPackAddListener) :
    BroadcastReceiver() {
    private var filter: IntentFilter
    private var broadCastPermission: String? = null

    init {
        // The filter matches only the language-pack-added action, the same single case onReceive
        // handles.
        filter = IntentFilter()
        filter.addAction(LangPackConfigConstants.ACTION_LANGUAGE_PACK_ADDED)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Intents with any other action, or a null action, are ignored.
        when (intent.action) {
            LangPackConfigConstants.ACTION_LANGUAGE_PACK_ADDED -> {
                LibLogger.d(TAG, "ACTION_LANGUAGE_PACK_ADDED")
                listener.onLangPackAdded()
            }
        }
    }

    companion object {
        private const val TAG: String = "LangPackBroadcastReceiver"
    }
}
