/*
 * Read-only set of content, screen and window sizes with their resolutions, consumed by
 * updateScreenData.
 */
package com.samsung.android.support.senl.addons.base.model.screen

import android.util.Size

interface IScreenData {
    val contentScreenSize: Size
    val contentResolution: Float
    val screenSize: Size
    val screenResolution: Int

    val windowSize: Size
    val windowResolution: Float
}
