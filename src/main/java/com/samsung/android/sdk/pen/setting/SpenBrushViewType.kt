package com.samsung.android.sdk.pen.setting

/** The bars of the brush layout that can be moved to another side. */
enum class SpenBrushViewType {
    PEN,
    COLOR
}
