/*
 * Pairs a CapabilityEnum, UNKNOWN by default, with optional extras, exposing both read-only;
 * equality, hashing and copy come from the private constructor properties.
 */
package com.samsung.android.app.sdk.deepsky.suggestion

import android.os.Bundle

data class Capability(
    private val capabilityParam: CapabilityEnum = CapabilityEnum.UNKNOWN,
    private val extrasParam: Bundle? = null,
) {
    val capability: CapabilityEnum
        get() = capabilityParam

    val extras: Bundle?
        get() = extrasParam

    override fun toString(): String {
        return "Capability(capabilityParam=$capabilityParam, extrasParam=$extrasParam)"
    }
}
