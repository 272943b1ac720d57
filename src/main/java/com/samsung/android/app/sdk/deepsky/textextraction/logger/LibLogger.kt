package com.samsung.android.app.sdk.deepsky.textextraction.logger

/** Text extraction logs through the SDK's one logger. */
typealias LibLogger = com.samsung.android.app.sdk.deepsky.logger.LibLogger
