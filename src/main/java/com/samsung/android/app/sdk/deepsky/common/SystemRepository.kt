/*
 * Implements SystemDataSource by passing each call straight to the given Context, its main
 * executor and its ContentResolver.
 */
package com.samsung.android.app.sdk.deepsky.common

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle

import java.util.concurrent.Executor

class SystemRepository(private val context: Context) : SystemDataSource {

    override fun getMainThreadDispatcher(): Executor {
        return context.mainExecutor
    }

    /**
     * Builds a new empty Bundle on every call, so callers never share one.
     */
    override fun newBundle(): Bundle = Bundle()

    /**
     * The resolver keeps this observer registered until the same instance is passed to
     * unregisterContentObserver.
     */
    override fun registerContentObserver(uri: Uri, notifyForDescendants: Boolean, observer: ContentObserver) {
        context.contentResolver.registerContentObserver(uri, notifyForDescendants, observer)
    }

    override fun unregisterContentObserver(observer: ContentObserver) {
        context.contentResolver.unregisterContentObserver(observer)
    }

}
