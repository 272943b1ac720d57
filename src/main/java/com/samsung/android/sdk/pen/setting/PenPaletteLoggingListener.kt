package com.samsung.android.sdk.pen.setting

/** Listener for logging the pen palette's use; SpenColorSAListener joins it with the other colour logging listeners. */
interface PenPaletteLoggingListener
