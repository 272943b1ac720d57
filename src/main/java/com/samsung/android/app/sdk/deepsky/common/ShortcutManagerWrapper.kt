/*
 * Declares, without implementing, the shortcut operations that callers use: adding, pushing and
 * removing dynamic shortcuts, querying by match flags, reporting use, and reading the per-activity
 * limit.
 */
package com.samsung.android.app.sdk.deepsky.common

import android.content.pm.ShortcutInfo

interface ShortcutManagerWrapper {
    val maxShortcutCountPerActivity: Int
    fun addDynamicShortcuts(shortcutInfoList: List<ShortcutInfo>): Boolean
    fun getShortcuts(matchFlags: Int): List<ShortcutInfo>
    fun pushDynamicShortcut(shortcutInfo: ShortcutInfo)
    fun removeDynamicShortcuts(shortcutIds: List<String>)
    fun reportShortcutUsed(shortcutId: String)
}
