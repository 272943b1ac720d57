/*
 * Maps promise state ids to constants. fromId compares case-sensitively and falls back to UNKNOWN,
 * so "Pending" yields UNKNOWN.
 */
package com.samsung.android.app.sdk.deepsky.contract.search

enum class PromiseState(val id: String) {
    PENDING(id = "pending"),
    FULFILLED(id = "fulfilled"),
    REJECTED(id = "rejected"),
    UNKNOWN(id = "unknown");

    companion object {
        fun fromId(id: String): PromiseState {
            return values().find { it.id == id } ?: UNKNOWN
        }
    }
}
