/*
 * Integer codes for permissions a shortcut needs, passed in pushDynamicShortcut's permissions
 * list.
 */
package com.samsung.android.app.sdk.deepsky.contribution

object ShortcutPermission {
    const val READ_SMS = 1
    const val READ_CALENDAR = 2
    const val READ_CONTACTS = 3
    const val READ_EXTERNAL_STORAGE = 4
}
