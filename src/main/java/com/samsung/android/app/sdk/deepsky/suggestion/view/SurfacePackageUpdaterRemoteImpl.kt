/*
 * Keeps a rendered suggestion view, hosted by a separate service, in sync with the caller's
 * surface: it binds to a fixed service component, sends requests over a Messenger and turns the
 * service's replies into listener callbacks. Requests go through requestToServer, which sends at
 * once when serverMessenger is set and otherwise queues them until onServiceConnected drains the
 * queue. isBound, serverMessenger and requestQueue are shared by the bind, unbind and connection
 * paths. getSurfacePackage must come first, because it is the only path that binds; release,
 * dismiss, expiry and error replies unbind again. Incoming replies are handled on the main looper.
 */
package com.samsung.android.app.sdk.deepsky.suggestion.view

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import android.view.SurfaceControlViewHost.SurfacePackage

import com.samsung.android.app.sdk.deepsky.contract.suggestion.SuggestionData
import com.samsung.android.app.sdk.deepsky.contract.suggestion.SuggestionItem
import com.samsung.android.app.sdk.deepsky.contract.suggestion.view.SuggestionViewContracts
import com.samsung.android.app.sdk.deepsky.contract.suggestion.view.SuggestionViewRequest
import com.samsung.android.app.sdk.deepsky.contract.suggestion.view.SuggestionViewSpec
import com.samsung.android.app.sdk.deepsky.contract.suggestion.view.SurfaceViewInfo

import java.util.concurrent.ArrayBlockingQueue

/**
 * The config is captured once; its item, spec, limits and id lists are copied into fields below
 * and reused for every request.
 */
