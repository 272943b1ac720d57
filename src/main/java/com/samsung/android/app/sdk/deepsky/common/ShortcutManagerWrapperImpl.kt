/*
 * Wraps the platform ShortcutManager so that each call looks the service up from the stored
 * context and runs inside runCatching. Any exception is logged by message under one tag and
 * replaced by a fallback value instead of being thrown. No state is kept between calls, so the
 * methods can be called in any order.
 */
package com.samsung.android.app.sdk.deepsky.common

import android.content.Context
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.util.Log

class ShortcutManagerWrapperImpl(private val context: Context) : ShortcutManagerWrapper {

    /**
     * A thrown exception becomes false after logging, so false can mean either that the platform
     * refused the shortcuts or that the call failed.
     */
    override fun addDynamicShortcuts(shortcutInfoList: List<ShortcutInfo>): Boolean =
        runCatching {
            context.getSystemService(ShortcutManager::class.java).addDynamicShortcuts(shortcutInfoList)
        }.also { result ->
            if (result.isFailure) Log.e(TAG, "${result.exceptionOrNull()?.message}")
        }.getOrDefault(false)

    /**
     * On failure this reads 0, which cannot be told apart from a real limit of zero.
     */
    override val maxShortcutCountPerActivity: Int
        get() = runCatching {
            context.getSystemService(ShortcutManager::class.java).maxShortcutCountPerActivity
        }.also { result ->
            if (result.isFailure) Log.e(TAG, "${result.exceptionOrNull()?.message}")
        }.getOrDefault(0)

    /**
     * matchFlags is passed through unchanged. A failure gives an empty list, which looks the same
     * as having no matching shortcuts.
     */
    override fun getShortcuts(matchFlags: Int): List<ShortcutInfo> =
        runCatching {
            context.getSystemService(ShortcutManager::class.java).getShortcuts(matchFlags)
        }.also { result ->
            if (result.isFailure) Log.e(TAG, "${result.exceptionOrNull()?.message}")
        }.getOrDefault(emptyList())

    /**
     * With the Unit fallback, a failure here and in the two methods below reaches callers
     * silently; only the log shows it.
     */
    override fun pushDynamicShortcut(shortcutInfo: ShortcutInfo) =
        runCatching {
            context.getSystemService(ShortcutManager::class.java).pushDynamicShortcut(shortcutInfo)
        }.also { result ->
            if (result.isFailure) Log.e(TAG, "${result.exceptionOrNull()?.message}")
        }.getOrDefault(Unit)

    override fun removeDynamicShortcuts(shortcutIds: List<String>) =
        runCatching {
            context.getSystemService(ShortcutManager::class.java).removeDynamicShortcuts(shortcutIds)
        }.also { result ->
            if (result.isFailure) Log.e(TAG, "${result.exceptionOrNull()?.message}")
        }.getOrDefault(Unit)

    override fun reportShortcutUsed(shortcutId: String) =
        runCatching {
            context.getSystemService(ShortcutManager::class.java).reportShortcutUsed(shortcutId)
        }.also { result ->
            if (result.isFailure) Log.e(TAG, "${result.exceptionOrNull()?.message}")
        }.getOrDefault(Unit)

    companion object {
        private const val TAG = "ShortcutManagerWrapper"
    }
}
