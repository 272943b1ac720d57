package com.samsung.android.app.sdk.deepsky.search

import java.util.concurrent.Executor
import java.util.concurrent.Future

interface GraphqlQueryExecutor : Cancelable {
    /**
     * Invokes the simple query immediately while holding the ContentObserver internally.<br>
     * Thus, this API can be used for short GraphQL requests that do not require further callbacks.<br>
     * However, if the GraphQL response is delayed for more than 1 minute due to a long GraphQL query, onResponse may not be called.<br>
     * It's legal to call 'execute()' more than once, and it's the responsibility of caller to cancel unneeded operations.<br>
     *
     * @param callback  callback
     * @return Cancelable to cancel the operation
     */
    fun execute(callback : Callback): Cancelable

    /**
     * Invokes a GraphQL query immediately using CompletableFuture.<br>
     * Each call to future() returns distinct objects.<br>
     * All calls to future() are executed in another thread.
     *
     * @return the Future to run the GraphQL request in another thread
     */
    fun future(): Future<Response>

    /**
     * From execute(), at most one method runs, on the dispatcher; none once the executor is
     * canceled.
     */
    interface Callback {
        /**
         * when the operation succeeded
         *
         * @param response  response
         */
        fun onResponse(response: Response)

        /**
         * when the operation failed
         *
         * @param throwable throwable
         */
        fun onFailure(throwable: Throwable)
    }

    /**
     * Without this call, log messages are dropped.
     */
    fun logger(logger: Logger): GraphqlQueryExecutor
    /**
     * Text that does not parse as a JSON object is ignored, leaving the earlier value.
     */
    fun variable(variable: String): GraphqlQueryExecutor

    /**
     * Specifies an Executor which execute() uses to run the event listener. By default, execute() runs the event listener on the application's main thread.
     *
     * @param dispatcher an Executor that runs execute() listeners
     * @return this
     */
    fun dispatcher(dispatcher: Executor): GraphqlQueryExecutor
}

/**
 * Invokes the simple query immediately while holding the ContentObserver internally.<br>
 * Thus, this API can be used for short GraphQL requests that do not require further callbacks.<br>
 * However, if the GraphQL response is delayed for more than 1 minute due to a long GraphQL query, onResponse may not be called.<br>
 * It's legal to call 'execute()' more than once, and it's the responsibility of caller to cancel unneeded operations.<br>
 *
 * @param onResponse  when the operation succeeded
 * @param onFailure  when the operation failed
 * @return Cancelable to cancel the operation
 */
fun GraphqlQueryExecutor.executeBy(onResponse: (Response) -> Unit, onFailure: (Throwable) -> Unit): Cancelable =
    execute(object : GraphqlQueryExecutor.Callback {
        // Adapts the two lambdas to Callback; they run on the executor's dispatcher.
        override fun onResponse(response: Response) {
            onResponse(response)
        }

        override fun onFailure(e: Throwable) {
            onFailure(e)
        }
    })
