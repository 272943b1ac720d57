/*
 * Joins the palette, color settings, color picker and eyedropper logging callbacks into one type.
 */
package com.samsung.android.sdk.pen.setting

interface SpenColorSAListener :
    PenPaletteLoggingListener,
    ColorSettingsLoggingListener,
    ColorPickerLoggingListener,
    EyedropperLoggingListener
