/*
 * Lets code reach the main-thread executor, new Bundles and content-observer registration through
 * an interface whose implementation can be replaced.
 */
package com.samsung.android.app.sdk.deepsky.common

import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle

import java.util.concurrent.Executor

interface SystemDataSource {
    fun getMainThreadDispatcher(): Executor
    fun newBundle(): Bundle
    fun registerContentObserver(uri: Uri, notifyForDescendants: Boolean, observer: ContentObserver)
    fun unregisterContentObserver(observer: ContentObserver)
}
