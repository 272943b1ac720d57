/*
 * Orientation as an int code; 0 means unknown, which is AbsScreenModel's starting value.
 */
package com.samsung.android.support.senl.addons.base.model.screen

interface IOrientationMode {
    companion object {
        const val ORIENTATION_TYPE_UNKOWN = 0
        const val ORIENTATION_TYPE_PORTRAIT = 1
        const val ORIENTATION_TYPE_LANDSCAPE = 2
    }

    var orientation: Int
}
