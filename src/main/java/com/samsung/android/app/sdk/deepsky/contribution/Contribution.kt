package com.samsung.android.app.sdk.deepsky.contribution

import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo

import androidx.annotation.RequiresApi

import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException

import kotlin.Throws

/**
 * Each call reports success as a Boolean rather than throwing, except the permissions overload,
 * which declares checked exceptions for Java callers.
 */
interface Contribution {

    /**
     * Add list of shortcut info to SDK.
     */
    fun addDynamicShortcuts(shortcutInfoList: List<ShortcutInfo>): Boolean

    /**
     * Add shortcut info to SDK, together with the permissions it needs.
     *
     * @param shortcutInfo the shortcut information.
     * @param permissions  the permissions, see [ShortcutPermission].
     * @throws NoSuchAlgorithmException the NoSuchAlgorithmException to be thrown.
     * @throws CertificateException     the CertificateException to be thrown.
     * @throws PackageManager.NameNotFoundException the NameNotFoundException to be thrown.
     */
    @Throws(
        PackageManager.NameNotFoundException::class,
        NoSuchAlgorithmException::class,
        CertificateException::class)
    /**
     * Both overloads default their second parameter, so a Kotlin call with only shortcutInfo is
     * ambiguous; pass permissions or addToLauncherOnly explicitly. This overload needs API 33, the
     * other only 30.
     */
    @RequiresApi(33)
    fun pushDynamicShortcut(shortcutInfo: ShortcutInfo, permissions: List<Int> = emptyList()): Boolean

    /**
     * Add/update shortcut info to SDK.
     *
     *
     * It requires API Level 30 (Android R) or above.
     *
     * @param shortcutInfo       the shortcut information.
     * @param addToLauncherOnly  if true, it only adds the shortcut to the launcher.
     * @return true for success, false for fail
     */
    @RequiresApi(30)
    fun pushDynamicShortcut(shortcutInfo: ShortcutInfo, addToLauncherOnly: Boolean = false): Boolean

    /**
     * Remove dynamic shortcut
     *
     * @param shortcutId the id of the shortcut to remove.
     */
    fun removeDynamicShortcut(shortcutId: String): Boolean

    /**
     * Report the dynamic shortcut clicked.
     *
     * @param shortcutId the id of the shortcut clicked.
     * @return true for success, false for fail
     */
    fun reportShortcutUsed(shortcutId: String): Boolean
}
