/*
 * Runs one GraphQL query through a CommandSender in two round trips. A request_search command
 * returns either an error or a promise; the code then waits for a change notification on the
 * promise's URI and fetches the result with response_search. resolve chains these steps on a
 * CompletableFuture, execute hands the outcome to a Callback through the dispatcher, and future
 * exposes it directly. The canceled flag, variable, logger and dispatcher are shared by every call
 * on one instance, and variable is read when execute or future is called.
 */
package com.samsung.android.app.sdk.deepsky.search

import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import com.samsung.android.app.sdk.deepsky.contract.search.Promise
import com.samsung.android.app.sdk.deepsky.contract.search.RequestData
import com.samsung.android.app.sdk.deepsky.contract.search.ResponseData
import java.time.Instant
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

internal class GraphqlQueryExecutorImpl(private val sender: CommandSender, private val query: String) :
    GraphqlQueryExecutor {
    /**
     * Set by cancel and never cleared, so once it is set every later execute completion on this
     * instance is dropped.
     */
    private val canceled = AtomicBoolean(false)
    private var variable: String = ""
    private var logger = Logger { _, _, _, _ -> }
    private var dispatcher = sender.mainThreadDispatcher

    private fun log(priority: Int, message: String) = logger.log(priority, message, null)
    private fun log(priority: Int, message: String, throwable: Throwable?) =
        logger.log(priority, message, throwable)

    override fun execute(callback: GraphqlQueryExecutor.Callback): Cancelable {
        log(Log.DEBUG, "execute")
        resolve(RequestData.Builder().setQuery(query).setVariable(variable).build())
            .whenComplete { response, throwable ->
                log(Log.DEBUG, "execute, whenComplete: $response")
                // Cancellation only suppresses the callback; the request, the wait and the fetch
                // still run to the end.
                if (isCanceled()) {
                    log(Log.DEBUG, "execute, isCanceled: ${isCanceled()}")
                } else if (throwable != null) {
                    // supplyAsync and thenApply wrap thrown exceptions in CompletionException, so
                    // the cause, such as the promise-is-null IllegalArgumentException, is what
                    // reaches onFailure.
                    dispatcher.execute { callback.onFailure((throwable as? CompletionException)?.cause ?: throwable) }
                } else {
                    dispatcher.execute { deliverResult(response, callback) }
                }
            }
        // Returns the executor itself, so cancelling the result of one execute also silences every
        // other pending execute on this instance.
        return this
    }

    private fun deliverResult(response: String, callback: GraphqlQueryExecutor.Callback) {
        // A response carrying GraphQL errors fails with only its first error, so onResponse
        // receives an errors list that is null or empty.
        val errors = ResponseData.convertErrorList(response)
        val error = errors?.firstOrNull()
        if (error != null) {
            callback.onFailure(error)
        } else {
            callback.onResponse(Response(response, errors))
        }
    }

    /**
     * Unlike execute, GraphQL errors stay inside the Response instead of failing the future, and
     * the canceled flag is never consulted.
     */
    override fun future(): Future<Response> {
        return resolve(RequestData.Builder().setQuery(query).setVariable(variable).build())
            .thenApply { responseString ->
                Response(responseString, ResponseData.convertErrorList(responseString))
            }
    }

    override fun cancel() {
        log(Log.DEBUG, "cancel")
        canceled.set(true)
    }

    override fun isCanceled(): Boolean = canceled.get()

    override fun logger(logger: Logger): GraphqlQueryExecutor {
        this.logger = logger
        return this
    }

    override fun variable(variable: String): GraphqlQueryExecutor {
        // check variable
        runCatching { JSONObject(variable) }.onFailure { log(Log.ERROR, "invalid variable", it) }
            .onSuccess { this.variable = variable }

        return this
    }

    override fun dispatcher(dispatcher: Executor): GraphqlQueryExecutor {
        this.dispatcher = dispatcher
        return this
    }

    private fun commandSearch(data: RequestData): ResponseData {
        val extras = sender.newBundle().apply {
            putAll(data.bundle)
        }
        val from = sender.sendCommand("command_search", extras)
        return ResponseData.from(from ?: Bundle())
    }

    private fun requestSearch(data: RequestData): ResponseData {
        val extras = sender.newBundle().apply {
            putAll(data.bundle)
        }
        val from = sender.sendCommand("request_search", extras)
        return ResponseData.from(from ?: Bundle())
    }

    private fun responseSearch(data: RequestData): ResponseData {
        val extras = sender.newBundle().apply {
            putAll(data.bundle)
        }
        val from = sender.sendCommand("response_search", extras)
        return ResponseData.from(from ?: Bundle())
    }

    private fun fetchResponse(promise: Promise): ResponseData {
        log(Log.DEBUG, "fetchResponse, promiseId ${promise.id}")
        val response = responseSearch(RequestData.Builder().setPromise(promise.raw).build())
        log(Log.DEBUG, "fetchResponse, response: ${response.response}")
        return response
    }

    /**
     * Blocks the calling pool thread until a change is signalled on the promise's notify URI or
     * one minute passes. The await result is ignored, so the fetch that follows also runs after a
     * timeout. The observer runs on its own HandlerThread's looper.
     */
    private fun awaitResponse(promise: Promise) {
        val thread = HandlerThread("GraphqlQueryExecutor-${Instant.now().toEpochMilli()}")
            .apply { start() }
        val countDownLatch = CountDownLatch(1)
        val handler = Handler(thread.looper)
        val observer = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)
                // The count is one, so the first change releases the wait and later changes have
                // no effect.
                countDownLatch.countDown()
                log(Log.DEBUG, "awaitResponse, onChange, promiseId: ${promise.id}")
            }
        }

        val uri = Uri.parse(promise.notifyUri)
        sender.registerContentObserver(uri, observer)
        runCatching {
            log(Log.DEBUG, "awaitResponse, await")
            countDownLatch.await(1, TimeUnit.MINUTES)
        }.onFailure {
            log(Log.ERROR, "awaitResponse, onFailure", it)
        }
        // Unregistering and quitting run even when await throws, so neither the observer nor the
        // thread outlives the call.
        sender.unregisterContentObserver(observer)
        thread.quitSafely()
    }

    /**
     * The request runs on the default async pool. An error response short-circuits to its own
     * body. Otherwise the promise is awaited and fetched, and an error in the fetched response is
     * only logged while its body is still returned.
     */
    private fun resolve(data: RequestData): CompletableFuture<String> =
        CompletableFuture.supplyAsync { requestSearch(data) }
            .thenApply { response: ResponseData ->
                if (response.hasError) {
                    log(Log.ERROR, "resolve, hasError: ${response.response}")
                    response.response
                } else {
                    // A non-error response without a promise fails the future with
                    // IllegalArgumentException.
                    val promise = response.promise ?: throw IllegalArgumentException("promise is null")
                    awaitResponse(promise)
                    val responseData = fetchResponse(promise)
                    if (responseData.hasError) {
                        log(Log.ERROR, "resolve, hasError: ${responseData.response}")
                        log(Log.ERROR, "resolve, query: ${data.query}")
                    }
                    responseData.response
                }
            }
}
