/*
 * A thin pass-through for the search code. Commands go to the caller's default URI, and bundles,
 * the main-thread executor and content observers come from the SystemDataSource, so search reaches
 * the provider and the system only through these two.
 */
package com.samsung.android.app.sdk.deepsky.search

import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import com.samsung.android.app.sdk.deepsky.common.ContentProviderCaller
import com.samsung.android.app.sdk.deepsky.common.SystemDataSource
import java.util.concurrent.Executor

/**
 * Sends the search commands to the DeepSky service's provider and watches the URIs it notifies.
 */
internal class CommandSender(private val caller: ContentProviderCaller, private val system: SystemDataSource) {

    /**
     * Read from system on every access; it is not kept here.
     */
    val mainThreadDispatcher: Executor
        get() = system.getMainThreadDispatcher()

    fun newBundle(): Bundle = system.newBundle()

    /**
     * With ContentProviderCallerImpl, null means that the provider is missing or that the call
     * threw.
     */
    fun sendCommand(method: String, extras: Bundle): Bundle? = caller.sendCommand(method, extras)

    fun registerContentObserver(uri: Uri, observer: ContentObserver) =
        system.registerContentObserver(uri, false, observer)

    fun unregisterContentObserver(observer: ContentObserver) = system.unregisterContentObserver(observer)
}
