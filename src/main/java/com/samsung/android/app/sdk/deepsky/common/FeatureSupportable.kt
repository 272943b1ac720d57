package com.samsung.android.app.sdk.deepsky.common

/**
 * This reports whether the SDK supports a feature; false means unsupported.
 */
internal interface FeatureSupportable {
    /**
     * The feature interface that provides whether features are supported by the SDK.
     */
    fun isSupported(): Boolean
}