class SurfacePackageUpdaterRemoteImpl(
    private val context: Context,
    private val viewConfig: SuggestionViewConfig,
) : SurfacePackageUpdater {

    companion object {
        private const val TAG = "SSS:SurfacePackageUpdaterRemoteImpl"
        private const val SERVICE_PKG = "com.samsung.android.smartsuggestions"
        private const val SERVICE_NAME = "com.samsung.android.app.deepsky.service.suggestion.view.SuggestionViewService"
    }

    /**
     * Clicked replies are resolved against item.items, so only data ids present in this item reach
     * the click listener.
     */
    private val item: SuggestionItem = viewConfig.item
    private val viewSpec: SuggestionViewSpec = viewConfig.viewSpec
    private val maxSuggestionCount: Int = viewConfig.maxSuggestionCount
    private val includedIdList: List<Int> = viewConfig.includedDataId
    private val excludedIdList: List<Int> = viewConfig.excludedDataId

    /**
     * Set from the bindService result and cleared only in doUnbindService, so it guards against
     * both double binding and double unbinding.
     */
    private var isBound = false
    /**
     * Null before onServiceConnected and after any unbind, which makes requestToServer queue
     * instead of send.
     */
    private var serverMessenger: Messenger? = null
    /**
     * Holds at most five pending requests; offer returns false when it is full, and a sixth
     * request made before the connection arrives is not kept.
     */
    private val requestQueue: ArrayBlockingQueue<(Messenger) -> Unit> = ArrayBlockingQueue(5)

    /**
     * Listeners are plain fields replaced by the setters below; each is invoked only if non-null,
     * so a null listener makes that event a no-op.
     */
    private var surfacePackageConsumer: ((SurfacePackage, Int, Int) -> Unit)? = null
    private var clickedConsumer: ((SuggestionData, Int) -> Unit)? = null
    private var layoutChangedConsumer: ((Int, Int) -> Unit)? = null
    private var dismissedConsumer: (() -> Unit)? = null
    private var disconnectedConsumer: ((String) -> Unit)? = null
    private var motionEventConsumer: ((Int) -> Unit)? = null

    /**
     * Bound to the main looper, so every reply and every listener call runs on the main thread
     * whatever thread the service replies from.
     */
    class ClientIncomingHandler(private val consumer: (Message) -> Unit): Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val data = msg.obj as? Bundle
            consumer.invoke(msg)
        }
    }

    // Replies from the suggestion view service, keyed by message code
    private val clientMessenger: Messenger = Messenger(
        ClientIncomingHandler { msg: Message ->
            Log.d(TAG, "received from service, " + msg)
            when (msg.what) {
                11 -> {
                    // A reply that cannot be parsed into a response is ignored without logging or
                    // unbinding.
                    val resp = SuggestionViewContracts.getResponseFromMsg(msg) ?: return@ClientIncomingHandler
                    if (!resp.isValid) {
                        Log.e(TAG, "error message: " + resp.errorMessage)
                        // An invalid reply unbinds before the listener runs, so a listener that
                        // calls getSurfacePackage again gets a fresh binding.
                        doUnbindService(context)
                        disconnectedConsumer?.invoke(resp.errorMessage.toString())
                        return@ClientIncomingHandler
                    }

                    try {
                        // If any of the package, width or height is missing, the exception is
                        // caught below and the surface consumer is not called at all.
                        val surfacePackage = resp.surfacePackage ?: throw IllegalStateException("surfacePackage is null")
                        val width = resp.width ?: throw IllegalStateException("width is null")
                        val height = resp.height ?: throw IllegalStateException("height is null")
                        surfacePackageConsumer?.invoke(surfacePackage, width, height)
                    } catch (e: Throwable) {
                        Log.e(TAG, "update surface package: ", e)
                    }
                }

                16 -> {
                    val resp = SuggestionViewContracts.getResponseFromMsg(msg) ?: return@ClientIncomingHandler
                    try {
                        val width = resp.width ?: throw IllegalStateException("width is null")
                        val height = resp.height ?: throw IllegalStateException("height is null")
                        layoutChangedConsumer?.invoke(width, height)
                    } catch (e: Throwable) {
                        Log.e(TAG, "layout changed: ", e)
                    }
                }

                15 -> {
                    // Both ids are required; checkNotNull throws on a missing one, which is caught
                    // and logged.
                    val resp = SuggestionViewContracts.getResponseFromMsg(msg) ?: return@ClientIncomingHandler
                    try {
                        val viewId = checkNotNull(resp.viewId)
                        val dataId = checkNotNull(resp.dataId)
                        val actionUrl = resp.actionUrl
                        // Only the first item whose id matches dataId is used, and it is passed as
                        // a copy carrying the reply's actionUrl; an unknown dataId produces no
                        // callback.
                        item.items.firstOrNull { it.id == dataId }?.let { suggestionData ->
                            clickedConsumer?.invoke(suggestionData.copy(actionUrl = actionUrl), viewId)
                        }
                    } catch (e: Throwable) {
                        Log.e(TAG, "clicked", e)
                    }
                }

                17 -> {
                    // Dismissal and expiry both unbind before notifying, so serverMessenger is
                    // already null when the listener runs.
                    doUnbindService(context)
                    dismissedConsumer?.invoke()
                }

                14 -> {
                    doUnbindService(context)
                    disconnectedConsumer?.invoke("expired")
                }

                18 -> {
                    val resp = SuggestionViewContracts.getResponseFromMsg(msg) ?: return@ClientIncomingHandler
                    try {
                        val actionId = checkNotNull(resp.actionId)
                        motionEventConsumer?.invoke(actionId)
                    } catch (e: Throwable) {
                        Log.e(TAG, "motionEvent", e)
                    }
                }

                20 -> {
                    val resp = SuggestionViewContracts.getResponseFromMsg(msg) ?: return@ClientIncomingHandler
                    // This error reply is only logged; the binding and listeners stay as they are.
                    Log.e(TAG, "error, message: " + resp.errorMessage)
                }
            }
        }
    )

    private fun doBindService(context: Context) {
        Log.d(TAG, "doBindService, isBound: " + isBound)
        // Repeated getSurfacePackage calls reuse the existing binding instead of binding again.
        if (isBound) {
            return
        }

        val intent = Intent().apply {
            component = ComponentName(SERVICE_PKG, SERVICE_NAME)
        }

        // isBound is set from the bind result, before onServiceConnected runs. Requests made
        // in between are queued by requestToServer, not sent.
        isBound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        if (!isBound) {
            Log.e(TAG, "doBindService, bindService failed")
            // Posted, so that the listener the caller sets after getSurfacePackage hears of it.
            Handler(Looper.getMainLooper()).post { disconnectedConsumer?.invoke("bindService failed") }
        }
    }

    /**
     * Safe to call repeatedly: after the first call isBound is false and later calls return at
     * once.
     */
    private fun doUnbindService(context: Context) {
        Log.d(TAG, "doUnbindService, isBound: " + isBound)
        if (!isBound) {
            return
        }

        try {
            context.unbindService(connection)
        } catch (e: Throwable) {
            Log.e(TAG, "doUnbindService", e)
        }
        // Cleared after unbinding so later requests queue rather than go to a stale Messenger.
        serverMessenger = null
        isBound = false
    }

    private fun createRequest(info: SurfaceViewInfo): SuggestionViewRequest {
        // The request id is always 0 and the seventh argument always null; only the
        // SurfaceViewInfo, including its surfaceHash, varies between calls.
        return SuggestionViewRequest(
            0,
            info.surfaceHash,
            item.id,
            info,
            viewSpec,
            maxSuggestionCount,
            null,
            includedIdList,
            excludedIdList
        )
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            Log.d(TAG, "onServiceConnected")
            // The Messenger is set before the queue is drained, so requests made while draining
            // are sent directly rather than queued behind ones already being processed.
            serverMessenger = Messenger(service)
            serverMessenger?.let { executePendingRequest(it) }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            Log.i(TAG, "onServiceDisconnected")
            this@SurfacePackageUpdaterRemoteImpl.serverMessenger = null
            // Pending requests are dropped, not replayed, since the connection they were waiting
            // for is gone.
            requestQueue.clear()
            disconnectedConsumer?.invoke("onServiceDisconnected")
            doUnbindService(context)
        }

        private fun executePendingRequest(server: Messenger) {
            Log.d(TAG, "executePendingRequest, size: " + requestQueue.size)
            // Polls until empty, so requests run in the order they were queued.
            while (requestQueue.isNotEmpty()) {
                requestQueue.poll()?.invoke(server)
            }
        }
    }

    /**
     * Because the lambda runs either now or later, anything it captures or assigns, such as the
     * surface consumer, takes effect only when the request is actually sent.
     */
    private fun requestToServer(consumer: (Messenger) -> Unit) {
        val server = serverMessenger
        if (server != null) {
            consumer.invoke(server)
        } else {
            requestQueue.offer(consumer)
        }
    }

    override fun isAlreadyConnected(config: SuggestionViewConfig): Boolean {
        // Compares with the config's equals, letting the caller reuse this updater for an equal
        // config instead of making a new one.
        return this.viewConfig == config
    }

    override fun getSurfacePackage(
        info: SurfaceViewInfo,
        consumer: (SurfacePackage, Int, Int) -> Unit,
    ) {
        Log.d(TAG, "getSurfacePackage, info: " + info)
        // Throws before binding, so an invalid item never starts a connection.
        if (!item.valid) {
            throw IllegalStateException("getSurfacePackage, item is not valid")
        }

        doBindService(context)

        val request = createRequest(info)

        // When just bound, serverMessenger is still null, so this request waits in the queue until
        // onServiceConnected.
        requestToServer { server ->
            try {
                // The consumer is stored only when the request is sent, and reset to null if
                // sending throws, so a later code 11 reply is then ignored.
                this.surfacePackageConsumer = consumer
                val msg = SuggestionViewContracts.createMessage(10, request)
                    .apply { replyTo = clientMessenger }
                server.send(msg)
            } catch (e: Throwable) {
                if (e is RemoteException) {
                    Log.e(TAG, "getSurfacePackage, RemoteException")
                }
                this.surfacePackageConsumer = null
            }
        }
    }

    override fun onSurfacePackageReleased(info: SurfaceViewInfo) {
        Log.d(TAG, "onSurfacePackageReleased, info: " + info)
        val request = createRequest(info)
        // If no connection exists, this request only waits in the queue and runs after a later
        // bind connects.
        requestToServer { server ->
            try {
                val msg = SuggestionViewContracts.createMessage(13, request)
                    .apply { replyTo = clientMessenger }
                server.send(msg)
                // Unbinding follows a successful send only; if send throws, the binding is kept.
                doUnbindService(context)
            } catch (e: Throwable) {
                if (e is RemoteException) {
                    Log.e(TAG, "onSurfacePackageReleased, RemoteException")
                }
            }
        }
    }

    override fun relayout(info: SurfaceViewInfo) {
        Log.d(TAG, "relayout, info: " + info)
        val request = createRequest(info)

        requestToServer { server ->
            try {
                val msg = SuggestionViewContracts.createMessage(12, request)
                    .apply { replyTo = clientMessenger }
                server.send(msg)
            } catch (e: Throwable) {
                if (e is RemoteException) {
                    Log.e(TAG, "relayout, RemoteException")
                }
            }
        }
    }

    /**
     * Replaces any earlier click listener; passing null stops click callbacks.
     */
    override fun setOnClickListener(consumer: ((SuggestionData, Int) -> Unit)?) {
        clickedConsumer = consumer
    }

    override fun setOnLayoutChangedListener(consumer: ((Int, Int) -> Unit)?) {
        layoutChangedConsumer = consumer
    }

    override fun setOnDismissedListener(consumer: (() -> Unit)?) {
        dismissedConsumer = consumer
    }

    override fun setOnDisconnectedListener(consumer: ((String) -> Unit)?) {
        disconnectedConsumer = consumer
    }

    override fun setOnMotionEventListener(consumer: ((Int) -> Unit)?) {
        motionEventConsumer = consumer
    }
}
