/*
 * Holds mutable global feature switches; full-screen support is on only when a config file exists
 * on external storage.
 */
package com.samsung.android.support.senl.addons.brush.model.feature

import com.samsung.android.support.senl.addons.base.utils.FileUtils

interface ISupportedFeature {
    companion object {
        var SAVE_ASYNC_SLEEP_TIME = 0
        var SUPPORT_FULL_SCREEN = FileUtils.isExistedFile("/sdcard/notes_brush_full.cfg")
        var SUPPORT_LOCK_ROTATION = true

    }
}
