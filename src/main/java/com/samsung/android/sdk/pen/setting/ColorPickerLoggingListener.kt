package com.samsung.android.sdk.pen.setting

/** Listener for logging the colour picker's use; SpenColorSAListener joins it with the other colour logging listeners. */
interface ColorPickerLoggingListener
